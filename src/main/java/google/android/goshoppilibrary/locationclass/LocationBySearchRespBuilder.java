/*
 * Maps a location search reply in three levels: a success flag, then one CountryList per country,
 * then each country's array of LocationList matches. Every field stays null, or false for status,
 * when its key is missing, and unknown keys are ignored at each level.
 */
package google.android.goshoppilibrary.locationclass;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getLocationBySearch, read by Jackson in SearchLocation. The matches come under
 * "data" grouped by country, because SearchLocationsAdapter shows the locations of one country code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationBySearchRespBuilder {
    /**
     * Primitive, so a reply without "status" reads as false.
     */
    boolean status;
    CountryList[] countryList;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("data")
    public CountryList[] getCountryList() {
        return countryList;
    }

    /**
     * The matches in one country.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CountryList {
        String countryCode;
        String countryName;
        /**
         * Read from the "locations" key. It may be null or empty, and SearchCountriesAdapter then
         * leaves that country out, heading included.
         */
        LocationList[] locationList;

        @JsonProperty("country_code")
        public String getCountryCode() {
            return countryCode;
        }

        @JsonProperty("country_name")
        public String getCountryName() {
            return countryName;
        }

        @JsonProperty("locations")
        public LocationList[] getLocationList() {
            return locationList;
        }
    }

    /**
     * One matching area or city; location_type "2" is an area.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LocationList {
        String locationId;
        String locationName;
        /**
         * Kept as a string, so compare it with "2" as text, not as a number.
         */
        String locationType;
        String cityName;
        /**
         * display_name and pincode may be absent and then stay null; a pincode held as a string
         * keeps any leading zeros.
         */
        String displayName;
        String pincode;

        @JsonProperty("location_id")
        public String getLocationId() {
            return locationId;
        }

        @JsonProperty("location_name")
        public String getLocationName() {
            return locationName;
        }

        @JsonProperty("location_type")
        public String getLocationType() {
            return locationType;
        }

        @JsonProperty("city_name")
        public String getCityName() {
            return cityName;
        }

        @JsonProperty("display_name")
        public String getDisplayName() {
            return displayName;
        }

        @JsonProperty("pincode")
        public String getPincode() {
            return pincode;
        }
    }
}
