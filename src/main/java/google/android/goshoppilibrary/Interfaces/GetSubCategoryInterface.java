package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.Categorysubgetset;

import java.util.List;

/**
 * <h>GetSubCategoryInterface</h>
 * <p>
 * interface through which GetSubCategoriesAsync hands the sub categories to the launching activity
 *
 */
public interface GetSubCategoryInterface {
    /**
     * Receives the sub categories loaded from the server.
     */
    void getsubcatfromserver(List<Categorysubgetset> categorysubgetsetList);
}
