package google.android.goshoppilibrary.Getsets;

/**
 * One sub-category of services/getCategory ("sub_categories") or services/getSubCategory.
 * GetCategoriesAsync and GetSubCategoriesAsync fill it by hand from org.json.
 */
public class Categorysubgetset {
    String subcategory_id;
    String subcategory_name;
    String subcategory_image;

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public void setSubcategory_image(String subcategory_image) {
        this.subcategory_image = subcategory_image;
    }
}
