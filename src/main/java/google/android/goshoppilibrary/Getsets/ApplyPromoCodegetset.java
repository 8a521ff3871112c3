/*
 * Holds the promo-code reply that Jackson builds from JSON. Each getter's @JsonProperty names its
 * key, and keys not listed here are skipped instead of failing the parse.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/applyPromoCode, read by Jackson in ProceedtoPayment. code is compared as text
 * ("200", "501").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyPromoCodegetset {
    /**
     * Stays false when the reply has no "status" key, because Jackson leaves the primitive at its
     * default.
     */
    boolean status;
    String code;
    String success_text;
    String errorResponse;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("success_text")
    public String getSuccess_text() {
        return success_text;
    }

    /**
     * The key "error" is mapped on the getter. With no setter, Jackson links it to the field
     * through the getter's implied name, errorResponse, so rename the field and the getter
     * together.
     */
    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }
}
