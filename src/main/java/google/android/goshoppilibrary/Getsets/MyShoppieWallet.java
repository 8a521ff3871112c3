/*
 * Deserializes the wallets reply. The root declares no properties, so with ignoreUnknown Jackson
 * accepts any root object and keeps nothing from it. The wallet rows are read as the nested type.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getWallets for Jackson. Only its wallet rows are read, by MyShoppieAdapter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyShoppieWallet {

    /**
     * Static, so Jackson can build it on its own. It needs its own ignoreUnknown, and its amount
     * and expiry date stay strings to be parsed by the reader.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Wallets {
        String store;
        String wallet_amount;
        String wallet_type;
        String expiry_date;

        @JsonProperty("store")
        public String getStore() {
            return store;
        }

        @JsonProperty("wallet_amount")
        public String getWallet_amount() {
            return wallet_amount;
        }

        @JsonProperty("wallet_type")
        public String getWallet_type() {
            return wallet_type;
        }

        @JsonProperty("expiry_date")
        public String getExpiry_date() {
            return expiry_date;
        }
    }
}
