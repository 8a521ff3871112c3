/*
 * Jackson maps the reply's snake_case keys onto camelCase fields. It does this through the
 * @JsonProperty on each getter or, for category_image, on the public field itself. Unknown keys at
 * every level are skipped.
 */
package google.android.goshoppilibrary.storeproperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of services/getCategory, read by Jackson in Shopbycategory and CategoryFragment: the
 * categories under "data", each with its "sub_categories".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopByCategoryBuilder {
    boolean status;
    /**
     * Null, not empty, when the reply has no "data" key.
     */
    Data[] data;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("data")
    public Data[] getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        String categoryId;
        public String categoryName;
        /**
         * This key is bound on the field itself, which has no getter. categoryName, by contrast,
         * is public and bound through getCategoryName.
         */
        @JsonProperty("category_image")
        public String categoryImage;
        /**
         * Null when a category has no "sub_categories" key, rather than an empty array.
         */
        SubCategories[] subCategories;

        @JsonProperty("category_id")
        public String getCategoryId() {
            return categoryId;
        }

        @JsonProperty("category_name")
        public String getCategoryName() {
            return categoryName;
        }

        @JsonProperty("sub_categories")
        public SubCategories[] getSubCategories() {
            return subCategories;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SubCategories {
            String subCategoryId;
            String subCategoryName;
            String subCategoryImage;

            @JsonProperty("subcategory_id")
            public String getSubCategoryId() {
                return subCategoryId;
            }

            @JsonProperty("subcategory_name")
            public String getSubCategoryName() {
                return subCategoryName;
            }

            @JsonProperty("subcategory_image")
            public String getSubCategoryImage() {
                return subCategoryImage;
            }
        }
    }
}
