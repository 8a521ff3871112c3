/*
 * Binds an array of store offers to list rows and keeps each row's cart controls in step with the
 * shared cart state. getView fills a row from its offer, checks ApplicationHolder.myCartListArray
 * to choose between the add button and a counter, and wires add, plus and minus clicks that report
 * to the hosting GetHomeOffers activity through cartUpDate, cartAmountUpdate and updateCartData.
 * The static goToCartList holds counts per variant, keyed by "storeProductId-range unit", and
 * every adapter instance shares it. A row click fills ApplicationHolder.productDescriptionBuilder
 * and opens Product_description. The size button first builds the variant map with
 * getVariantArrayItems, then hands it to the activity's size dialog.
 */
package google.android.goshoppilibrary.storeproperties;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.Getsets.GetHomeOffers.HomeOffersData;
import google.android.goshoppilibrary.Getsets.GetHomeOffers.HomeOffersData.Variants;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.productDesription.ProductDescriptionBuilder;
import google.android.goshoppilibrary.productDesription.Product_description;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

public class GetHomeOffersAdapter extends BaseAdapter {
    /**
     * Offers in display order; a row's position indexes this array directly, and getCount needs it
     * to be non-null.
     */
    HomeOffersData[] homeOffersData;
    /**
     * Count per variant, keyed "storeProductId-range unit", e.g. "42-500 g" mapped to 3. Because
     * it is static, it outlives this adapter and every instance reads and writes the same map.
     */
    public static CustomHashMap<String, Integer> goToCartList = new CustomHashMap<>();
    /**
     * Click handlers cast this to GetHomeOffers and to SuperCompatActivity, so the host must be an
     * instance of both types or the cast throws ClassCastException.
     */
    Activity activity;
    /**
     * Last map built by getVariantArrayItems; it is null until the first call and is replaced on
     * each call.
     */
    CustomHashMap<String, String> variantHashMap;
   /**
    * Position of the most recently opened row, read back from the icon's tag on click and also
    * copied to ApplicationHolder.selectedItemPosition.
    */
   public static int selectedItemPos;
    public GetHomeOffersAdapter(Activity activity, HomeOffersData[] homeOffersData) {
        this.activity = activity;
        this.homeOffersData = homeOffersData;
        // Publishes the same array globally, so other screens can read the offers this list shows.
        ApplicationHolder.homeOffersData =homeOffersData;
    }

