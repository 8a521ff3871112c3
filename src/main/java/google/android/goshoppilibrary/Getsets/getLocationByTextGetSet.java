/*
 * Maps the reply of a location text search: a success flag, an error text and an array of matches,
 * each with id, name, type, country code and city name as strings.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getLocationByText, read by Jackson in GetLocationByTextAsync. The matches come
 * under "data"; only the first is used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class getLocationByTextGetSet {
    /**
     * Primitive, so a reply without "status" reads as false, the same as a failed search.
     */
    boolean status;
    String errorResponse;
    /**
     * Public as well as exposed through getLocationData. It is null when the reply has no "data"
     * key and may be empty, so check both before reading element 0.
     */
    public LocationData[] locationData;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }

    @JsonProperty("data")
    public LocationData[] getLocationData() {
        return locationData;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LocationData {
        String location_id;
        String location_name;
        String location_type;
        String country_code;
        String city_name;

        @JsonProperty("location_id")
        public String getLocation_id() {
            return location_id;
        }

        @JsonProperty("location_name")
        public String getLocation_name() {
            return location_name;
        }

        @JsonProperty("location_type")
        public String getLocation_type() {
            return location_type;
        }

        @JsonProperty("country_code")
        public String getCountry_code() {
            return country_code;
        }

        @JsonProperty("city_name")
        public String getCity_name() {
            return city_name;
        }
    }
}
