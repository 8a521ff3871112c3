/*
 * Shows the basket for the currently selected store and leads the user to checkout. onCreate
 * copies that store's items from the global cart list in ApplicationHolder into a static list,
 * adds up a discount and fills the header, totals and address views. updateAmount works out the
 * delivery charge and any minimum-order shortfall from the store settings and writes both back to
 * ApplicationHolder. onClick reads that shortfall to decide whether checkout may start, and sends
 * the user to the address screen or to the order summary. Results from those two screens come back
 * through onActivityResult, which refreshes the address or closes the cart.
 */
package google.android.goshoppilibrary.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Order.OrderSummary;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.Add_Edit_Adress;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;
import google.android.goshoppilibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class facilitates the user basket
 */
public class MyCart extends SuperCompatActivity implements View.OnClickListener
{
    ImageView back;
    TextView cart_count_textview, descProdHeaderText, cartTotalAmountTextView, timeTxt, timeMeasurementTxt;
    public TextView totalAmount, payableAmount, deliveryCharge, addressTxt;
    TextView deliveryChargeTextView;
    LinearLayout start_shopping, delivery_charge_ll, no_cart_data_ll;
    ConstraintLayout addressLayout;
    FrameLayout subHeaderLayout;
    ListView cart_listview;
    /**
     * Static, so it outlives each instance of this screen and can be reached as
     * MyCart.myCartProductsList; onCreate clears and refills it, and the remove-all path deletes
     * these same entries from the global cart list.
     */
    public static List<MyCartProducts> myCartProductsList = new ArrayList<>();
    /**
     * Running sum of MRP minus price over this store's items; onCreate resets it and it is passed
     * to the order summary.
     */
    double myCartDiscount = 0.0;
    Button orderNowButton, orderLaterButton;
    EditText comments;
    LinearLayout cart_update_ll;
    private Button removeAllButton;
    /**
     * Parsed when the activity object is built, from the first space-separated token, so "100 USD"
     * gives 100.0; a token that is not a number throws before onCreate and its try block are
     * reached.
     */
    double minOrderAmount = Double.parseDouble(ApplicationHolder.storeMinOrderAmount.split(" ")[0]);
    double minOrderAmtDeliveryCharges = Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0]);
    /**
     * Parsed whole, with no split, so this setting must be a bare number.
     */
    double defaultDeliveryCharges = Double.parseDouble(ApplicationHolder.storeDefaultDeliveryCharge);
    /**
     * Guard against re-entrant taps; onClick sets it on entry and clears it on every path that
     * returns normally.
     */
    boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // Everything up to the catch sits in one try, so an exception anywhere here is shown
            // as a toast and later views stay unassigned.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_my_cart);
            context = this;

            // Rounded backgrounds are built in code so their colours come from AppColors instead
            // of the layout.
            GradientDrawable orderNowButtonBG = new GradientDrawable();
            orderNowButtonBG.setColor(Color.parseColor(AppColors.cartOrderNowButton));
            orderNowButtonBG.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));

            GradientDrawable orderLaterButtonBG = new GradientDrawable();
            orderLaterButtonBG.setColor(Color.parseColor(AppColors.cartLaterButton));
            orderLaterButtonBG.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));

            findViewById(R.id.cartHeader).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
            findViewById(R.id.payment_footer).setBackgroundColor(Color.parseColor(AppColors.cartBottomBG));
            findViewById(R.id.amountLayout).setBackgroundColor(Color.parseColor(AppColors.deliveryTimeBG));

            orderNowButton = findViewById(R.id.orderNowButton);
            orderLaterButton = findViewById(R.id.orderLaterButton);

            // setBackground needs API 16; older devices use the deprecated setBackgroundDrawable,
            // which does the same job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                orderNowButton.setBackground(orderNowButtonBG);
                orderLaterButton.setBackground(orderLaterButtonBG);
            }
            else
            {
                orderNowButton.setBackgroundDrawable(orderNowButtonBG);
                orderLaterButton.setBackgroundDrawable(orderLaterButtonBG);
            }

            orderNowButton.setOnClickListener(this);
            orderLaterButton.setOnClickListener(this);

            timeMeasurementTxt = findViewById(R.id.timeMeasurementTxt);
            timeTxt = findViewById(R.id.timeTxt);
            timeTxt.setText(String.valueOf(ApplicationHolder.deliveryDuration));

            comments = findViewById(R.id.comments);
            back = findViewById(R.id.back);
            cart_listview = findViewById(R.id.cart_listview);
            // The list is static, so without clearing it, each opening of this screen would append
            // the store's items again.
            myCartProductsList.clear();
            back.setOnClickListener(this);
            myCartDiscount = 0.0;

            // Product updated values in myCartArray of specific store.
            if (ApplicationHolder.myCartListArray != null && ApplicationHolder.myCartListArray.size() > 0)
            {
                for (int i = 0; i < ApplicationHolder.myCartListArray.size(); i++)
                {
                    // Only entries whose store id equals the selected one are kept; a null
                    // selectedStoreId would throw here and end setup through the outer catch.
                    if (ApplicationHolder.selectedStoreId.equals(ApplicationHolder.myCartListArray.get(i).getProductStoreId()))
                    {
                        try
                        {
                            // The item is added before its prices are parsed, so an item with a
                            // price that cannot be parsed still shows but adds nothing to the
                            // discount; for example MRP "50" and price "45 USD" add 5.0.
                            myCartProductsList.add(ApplicationHolder.myCartListArray.get(i));

                            double productMRP = Double.parseDouble(ApplicationHolder.myCartListArray.get(i).getProductMRP());
                            double productPrice = Double.parseDouble(ApplicationHolder.myCartListArray.get(i).getProductPrice().split(" ")[0]);

                            myCartDiscount += productMRP - productPrice;
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            }

            subHeaderLayout = findViewById(R.id.subHeaderLayout);
            addressLayout = findViewById(R.id.addressLayout);
            addressLayout.setBackgroundColor(Color.parseColor(AppColors.addressBG));
            addressLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    addAddress();
                }
            });

            addressTxt = findViewById(R.id.addressTxt);
            totalAmount = findViewById(R.id.totalAmount);
            deliveryCharge = findViewById(R.id.deliveryCharge);
            payableAmount = findViewById(R.id.payableAmount);
            start_shopping = findViewById(R.id.start_shopping);

            start_shopping.setOnClickListener(this);
            start_shopping.setBackgroundColor(Color.parseColor(AppColors.pageHeader));

            no_cart_data_ll = findViewById(R.id.no_cart_data_ll);
            delivery_charge_ll = findViewById(R.id.delivery_charge_ll);

            cartTotalAmountTextView = findViewById(R.id.cart_total_amount);
            cartTotalAmountTextView.setText(ApplicationHolder.storeCurrency + " " + String.format(Locale.US, "%.2f", ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

            // These copy the header total for now; updateAmount rewrites all three a few lines
            // later, adding the delivery charge.
            totalAmount.setText(cartTotalAmountTextView.getText().toString());
            payableAmount.setText(cartTotalAmountTextView.getText().toString());

            descProdHeaderText = findViewById(R.id.desc_prod_head);
            descProdHeaderText.setText("My Cart ( " + ApplicationHolder.cartCountHash.get(ApplicationHolder.selectedStoreId) + " )");

            removeAllButton = findViewById(R.id.removeAllButton);
            removeAllButton.setOnClickListener(this);
            deliveryChargeTextView = findViewById(R.id.delivery_charge);

            // Must run after every view it writes to has been found. A store with no entry in
            // cartAmountHash gives null, and unboxing it throws before the call; the outer catch
            // handles that.
            updateAmount(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId));
            cart_listview.setAdapter(new cart_baseadapter(MyCart.this, descProdHeaderText, deliveryChargeTextView));
        }
        catch (Exception ex)
        {
            Toast.makeText(MyCart.this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Address dialog
        if (ApplicationHolder.address == null)
        {
            // Runs outside the try, so it happens even if setup failed; the 500 ms post opens the
            // address screen after onCreate has returned, not during it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    addAddress();
                }
            }, 500);
        }
        else
        {
            populateAddress();
        }

        // The three settings are read again at the end of onCreate; updateAmount does not use
        // these fields but parses the same settings into locals of its own.
        minOrderAmount = Double.parseDouble(ApplicationHolder.storeMinOrderAmount.split(" ")[0]);
        minOrderAmtDeliveryCharges = Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0]);
        defaultDeliveryCharges = Double.parseDouble(ApplicationHolder.storeDefaultDeliveryCharge);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Set after super.onBackPressed, which finishes the activity; the rest of this method
        // still runs.
        ApplicationHolder.myCartBackPressed = true;
    }

    /**
     * @param count count value of items in cart
     */
    public void setCountForProduct(String count)
    {
        cart_count_textview.setText(count);
    }

    @Override
    public void onClick(View view)
    {
        if (!isClicked)
        {
            // Disabling the tapped view and setting the flag stops a second tap from starting the
            // same action twice.
            isClicked = true;
            disableView(view);
            int viewID = view.getId();

            // The dialog only gets shown here; onClick goes on and re-enables the button before
            // the user answers.
            if (viewID == R.id.removeAllButton)
            {
                // Delete all items from this store's cart
                AlertDialog.Builder alert = new AlertDialog.Builder(MyCart.this)
                        .setTitle(getString(R.string.clearItemsPromptTxt))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // removeAll drops every global entry equal to one in this store's
                                // list, then the store's count and amount are zeroed and the
                                // screen switches to its empty state.
                                ApplicationHolder.myCartListArray.removeAll(MyCart.myCartProductsList);
                                MyCart.myCartProductsList.clear();
                                ApplicationHolder.cartCountHash.put(ApplicationHolder.selectedStoreId, 0);
                                ApplicationHolder.cartAmountHash.put(ApplicationHolder.selectedStoreId, 0.0);
                                noProductsInCart();

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });

                alert.show();
            }
            else if (viewID != R.id.search)
            {
                if (viewID == R.id.checkout_fl || viewID == R.id.orderNowButton || viewID == R.id.orderLaterButton)
                {
                    // updateAmount stores the shortfall below the store minimum here; for example
                    // a minimum of 100 and a cart of 80 leave 20, so checkout is blocked and the
                    // notice shakes instead.
                    if ((ApplicationHolder.requiredMinAmount > 0.0))
                    {
                        Animation vibrateAnimation = AnimationUtils.loadAnimation(context, R.anim.vibrate);
                        deliveryChargeTextView.startAnimation(vibrateAnimation);
                        enableView(view);
                        isClicked = false;
                        return;
                    }

                    // Without a chosen address the user goes to the address screen, and checkout
                    // does not start.
                    if (ApplicationHolder.address == null)
                    {
                        addAddress();
                    }
                    else
                    {
                        // Request code 4000 is matched in onActivityResult, and the orderLater
                        // extra is only added for the later button.
                        Intent intent = new Intent(MyCart.this, OrderSummary.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("commentsTxt", comments.getText().toString());
                        intent.putExtra("myCartDiscount", myCartDiscount);

                        if (viewID == R.id.orderLaterButton)
                        {
                            intent.putExtra("orderLater", true);
                        }

                        startActivityForResult(intent, 4000);
                        try
                        {
                            // Animation overrides are wrapped so that a failure is only logged and
                            // does not cancel the navigation that has already started.
                            overridePendingTransition(0, 0);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }
                else if (viewID == R.id.back)
                {
                    onBackPressed();
                }
                else if (viewID == R.id.start_shopping)
                {
                    Intent intent = new Intent(MyCart.this, StoreLandingScreen.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so the landing screen
                    // becomes the only screen left.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    try
                    {
                        overridePendingTransition(0, 0);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }

            enableView(view);
            isClicked = false;
        }
    }

    // No products in cart.
    protected void noProductsInCart()
    {
        // Remove-all is dimmed and disabled because there is nothing left to clear; the list,
        // sub-header and delivery notice are hidden behind the empty-cart message.
        removeAllButton.setAlpha(0.3f);
        removeAllButton.setEnabled(false);
        comments.setVisibility(View.GONE);
        start_shopping.setVisibility(View.VISIBLE);

        descProdHeaderText.setText("My Cart");
        no_cart_data_ll.setVisibility(View.VISIBLE);

        subHeaderLayout.setVisibility(View.GONE);
        cart_listview.setVisibility(View.GONE);
        delivery_charge_ll.setVisibility(View.GONE);
    }

    private void addAddress()
    {
        // The "addaddress" extra is passed to the address screen, and its reply comes back through
        // onActivityResult under ADD_ADDRESS.
        Intent intent = new Intent(MyCart.this, Add_Edit_Adress.class);
        intent.putExtra("address", "addaddress");
        startActivityForResult(intent, ADD_ADDRESS);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK refreshes the address text; a cancelled address screen leaves it as it
        // was.
        if (requestCode == ADD_ADDRESS)
        {
            if (resultCode == RESULT_OK)
            {
                populateAddress();
            }
        }
        else if (requestCode == 4000)
        {
            // When the order summary returns RESULT_OK, the cart closes as well.
            if (resultCode == RESULT_OK)
            {
                finish();
            }
        }
    }

    // Shows the selected address
    private void populateAddress()
    {
        // Callers reach this only when ApplicationHolder.address was set in onCreate or the
        // address screen returned OK; a null address would throw here.
        Myaddresses address = ApplicationHolder.address;

        // The six parts are joined with bare commas, and a null part shows as the text "null".
        addressTxt.setText(String.format("%s,%s,%s,%s,%s,%s",
                address.getFlat_no(),
                address.getBuilding_name(),
                address.getAddress(),
                address.getLocation_name(),
                address.getCity_name(),
                address.getZipcode()));

    }

    /**
     * @param orderAmount amount of the items in the cart
     */
    public void updateAmount(double orderAmount)
    {
        try
        {
            // Four cases set the charge. If both charges are 0, delivery is free and a positive
            // minimum becomes a hard limit. With only the minimum-order charge, a cart below the
            // minimum pays it and the rest is free. With only the default charge, it always
            // applies and a positive minimum is a hard limit. With both charges, below the minimum
            // pays the minimum-order charge, otherwise the default. Negative values match no case
            // and leave a charge of 0.
            double deliveryCharges = 0;
            boolean requiredMinOrderAmount = false;

            double minOrderAmount = Double.parseDouble(ApplicationHolder.storeMinOrderAmount.split(" ")[0]);
            double minOrderAmtDeliveryCharges = Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0]);
            double defaultDeliveryCharges = Double.parseDouble(ApplicationHolder.storeDefaultDeliveryCharge);

            if ((minOrderAmtDeliveryCharges == 0) && (defaultDeliveryCharges == 0))
            {
                deliveryCharges = 0;

                if (minOrderAmount > 0)
                {
                    requiredMinOrderAmount = true;
                }
            }
            else if ((minOrderAmtDeliveryCharges > 0) && (defaultDeliveryCharges == 0))
            {
                requiredMinOrderAmount = false;

                // Example: minimum 100, minimum-order charge 20, cart 80 gives a charge of 20; a
                // cart of 120 delivers free.
                if (orderAmount < minOrderAmount)
                {
                    deliveryCharges = minOrderAmtDeliveryCharges;
                }
            }
            else if ((minOrderAmtDeliveryCharges == 0) && (defaultDeliveryCharges > 0))
            {
                if (minOrderAmount > 0)
                {
                    requiredMinOrderAmount = true;
                }
                deliveryCharges = defaultDeliveryCharges;
            }
            else if ((minOrderAmtDeliveryCharges > 0) && (defaultDeliveryCharges > 0))
            {
                requiredMinOrderAmount = false;

                if (orderAmount < minOrderAmount)
                {
                    deliveryCharges = minOrderAmtDeliveryCharges;
                }
                else
                {
                    deliveryCharges = defaultDeliveryCharges;
                }
            }

            // The @currency and @amount placeholders are filled; with minimum 100 and cart 80 the
            // text shows the shortfall of 20 rounded by Utils.round to two places, while the
            // stored value stays unrounded.
            if ((requiredMinOrderAmount) && (orderAmount < minOrderAmount))
            {
                delivery_charge_ll.setVisibility(View.VISIBLE);
                deliveryChargeTextView.setText(getResources().getString(
                        R.string.add_amount_to_checkout)
                        .replace("@currency", ApplicationHolder.storeCurrency)
                        .replace("@amount", String.valueOf(Utils.round((minOrderAmount - orderAmount), 2))));

                ApplicationHolder.requiredMinAmount = minOrderAmount - orderAmount;
            }
            else
            {
                // Resetting to 0 lets the checkout buttons in onClick go ahead.
                delivery_charge_ll.setVisibility(View.GONE);
                deliveryChargeTextView.setText(R.string.checkout);
                ApplicationHolder.requiredMinAmount = 0.0;
            }

            // The charge is also stored globally so screens after this one can read it; 0 or less
            // is shown as free.
            if (deliveryCharges > 0)
            {
                deliveryCharge.setText(String.format(Locale.US, "%s %.2f ", ApplicationHolder.storeCurrency, deliveryCharges));
                ApplicationHolder.orderAmountDeliveryCharges = deliveryCharges;
            }
            else
            {
                deliveryCharge.setText(getResources().getString(R.string.free));
                ApplicationHolder.orderAmountDeliveryCharges = 0.0;
            }

            // The totals come from cartAmountHash, not from the orderAmount argument; payable is
            // that amount plus the charge, so a cart of 80 with a charge of 20 shows 100.00.
            totalAmount.setText(String.format(Locale.US, "%s %.2f", ApplicationHolder.storeCurrency, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));
            payableAmount.setText(String.format(Locale.US, "%s %.2f", ApplicationHolder.storeCurrency, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + deliveryCharges));
            cartTotalAmountTextView.setText(String.format(Locale.US, "%s %.2f", ApplicationHolder.storeCurrency, ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + deliveryCharges));
        }
        catch (Exception ex)
        {
            // Failures, such as a missing cartAmountHash entry being unboxed, are only logged, and
            // views not yet reached keep their earlier text.
            ex.printStackTrace();
        }
    }
}