    @Override
    public int getCount() {
        return homeOffersData.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the offer; callers that want data
        // must index homeOffersData.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // Each position gets its own view type, so the list only hands back a recycled row that
        // was built for the same position. The listeners below capture `position` and rely on that
        // match. A list takes no fewer than one type, even with no offers.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Pairs with getViewTypeCount: the type equals the position, so types run from 0 to count
        // minus 1.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Since each position has its own view type, a non-null convertView was built earlier for
        // this same position, so its holder and widgets belong to this offer.
        View v = convertView;
     final Storediscounts_viewholder storediscounts_viewholder;
        if(convertView == null){
            // With a null root the third argument has no effect and the row comes back unattached;
            // the list adds it itself.
            v = activity.getLayoutInflater().inflate(R.layout.storediscounts_inflator, null, true);
            storediscounts_viewholder = new Storediscounts_viewholder();

            storediscounts_viewholder.slider_inflator_textview = (TextView) v.findViewById(R.id.slider_inflator_textview);
            storediscounts_viewholder.category_item_old_price = (TextView) v.findViewById(R.id.category_item_old_price);
            storediscounts_viewholder.category_item_icon = (ImageView) v.findViewById(R.id.category_item_icon);
            storediscounts_viewholder.arrivalType_icon = (ImageView) v.findViewById(R.id.category_item_type);
            storediscounts_viewholder.categoryItemTitleText = (TextView) v.findViewById(R.id.category_item_title);
            storediscounts_viewholder.category_item_weight_price = (TextView) v.findViewById(R.id.category_item_weight_price);
            storediscounts_viewholder.productWeightRange = (ImageView) v.findViewById(R.id.product_weight_range);
            storediscounts_viewholder.category_item_new_price = (TextView) v.findViewById(R.id.category_item_new_price);
            storediscounts_viewholder.category_additems = (ImageView) v.findViewById(R.id.category_additems);
            storediscounts_viewholder.store_ll = (LinearLayout) v.findViewById(R.id.store_ll);
            storediscounts_viewholder.cart_update_ll = (LinearLayout) v.findViewById(R.id.cart_update_ll);
            storediscounts_viewholder.category_item_weight_price_ll = (LinearLayout) v.findViewById(R.id.category_item_weight_price_ll);

            storediscounts_viewholder.cart_count_textview = (TextView) v.findViewById(R.id.cart_count_textview);
            storediscounts_viewholder.minus_button = (Button) v.findViewById(R.id.minus_button);
            storediscounts_viewholder.plus_button = (Button) v.findViewById(R.id.plus_button);



            // Storing the holder lets a reused row skip the findViewById lookups.
            v.setTag(storediscounts_viewholder);
        }
        else{
            storediscounts_viewholder = (Storediscounts_viewholder) v.getTag();
        }

        // Both tags carry the row's position, so the row and size-button listeners can read it
        // back at click time.
        storediscounts_viewholder.category_item_icon.setTag(position);
        storediscounts_viewholder.productWeightRange.setTag(position);

        // Only the first product image is shown, so the image array must not be empty or the index
        // throws; no_image covers both loading and a failed load.
        Picasso.with(activity).load(homeOffersData[position].getProduct_images()[0]).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(storediscounts_viewholder.category_item_icon);
        // Offer type "1" shows the new-arrival badge and "2" the best-seller badge; any other
        // value leaves the badge view as it already was.
        if(homeOffersData[position].getOffers_type().equals("1")) {
            storediscounts_viewholder.arrivalType_icon.setVisibility(View.VISIBLE);
            storediscounts_viewholder.arrivalType_icon.setImageResource(R.drawable.new_arrival);
        }else if(homeOffersData[position].getOffers_type().equals("2")) {
            storediscounts_viewholder.arrivalType_icon.setVisibility(View.VISIBLE);
            storediscounts_viewholder.arrivalType_icon.setImageResource(R.drawable.best_seller);
        }
        String title = homeOffersData[position].getProduct_name();
        storediscounts_viewholder.categoryItemTitleText.setText(title);
        // The weight label reads "range unit", e.g. "500 g"; the cart keys below are built from
        // this label's text.
        storediscounts_viewholder.category_item_weight_price.setText(homeOffersData[position].getRange_name()+ " "+ homeOffersData[position].getUnit_name());


        // A cart entry matches when "productId-productQuantity" equals "storeProductId-range
        // unit", e.g. "42-500 g". When the cart list is empty, the add button shows.
        if (ApplicationHolder.myCartListArray.size() > 0){
            boolean isCartProduct = false;
            for (MyCartProducts myCart : ApplicationHolder.myCartListArray) {
                String cartStoreProdId = myCart.getProductId()+ "-" + myCart.getProductQuantity();
                String storeProdId = homeOffersData[position].getStore_product_id() +  "-" + homeOffersData[position].getRange_name() + " " + homeOffersData[position].getUnit_name();
                if(cartStoreProdId.equals(storeProdId)) {
                    // The label was just set from range and unit, so this key equals storeProdId;
                    // it seeds goToCartList with the cart's count, so plus and minus continue from
                    // that count.
                    String uniqueProductVariant = homeOffersData[position].getStore_product_id()+ "-" + storediscounts_viewholder.category_item_weight_price.getText().toString();
                    goToCartList.put(uniqueProductVariant, myCart.getProductCount());
                    storediscounts_viewholder.cart_count_textview.setText(String.valueOf(myCart.getProductCount()));
                    isCartProduct = true;
                    break;
                }
            }

            if (isCartProduct) {
                storediscounts_viewholder.cart_update_ll.setVisibility(View.VISIBLE);
                storediscounts_viewholder.category_additems.setVisibility(View.GONE);

            } else {
                storediscounts_viewholder.cart_update_ll.setVisibility(View.GONE);
                storediscounts_viewholder.category_additems.setVisibility(View.VISIBLE);
            }

        } else {
            storediscounts_viewholder.cart_update_ll.setVisibility(View.GONE);
            storediscounts_viewholder.category_additems.setVisibility(View.VISIBLE);
        }
        // Compares the first variant's offer price and MRP as strings, so the variant list must
        // not be empty. Equal values, e.g. "100" and "100", hide the old price; otherwise it shows
        // e.g. "100 Rs" struck through. Text such as "100" and "100.0" counts as different.
        if(
                homeOffersData[position].getVariantsList()[0].getOffer_price()
                        .equals(
                                homeOffersData[position].getVariantsList()[0].getProduct_mrp()))
        {
            storediscounts_viewholder.category_item_old_price.setVisibility(View.GONE);
        }else{
            storediscounts_viewholder.category_item_old_price.setVisibility(View.VISIBLE);
            storediscounts_viewholder.category_item_old_price.setText(homeOffersData[position].getVariantsList()[0].getProduct_mrp()+" "+homeOffersData[position].getCurrency_title());

            storediscounts_viewholder.category_item_old_price.setPaintFlags(storediscounts_viewholder.category_item_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
        // The size button appears only when the offer has at least two variants.
        if(homeOffersData[position].getVariantsList().length>1){
            storediscounts_viewholder.productWeightRange.setVisibility(View.VISIBLE);
        }else {
            storediscounts_viewholder.productWeightRange.setVisibility(View.GONE);
        }

        //Setting only new price
        storediscounts_viewholder.category_item_new_price.setText(homeOffersData[position].getOffer_price()+" "+homeOffersData[position].getCurrency_title());


        // Adds one unit of the variant currently shown: counts a new cart line, adds the shown
        // price to the total, sets the map count to 1 and passes the label, price text and
        // old-price view to updateCartData. It then swaps the add button for a counter showing 1
        // and reveals the activity's cart bar.
        storediscounts_viewholder.category_additems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((GetHomeOffers)activity).cartUpDate("add");

                // Takes the text before the first space as the amount, e.g. "90 Rs" gives 90.0; a
                // non-numeric first token throws NumberFormatException.
                double amount = Double.parseDouble(storediscounts_viewholder.category_item_new_price.getText().toString().split(" ")[0]);
                ((GetHomeOffers)activity).cartAmountUpdate(amount,"plus");

                String uniqueProductVariant = homeOffersData[position].getStore_product_id()+ "-" + storediscounts_viewholder.category_item_weight_price.getText().toString();
                goToCartList.put(uniqueProductVariant, 1);
                ((GetHomeOffers)activity).updateCartData(position, goToCartList, homeOffersData, storediscounts_viewholder.category_item_weight_price.getText().toString(), storediscounts_viewholder.category_item_new_price.getText().toString(),storediscounts_viewholder.category_item_old_price);




                //Display cart count

                storediscounts_viewholder.cart_update_ll.setVisibility(View.VISIBLE);
                storediscounts_viewholder.cart_count_textview.setText(String.valueOf(1));
                storediscounts_viewholder.category_additems.setVisibility(View.GONE);


                ( (GetHomeOffers)activity).cart_display_inflate.setVisibility(View.VISIBLE);


            }
        });
        // Raises the count of the variant currently shown by one and adds its price to the total.
        storediscounts_viewholder.plus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The key is built from the label's current text, not from the offer data, so it
                // follows whichever size the label shows at click time.
                String uniqueProductVariant = homeOffersData[position].getStore_product_id()+ "-" + storediscounts_viewholder.category_item_weight_price.getText().toString();
                // Only a variant missing from the map counts as a new cart line; without this
                // check every press would add another line.
                if (!goToCartList.containsKey(uniqueProductVariant)) {
                    ((GetHomeOffers)activity).cartUpDate("add");
                }
                // The counter's text is the source of the count, e.g. "2" becomes 3; blank or
                // non-numeric text throws NumberFormatException.
                int cartcount = Integer.parseInt(storediscounts_viewholder.cart_count_textview.getText().toString().trim());
                cartcount = cartcount + 1;
                storediscounts_viewholder.cart_count_textview.setText("" + cartcount);

