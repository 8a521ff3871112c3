/*
 * Describes a JSON response listing a store's products, filled in by Jackson through the
 * @JsonProperty annotations on each getter and setter pair. The top level holds an error string, a
 * boolean status and a data object. The data object holds a product total and an array of
 * products, and each product holds its own array of variants. Every level ignores keys it does not
 * declare, so extra server fields do not stop deserialization. Every value except status stays a
 * string, including prices, stock figures and the total, and nothing here checks or converts them.
 */
package google.android.goshoppilibrary.storeproperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown covers only this class's own keys, so each nested class repeats the annotation to
 * accept extra keys at its own level.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubCategoryRespBuilder {

    /**
     * Set from the "data" key through the annotated setter. It stays null when the response has no
     * "data" key, so callers must check before reaching the products.
     */
    public StoreProductsRespData storeProductsRespData;
    /**
     * Package-private, so outside the package it is reached only through the "error" accessors. It
     * stays null when the response carries no error.
     */
    String errorResponse;
    /**
     * A primitive, so it reads false when "status" is absent. A false value therefore cannot tell
     * a failed call from a response that omitted the key.
     */
    public boolean storeProductStatus;
    /**
     * The getter and setter carry the same key so that reading and writing map to one "error"
     * property.
     */
    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }

    @JsonProperty("error")
    public void setErrorResponse(String status) {
        this.errorResponse = status;
    }

    /**
     * The "is" prefix is the boolean getter form; the annotation pins the JSON key to "status"
     * whatever the method is named.
     */
    @JsonProperty("status")
    public boolean isStoreProductStatus() {
        return storeProductStatus;
    }

    @JsonProperty("status")
    public void setStoreProductStatus(boolean status) {
        this.storeProductStatus = status;
    }

    @JsonProperty("data")
    public StoreProductsRespData getStoreProductsRespData() {
        return storeProductsRespData;
    }


    @JsonProperty("data")
    public void setStoreProductsRespData(StoreProductsRespData storeProductsRespData) {
        this.storeProductsRespData = storeProductsRespData;
    }


    /**
     * Declared static so it has a no-argument constructor that Jackson can call without an
     * enclosing response object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StoreProductsRespData {
        /**
         * Copied as text from "total_products"; it is not computed from productsLists, so the
         * count and the array length are separate values from the server.
         */
        public String totalProducts;
        /**
         * Null when "products" is absent and a zero-length array when it is "products": [], so
         * loops should check for null first.
         */
        public ProductsList[] productsLists;

        @JsonProperty("total_products")
        public String getTotalProducts() {
            return totalProducts;
        }

        @JsonProperty("total_products")
        public void setTotalProducts(String total_products) {
            this.totalProducts = total_products;
        }

        /**
         * The Java name is plural "Lists", but the JSON key is "products" and it holds one array
         * of product objects.
         */
        @JsonProperty("products")
        public ProductsList[] getProductsLists() {
            return productsLists;
        }

        @JsonProperty("products")
        public void setProductsLists(ProductsList[] products) {
            this.productsLists = products;
        }

        /**
         * One element of the "products" array, again static so Jackson can create it on its own.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ProductsList {
            /**
             * All fields are package-private, and Jackson fills them only through the annotated
             * setters, each of which stores its argument unchanged.
             */
            String storeProductId;
            /**
             * Fed by the "product_images" array, whereas a variant gets a single "product_image"
             * string.
             */
            String[] productLogo;
            String productName;
            String smallDescription;
            /**
             * Prices stay as text: an MRP of "120.00" and an offer of "99.50" must be parsed
             * before comparing them or computing a discount.
             */
            String productMRP;
            String offerPrice;
            String stockBalance;
            /**
             * out_of_stock, purchase_limit and unlimited_stock are stored as raw strings, not
             * booleans or numbers; this class does not interpret their values.
             */
            String outOfStock;
            String purchaseLimit;
            String unlimitedStock;
            String rangeName;
            String storeRangeId;
            String currencyTitle;
            String currencyId;
            String unitName;
            String categoryId;
            String subCategoryId;
            String categoryName;
            String subCategoryName;
            /**
             * Null when the product has no "variants" key. Each element keeps its own copy of the
             * stock and price fields.
             */
            VariantArray[] variantArrays;

            @JsonProperty("stock_balance")
            public String getStockBalance() {
                return stockBalance;
            }

            @JsonProperty("stock_balance")
            public void setStockBalance(String stock_balance) {
                this.stockBalance = stock_balance;
            }

            @JsonProperty("category_id")
            public String getCategoryId() {
                return categoryId;
            }

            @JsonProperty("category_id")
            public void setCategoryId(String category_id) {
                this.categoryId = category_id;
            }

            @JsonProperty("category_name")
            public String getCategoryName() {
                return categoryName;
            }

            @JsonProperty("category_name")
            public void setCategoryName(String category_name) {
                this.categoryName = category_name;
            }

            @JsonProperty("subcategory_id")
            public String getSubCategoryId() {
                return subCategoryId;
            }

            @JsonProperty("subcategory_id")
            public void setSubCategoryId(String subcategory_id) {
                this.subCategoryId = subcategory_id;
            }

            @JsonProperty("subcategory_name")
            public String getSubCategoryName() {
                return subCategoryName;
            }

            @JsonProperty("subcategory_name")
            public void setSubCategoryName(String subcategory_name) {
                this.subCategoryName = subcategory_name;
            }

            @JsonProperty("store_range_id")
            public String getStoreRangeId() {
                return storeRangeId;
            }

            @JsonProperty("store_range_id")
            public void setStoreRangeId(String store_range_id) {
                this.storeRangeId = store_range_id;
            }

            @JsonProperty("currency_id")
            public String getCurrencyId() {
                return currencyId;
            }

            @JsonProperty("currency_id")
            public void setCurrencyId(String currency_id) {
                this.currencyId = currency_id;
            }

            @JsonProperty("unlimited_stock")
            public String getUnlimitedStock() {
                return unlimitedStock;
            }

            @JsonProperty("unlimited_stock")
            public void setUnlimitedStock(String unlimited_stock) {
                this.unlimitedStock = unlimited_stock;
            }


            @JsonProperty("out_of_stock")
            public String getOutOfStock() {
                return outOfStock;
            }

            @JsonProperty("out_of_stock")
            public void setOutOfStock(String out_of_stock) {
                this.outOfStock = out_of_stock;
            }

            @JsonProperty("purchase_limit")
            public String getPurchaseLimit() {
                return purchaseLimit;
            }

            @JsonProperty("purchase_limit")
            public void setPurchaseLimit(String purchase_limit) {
                this.purchaseLimit = purchase_limit;
            }

            /**
             * The JSON key "product_images" differs from the Java name productLogo; renaming the
             * annotation, not the method, is what changes the mapped key.
             */
            @JsonProperty("product_images")
            public String[] getProductLogo() {
                return productLogo;
            }

            @JsonProperty("product_images")
            public void setProductLogo(String[] product_logo) {
                this.productLogo = product_logo;
            }

            @JsonProperty("store_product_id")
            public String getStoreProductId() {
                return storeProductId;
            }

            @JsonProperty("store_product_id")
            public void setStoreProductId(String store_product_id) {
                this.storeProductId = store_product_id;
            }

            @JsonProperty("product_name")
            public String getProductName() {
                return productName;
            }

            @JsonProperty("product_name")
            public void setProductName(String product_name) {
                this.productName = product_name;
            }

            @JsonProperty("small_description")
            public String getSmallDescription() {
                return smallDescription;
            }

            @JsonProperty("small_description")
            public void setSmallDescription(String small_desc) {
                this.smallDescription = small_desc;
            }

            @JsonProperty("product_mrp")
            public String getProductMRP() {
                return productMRP;
            }

            @JsonProperty("product_mrp")
            public void setProductMRP(String price) {
                this.productMRP = price;
            }

            @JsonProperty("offer_price")
            public String getOfferPrice() {
                return offerPrice;
            }

            @JsonProperty("offer_price")
            public void setOfferPrice(String discount_price) {
                this.offerPrice = discount_price;
            }

            @JsonProperty("currency_title")
            public String getCurrencyTitle() {
                return currencyTitle;
            }

            @JsonProperty("currency_title")
            public void setCurrencyTitle(String currency_title) {
                this.currencyTitle = currency_title;
            }

            @JsonProperty("range_name")
            public String getRangeName() {
                return rangeName;
            }

            @JsonProperty("range_name")
            public void setRangeName(String range_name) {
                this.rangeName = range_name;
            }

            @JsonProperty("unit_name")
            public String getUnitName() {
                return unitName;
            }

            @JsonProperty("unit_name")
            public void setUnitName(String unit_name) {
                this.unitName = unit_name;
            }

            @JsonProperty("variants")
            public VariantArray[] getVariantArrays() {
                return variantArrays;
            }

            @JsonProperty("variants")
            public void setVariantArrays(VariantArray[] variants) {
                this.variantArrays = variants;
            }

            /**
             * One element of a product's "variants" array. It reuses several product-level keys,
             * such as out_of_stock, stock_balance and the prices, but keeps them in its own
             * fields, so a variant never overwrites its parent product's values.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class VariantArray {
                String outOfStockVariant;
                String rangeIdVariant;
                String unitIdVariant;
                String unitNameVariant;
                String purchaseLimitVariant;
                String unlimitedStockVariant;
                String stockBalanceVariant;
                String storeRangeIdVariant;
                String productMRPVariant;
                String offerPriceVariant;
                String rangeNameVariant;
                /**
                 * A single string from the singular key "product_image", unlike the product's
                 * image array.
                 */
                String productLogoVariant;

                @JsonProperty("out_of_stock")
                public String getOutOfStockVariant() {
                    return outOfStockVariant;
                }

                @JsonProperty("out_of_stock")
                public void setOutOfStockVariant(String out_of_stock) {
                    this.outOfStockVariant = out_of_stock;
                }

                /**
                 * "range_id" is read only at variant level; the product level maps store_range_id
                 * and range_name but has no range_id field.
                 */
                @JsonProperty("range_id")
                public String getRangeIdVariant() {
                    return rangeIdVariant;
                }

                @JsonProperty("range_id")
                public void setRangeIdVariant(String range_id) {
                    this.rangeIdVariant = range_id;
                }

                /**
                 * "unit_id" is likewise mapped only here; a product carries only unit_name.
                 */
                @JsonProperty("unit_id")
                public String getUnitIdVariant() {
                    return unitIdVariant;
                }

                @JsonProperty("unit_id")
                public void setUnitIdVariant(String unit_id) {
                    this.unitIdVariant = unit_id;
                }

                @JsonProperty("unit_name")
                public String getUnitNameVariant() {
                    return unitNameVariant;
                }

                @JsonProperty("unit_name")
                public void setUnitNameVariant(String unit_name) {
                    this.unitNameVariant = unit_name;
                }

                @JsonProperty("purchase_limit")
                public String getPurchaseLimitVariant() {
                    return purchaseLimitVariant;
                }

                @JsonProperty("purchase_limit")
                public void setPurchaseLimitVariant(String purchase_limit) {
                    this.purchaseLimitVariant = purchase_limit;
                }

                @JsonProperty("unlimited_stock")
                public String getUnlimitedStockVariant() {
                    return unlimitedStockVariant;
                }

                @JsonProperty("unlimited_stock")
                public void setUnlimitedStockVariant(String unlimited_stock) {
                    this.unlimitedStockVariant = unlimited_stock;
                }

                @JsonProperty("stock_balance")
                public String getStockBalanceVariant() {
                    return stockBalanceVariant;
                }

                @JsonProperty("stock_balance")
                public void setStockBalanceVariant(String stock_balance) {
                    this.stockBalanceVariant = stock_balance;
                }

                @JsonProperty("store_range_id")
                public String getStoreRangeIdVariant() {
                    return storeRangeIdVariant;
                }

                @JsonProperty("store_range_id")
                public void setStoreRangeIdVariant(String store_range_id) {
                    this.storeRangeIdVariant = store_range_id;
                }

                /**
                 * Like the product-level prices, this keeps the variant's MRP as unparsed text.
                 */
                @JsonProperty("product_mrp")
                public String getProductMRPVariant() {
                    return productMRPVariant;
                }

                @JsonProperty("product_mrp")
                public void setProductMRPVariant(String price) {
                    this.productMRPVariant = price;
                }

                @JsonProperty("offer_price")
                public String getOfferPriceVariant() {
                    return offerPriceVariant;
                }

                @JsonProperty("offer_price")
                public void setOfferPriceVariant(String discount_price) {
                    this.offerPriceVariant = discount_price;
                }

                @JsonProperty("range_name")
                public String getRangeNameVariant() {
                    return rangeNameVariant;
                }

                @JsonProperty("range_name")
                public void setRangeNameVariant(String range_name) {
                    this.rangeNameVariant = range_name;
                }

                /**
                 * The key is singular here, so a variant sent with a "product_images" array is
                 * ignored rather than mapped.
                 */
                @JsonProperty("product_image")
                public String getProductLogoVariant() {
                    return productLogoVariant;
                }

                @JsonProperty("product_image")
                public void setProductLogoVariant(String product_logo) {
                    this.productLogoVariant = product_logo;
                }
            }

        }

    }
}
