package google.android.goshoppilibrary.Interfaces;

import google.android.goshoppilibrary.Getsets.Categorygetset;

import java.util.List;

/**
 * <h>GetCategoryInterface</h>
 * <p>
 * interface through which GetCategoriesAsync hands the categories, each with its sub categories,
 * to the launching activity
 *
 */
public interface GetCategoryInterface {
    /**
     * Receives the categories loaded from the server.
     */
    void getcatfromserver(List<Categorygetset> categorygetsetList);
}