                //  MRP Amount increase
                Log.e("MRP PRICE",storediscounts_viewholder.category_item_new_price.getText().toString());
                double amount = Double.parseDouble(storediscounts_viewholder.category_item_new_price.getText().toString().split(" ")[0]);
                ((GetHomeOffers)activity).cartAmountUpdate(amount,"plus");

                // Keeps the map in step with the press; a key that is missing starts at 1.
                if (goToCartList.containsKey(uniqueProductVariant)) {
                    goToCartList.put(uniqueProductVariant, goToCartList.get(uniqueProductVariant) + 1);
                } else {
                    goToCartList.put(uniqueProductVariant, 1);
                }
                ((GetHomeOffers)activity).updateCartData(position, goToCartList, homeOffersData, storediscounts_viewholder.category_item_weight_price.getText().toString(), storediscounts_viewholder.category_item_new_price.getText().toString(), storediscounts_viewholder.category_item_old_price);
            }
        });

        // Lowers the count by one; at a count of one or below it takes the variant out of the cart
        // instead.
        storediscounts_viewholder.minus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clicked Position", String.valueOf(position));

                String uniqueProduct = homeOffersData[position].getStore_product_id()+ "-" + storediscounts_viewholder.category_item_weight_price.getText().toString();
                int cartcount = Integer.parseInt(storediscounts_viewholder.cart_count_textview.getText().toString().trim());
                // A count of 1 or less means this press empties the variant: the first matching
                // cart entry is removed, the map key is dropped, one cart line is subtracted and
                // the add button comes back. updateCartData is called only in the decrement
                // branch.
                if (cartcount <= 1) {

                    for (MyCartProducts myCartProducts : ApplicationHolder.myCartListArray) {
                        String cartStorProdId = myCartProducts.getProductId()+ "-" + myCartProducts.getProductQuantity();
                        if(uniqueProduct.equals(cartStorProdId)) {
                            // The list is changed only right before break, so the for-each
                            // iterator is never advanced after the removal, which avoids a
                            // ConcurrentModificationException.
                            ApplicationHolder.myCartListArray.remove(myCartProducts);
                            break;
                        }
                    }
                    goToCartList.remove(uniqueProduct);
                    ((GetHomeOffers)activity).cartUpDate("sub");

                    storediscounts_viewholder.category_additems.setVisibility(View.VISIBLE);
                    storediscounts_viewholder.cart_update_ll.setVisibility(View.GONE);
                } else {
                    cartcount = cartcount - 1;
                    storediscounts_viewholder.cart_count_textview.setText("" + cartcount);
                    storediscounts_viewholder.category_additems.setVisibility(View.GONE);
                    storediscounts_viewholder.cart_update_ll.setVisibility(View.VISIBLE);

                    // Stores the shown count for this variant, which is its own also when the map
                    // has no entry for it yet (a size picked here that another screen put in the
                    // cart).
                    goToCartList.put(uniqueProduct, cartcount);
                    ((GetHomeOffers)activity).updateCartData(position, goToCartList, homeOffersData, storediscounts_viewholder.category_item_weight_price.getText().toString(), storediscounts_viewholder.category_item_new_price.getText().toString(), storediscounts_viewholder.category_item_old_price);

                }
                // Both branches subtract the shown price from the total once, e.g. "90 Rs" lowers
                // it by 90.0.
                double amount = Double.parseDouble(storediscounts_viewholder.category_item_new_price.getText().toString().split(" ")[0]);
                ((GetHomeOffers)activity).cartAmountUpdate(amount,"minus");

            }
        });



        // Copies the tapped offer into a fresh ProductDescriptionBuilder held in
        // ApplicationHolder, then opens the description screen with the row's current label, price
        // and count as extras.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the icon's tag set in getView, which for this row equals
                // position.
                selectedItemPos = (Integer) storediscounts_viewholder.category_item_icon.getTag();
                ApplicationHolder.selectedItemPosition=selectedItemPos;
                ApplicationHolder.productDescriptionBuilder =new ProductDescriptionBuilder();
                // Both arrays are sized to the offer's variants and tags; the loops below create
                // and fill each slot.
                ProductDescriptionBuilder.ProductVariant productVariant[]=new ProductDescriptionBuilder.ProductVariant[homeOffersData[selectedItemPos].getVariantsList().length];
                ProductDescriptionBuilder.ProductTag productTag []=new ProductDescriptionBuilder.ProductTag[homeOffersData[selectedItemPos].getProduct_tags().length];
                // Store Details
                ApplicationHolder.productDescriptionBuilder.setProductStoreId(ApplicationHolder.selectedStoreId);
                ApplicationHolder.productDescriptionBuilder.setProductStoreName(ApplicationHolder.selectedStoreName);
                ApplicationHolder.productDescriptionBuilder.setProductId(homeOffersData[selectedItemPos].getStore_product_id());
                ApplicationHolder.productDescriptionBuilder.setProductName(homeOffersData[selectedItemPos].getProduct_name());
                ApplicationHolder.productDescriptionBuilder.setProductImage(homeOffersData[selectedItemPos].getProduct_images()[0]);
                ApplicationHolder.productDescriptionBuilder.setProductLogo(homeOffersData[selectedItemPos].getProduct_images());
                ApplicationHolder.productDescriptionBuilder.setProductRange(homeOffersData[selectedItemPos].getRange_name());
                ApplicationHolder.productDescriptionBuilder.setProductUnit(homeOffersData[selectedItemPos].getUnit_name());

                ApplicationHolder.productDescriptionBuilder.setOldPrice(homeOffersData[selectedItemPos].getProduct_mrp());
                ApplicationHolder.productDescriptionBuilder.setOfferPrice(homeOffersData[selectedItemPos].getOffer_price());
                ApplicationHolder.productDescriptionBuilder.setCurrencyTitle(homeOffersData[selectedItemPos].getCurrency_title());
                // Html.fromHtml turns the small description's markup into plain text.
                ApplicationHolder.productDescriptionBuilder.setProductDescription(Html.fromHtml(homeOffersData[selectedItemPos].getSmall_description()).toString());
                ApplicationHolder.productDescriptionBuilder.setProductTags(productTag);
                for (int i = 0; i < productTag.length; i++) {
                    productTag[i] = new ProductDescriptionBuilder.ProductTag();
                    productTag[i].setProductTagTitle(homeOffersData[selectedItemPos].getProduct_tags()[i].getTagTitle());
                    productTag[i].setProductTagData(homeOffersData[selectedItemPos].getProduct_tags()[i].getTagData());
                }


                // One ProductVariant per variant, in list order; the store range id is written
                // both as the range id and as the store range id.
                for(int i=0 ; i<homeOffersData[selectedItemPos].getVariantsList().length; i++){
                    productVariant[i]=new ProductDescriptionBuilder.ProductVariant();
                    productVariant[i].setRangeIdVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getStore_range_id());
                    productVariant[i].setUnitIdVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getUnit_id());
                    productVariant[i].setUnitNameVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getUnit_name());
                    productVariant[i].setPurchaseLimitVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getPurchase_limit());
                    productVariant[i].setUnlimitedStockVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getUnlimited_stock());
                    productVariant[i].setStockBalanceVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getStock_balance());
                    productVariant[i].setOutOfStockVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getOut_of_stock());
                    productVariant[i].setStoreRangeIdVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getStore_range_id());
                    productVariant[i].setProductMRPVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getProduct_mrp());
                    productVariant[i].setOfferPriceVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getOffer_price());
                    productVariant[i].setRangeNameVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getRange_name());
                    productVariant[i].setProductLogoVariant(homeOffersData[selectedItemPos].getVariantsList()[i].getProduct_image());
                }
                ApplicationHolder.productDescriptionBuilder.setProductVariants(productVariant);

                // Rebuilds variantHashMap and ApplicationHolder.variantHashMapGlobal for this
                // offer before the new screen starts.
                getVariantArrayItems(position);
                Intent intent = new Intent(activity, Product_description.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("selected_page", -1);
                intent.putExtra("product_store", "offers");
                // Label and price are read from the views rather than the data, so a size picked
                // in the dialog carries over, e.g. "1 kg" and "90 Rs".
                intent.putExtra("variant", storediscounts_viewholder.category_item_weight_price.getText().toString());
                intent.putExtra("price", storediscounts_viewholder.category_item_new_price.getText().toString());
                String cartCount;
                // The counter's text is sent only while the counter is visible; otherwise the item
                // counts as not in the cart and "0" is sent.
                if(storediscounts_viewholder.cart_update_ll.getVisibility() == View.VISIBLE){
                    cartCount= storediscounts_viewholder.cart_count_textview.getText().toString();
                }
                else{
                    cartCount="0";
                }
                intent.putExtra("cartCount", cartCount);
                activity.startActivity(intent);
                // Together with FLAG_ACTIVITY_NO_ANIMATION, the zero resources turn off the
                // opening transition.
                activity.overridePendingTransition(0, 0);
            }
        });
        storediscounts_viewholder.productWeightRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the position from the button's tag, which shadows the outer position, and
                // builds that offer's variant map. The map then goes to the activity's size dialog
                // together with the row's label, price, counter and add views.
                int position = (int)storediscounts_viewholder.productWeightRange.getTag();                 getVariantArrayItems(position);

                storediscounts_viewholder.cart_count_textview.getText().toString();


                ((SuperCompatActivity)activity).Packselect_size_dialog(
                        variantHashMap, storediscounts_viewholder.category_item_weight_price,
                        storediscounts_viewholder.category_item_old_price,
                        storediscounts_viewholder.category_item_new_price ,
                        homeOffersData[position].getStore_product_id(),
                        storediscounts_viewholder.cart_count_textview,
                        storediscounts_viewholder.cart_update_ll,
                        storediscounts_viewholder.category_additems);

            }
        });

        return v;
    }

    /**
     * Rebuilds the variant map from scratch and publishes it globally. Each key uses the same
     * "range unit" format as the weight text, so the dialog can look up the row's label. Example:
     * "1 kg" maps to "90 Rs,100 Rs", which is the offer price then the MRP. Each variant uses its
     * own unit name.
     */
    public void getVariantArrayItems(int productPosition){
        String unitName = homeOffersData[productPosition].getUnit_name();
        // The offer's currency title is applied to the prices of every variant.
        String currencyTitle = homeOffersData[productPosition].getCurrency_title();
        Variants[] variantArrays = homeOffersData[productPosition].getVariantsList();
        variantHashMap = new CustomHashMap<>();
        for (int i=0; i<variantArrays.length; i++){
            variantHashMap.put(variantArrays[i].getRange_name()+" "+variantArrays[i].getUnit_name(),variantArrays[i].getOffer_price()+" "+currencyTitle+","+variantArrays[i].getProduct_mrp()+" "+currencyTitle);
        }
        ApplicationHolder.variantHashMapGlobal=variantHashMap;

    }

    /**
     * Caches a row's views after the first findViewById pass; there is one instance per inflated
     * row, stored as that row's tag.
     */
    private class Storediscounts_viewholder{
        TextView  slider_inflator_textview,
                categoryItemTitleText,
                category_item_weight_price,
                category_item_new_price,
                category_item_old_price;
        Button plus_button, minus_button;

        ImageView category_item_icon,arrivalType_icon, category_additems,productWeightRange;
        TextView  cart_count_textview;
        LinearLayout store_ll, cart_update_ll, category_item_weight_price_ll;


    }



}
