/*
 * Maps the city list reply: the "data" array becomes a list of City entries, each holding an id
 * and a name as strings.
 */
package google.android.goshoppilibrary.locationclass;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of services/getCity, read by Jackson in SearchCurrentLocation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cities {
    /**
     * Null, not empty, when the reply has no "data" key, so check it before iterating.
     */
    List<City> cityList;

    @JsonProperty("data")
    public List<City> getCityList() {
        return cityList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class City {
        String cityId;
        String cityName;

        @JsonProperty("city_id")
        public String getCityId() {
            return cityId;
        }

        @JsonProperty("city_name")
        public String getCityName() {
            return cityName;
        }
    }
}
