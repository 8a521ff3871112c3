/*
 * Holds one wallet transaction as Jackson maps it from a JSON object. Each getter's @JsonProperty
 * gives the key, and keys not listed are skipped rather than failing the read.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One wallet transaction of services/getWalletTrans, read by Jackson. source_type 1 to 4 tells
 * where it came from and transaction_type 2 marks a debit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction {
    /**
     * Integer rather than int, so a missing or null source_type stays null; check for null before
     * unboxing or comparing with ==.
     */
    Integer sourceType;
    String orderNum;
    String transactionDate;
    String walletType;
    Integer transactionType;
    String walletAmount;

    @JsonProperty("source_type")
    public Integer getSourceType() {
        return sourceType;
    }

    @JsonProperty("order_num")
    public String getOrderNum() {
        return orderNum;
    }

    @JsonProperty("transaction_date")
    public String getTransactionDate() {
        return transactionDate;
    }

    @JsonProperty("wallet_type")
    public String getWalletType() {
        return walletType;
    }

    @JsonProperty("transaction_type")
    public Integer getTransactionType() {
        return transactionType;
    }

    @JsonProperty("wallet_amount")
    public String getWalletAmount() {
        return walletAmount;
    }
}
