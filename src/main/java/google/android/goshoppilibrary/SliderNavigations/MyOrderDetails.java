/*
 * Shows one past order, passed in as JSON through intent extras, and lets the user cancel it.
 * onCreate styles the header and cancel button and builds a Retrofit ListingService. When the
 * extra "order" equals "ordersData", it parses "orderList" with Gson into selectedOrder and fills
 * the date, store, number, status, delivery, address and amount views, plus one inflated row per
 * ordered product. The cancel button asks for confirmation, and changeOrderStatus then posts a
 * cancel request for selectedOrder's id behind a progress dialog. A successful reply updates the
 * status text and stores selPos in ApplicationHolder.orderPosition.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Getsets.CancelOrdergettset;
import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.Getsets.ReOrderGetSet;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.Utils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * My Order Details will Display the details of the selected My Order
 */
public class MyOrderDetails extends SuperCompatActivity implements View.OnClickListener {
    /**
     * To get data from activity previous activity
     */
    MyOrdersgetset.OrdersData.OrdersList selectedOrder;
    /**
     * To know the selected position of recycler view item
     */
    int selPos = 0;

    /**
     * The Order date.
     */
    TextView order_date;
    /**
     * The Store name.
     */
    TextView store_name;
    /**
     * The Order num.
     */
    TextView order_num;
    /**
     * The Order status.
     */
    TextView order_status;
    /**
     * The Address.
     */
    TextView address;
    /**
     * The Delivery details.
     */
    TextView delivery_details;
    /**
     * The Delivery time.
     */
    TextView delivery_time;
    /**
     * The Back.
     */
    ImageView back;
    /**
     * The Total order amt.
     */
    TextView total_order_amt;
    /**
     * The background is set in onCreate: a transparent fill with rounded corners and a thin white
     * outline.
     */
    private Button cancelOrder;
    /**
     * The Products list.
     */
    LinearLayout productsList;
    /**
     * The Order discount.
     */
    TextView order_discount;
    /**
     * The Order baseamount.
     */
    TextView order_baseamount;
    /**
     * The Delivery charge.
     */
    TextView delivery_charge;
    /**
     * The Wallet amount.
     */
    TextView wallet_amount;
    /**
     * The Retrofit.
     */
    Retrofit retrofit;
    /**
     * The Listing service.
     */
    ListingService listingService;
    /**
     * The Cancel order call.
     */
    Call<CancelOrdergettset> cancelOrderCall;
    /**
     * The Re order call.
     */
    Call<ReOrderGetSet> reOrderCall;
    /**
     * The Dialog.
     */
    ProgressDialog dialog;

