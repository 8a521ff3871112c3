/*
 * Deserializes only the "transactions" array of the wallet-history reply; Jackson skips every
 * other key.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of services/getWalletTrans, read by Jackson in MyWalletHistoryActivity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyShoppieWalletHistory {
    /**
     * Null when the reply has no "transactions" key; the list keeps the JSON array's order.
     */
    List<Transaction> transactions;

    @JsonProperty("transactions")
    public List<Transaction> getTransactions() {
        return transactions;
    }
}
