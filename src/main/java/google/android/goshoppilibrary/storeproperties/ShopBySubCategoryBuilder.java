package google.android.goshoppilibrary.storeproperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply type of ListingService.setPostParamSubCategory (services/getSubCategory) for Jackson.
 * Nothing calls that method, so no key of the reply is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopBySubCategoryBuilder {
}
