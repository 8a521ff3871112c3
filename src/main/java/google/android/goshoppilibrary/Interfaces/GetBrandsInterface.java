package google.android.goshoppilibrary.Interfaces;

import java.util.HashMap;
import java.util.List;

/**
 * <h>GetBrandsInterface</h>
 * <p>
 * interface through which GetBrandsAsync hands the store's brands to the launching activity
 *
 */
public interface GetBrandsInterface {
    /**
     * Receives one map per brand, with the keys "brand_id", "brand_name" and "brand_image".
     */
    void getbrandsfromserver(List<HashMap<String, String>> brandslist);
}
