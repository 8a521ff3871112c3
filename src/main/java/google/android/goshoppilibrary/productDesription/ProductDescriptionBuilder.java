/*
 * Holds, as plain strings, the product and store chosen from a store list. ProductListAdapter
 * fills a new instance on each row tap and keeps it in
 * ApplicationHolder.productDescriptionBuilder. The nested ProductVariant class carries one entry
 * for each variant the server returned for that store, in the order they came. ProductTag holds a
 * title and data pair. Nothing here checks or converts values, so prices, stock figures and ids
 * stay exactly as the server sent them.
 */
package google.android.goshoppilibrary.productDesription;

/**
 * Holds the selected product's details for the product description page.
 */
public class ProductDescriptionBuilder {
    /**
     * Currency label of the store, filled from StoreList.getStoreCurrency(). The price fields
     * below hold bare amounts with no currency of their own.
     */
    private String currencyTitle;
    // store data
    private String productStoreId;
    private String productStoreName;
    /**
     * Every image URL of the product. productImage holds only element 0 of the same array.
     */
    private String[] productLogo;
    /**
     * Array of title and data pairs, each a ProductTag.
     */
    private ProductTag[] productTags;

    //product data
    private String productId;
    private String productName;
    private String productUnit;
    /**
     * Range name of the tapped listing. Each variant also carries its own range name in
     * ProductVariant.
     */
    private String productRange;
    private String productImage;
    /**
     * Public as well as reachable through its getter, so both paths read the same array reference.
     * The adapter sizes it to the store's variant count and fills every slot.
     */
    public ProductVariant[] productVariants;
    /**
     * Price before discount, held as the server's string. No number parsing happens anywhere in
     * this class.
     */
    private String oldPrice;
    private String offerPrice;
    /**
     * Plain text only: the adapter runs the server's HTML through Html.fromHtml and stores its
     * toString(), so tags are already stripped when the value lands here.
     */
    private String productDescription;

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductStoreName() {
        return productStoreName;
    }

    public void setProductStoreName(String productStoreName) {
        this.productStoreName = productStoreName;
    }

    public String[] getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String[] productLogo) {
        this.productLogo = productLogo;
    }

    public ProductTag[] getProductTags() {
        return productTags;
    }

    public void setProductTags(ProductTag[] productTags) {
        this.productTags = productTags;
    }

    public String getCurrencyTitle() {
        return currencyTitle;
    }

    public void setCurrencyTitle(String currencyTitle) {
        this.currencyTitle = currencyTitle;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductRange() {
        return productRange;
    }

    public void setProductRange(String productRange) {
        this.productRange = productRange;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public ProductVariant[] getProductVariants() {
        return productVariants;
    }

    public void setProductVariants(ProductVariant[] productVariants) {
        this.productVariants = productVariants;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    /**
     * Title and data string pair. Its fields are package-private, so classes in this package can
     * also set them directly without going through the setters.
     */
    public static class ProductTag {
        String productTagTitle;
        String productTagData;

        public String getProductTagTitle() {
            return productTagTitle;
        }

        public void setProductTagTitle(String productTagTitle) {
            this.productTagTitle = productTagTitle;
        }

        public String getProductTagData() {
            return productTagData;
        }

        public void setProductTagData(String productTagData) {
            this.productTagData = productTagData;
        }
    }

    /**
     * One variant of the product. The adapter copies each field one-to-one from
     * ProductListBuilder.ProductsData.StoreList.Variants. Stock and limit values stay strings, so
     * callers must parse them before doing any numeric comparison.
     */
    public static class ProductVariant {
        String rangeIdVariant;
        String unitIdVariant;
        String unitNameVariant;
        String purchaseLimitVariant;
        /**
         * A flag kept as the server's string, not a boolean. Compare it against the exact text the
         * listing response sends.
         */
        String unlimitedStockVariant;
        String stockBalanceVariant;
        String outOfStockVariant;
        String storeRangeIdVariant;
        /**
         * Per-variant prices. The adapter's variant map is built from the same server values,
         * offer price first and MRP second, to form the price text on the description page.
         */
        String productMRPVariant;
        String offerPriceVariant;
        String rangeNameVariant;
        /**
         * A single image URL for this variant, unlike the product-level productLogo array.
         */
        String productLogoVariant;

        public String getRangeIdVariant() {
            return rangeIdVariant;
        }

        public void setRangeIdVariant(String rangeIdVariant) {
            this.rangeIdVariant = rangeIdVariant;
        }

        public String getUnitIdVariant() {
            return unitIdVariant;
        }

        public void setUnitIdVariant(String unitIdVariant) {
            this.unitIdVariant = unitIdVariant;
        }

        public String getUnitNameVariant() {
            return unitNameVariant;
        }

        public void setUnitNameVariant(String unitNameVariant) {
            this.unitNameVariant = unitNameVariant;
        }

        public String getPurchaseLimitVariant() {
            return purchaseLimitVariant;
        }

        public void setPurchaseLimitVariant(String purchaseLimitVariant) {
            this.purchaseLimitVariant = purchaseLimitVariant;
        }

        public String getUnlimitedStockVariant() {
            return unlimitedStockVariant;
        }

        public void setUnlimitedStockVariant(String unlimitedStockVariant) {
            this.unlimitedStockVariant = unlimitedStockVariant;
        }

        public String getStockBalanceVariant() {
            return stockBalanceVariant;
        }

        public void setStockBalanceVariant(String stockBalanceVariant) {
            this.stockBalanceVariant = stockBalanceVariant;
        }

        public String getOutOfStockVariant() {
            return outOfStockVariant;
        }

        public void setOutOfStockVariant(String outOfStockVariant) {
            this.outOfStockVariant = outOfStockVariant;
        }

        public String getStoreRangeIdVariant() {
            return storeRangeIdVariant;
        }

        public void setStoreRangeIdVariant(String storeRangeIdVariant) {
            this.storeRangeIdVariant = storeRangeIdVariant;
        }

        public String getProductMRPVariant() {
            return productMRPVariant;
        }

        public void setProductMRPVariant(String productMRPVariant) {
            this.productMRPVariant = productMRPVariant;
        }

        public String getOfferPriceVariant() {
            return offerPriceVariant;
        }

        public void setOfferPriceVariant(String offerPriceVariant) {
            this.offerPriceVariant = offerPriceVariant;
        }

        public String getRangeNameVariant() {
            return rangeNameVariant;
        }

        public void setRangeNameVariant(String rangeNameVariant) {
            this.rangeNameVariant = rangeNameVariant;
        }

        public String getProductLogoVariant() {
            return productLogoVariant;
        }

        public void setProductLogoVariant(String productLogoVariant) {
            this.productLogoVariant = productLogoVariant;
        }
    }
}
