package google.android.goshoppilibrary.locationclass;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply of services/getLocation (the areas of a city), read by Jackson in SearchArea.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Areas {
    List<AreasObject> areas;

    @JsonProperty("data")
    public List<AreasObject> getAreas() {
        return areas;
    }
}
