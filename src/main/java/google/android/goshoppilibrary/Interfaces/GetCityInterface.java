package google.android.goshoppilibrary.Interfaces;

import java.util.HashMap;
import java.util.List;

/**
 * <h>GetCityInterface</h>
 * <p>
 * interface through which GetCityAsync hands the cities to the launching activity
 *
 */
public interface GetCityInterface {
    /**
     * Receives one map per city, with the keys "id" and "name". Never called with an empty list.
     */
    void getcitiesfromserver(List<HashMap<String, String>> citylist);
}
