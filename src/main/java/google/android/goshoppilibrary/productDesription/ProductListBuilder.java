/*
 * Binds a JSON response into nested Jackson data classes. The top-level object holds a status
 * flag, an error string and one "data" object; that object holds product fields and an array of
 * per-store entries. Each store entry nests a working-days object, an array of payment options, an
 * array of image strings and an array of variants. Jackson creates each level with the implicit
 * no-argument constructor and fills it through the annotated setters; callers then read values
 * back through the getters, which return the stored references as they are. Every class here
 * ignores unknown keys, so a missing or misspelled key leaves a field at its Java default rather
 * than failing the parse.
 */
package google.android.goshoppilibrary.productDesription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Root of the binding. Unknown top-level keys are skipped, so the server can add fields without
 * breaking this parse. For example,
 * {"status":true,"data":{"product_id":"7","stores":[{"store_id":"3","variants":[]}]}} gives
 * isResponseStatus() true, getErrorResponse() null, and
 * getProductsData().getStoreList()[0].getStoreId() "3" with an empty variants array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductListBuilder {
    /**
     * A primitive, so if "status" is absent the setter is never called and the value stays false.
     * That means a missing flag reads the same as an explicit false.
     */
    boolean responseStatus;
    /**
     * Null whenever the "error" key is absent. Callers must not assume that status false comes
     * with a message here.
     */
    String errorResponse;
    /**
     * A single object, not an array. Jackson will not bind a JSON array under "data" into it, and
     * the parse fails on that mismatch rather than skipping it.
     */
    ProductsData productsData;
    /**
     * The key name is fixed by this annotation, so renaming the field or the method does not
     * change the JSON key. The getter and setter annotations for one property must carry the same
     * string, or reading and writing would use different keys.
     */
    @JsonProperty("error")
    public String getErrorResponse() {
        return errorResponse;
    }
    @JsonProperty("error")
    public void setErrorResponse(String errorResponse) {
        this.errorResponse = errorResponse;
    }
    /**
     * Returns null when "data" was absent or JSON null. Callers walking down to stores or variants
     * have to check each level.
     */
    @JsonProperty("data")
    public ProductsData getProductsData() {
        return productsData;
    }
    @JsonProperty("data")
    public void setProductsData(ProductsData productsData) {
        this.productsData = productsData;
    }
    /**
     * The "is" prefix is the bean form for a boolean getter. The explicit annotation keeps the key
     * as "status" instead of the "responseStatus" that Jackson would otherwise derive.
     */
    @JsonProperty("status")
    public boolean isResponseStatus() {
        return responseStatus;
    }
    @JsonProperty("status")
    public void setResponseStatus(boolean responseStatus) {
        this.responseStatus = responseStatus;
    }


    /**
     * Static nested, so Jackson can create it without an enclosing ProductListBuilder instance. A
     * non-static inner class would need that outer instance and could not be built during
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductsData {

        /**
         * These product-level strings keep whatever text the server sent. Nothing here checks
         * whether they are empty or well formed.
         */
        String productId;
        String productName;
        String productLogo;
        /**
         * Null when "stores" is absent, an empty array when it is [], and otherwise one StoreList
         * per JSON element in the server's order.
         */
        StoreList[] storeList;
        @JsonProperty("product_id")
        public String getProductId() {
            return productId;
        }
        @JsonProperty("product_id")
        public void setProductId(String productId) {
            this.productId = productId;
        }
        @JsonProperty("product_name")
        public String getProductName() {
            return productName;
        }
        @JsonProperty("product_name")
        public void setProductName(String productName) {
            this.productName = productName;
        }
        @JsonProperty("product_logo")
        public String getProductLogo() {
            return productLogo;
        }
        @JsonProperty("product_logo")
        public void setProductLogo(String productLogo) {
            this.productLogo = productLogo;
        }
        /**
         * Hands back the array held in the field itself, not a copy, so writing to an element
         * through this reference changes the bound data for every other reader.
         */
        @JsonProperty("stores")
        public StoreList[] getStoreList() {
            return storeList;
        }
        @JsonProperty("stores")
        public void setStoreList(StoreList[] storeList) {
            this.storeList = storeList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class StoreList{
            String storeId;
            String storeProductId;
            String storeName;
            String storeLogo;
            String storeLocation;
            String storeCity;
            String storeCountryCode;
            /**
             * Latitude and longitude are kept as text. A caller doing map or distance work must
             * parse them and handle null or malformed values itself.
             */
            String storeLat;
            String storeLong;
            String storeEmail;
            String storePhone1;
            String storePhone2;
            String storeAbout;
            /**
             * Filled from the "currency_title" key, not from a key derived from the field name. A
             * search for "currency" in the JSON will not match "storeCurrency".
             */
            String storeCurrency;
            /**
             * The amount is a string, so comparing it with a cart total needs a parse first. If
             * the server sends a JSON number such as 150, Jackson's default string handling stores
             * the text "150".
             */
            String minOrderAmount;
            String minDelDuration;
            String storeTimings;
            /**
             * A nested object under "store_workdays", holding seven days with three strings each.
             * It stays null when the key is missing.
             */
            StoreWorkingDays storeWorkingDays;
            /**
             * Null when "store_payoptions" is absent. Each element carries a type and a value pair
             * taken straight from the JSON.
             */
            StorePayOptions[] storePayOptions;
            /**
             * A plain array of strings. JSON strings become elements in order, and an empty JSON
             * array gives length zero, not null.
             */
            String [] productImages;
            /**
             * From here on the fields use snake_case Java names that match their JSON keys
             * exactly. The accessors still carry explicit annotations, so a later rename of the
             * Java names would not move the keys.
             */
            String  business_type_id;
            String  business_type;
            String  view_type;
            String  business_type_image;
            String  favorite_store;
            String  store_shopiurl;
            String  store_web;
            String  store_add1;
            String  store_add2;
            String  store_country;
            /**
             * Category, subcategory and product identifiers repeat at the store level. Each store
             * entry therefore carries its own copy of the product identity alongside
             * ProductsData's productId.
             */
            String category_id;
            String category_name;
            String subcategory_id;
            String subcategory_name;
            /**
             * The same "product_id" key name is also read one level up in ProductsData. The two
             * are independent fields on different objects, and neither is checked against the
             * other.
             */
            String product_id;
            String product_name;
            String small_description;
            /**
             * Both prices stay strings. Showing a discount means parsing product_mrp and
             * offer_price, for example "100" and "80" giving 20, and handling null when either key
             * is absent.
             */
            String product_mrp;
            String offer_price;
            String store_range_id;
            String range_name;
            String unit_name;
            /**
             * The stock fields are strings with no enforced format. Any flag such as unlimited or
             * out-of-stock has to be interpreted by the caller, and null must count as a possible
             * value.
             */
            String purchase_limit;
            String unlimited_stock;
            String stock_balance;
            String out_of_stock;
            /**
             * Per-store variants. Several fields repeat the store-level names (store_range_id,
             * prices, range, unit and stock keys), so a caller must decide whether to read the
             * store entry or a chosen variant.
             */
            Variants[] variants;

            /**
             * Like every accessor pair in this class, the getter and setter share one key string.
             * Changing only one side would make reading and writing disagree without any parse
             * error, because unknown keys are ignored.
             */
            @JsonProperty("store_id")
            public String getStoreId() {
                return storeId;
            }
            @JsonProperty("store_id")
            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }
            @JsonProperty("store_product_id")
            public String getStoreProductId() {
                return storeProductId;
            }
            @JsonProperty("store_product_id")
            public void setStoreProductId(String storeProductId) {
                this.storeProductId = storeProductId;
            }
            @JsonProperty("store_name")
            public String getStoreName() {
                return storeName;
            }
            @JsonProperty("store_name")
            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }
            @JsonProperty("store_logo")
            public String getStoreLogo() {
                return storeLogo;
            }
            @JsonProperty("store_logo")
            public void setStoreLogo(String storeLogo) {
                this.storeLogo = storeLogo;
            }
            @JsonProperty("store_location")
            public String getStoreLocation() {
                return storeLocation;
            }
            @JsonProperty("store_location")
            public void setStoreLocation(String storeLocation) {
                this.storeLocation = storeLocation;
            }
            @JsonProperty("store_city")
            public String getStoreCity() {
                return storeCity;
            }
            @JsonProperty("store_city")
            public void setStoreCity(String storeCity) {
                this.storeCity = storeCity;
            }
            /**
             * The key is "store_countrycode" with no underscore before "code". A server sending
             * "store_country_code" would be ignored, leaving the field null.
             */
            @JsonProperty("store_countrycode")
            public String getStoreCountryCode() {
                return storeCountryCode;
            }
            @JsonProperty("store_countrycode")
            public void setStoreCountryCode(String storeCountryCode) {
                this.storeCountryCode = storeCountryCode;
            }
            /**
             * The JSON key is "store_lat" while the field is storeLat. A mismatch between the key
             * and the annotation fails silently and leaves the field null, never throwing.
             */
            @JsonProperty("store_lat")
            public String getStoreLat() {
                return storeLat;
            }
            @JsonProperty("store_lat")
            public void setStoreLat(String storeLat) {
                this.storeLat = storeLat;
            }
            @JsonProperty("store_long")
            public String getStoreLong() {
                return storeLong;
            }
            @JsonProperty("store_long")
            public void setStoreLong(String storeLong) {
                this.storeLong = storeLong;
            }
            @JsonProperty("store_email")
            public String getStoreEmail() {
                return storeEmail;
            }
            @JsonProperty("store_email")
            public void setStoreEmail(String storeEmail) {
                this.storeEmail = storeEmail;
            }
            @JsonProperty("store_phone1")
            public String getStorePhone1() {
                return storePhone1;
            }
            @JsonProperty("store_phone1")
            public void setStorePhone1(String storePhone1) {
                this.storePhone1 = storePhone1;
            }
            @JsonProperty("store_phone2")
            public String getStorePhone2() {
                return storePhone2;
            }
            @JsonProperty("store_phone2")
            public void setStorePhone2(String storePhone2) {
                this.storePhone2 = storePhone2;
            }
            @JsonProperty("store_about")
            public String getStoreAbout() {
                return storeAbout;
            }
            @JsonProperty("store_about")
            public void setStoreAbout(String storeAbout) {
                this.storeAbout = storeAbout;
            }
            /**
             * Reads and writes the "currency_title" key, so any serializer output also uses that
             * key, not "storeCurrency".
             */
            @JsonProperty("currency_title")
            public String getStoreCurrency() {
                return storeCurrency;
            }
            @JsonProperty("currency_title")
            public void setStoreCurrency(String storeCurrency) {
                this.storeCurrency = storeCurrency;
            }
            /**
             * Returns the raw text. A null here means the key was absent, not that there is no
             * minimum.
             */
            @JsonProperty("min_order_amt")
            public String getMinOrderAmount() {
                return minOrderAmount;
            }
            @JsonProperty("min_order_amt")
            public void setMinOrderAmount(String minOrderAmount) {
                this.minOrderAmount = minOrderAmount;
            }
            @JsonProperty("min_del_duration")
            public String getMinDelDuration() {
                return minDelDuration;
            }
            @JsonProperty("min_del_duration")
            public void setMinDelDuration(String minDelDuration) {
                this.minDelDuration = minDelDuration;
            }
            @JsonProperty("store_timings")
            public String getStoreTimings() {
                return storeTimings;
            }
            @JsonProperty("store_timings")
            public void setStoreTimings(String storeTimings) {
                this.storeTimings = storeTimings;
            }
            /**
             * Returns the shared nested object. Changes made through it are visible to anyone else
             * holding this StoreList.
             */
            @JsonProperty("store_workdays")
            public StoreWorkingDays getStoreWorkingDays() {
                return storeWorkingDays;
            }
            @JsonProperty("store_workdays")
            public void setStoreWorkingDays(StoreWorkingDays storeWorkingDays) {
                this.storeWorkingDays = storeWorkingDays;
            }
            /**
             * Returns the array itself, or null when the key was missing; a caller should guard
             * before iterating.
             */
            @JsonProperty("store_payoptions")
            public StorePayOptions[] getStorePayOptions() {
                return storePayOptions;
            }
            @JsonProperty("store_payoptions")
            public void setStorePayOptions(StorePayOptions[] storePayOptions) {
                this.storePayOptions = storePayOptions;
            }
            /**
             * The returned array is the stored one. Sorting or replacing its elements changes the
             * bound data in place.
             */
            @JsonProperty("product_images")
            public String[] getProductImages() {
                return productImages;
            }
            @JsonProperty("product_images")
            public void setProductImages(String[] productImages) {
                this.productImages = productImages;
            }
            @JsonProperty("business_type_id")
            public String getBusiness_type_id() {
                return business_type_id;
            }
            @JsonProperty("business_type_id")
            public void setBusiness_type_id(String business_type_id) {
                this.business_type_id = business_type_id;
            }
            @JsonProperty("business_type")
            public String getBusiness_type() {
                return business_type;
            }
            @JsonProperty("business_type")
            public void setBusiness_type(String business_type) {
                this.business_type = business_type;
            }
            @JsonProperty("view_type")
            public String getView_type() {
                return view_type;
            }
            @JsonProperty("view_type")
            public void setView_type(String view_type) {
                this.view_type = view_type;
            }
            @JsonProperty("business_type_image")
            public String getBusiness_type_image() {
                return business_type_image;
            }
            @JsonProperty("business_type_image")
            public void setBusiness_type_image(String business_type_image) {
                this.business_type_image = business_type_image;
            }
            @JsonProperty("favorite_store")
            public String getFavorite_store() {
                return favorite_store;
            }
            @JsonProperty("favorite_store")
            public void setFavorite_store(String favorite_store) {
                this.favorite_store = favorite_store;
            }
            /**
             * Kept as a string. No URL checking happens at binding time, so the value may be empty
             * or null.
             */
            @JsonProperty("store_shopiurl")
            public String getStore_shopiurl() {
                return store_shopiurl;
            }
            @JsonProperty("store_shopiurl")
            public void setStore_shopiurl(String store_shopiurl) {
                this.store_shopiurl = store_shopiurl;
            }
            @JsonProperty("store_web")
            public String getStore_web() {
                return store_web;
            }
            @JsonProperty("store_web")
            public void setStore_web(String store_web) {
                this.store_web = store_web;
            }
            @JsonProperty("store_add1")
            public String getStore_add1() {
                return store_add1;
            }
            @JsonProperty("store_add1")
            public void setStore_add1(String store_add1) {
                this.store_add1 = store_add1;
            }
            @JsonProperty("store_add2")
            public String getStore_add2() {
                return store_add2;
            }
            @JsonProperty("store_add2")
            public void setStore_add2(String store_add2) {
                this.store_add2 = store_add2;
            }
            @JsonProperty("store_country")
            public String getStore_country() {
                return store_country;
            }
            @JsonProperty("store_country")
            public void setStore_country(String store_country) {
                this.store_country = store_country;
            }
            @JsonProperty("category_id")
            public String getCategory_id() {
                return category_id;
            }
            @JsonProperty("category_id")
            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }
            @JsonProperty("category_name")
            public String getCategory_name() {
                return category_name;
            }
            @JsonProperty("category_name")
            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }
            @JsonProperty("subcategory_id")
            public String getSubcategory_id() {
                return subcategory_id;
            }
            @JsonProperty("subcategory_id")
            public void setSubcategory_id(String subcategory_id) {
                this.subcategory_id = subcategory_id;
            }
            @JsonProperty("subcategory_name")
            public String getSubcategory_name() {
                return subcategory_name;
            }
            @JsonProperty("subcategory_name")
            public void setSubcategory_name(String subcategory_name) {
                this.subcategory_name = subcategory_name;
            }
            /**
             * Shares its JSON key with ProductsData.getProductId, but it is bound only from each
             * store element's own "product_id".
             */
            @JsonProperty("product_id")
            public String getProduct_id() {
                return product_id;
            }
            @JsonProperty("product_id")
            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }
            @JsonProperty("product_name")
            public String getProduct_name() {
                return product_name;
            }
            @JsonProperty("product_name")
            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }
            @JsonProperty("small_description")
            public String getSmall_description() {
                return small_description;
            }
            @JsonProperty("small_description")
            public void setSmall_description(String small_description) {
                this.small_description = small_description;
            }
            /**
             * Both the store-level and variant-level versions of this key bind separately.
             * Updating one leaves the other unchanged.
             */
            @JsonProperty("product_mrp")
            public String getProduct_mrp() {
                return product_mrp;
            }
            @JsonProperty("product_mrp")
            public void setProduct_mrp(String product_mrp) {
                this.product_mrp = product_mrp;
            }
            /**
             * Comes back as text, such as "80", or as null when the store entry lacks
             * "offer_price".
             */
            @JsonProperty("offer_price")
            public String getOffer_price() {
                return offer_price;
            }
            @JsonProperty("offer_price")
            public void setOffer_price(String offer_price) {
                this.offer_price = offer_price;
            }
            @JsonProperty("store_range_id")
            public String getStore_range_id() {
                return store_range_id;
            }
            @JsonProperty("store_range_id")
            public void setStore_range_id(String store_range_id) {
                this.store_range_id = store_range_id;
            }
            @JsonProperty("range_name")
            public String getRange_name() {
                return range_name;
            }
            @JsonProperty("range_name")
            public void setRange_name(String range_name) {
                this.range_name = range_name;
            }
            @JsonProperty("unit_name")
            public String getUnit_name() {
                return unit_name;
            }
            @JsonProperty("unit_name")
            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }
            @JsonProperty("purchase_limit")
            public String getPurchase_limit() {
                return purchase_limit;
            }
            @JsonProperty("purchase_limit")
            public void setPurchase_limit(String purchase_limit) {
                this.purchase_limit = purchase_limit;
            }
            /**
             * The flag is a string, not a boolean. Comparing it needs the caller to know the
             * server's value format, and it is null when absent.
             */
            @JsonProperty("unlimited_stock")
            public String getUnlimited_stock() {
                return unlimited_stock;
            }
            @JsonProperty("unlimited_stock")
            public void setUnlimited_stock(String unlimited_stock) {
                this.unlimited_stock = unlimited_stock;
            }
            /**
             * Raw text for the balance. Arithmetic needs a parse, and null or non-numeric input
             * must be handled by the caller.
             */
            @JsonProperty("stock_balance")
            public String getStock_balance() {
                return stock_balance;
            }
            @JsonProperty("stock_balance")
            public void setStock_balance(String stock_balance) {
                this.stock_balance = stock_balance;
            }
            @JsonProperty("out_of_stock")
            public String getOut_of_stock() {
                return out_of_stock;
            }
            @JsonProperty("out_of_stock")
            public void setOut_of_stock(String out_of_stock) {
                this.out_of_stock = out_of_stock;
            }
            /**
             * Null when "variants" is absent and zero-length when it is []. An index such as
             * getVariants()[0] fails in both cases unless it is checked first.
             */
            @JsonProperty("variants")
            public Variants[] getVariants() {
                return variants;
            }
            @JsonProperty("variants")
            public void setVariants(Variants[] variants) {
                this.variants = variants;
            }

            /**
             * One element of "store_payoptions". Only the two annotated keys are kept, and
             * anything else in the element is skipped.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class StorePayOptions {
                String paymentType;
                String paymentValue;
                /**
                 * The setter comes before the getter here, which has no effect on binding, because
                 * Jackson matches accessors by annotation name, not by position.
                 */
                @JsonProperty("payment_type")
                public void setPaymentType(String paymentType) {
                    this.paymentType = paymentType;
                }
                @JsonProperty("payment_type")
                public String getPaymentType() {
                    return paymentType;
                }
                /**
                 * The value is stored as given. Its meaning depends on getPaymentType, which this
                 * class does not check.
                 */
                @JsonProperty("payment_value")
                public String getPaymentValue() {
                    return paymentValue;
                }
                @JsonProperty("payment_value")
                public void setPaymentValue(String paymentValue) {
                    this.paymentValue = paymentValue;
                }
            }

            /**
             * Each weekday has a base key plus "_open" and "_close" keys, all kept as strings. A
             * day missing from the JSON leaves its three fields null, not closed or zero.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class StoreWorkingDays {
                /**
                 * None of the open or close pairs is parsed or compared. Whether open comes before
                 * close, or what time format is used, is left to the reader.
                 */
                String monday;
                String mondayOpen;
                String mondayClose;
                String tuesday;
                String tuesdayOpen;
                String tuesdayClose;
                String wednesday;
                String wednesdayOpen;
                String wednesdayClose;
                String thursday;
                String thursdayOpen;
                String thursdayClose;
                String friday;
                String fridayOpen;
                String fridayClose;
                String saturday;
                String saturdayOpen;
                String saturdayClose;
                String sunday;
                String sundayOpen;
                String sundayClose;
                /**
                 * Each of the 21 keys maps to its own accessor pair. A typo in one annotation
                 * string leaves only that field null, while the other days still bind.
                 */
                @JsonProperty("monday")
                public String getMonday() {
                    return monday;
                }
                @JsonProperty("monday")
                public void setMonday(String monday) {
                    this.monday = monday;
                }
                /**
                 * Uses the "_open" suffix form. The close counterpart two pairs below follows the
                 * same pattern, so both keys must change together if the format changes.
                 */
                @JsonProperty("monday_open")
                public String getMondayOpen() {
                    return mondayOpen;
                }
                @JsonProperty("monday_open")
                public void setMondayOpen(String mondayOpen) {
                    this.mondayOpen = mondayOpen;
                }
                /**
                 * Returned as sent. A day may have an opening time but no closing time if the
                 * server omits "monday_close".
                 */
                @JsonProperty("monday_close")
                public String getMondayClose() {
                    return mondayClose;
                }
                @JsonProperty("monday_close")
                public void setMondayClose(String mondayClose) {
                    this.mondayClose = mondayClose;
                }
                @JsonProperty("tuesday")
                public String getTuesday() {
                    return tuesday;
                }
                @JsonProperty("tuesday")
                public void setTuesday(String tuesday) {
                    this.tuesday = tuesday;
                }
                @JsonProperty("tuesday_open")
                public String getTuesdayOpen() {
                    return tuesdayOpen;
                }
                @JsonProperty("tuesday_open")
                public void setTuesdayOpen(String tuesdayOpen) {
                    this.tuesdayOpen = tuesdayOpen;
                }
                @JsonProperty("tuesday_close")
                public String getTuesdayClose() {
                    return tuesdayClose;
                }
                @JsonProperty("tuesday_close")
                public void setTuesdayClose(String tuesdayClose) {
                    this.tuesdayClose = tuesdayClose;
                }
                @JsonProperty("wednesday")
                public String getWednesday() {
                    return wednesday;
                }
                @JsonProperty("wednesday")
                public void setWednesday(String wednesday) {
                    this.wednesday = wednesday;
                }
                @JsonProperty("wednesday_open")
                public String getWednesdayOpen() {
                    return wednesdayOpen;
                }
                @JsonProperty("wednesday_open")
                public void setWednesdayOpen(String wednesdayOpen) {
                    this.wednesdayOpen = wednesdayOpen;
                }
                @JsonProperty("wednesday_close")
                public String getWednesdayClose() {
                    return wednesdayClose;
                }
                @JsonProperty("wednesday_close")
                public void setWednesdayClose(String wednesdayClose) {
                    this.wednesdayClose = wednesdayClose;
                }
                @JsonProperty("thursday")
                public String getThursday() {
                    return thursday;
                }
                @JsonProperty("thursday")
                public void setThursday(String thursday) {
                    this.thursday = thursday;
                }
                @JsonProperty("thursday_open")
                public String getThursdayOpen() {
                    return thursdayOpen;
                }
                @JsonProperty("thursday_open")
                public void setThursdayOpen(String thursdayOpen) {
                    this.thursdayOpen = thursdayOpen;
                }
                @JsonProperty("thursday_close")
                public String getThursdayClose() {
                    return thursdayClose;
                }
                @JsonProperty("thursday_close")
                public void setThursdayClose(String thursdayClose) {
                    this.thursdayClose = thursdayClose;
                }
                @JsonProperty("friday")
                public String getFriday() {
                    return friday;
                }
                @JsonProperty("friday")
                public void setFriday(String friday) {
                    this.friday = friday;
                }
                @JsonProperty("friday_open")
                public String getFridayOpen() {
                    return fridayOpen;
                }
                @JsonProperty("friday_open")
                public void setFridayOpen(String fridayOpen) {
                    this.fridayOpen = fridayOpen;
                }
                @JsonProperty("friday_close")
                public String getFridayClose() {
                    return fridayClose;
                }
                @JsonProperty("friday_close")
                public void setFridayClose(String fridayClose) {
                    this.fridayClose = fridayClose;
                }
                @JsonProperty("saturday")
                public String getSaturday() {
                    return saturday;
                }
                @JsonProperty("saturday")
                public void setSaturday(String saturday) {
                    this.saturday = saturday;
                }
                @JsonProperty("saturday_open")
                public String getSaturdayOpen() {
                    return saturdayOpen;
                }
                @JsonProperty("saturday_open")
                public void setSaturdayOpen(String saturdayOpen) {
                    this.saturdayOpen = saturdayOpen;
                }
                @JsonProperty("saturday_close")
                public String getSaturdayClose() {
                    return saturdayClose;
                }
                @JsonProperty("saturday_close")
                public void setSaturdayClose(String saturdayClose) {
                    this.saturdayClose = saturdayClose;
                }
                @JsonProperty("sunday")
                public String getSunday() {
                    return sunday;
                }
                @JsonProperty("sunday")
                public void setSunday(String sunday) {
                    this.sunday = sunday;
                }
                @JsonProperty("sunday_open")
                public String getSundayOpen() {
                    return sundayOpen;
                }
                @JsonProperty("sunday_open")
                public void setSundayOpen(String sundayOpen) {
                    this.sundayOpen = sundayOpen;
                }
                /**
                 * This is the last weekday pair. Sunday's base, open and close keys follow the
                 * same three-key scheme as Monday.
                 */
                @JsonProperty("sunday_close")
                public String getSundayClose() {
                    return sundayClose;
                }
                @JsonProperty("sunday_close")
                public void setSundayClose(String sundayClose) {
                    this.sundayClose = sundayClose;
                }
            }
            /**
             * One element of a store entry's "variants" array. Besides fields that repeat the
             * store level, it has range_id, product_image and unit_id, which the store entry does
             * not have.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class Variants{
                /**
                 * Holds this variant's own range id, bound independently of the store-level
                 * "store_range_id". The two may differ for one product.
                 */
                String store_range_id;
                String product_mrp;
                String offer_price;
                String range_name;
                /**
                 * Unlike the store entry, a variant also keeps a plain "range_id" next to
                 * "store_range_id". Both are strings and neither is checked against the other.
                 */
                String range_id;
                /**
                 * A single image string, not an array like the store-level product_images, so one
                 * variant carries at most one image reference.
                 */
                String product_image;
                String unit_id;
                String unit_name;
                String purchase_limit;
                String unlimited_stock;
                String stock_balance;
                String out_of_stock;
                /**
                 * The key names match the store-level ones, but this accessor reads only the
                 * variant's JSON element.
                 */
                @JsonProperty("store_range_id")
                public String getStore_range_id() {
                    return store_range_id;
                }
                @JsonProperty("store_range_id")
                public void setStore_range_id(String store_range_id) {
                    this.store_range_id = store_range_id;
                }
                /**
                 * The price is text. Computing a discount needs both this and getOffer_price
                 * parsed, with null handled when a key is absent.
                 */
                @JsonProperty("product_mrp")
                public String getProduct_mrp() {
                    return product_mrp;
                }
                @JsonProperty("product_mrp")
                public void setProduct_mrp(String product_mrp) {
                    this.product_mrp = product_mrp;
                }
                @JsonProperty("offer_price")
                public String getOffer_price() {
                    return offer_price;
                }
                @JsonProperty("offer_price")
                public void setOffer_price(String offer_price) {
                    this.offer_price = offer_price;
                }
                @JsonProperty("range_name")
                public String getRange_name() {
                    return range_name;
                }
                @JsonProperty("range_name")
                public void setRange_name(String range_name) {
                    this.range_name = range_name;
                }
                @JsonProperty("range_id")
                public String getRange_id() {
                    return range_id;
                }
                @JsonProperty("range_id")
                public void setRange_id(String range_id) {
                    this.range_id = range_id;
                }
                @JsonProperty("product_image")
                public String getProduct_image() {
                    return product_image;
                }
                @JsonProperty("product_image")
                public void setProduct_image(String product_image) {
                    this.product_image = product_image;
                }
                @JsonProperty("unit_id")
                public String getUnit_id() {
                    return unit_id;
                }
                @JsonProperty("unit_id")
                public void setUnit_id(String unit_id) {
                    this.unit_id = unit_id;
                }
                /**
                 * The unit name comes with unit_id here. The store level has unit_name only, so
                 * unit_id exists only per variant.
                 */
                @JsonProperty("unit_name")
                public String getUnit_name() {
                    return unit_name;
                }
                @JsonProperty("unit_name")
                public void setUnit_name(String unit_name) {
                    this.unit_name = unit_name;
                }
                @JsonProperty("purchase_limit")
                public String getPurchase_limit() {
                    return purchase_limit;
                }
                @JsonProperty("purchase_limit")
                public void setPurchase_limit(String purchase_limit) {
                    this.purchase_limit = purchase_limit;
                }
                @JsonProperty("unlimited_stock")
                public String getUnlimited_stock() {
                    return unlimited_stock;
                }
                @JsonProperty("unlimited_stock")
                public void setUnlimited_stock(String unlimited_stock) {
                    this.unlimited_stock = unlimited_stock;
                }
                /**
                 * Raw text, as at the store level. A null means "stock_balance" was missing from
                 * this variant, not that its stock is zero.
                 */
                @JsonProperty("stock_balance")
                public String getStock_balance() {
                    return stock_balance;
                }
                @JsonProperty("stock_balance")
                public void setStock_balance(String stock_balance) {
                    this.stock_balance = stock_balance;
                }
                /**
                 * The last variant key. An absent "out_of_stock" leaves null, so callers checking
                 * availability must decide how to treat null.
                 */
                @JsonProperty("out_of_stock")
                public String getOut_of_stock() {
                    return out_of_stock;
                }
                @JsonProperty("out_of_stock")
                public void setOut_of_stock(String out_of_stock) {
                    this.out_of_stock = out_of_stock;
                }
            }
        }
    }
}
