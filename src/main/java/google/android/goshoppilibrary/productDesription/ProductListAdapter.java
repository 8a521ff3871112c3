/*
 * Turns the store list of one ProductListBuilder response into list rows, one per store. Each row
 * shows the store's logo, its first product image and its details. Tapping a row copies that
 * store's product and every variant into a new ProductDescriptionBuilder kept in
 * ApplicationHolder. It then builds the variant-to-price map and opens Product_description with
 * the map's entry at index 0 as the default variant and price. Most of the state is static and
 * shared: each new adapter overwrites productList and productStoreList, and every click reads
 * productStoreList at the time of the tap.
 */
package google.android.goshoppilibrary.productDesription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.util.ApplicationHolder;

/**
 * Adapter for the listview in the ProductListActivity.java
 */
public class ProductListAdapter extends BaseAdapter {
    /**
     * Static and reassigned by each constructor call. Every row reads the data of the adapter
     * built most recently.
     */
    public static ProductListBuilder productList;
    public static ProductListBuilder.ProductsData.StoreList[] productStoreList;
    public static String productName;
    private static LayoutInflater inflater = null;
    public static String productId;
   /**
    * Set in getView to whichever row was bound last. The tapped position is kept separately in
    * selectedItemPos.
    */
   public static ProductListBuilder.ProductsData.StoreList selectedStoreList;

    public static int selectedItemPos;

    /**
     * Rebuilt by getVariantArrayItems on each tap, and null until the first tap.
     */
    CustomHashMap<String,String> variantHashMap;
    private Activity activity;

