/*
 * Maps one element of a city's area list to its id and name, both kept as strings. Any other keys
 * in the element are skipped.
 */
package google.android.goshoppilibrary.locationclass;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One area of a city.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreasObject {
    String locationId;
    String locationName;

    @JsonProperty("location_id")
    public String getLocationId() {
        return locationId;
    }

    @JsonProperty("location_name")
    public String getLocationName() {
        return locationName;
    }
}
