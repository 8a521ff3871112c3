/*
 * Shows the order summary for the selected store's cart, works out a delivery date and time, and
 * submits the order after the user re-verifies by OTP. onCreate fills in the address and amount
 * from ApplicationHolder. It then either computes one earliest delivery time or, when the
 * "orderLater" extra is true, sets up day and half-hour slot pickers through
 * initializeOrderLaterUI, storeTimings and setDeliveryTxtMsg. Those methods share currentDay,
 * days, dayIndex, deliveryTime, fromTimeArray and toTimeArray, and they leave delTime and delDate
 * for the request. Confirm sends an OTP and opens LoginScreen for request 5000. Only a RESULT_OK
 * for that request leads through placeOrder and buildOrderProcessObject to orderProcessingRequest,
 * which clears the cart and opens Order_success on a 200 code.
 */
package google.android.goshoppilibrary.Order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.locationclass.Constants;
import google.android.goshoppilibrary.payment.GetStoreWalletResponse;
import google.android.goshoppilibrary.payment.OrderProcessResponsePayLoad;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.userauth.LoginScreen;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderSummary extends SuperCompatActivity {
    TextView addressText;
    Call<OrderProcessResponsePayLoad> orderProcessResponsePayLoadCall;
    TextView amountTxt;
    String commentsTxt;
    ImageButton closeButton;
    /**
     * Static, and copied into a local in buildOrderProcessObject: at 0 the order goes out as home
     * delivery with delTime, any other value sends it as store pickup.
     */
    private static int currentPage = 0;
    ListingService listingService;
    JSONObject orderDetailsJson;
    OrderProcessingRequestBody orderProcessingRequestBody;
    double totalAmount;
    double totalBaseAmount = 0;
    /**
     * Pickup day sent only in the store-pickup branch of buildOrderProcessObject.
     */
    String strStorePickupDay = "0";
    Call<GetStoreWalletResponse> getStoreWalletResponseCall;
    Button confirmOrderButton;
    TextView pickUpDate, pickUpFromTime, pickUpToTime;
    RelativeLayout pickUpDateLayout, pickUpFromTimeLayout, pickUpToTimeLayout;
    /**
     * Lowercase English weekday name such as "monday", used as the key prefix into
     * selectedStoreWorkingDays ("monday", "monday_open", "monday_close"); it is switched to
     * tomorrow's name when tomorrow is the chosen day.
     */
    String currentDay;
    /**
     * Index into days of the chosen day; with {"Today","Tomorrow"}, 0 means today, which decides
     * whether the From picker dates the delivery today.
     */
    int dayIndex;
    /**
     * Either {"Today","Tomorrow"} or just {"Tomorrow"} when today is already past closing; a
     * length of 1 is how the listeners recognise the tomorrow-only case.
     */
    String[] days;
    /**
     * Copy of deliveryTime listed by the From picker; toTimeArray holds the slots after the chosen
     * From entry for the To picker.
     */
    String[] fromTimeArray;
    String[] toTimeArray;
    /**
     * Today's date as dd-MM-yyyy, set only in the order-later flow and sent as pickup_date.
     */
    String currentDate;
    TextView deliveryTimeTxt;
    /**
     * Delivery time ("hh:mm a") and date ("dd-MM-yyyy") sent with the order; onCreate sets them
     * for immediate delivery, and setDeliveryTxtMsg sets them in the order-later flow.
     */
    String delTime;
    String delDate;
    /**
     * Index of the chosen From slot; the To list starts one past it.
     */
    int fromTimeIndex = 1;
    int toTimeIndex = 0;
    //Orderlater Flow
    private ConstraintLayout pickupLayout;
    /**
     * The chosen day's slots, this screen's own; empty until storeTimings has filled them.
     */
    public String[] deliveryTime = new String[0];
    /**
     * Taken from the intent extra of the same name; true switches onCreate to the slot pickers
     * instead of a single computed time.
     */
    boolean orderLater = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        orderLater = getIntent().getBooleanExtra("orderLater", false);
        pickupLayout = findViewById(R.id.pickupLayout);
        deliveryTimeTxt = findViewById(R.id.deliveryTime);

        if (orderLater) {
            initializeOrderLaterUI();
        } else {
            // Immediate delivery: the pickers are hidden and the earliest possible delivery is
            // computed once from today's store hours.
            pickupLayout.setVisibility(View.GONE);

            Date today = Calendar.getInstance().getTime();

            SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.US);
            currentDay = formatter.format(today).toLowerCase();

            Calendar dateCalender = Calendar.getInstance();
            dateCalender.setTime(today);

            // Store hours are 12-hour strings such as "09:00 AM", stored under keys like
            // "monday_open" and "monday_close".
            String storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_open");
            String storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_close");

            SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a", Locale.US);
            try {

                // dateCalender becomes the earliest delivery moment, which is now plus
                // deliveryDuration minutes.
                dateCalender.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);

                Calendar storeCloseCal = Calendar.getInstance();
                Calendar storeOpenCal = Calendar.getInstance();
                Calendar dummyCal = Calendar.getInstance();

                // Parsing yields dates on the epoch day, so only hour and minute are copied onto
                // today's calendars below to put opening and closing on today's date.
                Date storeCloseDate = formatter1.parse(storeCloseTime);
                Date storeOpenDate = formatter1.parse(storeOpenTime);

                dummyCal.setTime(storeCloseDate);
                storeCloseCal.set(Calendar.HOUR_OF_DAY, dummyCal.get(Calendar.HOUR_OF_DAY));
                storeCloseCal.set(Calendar.MINUTE, dummyCal.get(Calendar.MINUTE));

                dummyCal.setTime(storeOpenDate);
                storeOpenCal.set(Calendar.HOUR_OF_DAY, dummyCal.get(Calendar.HOUR_OF_DAY));
                storeOpenCal.set(Calendar.MINUTE, dummyCal.get(Calendar.MINUTE));


                // Example with deliveryDuration 45 and hours 09:00 AM to 09:00 PM: at 08:00 the
                // earliest time 08:45 is before opening, so delivery is 09:45 AM today. At 10:00
                // it is 10:45 AM today. At 20:30 the time 21:15 is not before closing, so the else
                // branch gives 09:45 AM tomorrow.
                if (storeCloseCal.getTime().after(dateCalender.getTime())) {

                    if (storeOpenCal.getTime().after(dateCalender.getTime())) {

                        // Before opening, the lead time counts from the opening time rather than
                        // from now.
                        storeOpenCal.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);
                        delTime = formatter1.format(storeOpenCal.getTime());

                    } else {

                        delTime = formatter1.format(dateCalender.getTime());
                    }


                    SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    delDate = formatter2.format(today);

                } else {

                    Calendar timeCal = Calendar.getInstance();
                    timeCal.add(Calendar.DAY_OF_MONTH, 1);
                    // Tomorrow's opening time. Only its hour and minute are read below.
                    timeCal.setTime(formatter1.parse((String) ApplicationHolder.selectedStoreWorkingDays.get(formatter.format(timeCal.getTime()).toLowerCase() + "_open")));
                    // Adds the lead time to tomorrow's opening, so delivery is promised
                    // deliveryDuration minutes after the store opens.
                    timeCal.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);

                    // Store already closed: deliver tomorrow after opening
                    dateCalender.setTime(today);
                    dateCalender.add(Calendar.DAY_OF_MONTH, 1);
                    dateCalender.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
                    dateCalender.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));

                    delTime = formatter1.format(dateCalender.getTime());

                    SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    delDate = formatter2.format(dateCalender.getTime());
                }

                // A ParseException above skips this line and leaves delTime and delDate unset.
                deliveryTimeTxt.setText(String.format("Delivery on %s at %s. Please be available", delDate, delTime));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Contact details saved under the "GoShoppie" preferences are copied into the shared
        // ApplicationHolder.address, where buildOrderProcessObject later reads the name, mobile
        // and email.
        SharedPreferences sharedpreferences = getSharedPreferences("GoShoppie", MODE_PRIVATE);
        ApplicationHolder.address.setFirst_name(sharedpreferences.getString("first_name", null));
        ApplicationHolder.address.setLast_name(sharedpreferences.getString("last_name", null));
        ApplicationHolder.address.setNumber(sharedpreferences.getString("number", null));
        ApplicationHolder.address.setEmail(sharedpreferences.getString("email", null));
        ApplicationHolder.address.setCountry_code(ApplicationHolder.country_code);

        findViewById(R.id.cardView).setBackgroundColor(Color.parseColor(AppColors.cartBG));

        // commentsTxt stays null when the extra is absent and is then sent as a null order note.
        if (getIntent().hasExtra("commentsTxt"))
            commentsTxt = getIntent().getStringExtra("commentsTxt");
        addressText = (TextView) findViewById(R.id.addressTxt);
        amountTxt = (TextView) findViewById(R.id.amountTxt);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns RESULT_CANCELED to the caller without placing an order.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Myaddresses address = ApplicationHolder.address;
        addressText.setText(String.format("%s,%s,%s,%s,%s,%s", address.getFlat_no(), address.getBuilding_name(), address.getAddress(), address.getLocation_name(), address.getCity_name(), address.getZipcode()));
        // Shows the cart total stored for the selected store with two decimals after the store
        // currency; for example, a total of 123.5 appears as 123.50.
        amountTxt.setText(ApplicationHolder.storeCurrency + " " + String.format(Locale.US, "%.2f", ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)));

        confirmOrderButton = (Button) findViewById(R.id.confirmButton);

        confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled until the OTP call returns or fails, so repeated taps
                // do not queue more OTP requests.
                OrderSummary.this.disableView(v);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApplicationHolder.baseUrl1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ListingService listingService = retrofit.create(ListingService.class);

                // Sends an OTP to the registered mobile number for the selected store. The order
                // is placed only after LoginScreen returns RESULT_OK for request code 5000 in
                // onActivityResult.
                final Call<JsonObject> sendOTPCallBack = listingService.resendOTP(
                        ApplicationHolder.client_key,
                        ApplicationHolder.selectedStoreId,
                        ApplicationHolder.country_code,
                        ApplicationHolder.registeredMobileNumber);
                sendOTPCallBack.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        OrderSummary.this.enableView(v);
                        // With a null response body the button is re-enabled, but the user gets no
                        // message.
                        if (response != null && response.body() != null) {
                            JsonObject responseBody = response.body();
                            if (responseBody.has("status") && (responseBody.get("status").getAsBoolean())) {
                                Intent otpIntent = new Intent(context, LoginScreen.class);
                                otpIntent.putExtra("EndActivityAfterLogin", 2);
                                OrderSummary.this.startActivityForResult(otpIntent, 5000);
                            } else {
                                Toast.makeText(context, "Failed to send OTP", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        OrderSummary.this.enableView(v);
                        Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // The cast requires the button's background to be a GradientDrawable; it is restyled as a
        // transparent fill with a white outline and rounded corners sized from dimension
        // resources.
        GradientDrawable drawable = (GradientDrawable) confirmOrderButton.getBackground();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.margin_1dp), Color.WHITE);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
        // setBackground exists from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // only for Jelly Bean and newer versions
            confirmOrderButton.setBackground(drawable);
        } else {
            confirmOrderButton.setBackgroundDrawable(drawable);
        }
    }

    //Order Later Flow


    private void initializeOrderLaterUI() {
        // Builds the order-later pickers: it decides whether today is still offered, loads the
        // first day's slots through storeTimings, and wires the day, From and To dialogs that
        // rebuild or narrow those slots.
        pickUpDateLayout = (RelativeLayout) findViewById(R.id.pickUpDateLayout);
        pickUpFromTimeLayout = (RelativeLayout) findViewById(R.id.pickUpFromTimeLayout);
        pickUpToTimeLayout = (RelativeLayout) findViewById(R.id.pickUpToTimeLayout);
        pickUpDate = (TextView) findViewById(R.id.pickUpDate);
        pickUpFromTime = (TextView) findViewById(R.id.pickUpFromTime);
        pickUpToTime = (TextView) findViewById(R.id.pickUpToTime);


        Date today = Calendar.getInstance().getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.US);
        currentDay = formatter.format(today).toLowerCase();

        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Sent as pickup_date by buildOrderProcessObject.
        currentDate = formatter1.format(today);

        String storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_open");
        String storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_close");

        Calendar timeCal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            Date openDate = dateFormat.parse(storeOpenTime);
            Date closeDate = dateFormat.parse(storeCloseTime);


            // Formatting now as "hh:mm a" and parsing it back drops the date, so timeCal lands on
            // the same epoch day as closeDate. For example, 08:40 PM plus 45 minutes is 09:25 PM,
            // which is after a 09:00 PM close.
            timeCal.setTime(dateFormat.parse(dateFormat.format(timeCal.getTime())));
            timeCal.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);

            // Both times are parsed from "hh:mm a", so this compares only times of day. If now
            // plus deliveryDuration is already past closing, only "Tomorrow" is offered.
            if (timeCal.getTime().after(closeDate)) {
                //Delivery time after store closed.
                days = new String[]{"Tomorrow"};
                // Tomorrow's weekday name is needed so storeTimings(false) reads tomorrow's hours.
                timeCal.setTime(today);
                timeCal.add(Calendar.DAY_OF_YEAR, 1);
                currentDay = formatter.format(timeCal.getTime()).toLowerCase();
                storeTimings(false);
            } else {
                days = new String[]{"Today", "Tomorrow"};
                storeTimings(true);
            }
            // 0 points at the first entry of days, which is "Today" or, in the tomorrow-only case,
            // "Tomorrow".
            dayIndex = 0;

        } catch (ParseException e) {
            // On a parse failure both days are offered but storeTimings is not called, so
            // deliveryTime stays empty and the From picker lists nothing until a day is chosen.
            days = new String[]{"Today", "Tomorrow"};
            e.printStackTrace();
        }


        pickUpDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking a day reloads that day's slots through storeTimings, which also resets
                // the From and To labels and the delivery message.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Choose Delivery date")
                        .setItems(days, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //Add 0 or 1 or 2....
                                Calendar cal = Calendar.getInstance();
                                // The chosen day's offset from today picks that day's opening
                                // hours; a single entry is "Tomorrow".
                                cal.add(Calendar.DAY_OF_YEAR, days.length == 1 ? 1 : which);

                                SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.US);
                                currentDay = formatter.format(cal.getTime()).toLowerCase();

                                pickUpDate.setText(days[which]);

                                // Only "Today" (index 0 with two entries) builds slots from now;
                                // every other choice builds a full day from opening.
                                if (days.length == 1)//Tomorrow delivery
                                    storeTimings(false);
                                else
                                    storeTimings(which == 0);
                                dayIndex = which;


                                dialog.dismiss();

                            }
                        });
                alertDialog.show();
            }
        });

        pickUpFromTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshed from deliveryTime each time the picker opens, so it lists the slots of
                // the day last chosen.
                fromTimeArray = Arrays.copyOf(deliveryTime, deliveryTime.length);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                        .setItems(fromTimeArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                fromTimeIndex = which;

                                pickUpFromTime.setText(fromTimeArray[which]);

                                // Example with 5 slots: picking index 1 leaves slots 2 to 4 for
                                // To, while picking the last index 4 gives min(5, 4) = 4, so To
                                // holds that last slot instead of an empty array.
                                toTimeArray = Arrays.copyOfRange(fromTimeArray,
                                        Math.min(fromTimeIndex + 1, deliveryTime.length - 1),
                                        fromTimeArray.length);

                                // To resets to its first entry, the slot right after From.
                                pickUpToTime.setText(toTimeArray[0]);


                                dialog.dismiss();
                                // Today is used only when two days are offered and the first is
                                // chosen; setDeliveryTxtMsg then takes the chosen From slot as
                                // delTime.
                                if (dayIndex != 0 || days.length == 1)
                                    setDeliveryTxtMsg(false);
                                else
                                    setDeliveryTxtMsg(true);


                            }
                        });
                alertDialog.show();
            }
        });

        pickUpToTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                        .setItems(toTimeArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Choosing a To slot changes only its label; delTime and the order
                                // request use the From slot.
                                pickUpToTime.setText(toTimeArray[which]);

                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5000 is the LoginScreen opened after the OTP; a cancelled login or any other
        // request places no order.
        if (requestCode == 5000 && resultCode == RESULT_OK) {
            placeOrder();
        }


    }

    private void placeOrder() {
        try {
            // listingService must be built before buildOrderProcessObject, because
            // orderProcessingRequest uses it. Any exception while building, such as a price that
            // does not parse, is printed here and no request is sent.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            listingService = retrofit.create(ListingService.class);

            buildOrderProcessObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildOrderProcessObject() throws JSONException {
        // The page flag decides the branch below; with 0 the order is home delivery carrying
        // delTime.
        int currentPage = OrderSummary.currentPage;
        Log.e("Current Page", "Current Page--->" + currentPage);
        orderProcessingRequestBody = new OrderProcessingRequestBody();
        // Starts empty, is attached through setJsonObject and is the object orderProcessingRequest
        // sends.
        orderDetailsJson = new JSONObject();
        orderProcessingRequestBody.setUser_first_name(ApplicationHolder.address.getFirst_name());
        orderProcessingRequestBody.setUser_last_name(ApplicationHolder.address.getLast_name());
        orderProcessingRequestBody.setUser_mobile(ApplicationHolder.address.getNumber());
        orderProcessingRequestBody.setUser_email(ApplicationHolder.address.getEmail());
        orderProcessingRequestBody.setPromo_code("");
        if (currentPage == 0) {

            orderProcessingRequestBody.setOrder_mode("2");
            orderProcessingRequestBody.setDelivery_option(Constants.HomeDelivery);
            orderProcessingRequestBody.setPickup_day("0");
            // Home delivery sends fixed zero pickup day and times.
            orderProcessingRequestBody.setPickup_stime("00:00:00");
            orderProcessingRequestBody.setPickup_etime("00:00:00");
            orderProcessingRequestBody.setDelivery_time(delTime);
        } else {

            String storeSTime = "";
            String storeETime = "";

            orderProcessingRequestBody.setOrder_mode("2");
            orderProcessingRequestBody.setDelivery_option(Constants.StorePickup);
            orderProcessingRequestBody.setPickup_day(strStorePickupDay);
            orderProcessingRequestBody.setPickup_stime(storeSTime);
            orderProcessingRequestBody.setPickup_etime(storeETime);
            orderProcessingRequestBody.setDelivery_time("00:00:00");
        }
        orderProcessingRequestBody.setFlat_no(ApplicationHolder.address.getFlat_no());
        orderProcessingRequestBody.setBuilding_name(ApplicationHolder.address.getBuilding_name());
        orderProcessingRequestBody.setAddress(ApplicationHolder.address.getAddress());
        orderProcessingRequestBody.setDelivery_type("1");
        // currentDate is set only in the order-later flow, so in the immediate flow pickup_date is
        // null.
        orderProcessingRequestBody.setPickup_date(currentDate);
        orderProcessingRequestBody.setDelivery_date(delDate);
        orderProcessingRequestBody.setLocation_id(ApplicationHolder.address.getLocation_id());
        orderProcessingRequestBody.setPincode(ApplicationHolder.address.getZipcode());
        orderProcessingRequestBody.setPayment_type("1");
        orderProcessingRequestBody.setNote(commentsTxt);
        orderProcessingRequestBody.setCountry_code(ApplicationHolder.address.getCountry_code());
        JSONArray productArray = new JSONArray();
        totalBaseAmount = 0;
        for (int j = 0; j < ApplicationHolder.myCartListArray.size(); j++) {
            // Only the first space-separated token of the price is parsed. A line whose MRP equals
            // that price is a normal product, and any difference makes it an offer product; for
            // example, MRP "50" against price 45 gives an offer with discount 5.0.
            if (Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP())
                    - Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0]) == 0.0)
                orderProcessingRequestBody.setItem_type(Constants.isProduct);//normal
            else
                orderProcessingRequestBody.setItem_type(Constants.isOfferProduct);//offer


            orderProcessingRequestBody.setStore_product_id(ApplicationHolder.myCartListArray.get(j).getProductId());
            orderProcessingRequestBody.setStore_range_id(ApplicationHolder.myCartListArray.get(j).getStoreRangeId());
            orderProcessingRequestBody.setProduct_name(ApplicationHolder.myCartListArray.get(j).getProductName());
            // The quantity text is split on a space, so "500 g" gives range "500" and unit "g". A
            // quantity without a space throws ArrayIndexOutOfBoundsException, which placeOrder
            // catches.
            orderProcessingRequestBody.setRange_name(ApplicationHolder.myCartListArray.get(j).getProductQuantity().split(" ")[0]);
            orderProcessingRequestBody.setUnit_name(ApplicationHolder.myCartListArray.get(j).getProductQuantity().split(" ")[1]);
            orderProcessingRequestBody.setProduct_mrp(ApplicationHolder.myCartListArray.get(j).getProductMRP());
            double dProductDiscount = (Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP())) - Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0]);
            orderProcessingRequestBody.setProduct_discount(String.valueOf(dProductDiscount));
            orderProcessingRequestBody.setOffer_price(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0]);
            orderProcessingRequestBody.setQuantity(String.valueOf(ApplicationHolder.myCartListArray.get(j).getProductCount()));

            JSONObject productObject = new JSONObject();

            orderProcessingRequestBody.setProductObject(productObject);
            orderProcessingRequestBody.setProducts(productArray);
            // Sums count times MRP over all cart lines; for example, 2 × 50 + 1 × 30 gives 130.0,
            // which is sent as both total_amount and total_base_amount with order_discount "0".
            totalBaseAmount += Double.parseDouble(orderProcessingRequestBody.getQuantity()) * Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP());


        }
        if (this.totalAmount < 0.0d) {
            this.totalAmount = 0.0d;
        }
        String discount = "0";
        orderProcessingRequestBody.setTotal_amount(String.valueOf(totalBaseAmount));
        orderProcessingRequestBody.setTotal_base_amount(String.valueOf(totalBaseAmount));
        orderProcessingRequestBody.setOrder_discount(discount);
        orderProcessingRequestBody.setJsonObject(orderDetailsJson);

        orderProcessingRequest();

    }

    public void orderProcessingRequest() {
        // The progress dialog is dismissed on every response and failure path below.
        final ProgressDialog dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        // Uses the store id from the string resources, not selectedStoreId, together with the
        // client key and orderDetailsJson.
        orderProcessResponsePayLoadCall = listingService.saveStoreOrder(ApplicationHolder.client_key, getString(R.string.store_id), orderDetailsJson);
        orderProcessResponsePayLoadCall.enqueue(new Callback<OrderProcessResponsePayLoad>() {
            @Override
            public void onResponse(Call<OrderProcessResponsePayLoad> call, Response<OrderProcessResponsePayLoad> response) {
                if (response.isSuccessful()) {
                    OrderProcessResponsePayLoad orderProcessResponsePayLoad = response.body();
                    // Success needs both an HTTP 2xx status and a code of 200 in the body.
                    if (orderProcessResponsePayLoad.getCode() == 200) {
                        // Emptying the shared cart collections resets the cart for every screen
                        // that reads ApplicationHolder.
                        ApplicationHolder.myCartListArray.clear();
                        ApplicationHolder.cartCountHash.clear();
                        ApplicationHolder.myCartListArray = new ArrayList<>();
                        ApplicationHolder.cartAmountHash = new CustomHashMap<>();
                        ApplicationHolder.cartCountHash = new CustomHashMap<>();
                        dialog.dismiss();
                        Intent intent = new Intent(OrderSummary.this, Order_success.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("order_id", orderProcessResponsePayLoad.getOrder_num());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // RESULT_OK tells the caller the order was placed, as this screen finishes
                        // behind Order_success.
                        OrderSummary.this.setResult(RESULT_OK);
                        OrderSummary.this.finish();

                    } else {
                        dialog.dismiss();
                        Toast.makeText(OrderSummary.this, getString(R.string.unexpecterror), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An HTTP error, like a network failure, only dismisses the dialog and shows
                    // no message.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderProcessResponsePayLoad> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    public void storeTimings(boolean today) {
        // Fills deliveryTime with half-hour slots for currentDay, starting from now when today is
        // true or from opening when false, then resets the From and To pickers and the delivery
        // message. Any exception, such as a missing working-day key, is printed and stops the
        // update at that point.
        try {

            String storeOpenTime;
            String storeCloseTime;
            if (ApplicationHolder.selectedStoreWorkingDays.size() > 0 && (ApplicationHolder.selectedStoreWorkingDays.get(currentDay).equals("1"))) {
                storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_open");
                storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_close");
            } else {
                storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_open");
                storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(currentDay + "_close");
            }

            Calendar dummyCal = Calendar.getInstance();
            Calendar timeCal = Calendar.getInstance();
            Calendar closeCal = Calendar.getInstance();


            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            // Closing time is moved onto today's date using the 12-hour HOUR plus AM_PM, giving
            // the end point that today's slots count down to.
            Date closeDate = dateFormat.parse(storeCloseTime);
            dummyCal.setTime(closeDate);

            closeCal.set(Calendar.HOUR, dummyCal.get(Calendar.HOUR));
            closeCal.set(Calendar.MINUTE, dummyCal.get(Calendar.MINUTE));
            closeCal.set(Calendar.SECOND, 0);
            closeCal.set(Calendar.AM_PM, dummyCal.get(Calendar.AM_PM));


            // timeCal starts as the earliest delivery moment, which is now plus deliveryDuration.
            timeCal.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);
            int arrayCount = 0;
            if (today) {
                //difference between current date and close date in minutes
                int minutes = (int) ((closeCal.getTime().getTime() - (new Date().getTime())) / (1000 * 60));
                arrayCount = minutes / 30;


            } else {

                // For a later day, the first slot is opening plus deliveryDuration, so 09:00 AM
                // plus 45 minutes gives 09:45 AM.
                Date openDate = dateFormat.parse(storeOpenTime);
                dummyCal.setTime(openDate);

                timeCal.add(Calendar.DAY_OF_MONTH, 1);
                timeCal.set(Calendar.HOUR, dummyCal.get(Calendar.HOUR));
                timeCal.set(Calendar.MINUTE, dummyCal.get(Calendar.MINUTE));
                timeCal.set(Calendar.AM_PM, dummyCal.get(Calendar.AM_PM));
                timeCal.set(Calendar.SECOND, 0);
                timeCal.add(Calendar.MINUTE, ApplicationHolder.deliveryDuration);

                // half-hour slots between opening and closing, closing hour taken as PM
                arrayCount = ((Integer.parseInt(storeCloseTime.split(":")[0]) + 12) - Integer.parseInt(storeOpenTime.split(":")[0])) * 2 - 1;
            }

            // Example for hours "09:00 AM" to "09:00 PM": (9 + 12 − 9) × 2 − 1 = 23 slots, from
            // 09:45 AM to 08:45 PM.
            deliveryTime = new String[arrayCount];
            // With arrayCount 0 (under 30 minutes left today), deliveryTime is already empty and
            // this line throws into the catch, so the pickers keep their earlier arrays and
            // labels.
            deliveryTime[0] = dateFormat.format(timeCal.getTime());
            if (today) {
                // Today's later slots snap to the next half hour: a first slot of 10:45 is
                // followed by 11:00, one of 10:10 by 10:30, and one exactly on :00 or :30 by the
                // slot 30 minutes later.
                if (timeCal.get(Calendar.MINUTE) < 30) {

                    timeCal.add(Calendar.MINUTE, 30 - timeCal.get(Calendar.MINUTE));
                } else if (timeCal.get(Calendar.MINUTE) > 30) {
                    timeCal.add(Calendar.MINUTE, 60 - timeCal.get(Calendar.MINUTE));
                } else
                    timeCal.add(Calendar.MINUTE, 30);
            } else {
                timeCal.add(Calendar.MINUTE, 30);
            }


            // Each remaining slot is 30 minutes after the last; in the 22-slot today example they
            // run from 11:00 AM to 09:00 PM.
            for (int i = 1; i < arrayCount; i++) {
                deliveryTime[i] = dateFormat.format(timeCal.getTime());
                timeCal.add(Calendar.MINUTE, 30);
            }

            fromTimeArray = Arrays.copyOf(deliveryTime, deliveryTime.length);
            // To starts one slot after From; with a single slot, min(1, 0) = 0, so To repeats that
            // slot instead of being empty.
            toTimeArray = Arrays.copyOfRange(fromTimeArray, Math.min(1, deliveryTime.length - 1), fromTimeArray.length);

            pickUpFromTime.setText(fromTimeArray[0]);
            pickUpToTime.setText(toTimeArray[0]);

            setDeliveryTxtMsg(today);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void setDeliveryTxtMsg(boolean today) {
        // Dates the delivery today or tomorrow, takes the time from the From label and stores both
        // in delTime and delDate for buildOrderProcessObject. For example, false with From "10:15
        // AM" gives tomorrow's dd-MM-yyyy at 10:15 AM.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if (!today)
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        deliveryTimeTxt.setText(String.format("Delivery on %s at %s. Please be available", dateFormat.format(calendar.getTime()), pickUpFromTime.getText().toString()));

        delTime = pickUpFromTime.getText().toString();
        delDate = dateFormat.format(calendar.getTime());
    }
}
