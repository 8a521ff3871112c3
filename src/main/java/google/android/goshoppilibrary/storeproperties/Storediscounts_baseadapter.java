/*
 * Renders a list of rows in one of two modes: category rows, counted from a string-array resource,
 * or store product rows that show an image, name, weight, prices and cart controls. The product
 * list lives in a static field. Each time it is set, it is also copied into an array in
 * ApplicationHolder. While binding, each product row is matched against
 * ApplicationHolder.myCartListArray by a "productId-range unit" key, which decides whether the add
 * icon or the plus/minus controls show. Clicks update the static goToCartList map of variant key
 * to unit count and call back into the hosting activity to move the cart badge, the cart total and
 * the stored cart data. The weight-range button builds a map of variant labels to prices and hands
 * it to a pack-size dialog.
 */
package google.android.goshoppilibrary.storeproperties;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

import java.util.List;

/**
 * The hosting activity is cast to Storediscounts, with Searchactivity as the fallback when that
 * cast throws, and also to SuperCompatActivity. It must therefore be one of the first two and also
 * a SuperCompatActivity for the click handlers to work.
 */
public class Storediscounts_baseadapter extends BaseAdapter {

    /**
     * Only shopby_cat_listinf is compared against listinf. Any other value, including
     * "discountcategory", selects product rows.
     */
    private final String shopby_cat_listinf, store_disc_listinf;

    Activity activity;
    TextView cartAmt;
    /**
     * Static, so it is shared by every adapter instance and survives a new adapter. Each key is
     * "storeProductId-range unit" and each value is the unit count for that variant. The whole map
     * is passed to updateCartData on each change.
     */
    public static CustomHashMap<String, Integer> goToCartList = new CustomHashMap<>();
    String listinf;
    int selectedPosition = -1;
    /**
     * Static, so every constructor or updateProductList call replaces the list that all instances
     * and their click handlers read.
     */
    public static List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> storeProductsRespBuilder;
    /**
     * Set by getVariantArrayItems. The weight-range click reads it to pick the product id passed
     * to the pack-size dialog.
     */
    public static int selectedItemPos;

    /**
     * Rebuilt on each weight-range click, then passed to the dialog and also published as
     * ApplicationHolder.variantHashMapGlobal.
     */
    CustomHashMap<String, String> variantHashMap;

