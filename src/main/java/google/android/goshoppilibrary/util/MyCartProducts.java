package google.android.goshoppilibrary.util;

/**
 * One line of the cart: a product variant of a store and how many units of it are taken. A line is
 * identified by productId + "-" + productQuantity, the quantity being the variant label (for
 * example "500 g"). _id is the row id in the local cart table and stays 0 for lines that never
 * came from it.
 */
public class MyCartProducts {
    private int _id;
    private String productId;
    private String productImage;
    private String productName;
    private String productQuantity;
    // Display text: the price, optionally followed by a space and the currency.
    private String productPrice;
    private int productCount;
    private String productStoreId;
    private String productStoreName;
    private String storeRangeId;
    // Plain number text.
    private String productMRP;

    public MyCartProducts() {
    }

    public MyCartProducts(int _id, String productId, String productQuantity, String productPrice) {
        this._id = _id;
        this.productId = productId;
        this.productQuantity = productQuantity;
        this.productPrice = productPrice;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getProductStoreName() {
        return productStoreName;
    }

    public void setProductStoreName(String productStoreName) {
        this.productStoreName = productStoreName;
    }

    public String getStoreRangeId() {
        return storeRangeId;
    }

    public void setStoreRangeId(String storeRangeId) {
        this.storeRangeId = storeRangeId;
    }

    public String getProductMRP() {
        return productMRP;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }
}