    /**
     * On create call this method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_inflator);
        // The same AppColors.pageHeader colour also tints the order number, the status and each
        // product price, so the header and these accents share one colour.
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        Resources res = getResources();
        // Corner radius comes from margin_5dp and the stroke width from margin_1dp, both converted
        // to pixels for the current screen density.
        GradientDrawable cancelOrderBG = new GradientDrawable();
        cancelOrderBG.setColor(Color.TRANSPARENT);
        cancelOrderBG.setCornerRadius(res.getDimensionPixelSize(R.dimen.margin_5dp));
        cancelOrderBG.setStroke(res.getDimensionPixelSize(R.dimen.margin_1dp), Color.WHITE);

        cancelOrder = (Button) findViewById(R.id.cancelOrder);
        cancelOrder.setTextColor(Color.WHITE);

        // setBackground exists only from API 16 on, so older devices get the older
        // setBackgroundDrawable call with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            cancelOrder.setBackground(cancelOrderBG);
        else
            cancelOrder.setBackgroundDrawable(cancelOrderBG);

        // Only the YES button starts the cancel request; NO just closes the alert and changes
        // nothing.
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "Are you sure you want to cancel the order ? ";
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyOrderDetails.this);
                alertDialog.setTitle(getResources().getString(R.string.app_name));
                // Setting Dialog Message
                alertDialog.setMessage(status);
                // On pressing YES button
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        changeOrderStatus();
                    }
                });
                // On pressing NO button
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        // The back arrow goes through the activity's own onClick, which maps its id to
        // onBackPressed.
        back.setOnClickListener(this);
        order_date = (TextView) findViewById(R.id.order_date);
        store_name = (TextView) findViewById(R.id.store_name);
        order_num = (TextView) findViewById(R.id.order_num);
        order_status = (TextView) findViewById(R.id.order_status);
        order_num.setTextColor(Color.parseColor(AppColors.pageHeader));
        order_status.setTextColor(Color.parseColor(AppColors.pageHeader));
        address = (TextView) findViewById(R.id.address);
        total_order_amt = (TextView) findViewById(R.id.total_order_amt);
        order_discount = (TextView) findViewById(R.id.order_discount);
        order_baseamount = (TextView) findViewById(R.id.order_baseamount);
        delivery_charge = (TextView) findViewById(R.id.delivery_charge);
        wallet_amount = (TextView) findViewById(R.id.wallet_amount);
        delivery_details = (TextView) findViewById(R.id.delivery_details);
        delivery_time = (TextView) findViewById(R.id.delivery_time);

        productsList = (LinearLayout) findViewById(R.id.productsList);
        // This activity builds its own Retrofit instance with the Jackson converter and the
        // ApplicationHolder.baseUrl1 string, as the favorites adapter does.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationHolder.baseUrl1)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        listingService = retrofit.create(ListingService.class);

        //get intent data and set values to views
        Bundle extras = getIntent().getExtras();
        // A missing "order" key yields the default "", so both the log and the check below see an
        // empty string.
        Log.v("order", " : " + extras.getString("order", ""));
        try {
            // Only the "ordersData" source is handled; any other value leaves every view at its
            // layout default and selectedOrder null.
            if (extras.getString("order", "").equalsIgnoreCase("ordersData")) {
                final String order = extras.getString("orderList", "");
                Log.v("OrdersList", " : " + order);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass gives Gson the target class for the JSON held
                // in "orderList".
                Type orderType = new TypeToken<MyOrdersgetset.OrdersData.OrdersList>() {
                }.getType();
                selectedOrder = gson.fromJson(order, orderType);
                // A missing "position" extra defaults to 0, and that value is later written to
                // ApplicationHolder.orderPosition.
                selPos = extras.getInt("position", 0);
                // Nothing is filled unless both the order id and the prefix are non-empty; a null
                // from any getter used with isEmpty throws and ends filling in the catch below.
                if (!selectedOrder.getOrder_id().isEmpty() && !selectedOrder.getOrder_prefix().isEmpty()) {
                    if (!selectedOrder.getOrder_date().isEmpty()) {
                        order_date.setText(selectedOrder.getOrder_date());
                    }
                    if (!selectedOrder.getStore_name().isEmpty()) {
                        store_name.setText(selectedOrder.getStore_name());
                    }

                    order_num.setText(selectedOrder.getOrder_num());
                    // Delivery option "1" means home delivery, showing "<delivery date> <delivery
                    // time>". Any other value means store pickup, showing "<pickup date> <start> -
                    // <end>".
                    if (selectedOrder.getDelivery_option().equals("1")) {
                        delivery_details.setText(getString(R.string.home_delivery));
                        delivery_time.setText(selectedOrder.getDelivery_date() + " " + selectedOrder.getDelivery_time());
                    } else {
                        delivery_details.setText(R.string.store_pickup);
                        delivery_time.setText(selectedOrder.getPickup_date() + " " + selectedOrder.getPickup_stime() + " - " + selectedOrder.getPickup_etime());
                    }


                    // Codes "0" to "6" map to Pending, Accepted, Shipped, Delivered, Rejected,
                    // Returned and Canceled; for example "3" shows Delivered, and any other or
                    // empty code shows blank text.
                    String _order_status = "";
                    if (!selectedOrder.getOrder_status().isEmpty()) {
                    /*order status show while you do the order*/
                        if (selectedOrder.getOrder_status().equalsIgnoreCase("0")) {
                            _order_status = "Pending";
                        }
                    /*order status show while order is accepted*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("1")) {
                            _order_status = "Accepted";
                        }
                    /*order status show while order is shipped*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("2")) {
                            _order_status = "Shipped";
                        }
                    /*order status show while order is delivered*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("3")) {
                            _order_status = "Delivered";
                        }
                    /*order status showwhile order is rejected*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("4")) {
                            _order_status = "Rejected";
                        }
                    /*order status show while order is returned*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("5")) {
                            _order_status = "Returned";
                        }
                       /*order status show while order is canceled*/
                        else if (selectedOrder.getOrder_status().equalsIgnoreCase("6")) {
                            _order_status = "Canceled";
                        }
                    }
                    order_status.setText(_order_status);
                    // Non-empty parts are trimmed and joined with commas. For example, address "12
                    // Main St", empty city, state "S" and pincode "123" give "12 Main St,S,123".
                    // An empty address with city "C" gives ",C".
                    String _fullAddress = "";
                    if (!selectedOrder.getAddress().isEmpty()) {
                        String _address = selectedOrder.getAddress().trim();
                        _fullAddress = _address;
                    }
                    if (!selectedOrder.getCity_name().isEmpty()) {
                        String _city = selectedOrder.getCity_name().trim();
                        _fullAddress = _fullAddress + "," + _city;
                    }
                    if (!selectedOrder.getState_name().isEmpty()) {
                        String _state = selectedOrder.getState_name().trim();
                        _fullAddress = _fullAddress + "," + _state;
                    }
                    if (!selectedOrder.getPincode().isEmpty()) {
                        String _pincode = selectedOrder.getPincode().trim();
                        _fullAddress = _fullAddress + "," + _pincode;
                    }
                    address.setText(_fullAddress);


                    // The wallet amount is subtracted from the total and the result is floored at
                    // zero. For example, total "120.5" with wallet "20" shows "100.50 <currency>",
                    // while total "50" with wallet "80" shows "0.00 <currency>".
                    if (!selectedOrder.getTotal_order_amt().isEmpty()) {
                        double totalOrderAmt = Double.parseDouble(selectedOrder.getTotal_order_amt());
                        double walletAmount = 0;
                        if(selectedOrder.getWallet_amount() != null)
                            walletAmount = Double.parseDouble(selectedOrder.getWallet_amount());
                        totalOrderAmt -= walletAmount;
                        if(totalOrderAmt < 0)
                            totalOrderAmt = 0;
                        total_order_amt.setText(String.format(Locale.US, "%.2f %s", Utils.round(totalOrderAmt,2), selectedOrder.getCurrency_title()));
                    }
                    else
                        total_order_amt.setText("0.0 " + selectedOrder.getCurrency_title());

                    // Discount and base amount are parsed as floats and printed with two decimals
                    // in US format, for example "15" gives "15.00 <currency>". An empty field
                    // shows "0.0 <currency>" with one decimal.
                    if (!selectedOrder.getOrder_discount().isEmpty())
                        order_discount.setText(String.format(Locale.US, "%.2f %s", Float.parseFloat(selectedOrder.getOrder_discount()), selectedOrder.getCurrency_title()));
                    else
                        order_discount.setText("0.0 " + selectedOrder.getCurrency_title());

                    if (!selectedOrder.getOrder_baseamount().isEmpty())
                        order_baseamount.setText(String.format(Locale.US, "%.2f %s", Float.parseFloat(selectedOrder.getOrder_baseamount()),selectedOrder.getCurrency_title()));
                    else
                        order_baseamount.setText("0.0 " + selectedOrder.getCurrency_title());

                    // The delivery charge is shown as raw text with no number formatting. Only ""
                    // or exactly "0" give "Free", so "0.00" shows as "0.00 <currency>".
                    if (!selectedOrder.getDelivery_charge().isEmpty() && !selectedOrder.getDelivery_charge().equals("0"))
                        delivery_charge.setText(selectedOrder.getDelivery_charge()+" "+ selectedOrder.getCurrency_title());
                    else
                        delivery_charge.setText("Free");

                    // The wallet amount is shown on its own line as well; a null value shows "0.00
                    // <currency>".
                    float walletValue = selectedOrder.getWallet_amount() != null ? Float.parseFloat(selectedOrder.getWallet_amount()) : 0f;
                    wallet_amount.setText(String.format(Locale.US, "%.2f %s", walletValue, selectedOrder.getCurrency_title()));
                    // Each entry in order_details becomes one inflated row appended to
                    // productsList in list order.
                    if (selectedOrder.getOrder_details().size() > 0) {
                        List<MyOrdersgetset.OrdersData.OrdersList.OrderDetails> order_details_list = selectedOrder.getOrder_details();
                        for (int i = 0; i < selectedOrder.getOrder_details().size(); i++) {
                            View view = LayoutInflater.from(this).inflate(R.layout.order_items_inflator, null);
                            ImageView product_image = (ImageView) view.findViewById(R.id.product_image);
                            TextView product_name = (TextView) view.findViewById(R.id.product_name);
                            TextView base_price = (TextView) view.findViewById(R.id.base_price);
                            TextView price = (TextView) view.findViewById(R.id.price);
                            price.setTextColor(Color.parseColor(AppColors.pageHeader));
                            View view_order_item = view.findViewById(R.id.view_order_item);
                            // Picasso loads each product image asynchronously into its row, so the
                            // image can appear after the row is already on screen.
                            Picasso.with(this).load(order_details_list.get(i).getProduct_image()).into(product_image);
                            product_image.invalidate();
                            product_name.setText(order_details_list.get(i).getProduct_name());
                            // The row shows the line total from getPrice, and the unit price times
                            // quantity from getBase_price and getQuantity. For example, base price
                            // "2.5", quantity "4" and price "10" show "<currency> 2.5 x 4" and
                            // "10.00 <currency>".
                            price.setText(String.format(Locale.US, "%.2f %s",  Float.parseFloat(order_details_list.get(i).getPrice()), selectedOrder.getCurrency_title()));
                            base_price.setText(selectedOrder.getCurrency_title() + " " + order_details_list.get(i).getBase_price() + " x " + order_details_list.get(i).getQuantity());
                            // The divider is hidden on the last row only, so no separator hangs
                            // below the final product.
                            if ((order_details_list.size() - 1) == i)
                                view_order_item.setVisibility(View.GONE);

                            productsList.addView(view);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse or format exception ends filling at that point: views set before it keep
            // their values, and later ones stay at layout defaults.
            System.out.println("Exception : " + ex.toString());
        }
    }

    /**
     * Handles clicks on the back button
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatch is by view id; only the back arrow is routed here, because the cancel button
        // has its own listener.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.cancelOrder) {
        }
    }

    /**
     * Re order
     */
    private void reOrder() {
        try {
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.show();
            reOrderCall = listingService.getReOrder(ApplicationHolder.client_key, selectedOrder.getOrder_id());
            reOrderCall.enqueue(new Callback<ReOrderGetSet>() {
                @Override
                public void onResponse(Call<ReOrderGetSet> call, Response<ReOrderGetSet> response) {
                    if (response.isSuccessful()) {
                        ReOrderGetSet reOrder = response.body();
                        if (reOrder.isStatus() && reOrder.getCode().equalsIgnoreCase("200")) {
                            order_status.setText("RE ORDER");
                            ApplicationHolder.orderPosition = selPos;
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ReOrderGetSet> call, Throwable t) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * To Change order status
     */
    private void changeOrderStatus() {
        try {
            // The progress dialog is kept in a field so that both callbacks can dismiss it when
            // the reply or failure arrives.
            dialog = MyCustomProgressDialog.ctor(this);
            dialog.show();
            // The order id comes from the order parsed in onCreate. If parsing failed,
            // selectedOrder is null and the exception is swallowed below.
            cancelOrderCall = listingService.cancelOrder(ApplicationHolder.client_key, selectedOrder.getOrder_id());
            cancelOrderCall.enqueue(new Callback<CancelOrdergettset>() {
                @Override
                public void onResponse(Call<CancelOrdergettset> call, Response<CancelOrdergettset> response) {
                    // For a non-2xx HTTP response the progress dialog closes with no alert and no
                    // status change.
                    if (response.isSuccessful()) {
                        CancelOrdergettset cancelOrder = response.body();
                        // Success needs both the status flag true and the code string "200",
                        // compared without regard to case.
                        if (cancelOrder.isStatus() && cancelOrder.getCode().equalsIgnoreCase("200")) {
                            DialogListener.createAlertDialog(MyOrderDetails.this, cancelOrder.getMessage(), true);
                            order_status.setText("Cancelled");
                            // The list position of this order is recorded so that other screens
                            // reading ApplicationHolder.orderPosition know which entry changed.
                            ApplicationHolder.orderPosition = selPos;
                        } else {
                            // When the server refuses, its error response text is shown in an
                            // alert and the status text stays as it was.
                            DialogListener.createAlertDialog(MyOrderDetails.this, cancelOrder.getErrorResponse(), true);
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CancelOrdergettset> call, Throwable t) {
                    // On a network failure the progress dialog closes and the user sees no
                    // message.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
