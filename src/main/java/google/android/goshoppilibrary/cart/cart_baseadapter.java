/*
 * Binds each line of the shown cart list, MyCart.myCartProductsList, to a row showing its image,
 * name, quantity, price and a count with minus and plus buttons. Each button press changes the
 * count in the row and on the product and moves the selected store's running total in
 * ApplicationHolder.cartAmountHash by one unit price. It then copies the new total into MyCart's
 * total, payable and total-amount views and calls updateAmount. Minus at a count of one removes
 * the line from the cart and the list, and tells MyCart when the list is empty. The handlers cast
 * the activity to MyCart, so the adapter must be hosted by that screen.
 */
package google.android.goshoppilibrary.cart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

import io.intercom.com.bumptech.glide.Glide;
import io.intercom.com.bumptech.glide.load.engine.DiskCacheStrategy;

public class cart_baseadapter extends BaseAdapter {

    private Activity activity;

    private TextView cartAmountTextView, deliveryChargeTextView;

    /**
     * The activity must be a MyCart for the minus and plus handlers to work.
     */
    cart_baseadapter(Activity activity, TextView cartAmountTextView, TextView deliveryChargeTextView) {
        this.activity = activity;
        this.cartAmountTextView = cartAmountTextView;
        this.deliveryChargeTextView = deliveryChargeTextView;
    }

    @Override
    public int getCount() {
        // The row count follows the shared static list, so removing a line from it and calling
        // notifyDataSetChanged shrinks the view.
        return MyCart.myCartProductsList.size();
    }

    @Override
    public Object getItem(int position) {
        return MyCart.myCartProductsList;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands. Only a fresh inflation builds the holder and the
        // rounded background, so all per-line data must be set again below on every call.
        View v = convertView;
        Pack_viewholder Pack_viewholder;
        try {
            if (v == null) {
                // With a null root, the attach flag is ignored and the row is returned unattached.
                v = activity.getLayoutInflater().inflate(R.layout.cart_inflator, null, true);

                Pack_viewholder = new Pack_viewholder();
                Pack_viewholder.cart_item_title = (TextView) v.findViewById(R.id.cart_item_title);
                Pack_viewholder.cart_item_weight_price = (TextView) v.findViewById(R.id.cart_item_weight_price);
                Pack_viewholder.cartinfl_ll = (LinearLayout) v.findViewById(R.id.cartinfl_ll);
                Pack_viewholder.cart_update_ll = (LinearLayout) v.findViewById(R.id.cart_update_ll);
                Pack_viewholder.cart_item_price = (TextView) v.findViewById(R.id.cart_item_price);
                Pack_viewholder.cart_item_icon = (ImageView) v.findViewById(R.id.cart_item_icon);
                Pack_viewholder.cart_additems_icon = (ImageView) v.findViewById(R.id.cart_additems_icon);
                Pack_viewholder.cart_count_textview = (TextView) v.findViewById(R.id.cart_count_textview);
                Pack_viewholder.minus_button = (Button) v.findViewById(R.id.minus_button);
                Pack_viewholder.plus_button = (Button) v.findViewById(R.id.plus_button);

                // Rounded background tinted with AppColors.addButton, with a corner radius taken
                // from the margin_5dp dimension in pixels. It is built once per inflated row, not
                // on each bind.
                GradientDrawable addButtonBG = new GradientDrawable();
                addButtonBG.setColor(Color.parseColor(AppColors.addButton));
                addButtonBG.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.margin_5dp));

                // setBackground exists only from Jelly Bean on, so older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Pack_viewholder.cart_update_ll.setBackground(addButtonBG);
                } else {
                    Pack_viewholder.cart_update_ll.setBackgroundDrawable(addButtonBG);
                }

