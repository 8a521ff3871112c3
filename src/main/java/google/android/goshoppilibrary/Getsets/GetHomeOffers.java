/*
 * Maps the home-offers reply into an array of offered products that Jackson builds from "data".
 * Each product reuses the tag type from the store-products reply and the variant shape from the
 * product-in-stores reply, so those JSON shapes must stay the same across the endpoints. Prices,
 * ids and the offer type all stay strings.
 */
package google.android.goshoppilibrary.Getsets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import google.android.goshoppilibrary.productDesription.ProductListBuilder;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder.StoreProductsRespData.ProductsList.ProductTags;

/**
 * Reply of services/getHomeOffers, read by Jackson in storeproperties.GetHomeOffers. The offered
 * products come under "data".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetHomeOffers {
    boolean status;
    /**
     * Null when the reply has no "data" array; an empty array gives length 0.
     */
    HomeOffersData[] offersDataList;

    @JsonProperty("status")
    public boolean isStatus() {
        return status;
    }

    @JsonProperty("data")
    public HomeOffersData[] getOffersDataList() {
        return offersDataList;
    }

    /**
     * One offered product. offers_type "1" marks a new arrival and "2" a best seller.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HomeOffersData {
        String store_product_id;
        String product_name;
        /**
         * May be null or empty, so check the length before taking the first image.
         */
        String[] product_images;
        /**
         * Kept as text; compare it with "1" or "2" using equals, not as a number.
         */
        String offers_type;
        String range_name;
        String unit_name;
        String currency_title;
        /**
         * Both prices stay strings; parse them before comparing or computing a discount, and
         * expect the parse to fail on empty or non-numeric text.
         */
        String offer_price;
        String product_mrp;
        String small_description;
        String store_range_id;
        /**
         * Uses the storeproperties tag type, so Jackson parses these tags with that class's
         * mapping.
         */
        ProductTags[] product_tags;
        /**
         * Filled from the JSON key "variants"; the field and getter are named differently from the
         * key, and only the annotation ties them to it.
         */
        Variants[] variantsList;

        @JsonProperty("store_product_id")
        public String getStore_product_id() {
            return store_product_id;
        }

        @JsonProperty("product_name")
        public String getProduct_name() {
            return product_name;
        }

        @JsonProperty("product_images")
        public String[] getProduct_images() {
            return product_images;
        }

        @JsonProperty("offers_type")
        public String getOffers_type() {
            return offers_type;
        }

        @JsonProperty("range_name")
        public String getRange_name() {
            return range_name;
        }

        @JsonProperty("unit_name")
        public String getUnit_name() {
            return unit_name;
        }

        @JsonProperty("currency_title")
        public String getCurrency_title() {
            return currency_title;
        }

        @JsonProperty("offer_price")
        public String getOffer_price() {
            return offer_price;
        }

        @JsonProperty("product_mrp")
        public String getProduct_mrp() {
            return product_mrp;
        }

        @JsonProperty("small_description")
        public String getSmall_description() {
            return small_description;
        }

        @JsonProperty("store_range_id")
        public String getStore_range_id() {
            return store_range_id;
        }

        @JsonProperty("product_tags")
        public ProductTags[] getProduct_tags() {
            return product_tags;
        }

        @JsonProperty("variants")
        public Variants[] getVariantsList() {
            return variantsList;
        }

        /**
         * One entry of "variants": the same keys and getters as a product-in-stores variant.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Variants extends ProductListBuilder.ProductsData.StoreList.Variants {
        }
    }
}