    public ProductListAdapter(Activity a, ProductListBuilder list) {
        activity = a;
        productList = list;
        // The length of this store array fixes getCount(). The activity creates the adapter only
        // when responseStatus is true.
        this.productStoreList = productList.getProductsData().getStoreList();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productStoreList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a store. Callers that need the store must index
        // productStoreList with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled view is passed in. A recycled row keeps its child views,
        // is rebound below, and has its tag and click listener replaced.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_product_list_inflater, null);
        // The tag is reset on every bind, so a recycled row reports its current position when
        // clicked, not the one it was first inflated for.
        vi.setTag(position);
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();   // the tag holds the list position of the clicked row.
                ApplicationHolder.selectedItemPosition = position;
                ApplicationHolder.selectedStoreId=productStoreList[position].getStoreId();// store id to get products of the selected store.
                ApplicationHolder.selectedStoreName=productStoreList[position].getStoreName();
                ApplicationHolder.productDescriptionBuilder = new ProductDescriptionBuilder();
                ProductDescriptionBuilder.ProductVariant[] productVariants;
                // Sized to this store's variant count. The loop below fills every slot.
                productVariants = new ProductDescriptionBuilder.ProductVariant[productStoreList[position].getVariants().length];
                selectedItemPos=position;
                //storing all the selected product info to the application holder class ProductDescriptionBuilder for use in the product description page .
                ApplicationHolder.productDescriptionBuilder.setProductStoreId(ApplicationHolder.selectedStoreId);  //selected store id
                ApplicationHolder.productDescriptionBuilder.setProductStoreName(ApplicationHolder.selectedStoreName); // selected store name

                ApplicationHolder.productDescriptionBuilder.setProductId(productStoreList[position].getStoreProductId()); // selected store product id.
                ApplicationHolder.productDescriptionBuilder.setProductName(productStoreList[position].getProduct_name()); // selected product name.
                // Takes element 0 of the image array. An empty array throws
                // ArrayIndexOutOfBoundsException here and also in getView.
                ApplicationHolder.productDescriptionBuilder.setProductImage(productStoreList[position].getProductImages()[0]); // selected product image.


                ApplicationHolder.productDescriptionBuilder.setProductLogo(productStoreList[position].getProductImages());  // selected product images.
                ApplicationHolder.productDescriptionBuilder.setProductRange(productStoreList[position].getRange_name()); // selected product range name
                ApplicationHolder.productDescriptionBuilder.setProductUnit(productStoreList[position].getUnit_name());     // selected product unit
                ApplicationHolder.productDescriptionBuilder.setOldPrice(productStoreList[position].getProduct_mrp());      // selected product old price
                ApplicationHolder.productDescriptionBuilder.setOfferPrice(productStoreList[position].getOffer_price());  // selected product offer price
                ApplicationHolder.productDescriptionBuilder.setCurrencyTitle(productStoreList[position].getStoreCurrency()); // selected store currency title
                // Html.fromHtml decodes entities and drops tags, and toString keeps only the
                // resulting text.
                ApplicationHolder.productDescriptionBuilder.setProductDescription(Html.fromHtml(productStoreList[position].getSmall_description()).toString()); // selected product description.

                for (int i = 0; i < productStoreList[position].getVariants().length; i++) {  // for all variants.
                    productVariants[i] = new ProductDescriptionBuilder.ProductVariant();
                    productVariants[i].setRangeIdVariant(productStoreList[position].getVariants()[i].getRange_id());
                    productVariants[i].setUnitIdVariant(productStoreList[position].getVariants()[i].getUnit_id());
                    productVariants[i].setUnitNameVariant(productStoreList[position].getVariants()[i].getUnit_name());
                    productVariants[i].setPurchaseLimitVariant(productStoreList[position].getVariants()[i].getPurchase_limit());
                    productVariants[i].setUnlimitedStockVariant(productStoreList[position].getVariants()[i].getUnlimited_stock());
                    productVariants[i].setStockBalanceVariant(productStoreList[position].getVariants()[i].getStock_balance());
                    productVariants[i].setOutOfStockVariant(productStoreList[position].getVariants()[i].getOut_of_stock());
                    productVariants[i].setStoreRangeIdVariant(productStoreList[position].getVariants()[i].getStore_range_id());
                    productVariants[i].setProductMRPVariant(productStoreList[position].getVariants()[i].getProduct_mrp());
                    productVariants[i].setOfferPriceVariant(productStoreList[position].getVariants()[i].getOffer_price());
                    productVariants[i].setRangeNameVariant(productStoreList[position].getVariants()[i].getRange_name());
                    productVariants[i].setProductLogoVariant(productStoreList[position].getVariants()[i].getProduct_image());
                }
                ApplicationHolder.productDescriptionBuilder.setProductVariants(productVariants);

                // Must run before the intent is built, because the extras below read the map this
                // call creates.
                getVariantArrayItems(position); // for setting up of the inflated spinner data in product description

                Intent intent = new Intent(activity, Product_description.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("product_store", "product");
                intent.putExtra("variant", variantHashMap.getEntry(0).getKey().toString());
                // For a value of "45 INR,50 INR", splitting on "," gives "45 INR" and "50 INR".
                // Index 1 is the MRP text, "50 INR".
                intent.putExtra("price", variantHashMap.getEntry(0).getValue().toString().split(",")[1]);
                // The cart count is passed as the string "0", not as an int extra.
                intent.putExtra("cartCount","0");
                activity.startActivity(intent);
                // Passing zero for both resources disables the enter and exit transition for this
                // start.
                activity.overridePendingTransition(0, 0);
            }
        });
        ImageView storeImageView = (ImageView) vi.findViewById(R.id.store_img); // store image
        // Reassigned on every bind, so it ends up holding the last row drawn, which need not be
        // the tapped one.
        selectedStoreList=productStoreList[position];
        // Picasso loads in the background and shows no_image both while loading and on error. When
        // a row is recycled, a new load into the same ImageView replaces its earlier request.
        Picasso.with(activity).load(productStoreList[position].getStoreLogo())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(storeImageView);

        ImageView productImageView = (ImageView) vi.findViewById(R.id.product_img); //  product image
        String[] productImage=productStoreList[position].getProductImages();

        Picasso.with(activity).load(productImage[0])
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(productImageView);



        TextView storeNameProductTextView = (TextView) vi.findViewById(R.id.store_name_for_prod);
        storeNameProductTextView.setText(productStoreList[position].getStoreName());


        TextView minOrderAmtTextView = (TextView) vi.findViewById(R.id.min_order_amt);
        // Server text is set as-is, with no currency or unit added.
        minOrderAmtTextView.setText(productStoreList[position].getMinOrderAmount());

        TextView minDelAmtTextView=(TextView) vi.findViewById(R.id.min_del_amt);
        minDelAmtTextView.setText(productStoreList[position].getMinDelDuration());


        TextView productPriceTextView = (TextView) vi.findViewById(R.id.product_price);
        // For example, offer "45" and currency "INR" give "45 INR".
        productPriceTextView.setText(productStoreList[position].getOffer_price() + " " + productStoreList[position].getStoreCurrency());

        return vi;

    }

    /**
     * Builds the variant map for the description page. The key is the range name plus the
     * variant's unit, such as "500 g". The value is "offer currency,MRP currency".
     */
    public  void getVariantArrayItems(int position)
    {

        String unitName=productStoreList[position].getUnit_name();
        String currency=productStoreList[position].getStoreCurrency();
        ProductListBuilder.ProductsData.StoreList.Variants[] variantArrays = productStoreList[position].getVariants();
        // A fresh map is made on each call, so entries from a previously tapped store never
        // remain.
        variantHashMap=new CustomHashMap<>();
        for(int i=0;i<variantArrays.length;i++)
        {
            // Trace: range "1", unit "kg", offer "90", MRP "99" and currency "INR" give the key "1
            // kg" and the value "90 INR,99 INR".
            variantHashMap.put(variantArrays[i].getRange_name()+" "+variantArrays[i].getUnit_name(),variantArrays[i].getOffer_price()+" "+currency+","+
            variantArrays[i].getProduct_mrp()+" "+currency);
        }
        // ApplicationHolder receives the same object, not a copy, so changes made through either
        // reference are seen by both.
        ApplicationHolder.variantHashMapGlobal=variantHashMap;

    }
}
