package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/deleteUserAddress, read by Jackson in MyAddresses. Its text comes under "msg".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteUserAddress {
    boolean status;
    String msg;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("msg")
    public String getMsg() {
        return msg;
    }
}