    /**
     * With a null list, neither the static list nor the ApplicationHolder array is touched, so
     * both keep whatever an earlier adapter stored. Any exception here is printed and swallowed,
     * leaving the adapter partly set up.
     */
    public Storediscounts_baseadapter(Activity activity, String listinf, List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> storeProductsRespBuilder) {

        shopby_cat_listinf = "shopbycategory";
        store_disc_listinf = "discountcategory";
        try {

            this.activity = activity;
            this.listinf = listinf;
            if (storeProductsRespBuilder != null) {

                this.storeProductsRespBuilder = storeProductsRespBuilder;
                // Copies the elements into a new array of the same length, so ApplicationHolder
                // holds an array snapshot of the same element references. For example, a 3-item
                // list gives a 3-slot array.
                StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] lstProducts = new StoreProductsRespBuilder.StoreProductsRespData.ProductsList[storeProductsRespBuilder.size()];
                Object[] objs = storeProductsRespBuilder.toArray();
                for (int i = 0; i < objs.length; i++) {

                    lstProducts[i] = (StoreProductsRespBuilder.StoreProductsRespData.ProductsList) objs[i];
                }
                ApplicationHolder.storeProductResponseBuilder = lstProducts;
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Unlike the constructor, this has no null check, so the list must be non-null or size()
     * throws. Only the data references change here; nothing in this method redraws rows.
     */
    public void updateProductList(Activity activity, String listinf, List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> storeProductsRespBuilder) {

        this.activity = activity;
        this.listinf = listinf;
        this.storeProductsRespBuilder = storeProductsRespBuilder;

        StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] lstProducts = new StoreProductsRespBuilder.StoreProductsRespData.ProductsList[storeProductsRespBuilder.size()];
        Object[] objs = storeProductsRespBuilder.toArray();
        for (int i = 0; i < objs.length; i++) {

            lstProducts[i] = (StoreProductsRespBuilder.StoreProductsRespData.ProductsList) objs[i];
        }
        ApplicationHolder.storeProductResponseBuilder = lstProducts;
    }

    @Override
    public int getCount() {
        // Stays 0 if anything throws, for example a null list in product mode, so the list then
        // shows no rows.
        int count = 0;
        try {
            if (listinf.equals(shopby_cat_listinf)) {

                // Category mode counts entries of the slider_listitemsdata string array and
                // ignores the product list.
                count = activity.getResources().getStringArray(R.array.slider_listitemsdata).length;
            } else {

                count = storeProductsRespBuilder.size();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a product object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            Storediscounts_viewholder holder = null;
            // In category mode, holder stays null and no tag is set. The product-only block below
            // is skipped in that mode, so the null holder is never read.
            if (convertView == null) {

                if (listinf.equals(shopby_cat_listinf)) {

                    convertView = activity.getLayoutInflater().inflate(R.layout.shopbycategory_inflator, null, true);
                } else {

                    convertView = activity.getLayoutInflater().inflate(R.layout.storediscounts_inflator, null, true);

                    holder = new Storediscounts_viewholder();
                    holder.slider_inflator_textview = (TextView) convertView.findViewById(R.id.slider_inflator_textview);
                    holder.category_item_old_price = (TextView) convertView.findViewById(R.id.category_item_old_price);
                    holder.category_item_icon = (ImageView) convertView.findViewById(R.id.category_item_icon);
                    holder.categoryItemTitleText = (TextView) convertView.findViewById(R.id.category_item_title);
                    holder.category_item_weight_price = (TextView) convertView.findViewById(R.id.category_item_weight_price);
                    holder.productWeightRange = (ImageView) convertView.findViewById(R.id.product_weight_range);
                    holder.category_item_new_price = (TextView) convertView.findViewById(R.id.category_item_new_price);
                    holder.category_additems = (ImageView) convertView.findViewById(R.id.category_additems);
                    // AppColors.pageHeader must be a colour string that Color.parseColor accepts.
                    // Otherwise it throws IllegalArgumentException, the outer catch takes it, and
                    // the row is returned unbound.
                    holder.category_additems.setColorFilter(Color.parseColor(AppColors.pageHeader));
                    holder.store_ll = (LinearLayout) convertView.findViewById(R.id.store_ll);
                    holder.cart_update_ll = (LinearLayout) convertView.findViewById(R.id.cart_update_ll);
                    GradientDrawable bgShape = new GradientDrawable();
                    bgShape.setColor(Color.parseColor(AppColors.pageHeader));
                    // The rounded background for the quantity controls uses the margin_5dp
                    // dimension as its corner radius, converted to pixels.
                    bgShape.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
                    // View.setBackground exists only from API 16 (Jelly Bean). Older devices take
                    // the setBackgroundDrawable branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        holder.cart_update_ll.setBackground(bgShape);
                    else
                        holder.cart_update_ll.setBackgroundDrawable(bgShape);

                    holder.category_item_weight_price_ll = (LinearLayout) convertView.findViewById(R.id.category_item_weight_price_ll);
                    holder.cart_count_textview = (TextView) convertView.findViewById(R.id.cart_count_textview);
                    holder.minus_button = (Button) convertView.findViewById(R.id.minus_button);
                    holder.plus_button = (Button) convertView.findViewById(R.id.plus_button);

                    convertView.setTag(holder);
                }
            } else {

                // A recycled product row brings its old holder. Visibility of the add icon and
                // quantity controls is set on every path below, so the previous product's cart
                // state does not carry over.
                holder = (Storediscounts_viewholder) convertView.getTag();
            }

            if (!listinf.equals(shopby_cat_listinf)) {

                //Check product is present in cart
                if (ApplicationHolder.myCartListArray.size() > 0) {

                    boolean inCart = false;
                    for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {

                        // A cart entry's key is "productId-quantity", and the row's key is
                        // "storeProductId-range unit". For example, store product 42 with range
                        // 500 and unit g gives "42-500 g", which matches a cart item whose id is
                        // 42 and whose quantity is "500 g".
                        String cart = myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity();

                        String store = storeProductsRespBuilder.get(position).getStoreProductId() + "-"
                                + storeProductsRespBuilder.get(position).getRangeName() + " "
                                + storeProductsRespBuilder.get(position).getUnitName();

                        if (cart.equals(store)) {

                            // The weight text is not this row's yet (it is set below), so the key
                            // is the row's own "id-range unit".
                            String uniqueProductVariant = store;
                            // Stores the cart's count under the row key so later plus and minus
                            // clicks continue from it.
                            goToCartList.put(uniqueProductVariant, myCartProducts.getProductCount());
                            holder.cart_count_textview.setText(String.valueOf(myCartProducts.getProductCount()));
                            inCart = true;
                            // Stops at the first matching cart entry; later duplicates are
                            // ignored.
                            break;
                        }
                    }
                    if (inCart) {

                        holder.cart_update_ll.setVisibility(View.VISIBLE);
                        holder.category_additems.setVisibility(View.GONE);
                    } else {

                        holder.cart_update_ll.setVisibility(View.GONE);
                        holder.category_additems.setVisibility(View.VISIBLE);
                    }
                } else {

                    // An empty cart means no row can match, so the add icon shows and the quantity
                    // controls are hidden.
                    holder.cart_update_ll.setVisibility(View.GONE);
                    holder.category_additems.setVisibility(View.VISIBLE);
                }

                // Both tags hold this row's position. The weight-range click reads it back from
                // productWeightRange.
                holder.category_item_icon.setTag(position);
                holder.productWeightRange.setTag(position);

                // Only the first logo is loaded. An empty logo array throws inside the outer try,
                // and the rest of the row is left as it was. The no_image drawable shows while
                // loading and on failure.
                Picasso.with(activity).load(storeProductsRespBuilder.get(position).getProductLogo()[0])
                        .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.category_item_icon);
                String title = storeProductsRespBuilder.get(position).getProductName();
                holder.categoryItemTitleText.setText(title);
                // This TextView is also handed to Packselect_size_dialog. For that reason the
                // click handlers build the variant key from its current text rather than from the
                // product fields.
                holder.category_item_weight_price.setText(storeProductsRespBuilder.get(position).getRangeName() + " " +
                        storeProductsRespBuilder.get(position).getUnitName());

                //MRP Offer Check
                if (storeProductsRespBuilder.get(position).getVariantArrays()[0].getOfferPriceVariant()
                        .equals(storeProductsRespBuilder.get(position).getVariantArrays()[0].getProductMRPVariant())) {

                    holder.category_item_old_price.setVisibility(View.GONE);
                } else {

                    // The old price shows only when the first variant's offer and MRP strings
                    // differ. For example, offer "10" and MRP "12" shows "12 AED" struck through.
                    holder.category_item_old_price.setVisibility(View.VISIBLE);
                    holder.category_item_old_price.setText(storeProductsRespBuilder.get(position).getVariantArrays()[0]
                            .getProductMRPVariant() + " " + "AED");
                    // The strike-through bit is OR'd into the existing flags, so other paint flags
                    // are kept.
                    holder.category_item_old_price.setPaintFlags(holder.category_item_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The variant picker shows only when the product has two or more variants.
                if (storeProductsRespBuilder.get(position).getVariantArrays().length > 1) {

                    holder.productWeightRange.setVisibility(View.VISIBLE);
                } else {

                    holder.productWeightRange.setVisibility(View.GONE);
                }
                // The new price reads as "offer currency". The click handlers parse everything
                // before the first space as the amount, so "10.5 AED" yields 10.5, and the offer
                // price itself must contain no space.
                holder.category_item_new_price.setText(storeProductsRespBuilder.get(position).getOfferPrice() + " " +
                        storeProductsRespBuilder.get(position).getCurrencyTitle());

                // For product rows, this is the same holder object bound above. It is held in a
                // final local so the anonymous listeners can use it.
                final Storediscounts_viewholder finalHolder = (Storediscounts_viewholder) convertView.getTag();
                // The add click runs in this order: badge up, total increased by the row price,
                // variant key set to 1, cart data updated, then quantity controls and the cart bar
                // shown.
                holder.category_additems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ((Storediscounts) activity).cartUpDate("add");
                        } catch (Exception e) {
                            ((Searchactivity) activity).cartUpDate("add");
                        }
                        double amount = Double.parseDouble(finalHolder.category_item_new_price.getText().toString().split(" ")[0]);
                        try {
                            ((Storediscounts) activity).cartAmountUpdate(amount, "plus");
                        } catch (Exception e) {
                            ((Searchactivity) activity).cartAmountUpdate(amount, "plus");
                        }
                        String uniqueProductVariant = storeProductsRespBuilder.get(position).getStoreProductId() + "-" +
                                finalHolder.category_item_weight_price.getText().toString();
                        // put replaces any earlier count for this key with 1.
                        goToCartList.put(uniqueProductVariant, 1);
                        // If updateCartData throws, the error is printed and the row still
                        // switches to the quantity controls with a count of 1.
                        try {
                            ((SuperCompatActivity) activity).updateCartData(position, goToCartList, storeProductsRespBuilder.toArray(new StoreProductsRespBuilder.StoreProductsRespData.ProductsList[storeProductsRespBuilder.size()]),
                                    finalHolder.category_item_weight_price.getText().toString(), finalHolder.category_item_new_price.getText().toString(), finalHolder.category_item_old_price);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finalHolder.cart_update_ll.setVisibility(View.VISIBLE);
                        finalHolder.cart_count_textview.setText(String.valueOf(1));
                        finalHolder.category_additems.setVisibility(View.GONE);
                        try {
                            ((Storediscounts) activity).cart_display_inflate.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            ((Searchactivity) activity).cart_display_inflate.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.plus_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String uniqueProductVariant = storeProductsRespBuilder.get(position).getStoreProductId() + "-" + finalHolder.category_item_weight_price.getText().toString();
                        // The cart badge goes up only the first time a variant key appears, so the
                        // badge counts distinct variants rather than units.
                        if (!goToCartList.containsKey(uniqueProductVariant)) {

                            try {
                                ((Storediscounts) activity).cartUpDate("add");
                            } catch (Exception e) {
                                ((Searchactivity) activity).cartUpDate("add");
                            }
                        }
                        // The current count comes from the displayed text. For example, "2"
                        // becomes 3, and the new text is shown before the total and the map are
                        // updated.
                        int cartcount = Integer.parseInt(finalHolder.cart_count_textview.getText().toString().trim());
                        cartcount++;
                        finalHolder.cart_count_textview.setText("" + cartcount);
                        Log.e("MRP PRICE", finalHolder.category_item_new_price.getText().toString());
                        double amount = Double.parseDouble(finalHolder.category_item_new_price.getText().toString().split(" ")[0]);
                        try {
                            ((Storediscounts) activity).cartAmountUpdate(amount, "plus");
                        } catch (Exception e) {
                            ((Searchactivity) activity).cartAmountUpdate(amount, "plus");
                        }

                        // An existing key gets its stored count plus one, and a new key starts at
                        // 1. The stored value follows the map, not the on-screen text.
                        if (goToCartList.containsKey(uniqueProductVariant)) {
                            goToCartList.put(uniqueProductVariant, goToCartList.get(uniqueProductVariant) + 1);
                        } else {
                            goToCartList.put(uniqueProductVariant, 1);
                        }
                        ((SuperCompatActivity) activity).updateCartData(position, goToCartList, storeProductsRespBuilder.toArray(new StoreProductsRespBuilder.StoreProductsRespData.ProductsList[storeProductsRespBuilder.size()]),
                                finalHolder.category_item_weight_price.getText().toString(), finalHolder.category_item_new_price.getText().toString(), finalHolder.category_item_old_price);
                    }
                });
                // The minus click either removes the variant when the shown count is 1 or less, or
                // decrements it. In both cases the row price is then subtracted from the cart
                // total.
                holder.minus_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("Clicked Position", String.valueOf(position));
                        String uniqueProductVariant = storeProductsRespBuilder.get(position).getStoreProductId() + "-" + finalHolder.category_item_weight_price.getText().toString();
                        int cartcount = Integer.parseInt(finalHolder.cart_count_textview.getText().toString().trim());
                        // Once the key is removed from the goToCartList map, the row goes back to
                        // the add icon and the badge goes down.
                        if (cartcount <= 1) {

                            //Remove from Cart
                            for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {

                                String storeProd = myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity();

                                if (uniqueProductVariant.equals(storeProd)) {

                                    // Removing inside a for-each loop is followed at once by
                                    // break. Continuing the iteration after the removal would
                                    // throw ConcurrentModificationException.
                                    ApplicationHolder.myCartListArray.remove(myCartProducts);
                                    break;
                                }
                            }

                            goToCartList.remove(uniqueProductVariant);
                            try {
                                ((Storediscounts) activity).cartUpDate("sub");
                            } catch (Exception e) {
                                ((Searchactivity) activity).cartUpDate("sub");
                            }

                            finalHolder.category_additems.setVisibility(View.VISIBLE);
                            finalHolder.cart_update_ll.setVisibility(View.GONE);
                            // The entry for the selected store is unboxed and compared with 0. The
                            // cart bar is hidden only when that store's count has reached zero.
                            if (ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) == 0) {
                                try {
                                    ((Storediscounts) activity).cart_display_inflate.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    ((Searchactivity) activity).cart_display_inflate.setVisibility(View.GONE);
                                }
                            }
                        } else {

                            // For example, 3 becomes 2. The text and the map both get the new
                            // count, and then the cart data is pushed.
                            cartcount--;
                            finalHolder.cart_count_textview.setText("" + cartcount);
                            finalHolder.category_additems.setVisibility(View.GONE);
                            finalHolder.cart_update_ll.setVisibility(View.VISIBLE);
                            goToCartList.put(uniqueProductVariant, cartcount);
                            ((SuperCompatActivity) activity).updateCartData(position, goToCartList,
                                    storeProductsRespBuilder.toArray(new StoreProductsRespBuilder.StoreProductsRespData.ProductsList[storeProductsRespBuilder.size()]),
                                    finalHolder.category_item_weight_price.getText().toString(), finalHolder.category_item_new_price.getText().toString(), finalHolder.category_item_old_price);
                        }
                        // The amount is parsed from the price text after either branch, so a
                        // removal also lowers the total by one unit's price.
                        double amount = Double.parseDouble(finalHolder.category_item_new_price.getText().toString().split(" ")[0]);
                        try {
                            ((Storediscounts) activity).cartAmountUpdate(amount, "minus");
                        } catch (Exception e) {
                            ((Searchactivity) activity).cartAmountUpdate(amount, "minus");
                        }
                    }
                });
                // Opens the pack-size dialog with this row's views, so a chosen variant can update
                // the weight, prices, count and control visibility in place.
                holder.productWeightRange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag was set to this row's position in the same getView pass. It
                        // matches the captured position for the bound row.
                        int position = (int) finalHolder.productWeightRange.getTag();
                        // Must run before the dialog call, because it fills variantHashMap and
                        // selectedItemPos, which the next statement reads.
                        getVariantArrayItems(position);
                        ((SuperCompatActivity) activity).Packselect_size_dialog(variantHashMap,
                                finalHolder.category_item_weight_price,
                                finalHolder.category_item_old_price,
                                finalHolder.category_item_new_price,
                                storeProductsRespBuilder.get(selectedItemPos).getStoreProductId(),
                                finalHolder.cart_count_textview,
                                finalHolder.cart_update_ll,
                                finalHolder.category_additems);
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return convertView;
    }

    public void getVariantArrayItems(int position) {
        // The variant map is built for the product at the given position, kept in the static
        // selectedItemPos. Each key is "range unit" and each value is "offer currency,MRP
        // currency". For example, "500 g" maps to "10 AED,12 AED".
        selectedItemPos = position;
        String unitName = storeProductsRespBuilder.get(selectedItemPos).getUnitName();
        String currencyTitle = storeProductsRespBuilder.get(selectedItemPos).getCurrencyTitle();
        StoreProductsRespBuilder.StoreProductsRespData.ProductsList.VariantArray[] variantArrays = storeProductsRespBuilder.get(selectedItemPos).getVariantArrays();
        // A fresh map is made on each call, so a map already handed to an earlier dialog is not
        // changed.
        variantHashMap = new CustomHashMap<>();
        for (int l = 0; l < variantArrays.length; l++) {
            // The product-level currency title is applied to every variant. Offer and MRP are
            // joined by a comma so the receiver can split them.
            variantHashMap.put(variantArrays[l].getRangeNameVariant() + " " + variantArrays[l].getUnitNameVariant(),
                    variantArrays[l].getOfferPriceVariant() + " " + currencyTitle + "," +
                            variantArrays[l].getProductMRPVariant() + " " +
                            currencyTitle);
        }
        // Publishes the same map instance globally, replacing the previous one.
        ApplicationHolder.variantHashMapGlobal = variantHashMap;
    }

    /**
     * Caches the child views of a product row so recycled rows skip the findViewById lookups.
     * Category rows have no holder.
     */
    private class Storediscounts_viewholder {

        ImageView productWeightRange, category_item_icon, category_additems;
        TextView slider_inflator_textview,
                categoryItemTitleText, category_item_new_price, category_item_old_price, category_item_weight_price;
        LinearLayout store_ll, cart_update_ll, category_item_weight_price_ll;
        TextView cart_count_textview;
        Button minus_button, plus_button;
    }
}
