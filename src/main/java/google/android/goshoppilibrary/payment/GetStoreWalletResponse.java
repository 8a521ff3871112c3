/*
 * Each getter's @JsonProperty names the JSON key for the field behind it, so the snake_case reply
 * keys fill the camelCase fields.
 */
package google.android.goshoppilibrary.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getStoreWallet, read by Jackson in PaymentConfirmation. The balances and the
 * usable percentage are numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetStoreWalletResponse {
    int code;
    String error;
    /**
     * A key missing from the reply leaves its field at the Java default: 0 for code, 0.0 for the
     * wallets and the percentage, and null for error.
     */
    double shoppiWallet;
    double storeWallet;
    double wallet_usage_percent;

    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    @JsonProperty("error")
    public String getError() {
        return error;
    }

    @JsonProperty("shoppi_wallet")
    public double getShoppiWallet() {
        return shoppiWallet;
    }

    @JsonProperty("store_wallet")
    public double getStoreWallet() {
        return storeWallet;
    }

    @JsonProperty("wallet_usage_percent")
    public double getWallet_usage_percent() {
        return wallet_usage_percent;
    }
}
