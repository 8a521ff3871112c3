package google.android.goshoppilibrary.Interfaces;

import java.util.HashMap;
import java.util.List;

/**
 * <h>GetLocationInterface</h>
 * <p>
 * interface through which GetLocationAsync hands the locations of a city to the launching activity
 *
 */
public interface GetLocationInterface {
    /**
     * Receives one map per location, with the keys "id" and "name".
     */
    void getlocationfromserver(List<HashMap<String, String>> locationlist);
}
