package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getReOrder, read by Jackson in MyOrderDetails. code is compared as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReOrderGetSet {
    boolean status;
    String code;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }
}
