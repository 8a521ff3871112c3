/*
 * Holds the change-password reply that Jackson maps through the annotated getters, ignoring
 * unknown keys. A missing key leaves null, or false for status.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/changePassword, read by Jackson in Settings. code is compared as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordGetSet {
    boolean status;
    String code;
    String message;
    String errorResponse;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * JSON "error" lands in errorResponse because the field matches the getter's implied name;
     * keep both names in step.
     */
    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }
}