                // The holder is stored as the row's tag so that recycled rows skip the
                // findViewById lookups.
                v.setTag(Pack_viewholder);
            } else {
                Pack_viewholder = (Pack_viewholder) v.getTag();
            }

            // Set on every bind, so a recycled row never keeps the hidden state left by its
            // previous line.
            Pack_viewholder.cart_update_ll.setVisibility(View.VISIBLE);
            // The anonymous listeners below can only capture a final local, hence this copy of the
            // holder.
            final Pack_viewholder finalPack_viewholder = Pack_viewholder;

            // The listeners look the product up again by this position when clicked, not when
            // bound.
            final MyCartProducts myCartProducts = MyCart.myCartProductsList.get(position);

            // No disk cache and no memory cache, so the image is loaded again on every bind.
            // no_image shows while it loads and when loading fails.
            Glide.with(activity)
                    .load(myCartProducts.getProductImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(Pack_viewholder.cart_item_icon);

            Pack_viewholder.cart_item_title.setText(myCartProducts.getProductName());
            Pack_viewholder.cart_item_weight_price.setText(myCartProducts.getProductQuantity());
            Pack_viewholder.cart_item_price.setText(myCartProducts.getProductPrice());

            Pack_viewholder.minus_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read from the row's text, not the model. It must parse as an
                    // integer; the bind below keeps it in step with the product.
                    int cartcount = Integer.parseInt(finalPack_viewholder.cart_count_textview.getText().toString().trim());

                    // Any count other than one goes down by one and the line stays in the cart,
                    // e.g. 3 becomes 2 and the store's line count is untouched.
                    if (cartcount != 1) {
                        cartcount = cartcount - 1;
                        finalPack_viewholder.cart_count_textview.setText("" + cartcount);

                        MyCartProducts myCartProducts = MyCart.myCartProductsList.get(position);
                        myCartProducts.setProductCount(cartcount);

                        // One unit price is subtracted from the selected store's total. It is read
                        // from the first space-separated token of the price text, e.g. a price
                        // starting "40.5 " takes a total of 121.5 to 81.0. The map needs an entry
                        // for the selected store.
                        ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId,
                                ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) -
                                        Double.parseDouble(MyCart.myCartProductsList.get(position).getProductPrice().split(" ")[0]));

                        ((MyCart) activity).cartTotalAmountTextView.setText(ApplicationHolder.storeCurrency + " "
                                + String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

                        ((MyCart) cart_baseadapter.this.activity).payableAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());
                        ((MyCart) cart_baseadapter.this.activity).totalAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());

                        ((MyCart) cart_baseadapter.this.activity).updateAmount(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId));
                    } else if (cartcount == 1) {
                        // A count of one means the whole line leaves the cart.
                        cartcount = cartcount - 1;

                        // Only this branch lowers the store's line count, because a line is
                        // dropped here rather than reduced.
                        ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId,
                                ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) - 1);

                        // The last unit's price comes off the total the same way as in the branch
                        // above.
                        ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId,
                                ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) -
                                        Double.parseDouble(MyCart.myCartProductsList.get(position).getProductPrice().split(" ")[0]));

                        ((MyCart) activity).cartTotalAmountTextView.setText(ApplicationHolder.storeCurrency + " "
                                + String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

                        ((MyCart) cart_baseadapter.this.activity).payableAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());
                        ((MyCart) cart_baseadapter.this.activity).totalAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());

                        ((MyCart) cart_baseadapter.this.activity).updateAmount(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId));

                        // The shown list holds only the selected store's lines, so the line itself is
                        // removed from the whole cart, then its position from the shown list.
                        ApplicationHolder.myCartListArray.remove(MyCart.myCartProductsList.get(position));
                        MyCart.myCartProductsList.remove(position);

                        // Rebinding after the removal refreshes the positions captured by each
                        // row's listeners, so they match the shortened list.
                        cart_baseadapter.this.notifyDataSetChanged();

                        // After the last line is removed, MyCart switches to its empty-cart state.
                        if (MyCart.myCartProductsList.size() == 0) {
                            ((MyCart) cart_baseadapter.this.activity).noProductsInCart();
                        }
                    }
                }
            });

            Pack_viewholder.plus_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is parsed from the row's text as in minus, with no upper limit. It
                    // rises by one, and one unit price is added to the store's total, e.g. 81.0 +
                    // 40.5 = 121.5.
                    int cartcount = Integer.parseInt(finalPack_viewholder.cart_count_textview.getText().toString().trim());
                    cartcount = cartcount + 1;
                    finalPack_viewholder.cart_count_textview.setText("" + cartcount);

                    MyCartProducts myCartProducts = MyCart.myCartProductsList.get(position);
                    myCartProducts.setProductCount(cartcount);

                    ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId,
                            ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) +
                                    Double.parseDouble(MyCart.myCartProductsList.get(position).getProductPrice().split(" ")[0]));

                    ((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.setText(ApplicationHolder.storeCurrency + " "
                            + String.valueOf(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

                    ((MyCart) cart_baseadapter.this.activity).payableAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());
                    ((MyCart) cart_baseadapter.this.activity).totalAmount.setText(((MyCart) cart_baseadapter.this.activity).cartTotalAmountTextView.getText().toString());

                    ((MyCart) cart_baseadapter.this.activity).updateAmount(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId));
                }
            });

            // An empty listener still makes the row body clickable, so taps on it are taken here
            // and do nothing.
            Pack_viewholder.cartinfl_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Tapping the add-items icon swaps it for the count controls in the same row.
            Pack_viewholder.cart_additems_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPack_viewholder.cart_update_ll.setVisibility(View.VISIBLE);
                    finalPack_viewholder.cart_additems_icon.setVisibility(View.GONE);
                }
            });

            // The count text is set last from the product's stored count. The button handlers read
            // it back as their starting value.
            Pack_viewholder.cart_count_textview.setText(String.valueOf(myCartProducts.getProductCount()));
        } catch (Exception ex) {
            // Any failure while binding is only logged. The row is returned possibly half filled,
            // or as the given convertView if inflation itself threw.
            ex.printStackTrace();
        }

        return v;
    }

    /**
     * Caches one inflated row's child views so that binds do not search the layout again.
     */
    private class Pack_viewholder {
        TextView cart_item_title;
        TextView cart_item_weight_price;
        TextView cart_item_price;
        LinearLayout cartinfl_ll;
        LinearLayout cart_update_ll;
        ImageView cart_item_icon;
        ImageView cart_additems_icon;
        Button minus_button, plus_button;
        TextView cart_count_textview;

    }
}
