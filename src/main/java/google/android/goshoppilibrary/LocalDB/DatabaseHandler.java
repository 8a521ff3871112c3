/*
 * Keeps cart products in a local SQLite table through the SQLiteOpenHelper lifecycle, with add,
 * read, update, delete and count operations. The table defines fourteen columns, but the add,
 * update and read methods move only the row id, product id, quantity and price. The other columns
 * stay null for rows added here. Rows are identified by the auto-assigned integer id, which the
 * single-product read, update and delete all match on. Reads that use SELECT * depend on the
 * column order set in onCreate.
 */
package google.android.goshoppilibrary.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import google.android.goshoppilibrary.util.MyCartProducts;

import java.util.ArrayList;
import java.util.List;

/**
 * This DatabaseHandler is used to manage the cart products on a local database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "goshoppie";

    // cart table name
    private static final String TABLE_MY_CART_PRODUCTS = "mycartproducts";


    //column names for  table
    private static final String KEY_ID = "id";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRODUCT_IMAGE = "productImage";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_PRODUCT_QUANTITY = "productQuantity";
    private static final String KEY_PRODUCT_PRICE = "productPrice";
    private static final String KEY_PRODUCT_COUNT = "productCount";
    private static final String KEY_RANGE_NAME = "rangeName";
    private static final String KEY_UNIT_NAME = "unitName";
    private static final String KEY_PRODUCT_STORE_ID = "productStoreId";
    private static final String KEY_STORE_RANGE_ID = "storeRangeId";
    private static final String KEY_PRODUCT_MRP = "productMRP";
    private static final String KEY_PRODUCT_STORE_NAME = "productStoreName";
    private static final String KEY_CURRENCY_TITLE = "currencyTitle";

    public DatabaseHandler(Context context) {
        // The version stays fixed at DATABASE_VERSION. Raising it triggers onUpgrade, which drops
        // the cart table and loses every stored product.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out. The
        // column order here sets the indices used in getAllProductFromCart: 0 id, 1 productId, 4
        // productQuantity, 5 productPrice.
        String CREATE_MY_CART_PRODUCTS_TABLE = "CREATE TABLE " + TABLE_MY_CART_PRODUCTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PRODUCT_ID + " TEXT,"
                + KEY_PRODUCT_IMAGE + " TEXT," + KEY_PRODUCT_NAME + " TEXT," + KEY_PRODUCT_QUANTITY +
                " TEXT," + KEY_PRODUCT_PRICE + " TEXT,"
                + KEY_PRODUCT_COUNT + " TEXT," + KEY_RANGE_NAME + " TEXT," + KEY_UNIT_NAME +
                " TEXT," + KEY_PRODUCT_STORE_ID + " TEXT,"
                + KEY_STORE_RANGE_ID + " TEXT," + KEY_PRODUCT_MRP + " TEXT," + KEY_PRODUCT_STORE_NAME + " TEXT" + "," + KEY_CURRENCY_TITLE + " TEXT" + ")";
        db.execSQL(CREATE_MY_CART_PRODUCTS_TABLE);
    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_CART_PRODUCTS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new Product to cart
    void addProductToCart(MyCartProducts cartProducts) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is not written, so each call adds a new row, even for a product already in the
        // cart. The insert result is not passed back to the caller.
        values.put(KEY_PRODUCT_ID, cartProducts.getProductId());
        values.put(KEY_PRODUCT_QUANTITY, cartProducts.getProductQuantity());
        values.put(KEY_PRODUCT_PRICE, cartProducts.getProductPrice());

        // Inserting Row
        db.insert(TABLE_MY_CART_PRODUCTS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single Product
    MyCartProducts getProductFromCart(int _id) {
        MyCartProducts product = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Only four columns are projected, in the order id, product id, quantity, price. The
        // constructor below receives them in that order.
        Cursor cursor = db.query(TABLE_MY_CART_PRODUCTS, new String[]{KEY_ID,
                        KEY_PRODUCT_ID, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_PRICE}, KEY_ID + "=?",
                new String[]{String.valueOf(_id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // When no row matches the id, product stays null, so callers get null rather than an
        // exception.
        if (cursor != null && cursor.getCount() > 0) {
            // The integer id column is read as text and parsed back to an int.
            product = new MyCartProducts(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }

        return product;
    }

    // Getting All Products
    public List<MyCartProducts> getAllProductFromCart() {
        List<MyCartProducts> productsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_MY_CART_PRODUCTS;

        // An empty table makes moveToFirst false, so the loop is skipped and an empty list is
        // returned.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MyCartProducts product = new MyCartProducts();
                product.set_id(Integer.parseInt(cursor.getString(0)));
                product.setProductId(cursor.getString(1));
                // Indices 4 and 5 follow the SELECT * layout, which skips the image and name
                // columns at positions 2 and 3.
                product.setProductQuantity(cursor.getString(4));
                product.setProductPrice(cursor.getString(5));
                // Adding Product to list
                productsList.add(product);
            } while (cursor.moveToNext());
        }

        // return product list
        return productsList;
    }

    // Updating single Product
    public int updateProductFromCart(MyCartProducts product) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, product.getProductId());
        values.put(KEY_PRODUCT_QUANTITY, product.getProductQuantity());
        // Only product id, quantity and price are rewritten. The other columns of the row keep
        // their values.
        values.put(KEY_PRODUCT_PRICE, product.getProductPrice());

        // updating row
        return db.update(TABLE_MY_CART_PRODUCTS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(product.get_id())});
    }

    // Deleting single Product
    public void deleteProductFromCart(MyCartProducts product) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletion matches on the row id from get_id(), not on the product id. The object must
        // therefore carry the id read back from the table.
        db.delete(TABLE_MY_CART_PRODUCTS, KEY_ID + " = ?",
                new String[]{String.valueOf(product.get_id())});
        db.close();
    }


    // Product Count
    public int getProductsCount() {
        // Counts by fetching every row and asking the cursor for its size, so the cost grows with
        // the size of the cart.
        String countQuery = "SELECT  * FROM " + TABLE_MY_CART_PRODUCTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
