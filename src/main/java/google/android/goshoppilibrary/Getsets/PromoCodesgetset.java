/*
 * Deserializes the promo-codes reply: status and error at the root, then data, then the promocodes
 * list of code and description pairs. Each level declares ignoreUnknown, because the annotation
 * does not pass to nested classes.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of services/getPromoCodes, read by Jackson: {"status", "error", "data": {"promocodes": [...]}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromoCodesgetset {
    boolean status;
    /**
     * Filled from the key "error" through the getter; the field name must match getErrorResponse's
     * implied name.
     */
    String errorResponse;
    /**
     * Null when the reply has no "data" object, which an error reply may lack.
     */
    PromoRespData promoRespData;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }

    @JsonProperty("data")
    public PromoRespData getPromoRespData() {
        return promoRespData;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PromoRespData {
        /**
         * Null when "promocodes" is absent; an empty array gives an empty list.
         */
        List<Promocodes> promocodes;

        @JsonProperty("promocodes")
        public List<Promocodes> getPromocodes() {
            return promocodes;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Promocodes {
            String promo_code;
            String promo_long_text;

            @JsonProperty("promo_code")
            public String getPromo_code() {
                return promo_code;
            }

            @JsonProperty("promo_long_text")
            public String getPromo_long_text() {
                return promo_long_text;
            }
        }
    }
}
