/*
 * Maps the reply to removing a store from favourites: a numeric result code and a message. A
 * missing code reads as 0.
 */
package google.android.goshoppilibrary.SliderNavigations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/removeStoreFromFav, read by Jackson in SimpleRecyclerAdapter and
 * MyFavoriteStoresAdapter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveFavStoreBean {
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
