/*
 * Maps the reply to adding a store to favourites: a numeric result code and a message. Fields
 * absent from the reply stay 0 or null.
 */
package google.android.goshoppilibrary.landingpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/addStoreToFav, read by Jackson in SimpleRecyclerAdapter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddToFavoritesPayLoad {
    int code;
    String message;

    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }
}
