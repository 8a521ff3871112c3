/*
 * Shows a store's products as rows in a RecyclerView for a category or a brand screen, and keeps
 * each row's cart count in step with the global cart list in ApplicationHolder. Rows come from
 * initOrRestoreData, which appends to one backing list. Each bind rebuilds the row's count from
 * the global cart. Add and remove taps change a local count map keyed by product id plus the shown
 * "range unit" text, then updateCartData copies that count into the global cart and the host
 * activity is told to change its line count and running amount. Favourite taps update the global
 * favourite sets and write them to SharedPreferences as a string set and as Gson JSON.
 */
package google.android.goshoppilibrary.Category_landingpage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.storeproperties.GetProductsByBrand;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Responsible for loading Adapter on Activity Screen.
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.MyViewHolder> {

    public static int selectedItemPos;
    /**
     * One-based position of the row bound most recently: onBindViewHolder sets it to position + 1.
     */
    static int currentItemPosition = 0;
    /**
     * Backing rows for every position. It stays null until initOrRestoreData runs, and later calls
     * append to it rather than replace it.
     */
    private ArrayList<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> shopBySubCatResponseData;
    /**
     * Rebuilt by getVariantArrayItems for the row whose size selector was tapped. It maps "range
     * unit" to "offer currency,mrp currency" and is handed to the activity's size dialog.
     */
    private CustomHashMap<String, String> variantHashMap;
    private GradientDrawable addButtonDrawable;
    private GradientDrawable removeButtonDrawable;
    private StoreProductsRespBuilder.StoreProductsRespData.ProductsList selectedProduct;
    /**
     * Cart count per product variant, keyed as storeProductId + "-" + the weight text shown in the
     * row, for example "P1-500 g" → 2. updateCartData reads it to write counts into the global
     * cart list.
     */
    private CustomHashMap<String, Integer> goToCartList = new CustomHashMap<>();
    /**
     * Total product count reported for the category by the caller of initOrRestoreData.
     */
    int grandTotal = 0;
    /**
     * Chooses which host activity the click handlers cast to: "CategoryLandingScreen" (ignoring
     * case) means CategoryLandingScreen, any other value means GetProductsByBrand.
     */
    private String strClassName = "";
    private Activity activity;
    /**
     * Editor on the private "GoShoppie" preferences, used by the favourite button to save
     * favourites.
     */
    private SharedPreferences.Editor prefsEditor;


    /**
     * The activity is later cast to CategoryLandingScreen or GetProductsByBrand, and to
     * SuperCompatActivity for the size dialog, so it must be one of those types or the taps that
     * cast will throw ClassCastException.
     */
    public CategoryRecyclerAdapter(Activity activity) {
        this.activity = activity;
        prefsEditor = activity.getSharedPreferences(
                "GoShoppie", Activity.MODE_PRIVATE).edit();

    }

    /**
     * Appends a page of products and returns the new total. The list is created afresh only when
     * it is null or empty. With 20 rows held and 10 passed, it returns 30.
     * ApplicationHolder.storeProductResponseBuilder gets only the array passed in this call, not
     * the whole list.
     */
    public int initOrRestoreData(StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] shopBySubCatResponseData
            , int totalProductsInCategory, String className) {
        if (this.shopBySubCatResponseData == null || this.shopBySubCatResponseData.size() <= 0) {
            this.shopBySubCatResponseData = new ArrayList<>();
        }
        Collections.addAll(this.shopBySubCatResponseData, shopBySubCatResponseData);
        ApplicationHolder.storeProductResponseBuilder = shopBySubCatResponseData;
        grandTotal = totalProductsInCategory;
        this.strClassName = className;
        return this.shopBySubCatResponseData.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both drawables are built before the holder because the MyViewHolder constructor reads
        // these adapter fields to set the add and remove button backgrounds. Made in the other
        // order, the buttons would get the previous holder's drawables, or null on the first call.
        // Each new holder gets its own drawable instances.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_landing_item, parent, false);
        addButtonDrawable = new GradientDrawable();
        addButtonDrawable.setColor(Color.parseColor(AppColors.addButton));
        addButtonDrawable.setCornerRadius(parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_5dp));

        removeButtonDrawable = new GradientDrawable();
        removeButtonDrawable.setColor(Color.parseColor(AppColors.removeButton));
        removeButtonDrawable.setCornerRadius(parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_5dp));
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stored one-based, so position 0 gives 1.
        currentItemPosition = position + 1;


        // Cart state is restored from the global cart. A row that is not in it, and every row of
        // an empty cart, gets the layout's own state back (count 0, add icon), so a recycled
        // holder keeps nothing of its previous row.
        if (ApplicationHolder.myCartListArray.size() > 0) {
            // A row counts as in the cart when the cart entry's "productId-quantity" equals this
            // row's "storeProductId-range unit". For id "P1", range "500" and unit "g", both sides
            // must read "P1-500 g".
            boolean isCartProduct = false;
            for (MyCartProducts myCart : ApplicationHolder.myCartListArray) {
                String cartStoreProdId = myCart.getProductId()+"-"+myCart.getProductQuantity();
                String storeProdId = shopBySubCatResponseData.get(position).getStoreProductId()+"-"+ shopBySubCatResponseData.get(position).getRangeName()+" "+shopBySubCatResponseData.get(position).getUnitName();
                if (cartStoreProdId.equals(storeProdId)) {
                    // The count is kept under the matched key, the row's default range and unit,
                    // which is what the weight view shows once this bind sets its text below.
                    goToCartList.put(storeProdId, myCart.getProductCount());
                    holder.itemCountTxt.setText(String.valueOf(myCart.getProductCount()));
                    holder.addOrRemoveLayout.setVisibility(View.VISIBLE);
                    isCartProduct = true;
                    break;
                }else{
                    // Runs for each cart entry that does not match. A later match in the same loop
                    // makes the layout visible again before the break.
                    holder.addOrRemoveLayout.setVisibility(View.GONE);
                }
            }
            if (isCartProduct) {
                holder.cart_update_ll.setVisibility(View.VISIBLE);
                holder.category_additems.setVisibility(View.GONE);
            } else {
                holder.itemCountTxt.setText("0");
                holder.cart_update_ll.setVisibility(View.GONE);
                holder.category_additems.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemCountTxt.setText("0");
            holder.addOrRemoveLayout.setVisibility(View.GONE);
            holder.cart_update_ll.setVisibility(View.GONE);
            holder.category_additems.setVisibility(View.VISIBLE);
        }
        holder.category_item_title.setText(shopBySubCatResponseData.get(position).getProductName());
        // Every control stores the row position as its tag, and the click handlers and helpers
        // read the position back from these tags.
        holder.product_weight_range.setTag(position);
        holder.category_additems.setTag(position);
        holder.plus_button.setTag(position);
        holder.minus_button.setTag(position);
        holder.addButton.setTag(position);
        holder.removeButton.setTag(position);


        // Picks the favourite icon and selected state from the global favourite id set, so a
        // recycled holder shows this row's state and not its previous row's.
        if (ApplicationHolder.favoriteItems.contains(shopBySubCatResponseData.get(position).getStoreProductId())) {
            holder.favButton.setImageResource(R.drawable.fav_select);
            holder.favButton.setSelected(true);
        } else {
            holder.favButton.setImageResource(R.drawable.fav_deselect);
            holder.favButton.setSelected(false);
        }
        holder.store_ll.setTag(position);
        holder.rlMain.setTag(position);

        // The first product logo is the default image. The first variant's logo replaces it when
        // present, and any exception from a missing or empty variant array leaves the default in
        // place.
        String strUrl = shopBySubCatResponseData.get(position).getProductLogo()[0];
        try {
            strUrl = shopBySubCatResponseData.get(position).getVariantArrays()[0].getProductLogoVariant();
        } catch (Exception e) {
        }
        Picasso.with(activity)
                .load(strUrl)
                .placeholder(R.drawable.no_image)
                .into(holder.category_item_icon);
        // This "range unit" text is part of every cart key built later, so the size dialog, which
        // rewrites it, also changes which variant the add and minus buttons act on.
        holder.category_item_weight_price.setText(shopBySubCatResponseData.get(position).getRangeName() + " " + shopBySubCatResponseData.get(position).getUnitName());
        holder.category_item_new_price.setText(shopBySubCatResponseData.get(position).getOfferPrice()
                + " " +
                shopBySubCatResponseData.get(position).getCurrencyTitle());
        // The prices are compared as strings. When they are equal the struck-through old price is
        // hidden, and updateCartData still reads its text for the MRP.
        if (shopBySubCatResponseData.get(position).getProductMRP()
                .equals(shopBySubCatResponseData.get(position).getOfferPrice())) {
            holder.category_item_old_price.setVisibility(View.GONE);
        } else {
            holder.category_item_old_price.setVisibility(View.VISIBLE);
            // Only the first space-separated token is read back later as the MRP, so the suffix
            // does not change stored values.
            holder.category_item_old_price.setText(shopBySubCatResponseData.get(position).getProductMRP() + " AED");
            holder.category_item_old_price.setPaintFlags(holder.category_item_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The size selector appears only when the product has two or more variants.
        if (shopBySubCatResponseData.get(position).getVariantArrays().length > 1) {
            holder.product_weight_range.setVisibility(View.VISIBLE);
        } else {
            holder.product_weight_range.setVisibility(View.GONE);
        }

        // A long press only reveals the add/remove overlay and returns true, which consumes the
        // event so no plain click follows.
        holder.rlMain.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                holder.addOrRemoveLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });

        holder.addOrRemoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A tap on the row reveals the overlay and adds one unit. Any exception, such as an
        // unparsable count or price text, is swallowed, which leaves the row as it was at the
        // point of failure.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    holder.addOrRemoveLayout.setVisibility(View.VISIBLE);
                    addButtonClick(holder);
                } catch (Exception e) {

                }
            }
        });
        holder.product_weight_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time. The product id passed on is
                // read through the minus button's tag, which holds the same position.
                final int position = (int) holder.product_weight_range.getTag();
                // Must run before the dialog call so variantHashMap holds this row's variants and
                // not those of a row opened earlier.
                getVariantArrayItems(position);
                ((SuperCompatActivity) activity)
                        .Packselect_size_dialog(variantHashMap,
                                holder.category_item_weight_price,
                                holder.category_item_old_price,
                                holder.category_item_new_price,
                                shopBySubCatResponseData.get((int) holder.minus_button.getTag()).getStoreProductId(),
                                holder.itemCountTxt, holder.cart_update_ll, holder.category_additems);
            }
        });

        // First add for a row. The host is told a new cart line exists, then the row's price is
        // added once, and the count starts at 1.
        holder.category_additems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                    ((CategoryLandingScreen) activity).cartUpDate("add");
                } else {
                    ((GetProductsByBrand) activity).cartUpDate("add");
                }
                // The price text is "offer currency", so the first token is the amount, for
                // example "12.50 AED" → 12.5. A text without a leading number throws
                // NumberFormatException.
                String[] parts = holder.category_item_new_price.getText().toString().split(" ");
                double amount = Double.parseDouble(parts[0]);
                if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                    ((CategoryLandingScreen) activity).cartAmountUpdate(amount, "plus");
                } else {
                    ((GetProductsByBrand) activity).cartAmountUpdate(amount, "plus");
                }
                // The key uses the weight text as currently shown, which may be a variant picked
                // in the size dialog rather than the default range.
                String uniqueProductVariant = shopBySubCatResponseData.get((int) holder.category_additems.getTag()).getStoreProductId() + "-" + holder.category_item_weight_price.getText().toString();
                goToCartList.put(uniqueProductVariant, 1);
                updateCartData((int) holder.category_additems.getTag(), holder.category_item_weight_price, holder.category_item_new_price, holder.category_item_old_price);
                holder.cart_update_ll.setVisibility(View.VISIBLE);
                holder.itemCountTxt.setText(String.valueOf(1));
                holder.category_additems.setVisibility(View.GONE);
                // Shows the activity's cart summary view now that the cart has at least one line.
                if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                    ((CategoryLandingScreen) activity).cart_display_inflate.setVisibility(View.VISIBLE);
                } else {
                    ((GetProductsByBrand) activity).cart_display_inflate.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.plus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonClick(holder);
            }
        });

        holder.minus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusButtonClick(holder);
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonClick(holder);
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusButtonClick(holder);
            }
        });

        holder.category_item_weight_price_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.product_weight_range.getTag();
        Log.v("tag", "on bind");
    }

    /**
     * Adds one unit of the row's shown variant. The host's cart line count goes up only when the
     * key was absent, that is for a new line. The displayed count text, not the map, is the source
     * of the new number: "2" becomes "3".
     */
    private void addButtonClick(MyViewHolder holder) {
        String uniqueProductVariant = shopBySubCatResponseData.get((int) holder.plus_button.getTag()).getStoreProductId() + "-" + holder.category_item_weight_price.getText().toString();
        if (!goToCartList.containsKey(uniqueProductVariant)) {
            if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                ((CategoryLandingScreen) activity).cartUpDate("add");
            } else {
                ((GetProductsByBrand) activity).cartUpDate("add");
            }
        }
        int cartcount = Integer.parseInt(holder.itemCountTxt.getText().toString().trim());
        cartcount++;
        holder.itemCountTxt.setText("" + cartcount);

        Log.e("MRP PRICE", holder.category_item_new_price.getText().toString());

        // The host's amount grows by one unit price on every add, whether the line is new or not.
        String[] parts = holder.category_item_new_price.getText().toString().split(" ");
        double amount = Double.parseDouble(parts[0]);
        if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
            ((CategoryLandingScreen) activity).cartAmountUpdate(amount, "plus");
        } else {
            ((GetProductsByBrand) activity).cartAmountUpdate(amount, "plus");
        }
        // Keeps the map count in step with the tap: an existing entry goes up by one and a new
        // entry starts at 1.
        if (goToCartList.containsKey(uniqueProductVariant)) {
            goToCartList.put(uniqueProductVariant, goToCartList.get(uniqueProductVariant) + 1);
        } else {
            goToCartList.put(uniqueProductVariant, 1);
        }
        // Copies the updated map count into ApplicationHolder.myCartListArray, or creates the cart
        // entry.
        updateCartData((int) holder.plus_button.getTag(), holder.category_item_weight_price, holder.category_item_new_price, holder.category_item_old_price);
    }

    /**
     * Removes one unit. A count of 0 changes nothing but the text. A count of 1 deletes the cart
     * line. A larger count goes down by one. Only the two nonzero cases subtract one unit price
     * from the host's amount.
     */
    private void minusButtonClick(MyViewHolder holder) {
        String uniqueProductVariant = shopBySubCatResponseData.get((int) holder.minus_button.getTag()).getStoreProductId() + "-" + holder.category_item_weight_price.getText().toString();
        int cartcount = Integer.parseInt(holder.itemCountTxt.getText().toString().trim());
        if (cartcount == 0) {
            holder.itemCountTxt.setText("0");
        } else {
            if (cartcount <= 1) {
                /** Remove item from the cart **/

                for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {
                    if (uniqueProductVariant.equals(myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity())) {
                        // The loop breaks right after the removal, because continuing a for-each
                        // over the list it just changed would throw
                        // ConcurrentModificationException.
                        ApplicationHolder.myCartListArray.remove(myCartProducts);
                        holder.itemCountTxt.setText("0");
                        break;
                    }
                }
                // Dropping the key means the next add counts as a new cart line and calls
                // cartUpDate("add") again.
                goToCartList.remove(uniqueProductVariant);
                if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                    ((CategoryLandingScreen) activity).cartUpDate("sub");
                } else {
                    ((GetProductsByBrand) activity).cartUpDate("sub");
                }
                holder.category_additems.setVisibility(View.VISIBLE);
                holder.cart_update_ll.setVisibility(View.GONE);
                holder.addOrRemoveLayout.setVisibility(View.GONE);
            } else {
                cartcount--;
                holder.itemCountTxt.setText("" + cartcount);
                holder.category_additems.setVisibility(View.GONE);
                holder.cart_update_ll.setVisibility(View.VISIBLE);
                // The lowered count is stored before updateCartData so the global cart entry
                // receives it.
                goToCartList.put(uniqueProductVariant, cartcount);
                updateCartData((int) holder.minus_button.getTag(), holder.category_item_weight_price, holder.category_item_new_price, holder.category_item_old_price);
            }
            // The amount taken off is parsed from the price text the same way as on add: the first
            // token of "offer currency".
            String[] parts = holder.category_item_new_price.getText().toString().split(" ");
            double amount = Double.parseDouble(parts[0]);
            if (strClassName.equalsIgnoreCase("CategoryLandingScreen")) {
                ((CategoryLandingScreen) activity).cartAmountUpdate(amount, "minus");
            } else {
                ((GetProductsByBrand) activity).cartAmountUpdate(amount, "minus");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if called before initOrRestoreData has created the list.
        return shopBySubCatResponseData.size();
    }

    /**
     * Writes the count for the row's shown variant into the global cart. It looks through the map
     * for the entry whose key is "storeProductId-weightText", with parentheses stripped from the
     * weight text. If no entry matches, nothing changes. On a match, every cart entry with that
     * key gets the map's count, and when none exists a new cart entry is appended from the row
     * data and the shown texts. The price stored is the full price text with currency. The MRP is
     * the first token of the old-price text, or the product's MRP when that text is empty.
     */
    private void updateCartData(int position, TextView variantTextView,
                                TextView variantPriceTextView, TextView variantMRP) {

        List<String> prodIdList = new ArrayList<>();
        String uniqueProductVariant = "";
        // CustomHashMap is read by index through getEntry, so the entries are walked in that map's
        // own index order.
        for (int i = 0; i < goToCartList.size(); i++) {
            Map.Entry<String, Integer> mapEntry = goToCartList.getEntry(i);
            // Parentheses are stripped so a weight text such as "(500 g)" yields the key "P1-500
            // g", the same form stored as the cart quantity.
            uniqueProductVariant = shopBySubCatResponseData.get(position).getStoreProductId() + "-" + variantTextView.getText().toString().replace("(", "").replace(")", "");
            if (mapEntry.getKey().equals(uniqueProductVariant)) {
                if (ApplicationHolder.myCartListArray.size() > 0) {
                    for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {
                        if ((myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity()).equals(uniqueProductVariant)) {
                            myCartProducts.setProductCount(mapEntry.getValue());
                        }
                        // Gathers every cart key so the check below can tell whether this variant
                        // already has an entry.
                        prodIdList.add(myCartProducts.getProductId() + "-" + myCartProducts.getProductQuantity());
                    }
                    if (!prodIdList.contains(uniqueProductVariant)) {
                        MyCartProducts myCartProducts = new MyCartProducts();
                        myCartProducts.setProductStoreId(ApplicationHolder.selectedStoreId);
                        myCartProducts.setProductStoreName(ApplicationHolder.selectedStoreName);
                        myCartProducts.setProductId(shopBySubCatResponseData.get(position).getStoreProductId());
                        myCartProducts.setProductImage(shopBySubCatResponseData.get(position).getProductLogo()[0]);
                        myCartProducts.setProductName(shopBySubCatResponseData.get(position).getProductName());
                        myCartProducts.setProductPrice(variantPriceTextView.getText().toString());
                        myCartProducts.setProductQuantity(variantTextView.getText().toString().replace("(","").replace(")",""));
                        myCartProducts.setProductCount(goToCartList.get(mapEntry.getKey()));
                        myCartProducts.setStoreRangeId(shopBySubCatResponseData.get(position).getStoreRangeId());
                        if (variantMRP.getText().toString().isEmpty()) {
                            myCartProducts.setProductMRP(shopBySubCatResponseData.get(position).getProductMRP());
                        } else {
                            myCartProducts.setProductMRP(variantMRP.getText().toString().split(" ")[0]);
                        }
                        ApplicationHolder.myCartListArray.add(myCartProducts);
                    }
                } else {
                    // With an empty global cart there is nothing to update, so the entry is always
                    // created.
                    MyCartProducts myCartProducts = new MyCartProducts();
                    myCartProducts.setProductStoreId(ApplicationHolder.selectedStoreId);
                    myCartProducts.setProductStoreName(ApplicationHolder.selectedStoreName);
                    myCartProducts.setProductId(shopBySubCatResponseData.get(position).getStoreProductId());
                    myCartProducts.setProductImage(shopBySubCatResponseData.get(position).getProductLogo()[0]);
                    myCartProducts.setProductName(shopBySubCatResponseData.get(position).getProductName());
                    myCartProducts.setProductPrice(variantPriceTextView.getText().toString());
                    myCartProducts.setProductQuantity(variantTextView.getText().toString().replace("(","").replace(")",""));
                    myCartProducts.setProductCount(goToCartList.get(mapEntry.getKey()));
                    myCartProducts.setStoreRangeId(shopBySubCatResponseData.get(position).getStoreRangeId());
                    if (variantMRP.getText().toString().isEmpty()) {
                        myCartProducts.setProductMRP(shopBySubCatResponseData.get(position).getProductMRP());
                    } else {
                        myCartProducts.setProductMRP(variantMRP.getText().toString().split(" ")[0]);
                    }
                    ApplicationHolder.myCartListArray.add(myCartProducts);

                }
                // Stops at the first matching map entry, so at most one cart entry is created or
                // updated per call.
                break;
            }

        }
    }


    /**
     * Builds the size dialog's choices for one row. Each variant maps "range unit" to "offer
     * currency,mrp currency": range "1", unit "kg", offer "10", MRP "12" and currency "AED" give
     * "1 kg" → "10 AED,12 AED". The map also goes to ApplicationHolder.variantHashMapGlobal for
     * use elsewhere.
     */
    private void getVariantArrayItems(int position) {
        String strCurrencyTitle = shopBySubCatResponseData.get(position).getCurrencyTitle();
        StoreProductsRespBuilder.StoreProductsRespData.ProductsList.VariantArray[] variantArrays = shopBySubCatResponseData.get(position).getVariantArrays();
        variantHashMap = new CustomHashMap<>();
        for (StoreProductsRespBuilder.StoreProductsRespData.ProductsList.VariantArray variantArray : variantArrays) {
            variantHashMap.put(variantArray.getRangeNameVariant() + " " + variantArray.getUnitNameVariant(),
                    variantArray.getOfferPriceVariant() + " " + strCurrencyTitle + ","
                            + variantArray.getProductMRPVariant() + " " + strCurrencyTitle);
        }
        ApplicationHolder.variantHashMapGlobal = variantHashMap;

    }

    /**
     * Holds one row's views. Its constructor reads the adapter's current button drawables, so it
     * is only built from onCreateViewHolder after they are set.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView category_item_title, slider_inflator_textview, category_item_weight_price, category_item_old_price, category_item_new_price;
        ImageView product_weight_range, category_item_icon, category_additems;
        LinearLayout store_ll;
        RelativeLayout rlMain;
        LinearLayout cart_update_ll;
        Button minus_button, plus_button;
        LinearLayout category_item_weight_price_ll;

        TextView itemCountTxt;
        Button addButton;
        Button removeButton;
        ImageButton favButton;
        RelativeLayout addOrRemoveLayout;


        MyViewHolder(View view) {
            super(view);

            category_item_title = (TextView) view.findViewById(R.id.category_item_title);
            slider_inflator_textview = (TextView) view.findViewById(R.id.slider_inflator_textview);
            category_item_weight_price = (TextView) view.findViewById(R.id.category_item_weight_price);
            category_item_old_price = (TextView) view.findViewById(R.id.category_item_old_price);
            category_item_new_price = (TextView) view.findViewById(R.id.category_item_new_price);
            product_weight_range = (ImageView) view.findViewById(R.id.product_weight_range);
            category_item_icon = (ImageView) view.findViewById(R.id.category_item_icon);
            category_additems = (ImageView) view.findViewById(R.id.category_additems);
            store_ll = (LinearLayout) view.findViewById(R.id.store_ll);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);


            cart_update_ll = (LinearLayout) view.findViewById(R.id.cart_update_ll);
            minus_button = (Button) view.findViewById(R.id.minus_button);
            plus_button = (Button) view.findViewById(R.id.plus_button);
            category_item_weight_price_ll = (LinearLayout) view.findViewById(R.id.category_item_weight_price_ll);

            itemCountTxt = (TextView) view.findViewById(R.id.itemCountTxt);
            addButton = (Button) view.findViewById(R.id.addButton);
            removeButton = (Button) view.findViewById(R.id.removeButton);
            // View.setBackground exists from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                addButton.setBackground(addButtonDrawable);
                removeButton.setBackground(removeButtonDrawable);
            } else {
                addButton.setBackgroundDrawable(addButtonDrawable);
                removeButton.setBackgroundDrawable(removeButtonDrawable);
            }


            favButton = (ImageButton) itemView.findViewById(R.id.favButton);
            // View.setImageTintList exists from API 21 (Lollipop), so earlier devices keep the
            // icon's own colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                favButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(AppColors.activeFav)));
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product is looked up through the position held in the item view's tag,
                    // and is stored in the adapter's selectedProduct field.
                    selectedProduct = shopBySubCatResponseData.get((int) itemView.getTag());
                    // Toggling the selected state decides whether the product is added to or
                    // removed from the favourite id set and the favourite product list.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        favButton.setImageResource(R.drawable.fav_select);
                        ApplicationHolder.favoriteItems.add(selectedProduct.getStoreProductId());
                        ApplicationHolder.favoriteItemProducts.add(selectedProduct);
                    } else {
                        favButton.setImageResource(R.drawable.fav_deselect);
                        ApplicationHolder.favoriteItems.remove(selectedProduct.getStoreProductId());
                        ApplicationHolder.favoriteItemProducts.remove(selectedProduct);
                    }
                    // Both favourite forms are saved with apply(), which writes to disk in the
                    // background: the id set under "favorites" and the product list as Gson JSON
                    // under "favoriteProducts".
                    prefsEditor.putStringSet("favorites", ApplicationHolder.favoriteItems).apply();
                    //Convert to JSON
                    Gson gson = new Gson();
                    String FavItemsList = gson.toJson(ApplicationHolder.favoriteItemProducts);
                    prefsEditor.putString("favoriteProducts", FavItemsList).apply();
                }
            });

            addOrRemoveLayout = (RelativeLayout) view.findViewById(R.id.addOrRemoveLayout);

            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

}
