package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.GetStoresgetset;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;

/**
 * <h>GetStoresInterface</h>
 * <p>
 * interface through which GetStoresAsync hands the loaded stores to the launching activity
 *
 */
public interface GetStoresInterface {
    /**
     * Receives the parsed store list together with the adapter the task was given, which may be
     * null.
     */
    void getstoresfromserver(GetStoresgetset getStoresgetset, SimpleRecyclerAdapter adapter);
}
