/*
 * Maps the favourite stores reply: a numeric code, an error text and the array of stores, each
 * with its id, name, city name and area name as strings.
 */
package google.android.goshoppilibrary.SliderNavigations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getFavouriteStores, read by Jackson in MyFavoriteStores.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMyFavoriteStores {
    /**
     * int, so a reply without "code" reads as 0 rather than failing.
     */
    int code;
    String error;
    /**
     * Null when the reply has no "data" key, so a missing list and an empty one are different
     * cases for the caller.
     */
    Data[] data;

    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    @JsonProperty("error")
    public String getError() {
        return error;
    }

    @JsonProperty("data")
    public Data[] getData() {
        return data;
    }

    /**
     * One favourite store.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        String storeId;
        String storeName;
        String cityName;
        String locationName;

        @JsonProperty("store_id")
        public String getStoreId() {
            return storeId;
        }

        @JsonProperty("store_name")
        public String getStoreName() {
            return storeName;
        }

        @JsonProperty("city_name")
        public String getCityName() {
            return cityName;
        }

        @JsonProperty("location_name")
        public String getLocationName() {
            return locationName;
        }
    }
}
