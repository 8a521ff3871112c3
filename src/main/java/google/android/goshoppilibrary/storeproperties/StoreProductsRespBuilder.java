/*
 * Holds the decoded JSON body of the store products call. Jackson fills a StoreProductsRespBuilder
 * from the top-level error, status and data keys. It then descends into data for the total count
 * and the products array, and into each product for its image list, tags and variants. Every class
 * here ignores JSON keys it does not map, so extra server fields are dropped instead of failing
 * the parse. Objects are built through the no-argument constructors and then the setters, so any
 * key missing from the JSON leaves its field null, or false for status. Prices, stock counts and
 * totals are kept as strings, and whoever reads them must parse them.
 */
package google.android.goshoppilibrary.storeproperties;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Pojo of Store Products Response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreProductsRespBuilder {

    /**
     * Server error text from the error key. It is package-private, so code outside this package
     * reads it only through getErrorResponse, and it stays null when the key is absent.
     */
    String errorResponse;
    /**
     * Mapped to the JSON status key through the annotated accessors. Storediscounts reads data
     * only when this is true and otherwise shows a no-products toast. Because it is a primitive, a
     * missing key leaves it false.
     */
    public boolean storeProductStatus;
    /**
     * Payload under the data key, built by Jackson as a StoreProductsRespData. It is null when
     * data is missing or JSON null, so the screens here reach into it only after status is true.
     */
    public StoreProductsRespData storeProductsRespData;


    public StoreProductsRespBuilder() {
    }

    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }

    @JsonProperty("error")
    public void setErrorResponse(String errorResponse) {
        this.errorResponse = errorResponse;
    }

    /**
     * The getter is named with "is", so Jackson treats it as the reader of the boolean status
     * property. The setter with the same annotation is the one used when parsing.
     */
    @JsonProperty("status")
    public boolean isStoreProductStatus() {
        return storeProductStatus;
    }

    @JsonProperty("status")
    public void setStoreProductStatus(boolean storeProductStatus) {
        this.storeProductStatus = storeProductStatus;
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
     * Contents of the data key: the product array plus the server's total count. The total is a
     * separate string and is not derived from the array length, so nothing here keeps the two in
     * agreement.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StoreProductsRespData {

        public ProductsList[] productsLists;
        public String totalProducts;

        public StoreProductsRespData() {
        }

        @JsonProperty("total_products")
        public String getTotalProducts() {
            return totalProducts;
        }

        @JsonProperty("total_products")
        public void setTotalProducts(String totalProducts) {
            this.totalProducts = totalProducts;
        }

        /**
         * Array under the products key. Storediscounts passes this array to Arrays.asList, so it
         * must be non-null whenever status is true.
         */
        @JsonProperty("products")
        public ProductsList[] getProductsLists() {
            return productsLists;
        }

        @JsonProperty("products")
        public void setProductsLists(ProductsList[] productsLists) {
            this.productsLists = productsLists;
        }

        /**
         * One element of the products array. Its scalar attributes are all strings copied from the
         * JSON as sent. Its three array fields hold the image list, tag pairs and per-variant
         * values.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ProductsList {
            /**
             * The fields are package-private and reached through the accessors, which carry the
             * JSON key names.
             */
            String productCount;
            String stockBalance;
            String categoryId;
            String subCategoryId;
            String categoryName;
            String subCategoryName;
            String currencyId;
            String storeRangeId;
            String unlimitedStock;
            String outOfStock;
            String purchaseLimit;
            String storeProductId;
            String productName;
            String productMRP;
            String offerPrice;
            String currencyTitle;
            String rangeName;
            String smallDescription;
            String unitName;
            /**
             * Filled from the product_images array, one string per image, in the order the server
             * sends them.
             */
            String[] productLogo;
            /**
             * Filled from product_tags. Each element is a title and data pair; see ProductTags.
             */
            ProductTags[] productTagList;
            /**
             * Filled from variants. Each VariantArray carries its own price, stock and unit values
             * alongside the product-level ones.
             */
            VariantArray[] variantArrays;

            public ProductsList() {
            }

            public String getProductCount() {
                return productCount;
            }

            public void setProductCount(String productCount) {
                this.productCount = productCount;
            }

            /**
             * stock_balance, unlimited_stock, out_of_stock and purchase_limit all arrive as
             * strings. The same key names appear again inside each variant object and are mapped
             * there separately.
             */
            @JsonProperty("stock_balance")
            public String getStockBalance() {
                return stockBalance;
            }

            @JsonProperty("stock_balance")
            public void setStockBalance(String stockBalance) {
                this.stockBalance = stockBalance;
            }

            @JsonProperty("category_id")
            public String getCategoryId() {
                return categoryId;
            }

            @JsonProperty("category_id")
            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            @JsonProperty("category_name")
            public String getCategoryName() {
                return categoryName;
            }

            @JsonProperty("category_name")
            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            @JsonProperty("subcategory_id")
            public String getSubCategoryId() {
                return subCategoryId;
            }

            @JsonProperty("subcategory_id")
            public void setSubCategoryId(String subCategoryId) {
                this.subCategoryId = subCategoryId;
            }

            @JsonProperty("subcategory_name")
            public String getSubCategoryName() {
                return subCategoryName;
            }

            @JsonProperty("subcategory_name")
            public void setSubCategoryName(String subCategoryName) {
                this.subCategoryName = subCategoryName;
            }

            @JsonProperty("store_range_id")
            public String getStoreRangeId() {
                return storeRangeId;
            }

            @JsonProperty("store_range_id")
            public void setStoreRangeId(String storeRangeId) {
                this.storeRangeId = storeRangeId;
            }

            @JsonProperty("currency_id")
            public String getCurrencyId() {
                return currencyId;
            }

            @JsonProperty("currency_id")
            public void setCurrencyId(String currencyId) {
                this.currencyId = currencyId;
            }

            @JsonProperty("unlimited_stock")
            public String getUnlimitedStock() {
                return unlimitedStock;
            }

            @JsonProperty("unlimited_stock")
            public void setUnlimitedStock(String unlimitedStock) {
                this.unlimitedStock = unlimitedStock;
            }

            @JsonProperty("out_of_stock")
            public String getOutOfStock() {
                return outOfStock;
            }

            @JsonProperty("out_of_stock")
            public void setOutOfStock(String outOfStock) {
                this.outOfStock = outOfStock;
            }

            @JsonProperty("purchase_limit")
            public String getPurchaseLimit() {
                return purchaseLimit;
            }

            @JsonProperty("purchase_limit")
            public void setPurchaseLimit(String purchaseLimit) {
                this.purchaseLimit = purchaseLimit;
            }

            /**
             * Two entries are equal when their storeProductId strings match, whatever the other
             * fields hold, so list lookups such as contains or indexOf find a product by id alone.
             * Preconditions: the argument must be a ProductsList and this entry's storeProductId
             * must be non-null, because the cast and the call run without checks.
             */
            @Override
            public boolean equals(Object obj) {
                return storeProductId.equals(((ProductsList) obj).storeProductId);
            }

            @JsonProperty("product_tags")
            public ProductTags[] getProductTagList() {
                return productTagList;
            }

            @JsonProperty("product_tags")
            public void setProductTagList(ProductTags[] productTagList) {
                this.productTagList = productTagList;
            }

            /**
             * The plural key product_images maps to an array here, while VariantArray maps the
             * singular product_image to a single string.
             */
            @JsonProperty("product_images")
            public String[] getProductLogo() {
                return productLogo;
            }

            @JsonProperty("product_images")
            public void setProductLogo(String[] productLogo) {
                this.productLogo = productLogo;
            }


            /**
             * store_product_id is the value that equals compares.
             */
            @JsonProperty("store_product_id")
            public String getStoreProductId() {
                return storeProductId;
            }

            @JsonProperty("store_product_id")
            public void setStoreProductId(String storeProductId) {
                this.storeProductId = storeProductId;
            }

            @JsonProperty("product_name")
            public String getProductName() {
                return productName;
            }

            @JsonProperty("product_name")
            public void setProductName(String productName) {
                this.productName = productName;
            }

            @JsonProperty("small_description")
            public String getSmallDescription() {
                return smallDescription;
            }

            @JsonProperty("small_description")
            public void setSmallDescription(String smallDescription) {
                this.smallDescription = smallDescription;
            }


            /**
             * product_mrp and offer_price keep the server's text as-is, so any arithmetic on them
             * needs them parsed to numbers first.
             */
            @JsonProperty("product_mrp")
            public String getProductMRP() {
                return productMRP;
            }

            @JsonProperty("product_mrp")
            public void setProductMRP(String productMRP) {
                this.productMRP = productMRP;
            }


            @JsonProperty("offer_price")
            public String getOfferPrice() {
                return offerPrice;
            }

            @JsonProperty("offer_price")
            public void setOfferPrice(String offerPrice) {
                this.offerPrice = offerPrice;
            }

            @JsonProperty("currency_title")
            public String getCurrencyTitle() {
                return currencyTitle;
            }

            @JsonProperty("currency_title")
            public void setCurrencyTitle(String currencyTitle) {
                this.currencyTitle = currencyTitle;
            }

            @JsonProperty("range_name")
            public String getRangeName() {
                return rangeName;
            }

            @JsonProperty("range_name")
            public void setRangeName(String rangeName) {
                this.rangeName = rangeName;
            }

            @JsonProperty("unit_name")
            public String getUnitName() {
                return unitName;
            }

            @JsonProperty("unit_name")
            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            /**
             * Array under the variants key. It is null when the key is absent and zero-length when
             * the server sends an empty array.
             */
            @JsonProperty("variants")
            public VariantArray[] getVariantArrays() {
                return variantArrays;
            }

            @JsonProperty("variants")
            public void setVariantArrays(VariantArray[] variantArrays) {
                this.variantArrays = variantArrays;
            }

            /**
             * One variant of a product. Its keys reuse product-level names such as out_of_stock,
             * purchase_limit and range_name, but they are read from the variant's own object. A
             * variant value and the parent value with the same key are therefore independent.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class VariantArray {
                String purchaseLimitVariant;
                String unlimitedStockVariant;
                String stockBalanceVariant;
                String storeRangeIdVariant;
                String productMRPVariant;
                String offerPriceVariant;
                String rangeNameVariant;
                /**
                 * A single image string from product_image, unlike the parent's product_images
                 * array.
                 */
                String productLogoVariant;
                /**
                 * range_id and unit_id exist only at variant level. ProductsList maps
                 * store_range_id but has no mapping for either of these keys.
                 */
                String rangeIdVariant;
                String unitIdVariant;
                String unitNameVariant;
                String outOfStockVariant;


                public VariantArray() {

                }

                @JsonProperty("out_of_stock")
                public String getOutOfStockVariant() {
                    return outOfStockVariant;
                }

                @JsonProperty("out_of_stock")
                public void setOutOfStockVariant(String outOfStockVariant) {
                    this.outOfStockVariant = outOfStockVariant;
                }


                @JsonProperty("range_id")
                public String getRangeIdVariant() {
                    return rangeIdVariant;
                }

                @JsonProperty("range_id")
                public void setRangeIdVariant(String rangeIdVariant) {
                    this.rangeIdVariant = rangeIdVariant;
                }


                @JsonProperty("unit_id")
                public String getUnitIdVariant() {
                    return unitIdVariant;
                }

                @JsonProperty("unit_id")
                public void setUnitIdVariant(String unitIdVariant) {
                    this.unitIdVariant = unitIdVariant;
                }

                @JsonProperty("unit_name")
                public String getUnitNameVariant() {
                    return unitNameVariant;
                }

                @JsonProperty("unit_name")
                public void setUnitNameVariant(String unitNameVariant) {
                    this.unitNameVariant = unitNameVariant;
                }

                @JsonProperty("purchase_limit")
                public String getPurchaseLimitVariant() {
                    return purchaseLimitVariant;
                }

                @JsonProperty("purchase_limit")
                public void setPurchaseLimitVariant(String purchaseLimitVariant) {
                    this.purchaseLimitVariant = purchaseLimitVariant;
                }

                @JsonProperty("unlimited_stock")
                public String getUnlimitedStockVariant() {
                    return unlimitedStockVariant;
                }

                @JsonProperty("unlimited_stock")
                public void setUnlimitedStockVariant(String unlimitedStockVariant) {
                    this.unlimitedStockVariant = unlimitedStockVariant;
                }

                @JsonProperty("stock_balance")
                public String getStockBalanceVariant() {
                    return stockBalanceVariant;
                }

                @JsonProperty("stock_balance")
                public void setStockBalanceVariant(String stockBalanceVariant) {
                    this.stockBalanceVariant = stockBalanceVariant;
                }

                @JsonProperty("store_range_id")
                public String getStoreRangeIdVariant() {
                    return storeRangeIdVariant;
                }

                @JsonProperty("store_range_id")
                public void setStoreRangeIdVariant(String storeRangeIdVariant) {
                    this.storeRangeIdVariant = storeRangeIdVariant;
                }

                @JsonProperty("product_mrp")
                public String getProductMRPVariant() {
                    return productMRPVariant;
                }

                @JsonProperty("product_mrp")
                public void setProductMRPVariant(String productMRPVariant) {
                    this.productMRPVariant = productMRPVariant;
                }

                @JsonProperty("offer_price")
                public String getOfferPriceVariant() {
                    return offerPriceVariant;
                }

                @JsonProperty("offer_price")
                public void setOfferPriceVariant(String offerPriceVariant) {
                    this.offerPriceVariant = offerPriceVariant;
                }

                @JsonProperty("range_name")
                public String getRangeNameVariant() {
                    return rangeNameVariant;
                }

                @JsonProperty("range_name")
                public void setRangeNameVariant(String rangeNameVariant) {
                    this.rangeNameVariant = rangeNameVariant;
                }

                @JsonProperty("product_image")
                public String getProductLogoVariant() {
                    return productLogoVariant;
                }

                @JsonProperty("product_image")
                public void setProductLogoVariant(String productLogoVariant) {
                    this.productLogoVariant = productLogoVariant;
                }
            }

            /**
             * One entry of product_tags: a tag_title label paired with its tag_data value, both
             * plain strings.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class ProductTags {
                String tagTitle;
                String tagData;

                public ProductTags() {
                }

                @JsonProperty("tag_title")
                public String getTagTitle() {
                    return tagTitle;
                }

                @JsonProperty("tag_title")
                public void setTagTitle(String tagTitle) {
                    this.tagTitle = tagTitle;
                }

                @JsonProperty("tag_data")
                public String getTagData() {
                    return tagData;
                }

                @JsonProperty("tag_data")
                public void setTagData(String tagData) {
                    this.tagData = tagData;
                }
            }
        }
    }

}
