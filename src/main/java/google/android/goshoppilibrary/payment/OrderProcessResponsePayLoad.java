package google.android.goshoppilibrary.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/saveOrder (Jackson, PaymentConfirmation) and storeservices/saveStoreOrder (Gson,
 * OrderSummary). Gson binds the fields by name, so they carry the JSON keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderProcessResponsePayLoad {
    int code;
    String order_num;

    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    @JsonProperty("order_num")
    public String getOrder_num() {
        return order_num;
    }
}
