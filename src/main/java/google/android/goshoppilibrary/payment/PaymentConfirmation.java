/*
 * Shows the final payment screen for the selected store's cart and places the order. onCreate
 * reads the cart discount and pickup day from the intent and fills in the cart, delivery-charge
 * and payable amounts from ApplicationHolder. It then asks the server for the user's store and
 * shoppi wallet balances, which getStoreWallet shows and may cap. Ticking a wallet box lowers the
 * shown payable amount, which is worked out from tempTotalAmount, the amount before wallets. With
 * the terms box ticked, checkout runs buildOrderProcessObject, which fills an
 * OrderProcessingRequestBody from the chosen address, the delivery or pickup tab and the cart, and
 * then calls orderProcessingRequest, which sends the order and on success empties the shared cart
 * and opens the success screen.
 */
package google.android.goshoppilibrary.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Datafromserver.CMSAsync;
import google.android.goshoppilibrary.Order.OrderProcessingRequestBody;
import google.android.goshoppilibrary.Order.Order_success;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.landingpage.Delvery_fragment;
import google.android.goshoppilibrary.locationclass.Constants;
import google.android.goshoppilibrary.pagerTab.PagerSlidingTabStrip;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;
import google.android.goshoppilibrary.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Clicks on the back arrow and the checkout button come through onClick below; the wallet and
 * terms boxes use their own listeners, set in onCreate.
 */
public class PaymentConfirmation extends SuperCompatActivity implements View.OnClickListener {
    ViewPager pager;
    PagerSlidingTabStrip tabs;

    TextView tvDiscount;
    ImageView back;

    FrameLayout checkout_fl;

    JSONObject orderDetailsJson;

    /**
     * tempTotalAmount is cart plus delivery charge before any wallet is used. totalAmount is that
     * amount after the ticked wallets and is what the payable texts show. totalBaseAmount is
     * summed again from MRP at each checkout.
     */
    double totalBaseAmount=0.0, tempTotalAmount = 0.0, totalAmount,myCartDiscount=0.0;

    DecimalFormat df;
    TextView payConfirmTotalAmtText, payConfirmFooterText, payConfirmText,payTermsConditionsTV,
            deliveryChargeTextView, payableAmountTextView;

    Call<OrderProcessResponsePayLoad>orderProcessResponsePayLoadCall;
    Call<GetStoreWalletResponse> getStoreWalletResponseCall;



    OrderProcessingRequestBody orderProcessingRequestBody;
    Retrofit retrofit;
    ListingService listingService;

    TextView storeWalletNameTextView, shoppiWalletNameTextView, storeWalletAmtTextView, shoppiWalletAmtTextView,tvShoppiWalletPercentage;
    LinearLayout storeWalletLayout, shoppiWalletLayout,walletLayout;

    RadioGroup myRadioGroup;

    /**
     * Balances from getStoreWallet. Both stay 0 when the server reports none, and shoppiWallet may
     * be lowered to the share of the total that the wallet may pay.
     */
    double storeWallet, shoppiWallet;
    Context contet;
    CheckBox storeWalletCheckBox, shoppiWalletCheckBox,payCheckTermsCond;


    /**
     * Day-month-year text sent as both the pickup and the delivery date. It is moved one day ahead
     * when the pickup day is Tomorrow.
     */
    String currentDate;
    SimpleDateFormat formatter ;
    /**
     * Pickup day code sent with store pickup orders; "0" when the intent gives none.
     */
    String strStorePickupDay="0";
    double shoppiWalletPercentage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.payment_confirm2);
            context = this;
            new CMSAsync(PaymentConfirmation.this);

            payCheckTermsCond =(CheckBox) findViewById(R.id.pay_t_c_check);
            payCheckTermsCond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });
            Date today = Calendar.getInstance().getTime();

            formatter = new SimpleDateFormat("dd-MM-yyyy");
           currentDate = formatter.format(today);

            // getExtras() must not be null here. If it is, the exception ends onCreate early and
            // the catch at the end shows its message. A missing discount reads as 0.
            myCartDiscount = getIntent().getExtras().getDouble("myCartDiscount",0);
            strStorePickupDay = getIntent().getExtras().getString("PickupDay");
            // "Today" and "Tomorrow" become the Constants codes. Any other non-empty text is kept
            // as given, and null or empty becomes "0".
            if(strStorePickupDay!=null && !strStorePickupDay.isEmpty())
            {
                if(strStorePickupDay.equalsIgnoreCase("Today"))
                {
                    strStorePickupDay = Constants.PickupToday;
                }
                else if(strStorePickupDay.equalsIgnoreCase("Tomorrow"))
                {
                    strStorePickupDay = Constants.PickupNextDay;

                    // Only the Tomorrow case moves currentDate, so a next-day pickup is sent with
                    // the next day's date.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(today);
                    cal.add(Calendar.DATE, 1);
                    today = cal.getTime();
                    currentDate = formatter.format(today);
                }
            }
            else
            {
                strStorePickupDay = "0";
            }

            payTermsConditionsTV =(TextView)findViewById(R.id.pay_t_c);
            payTermsConditionsTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PaymentConfirmation.this,TermsAndConditionsActivity.class));


                }
            });
            myRadioGroup=(RadioGroup)findViewById(R.id.myRadioGroup);
            storeWalletNameTextView = (TextView)findViewById(R.id.store_wallet_name);
            shoppiWalletNameTextView = (TextView)findViewById(R.id.shoppi_wallet_name);
            storeWalletAmtTextView = (TextView)findViewById(R.id.store_wallet_amt);
            shoppiWalletAmtTextView = (TextView)findViewById(R.id.shoppi_wallet_amt);
            tvShoppiWalletPercentage = (TextView)findViewById(R.id.tvShoppiWalletPercentage);
            storeWalletCheckBox = (CheckBox)findViewById(R.id.store_wallet_check);
            // Checking subtracts this wallet from the current totalAmount, which may already have
            // the shoppi wallet taken off. For example, tempTotalAmount 100, shoppi 30 and store
            // 50 give 70 after ticking shoppi, then 20 after ticking store. Unchecking starts
            // again from tempTotalAmount and takes off only the other wallet if it is still
            // ticked, giving 70 again.
            storeWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        if (totalAmount > storeWallet)
                        {
                            totalAmount = totalAmount - storeWallet;
                        } else {
                            totalAmount = 0;
                        }
                    }
                    else
                    {
                        // shoppiWalletCheckBox is assigned after this listener is set, but it is
                        // read only when the box is tapped, by which time onCreate has finished.
                        if(shoppiWalletCheckBox.isChecked())
                        {
                            if (tempTotalAmount > shoppiWallet) {
                                totalAmount = tempTotalAmount - shoppiWallet;
                            } else {
                                totalAmount = tempTotalAmount;
                            }
                        }
                        else
                        {
                            totalAmount = tempTotalAmount;
                        }
                    }
                    // The payable texts are rewritten on every change, so they always show the
                    // totalAmount left by the last tap.
                    payableAmountTextView.setText(Utils.formatAmount(String.valueOf(totalAmount), true) + " " + ApplicationHolder.storeCurrency);
                    payConfirmFooterText.setText(Utils.formatAmount(String.valueOf(totalAmount), true) + " "+ApplicationHolder.storeCurrency);
                }
            });
            shoppiWalletCheckBox = (CheckBox)findViewById(R.id.shoppi_wallet_check);
            // Mirrors the store wallet listener with the two wallets swapped. Checking takes
            // shoppiWallet, which may already be capped by getStoreWallet, off the current
            // totalAmount, and it never goes below 0.
            shoppiWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                            if (totalAmount > shoppiWallet)
                            {
                                totalAmount = totalAmount - shoppiWallet;
                            } else {
                                totalAmount = 0;
                            }
                    }
                    else
                    {
                        if(storeWalletCheckBox.isChecked())
                        {
                            if (tempTotalAmount > storeWallet) {
                                totalAmount = tempTotalAmount - storeWallet;
                            } else {
                                totalAmount = tempTotalAmount;
                            }
                        }
                        else
                        {
                            totalAmount = tempTotalAmount;
                        }
                    }
                    payableAmountTextView.setText(Utils.formatAmount(String.valueOf(totalAmount), true) + " " + ApplicationHolder.storeCurrency);
                    payConfirmFooterText.setText(Utils.formatAmount(String.valueOf(totalAmount), true) + " "+ApplicationHolder.storeCurrency);
                }
            });
            walletLayout = (LinearLayout)findViewById(R.id.wallet_layout);
            storeWalletLayout = (LinearLayout)findViewById(R.id.store_wallet_layout);
            shoppiWalletLayout = (LinearLayout)findViewById(R.id.shoppi_wallet_layout);



            deliveryChargeTextView = (TextView) findViewById(R.id.deliv_charge);
            payableAmountTextView = (TextView) findViewById(R.id.payble_amt);

            // The client is built per activity with the Jackson converter, so ListingService
            // replies are read into the response classes used below.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            listingService = retrofit.create(ListingService.class);
            back = (ImageView) findViewById(R.id.back);
            checkout_fl = (FrameLayout) findViewById(R.id.checkout_fl);
            back.setOnClickListener(this);
            checkout_fl.setOnClickListener(this);

            payConfirmTotalAmtText = (TextView) findViewById(R.id.pay_confirm_total_amt);
            payConfirmText = (TextView) findViewById(R.id.pay_confirm_amt);
            payConfirmFooterText = (TextView) findViewById(R.id.pay_confirm_amt_footer);
            df = new DecimalFormat("#.00");


            // The "#.00" pattern writes zero as ".00" with no leading digit, so a "0" is put in
            // front to show "0.00". Other charges are formatted as they are.
            if (ApplicationHolder.storeMinDeliveryCharge.split(" ")[0].equals("0.00")) {
                deliveryChargeTextView.setText("0" + df.format(Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0])) + " " + ApplicationHolder.storeCurrency);
            } else {
                deliveryChargeTextView.setText(df.format(Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0])) + " " + ApplicationHolder.storeCurrency);
            }

            // The charge is read back from the text just set, taking the part before the space.
            // For example, a cart of 290.0 and a charge of "5.00" give 295.0. The selected store
            // must have an entry in cartAmountHash.
            totalAmount = ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + Double.parseDouble(deliveryChargeTextView.getText().toString().split(" ")[0]);

            // The amount before wallets is kept here so that the wallet listeners and checkout can
            // start again from it after boxes are ticked and unticked.
            tempTotalAmount =totalAmount;

            String totalAmt = df.format(totalAmount);
            payConfirmTotalAmtText.setText((df.format(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId))) + " " + ApplicationHolder.storeCurrency);
            payConfirmText.setText(totalAmt + " " + ApplicationHolder.storeCurrency);
            payableAmountTextView.setText(df.format(totalAmount) + " " + ApplicationHolder.storeCurrency);
            payConfirmFooterText.setText(ApplicationHolder.storeCurrency + ' ' + df.format(totalAmount));

            tvDiscount = (TextView) findViewById(R.id.tvDiscount);
            tvDiscount.setText(myCartDiscount + " " + ApplicationHolder.storeCurrency);

            // Called last, because the wallet cap in the response handler is worked out from
            // totalAmount as set above.
            getStoreWallet();
        } catch (Exception ex) {
            // Any failure during setup shows the exception message and leaves the screen partly
            // set up.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the HTML held in CMSAsync.temsAndCondition in a WebView inside a dialog with no title
     * bar. Its OK button closes the dialog.
     */
    private void temsAndCondionDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.terms_and_conditions);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        WebView webView = (WebView) dialog.findViewById(R.id.wv_termsAndConditions);
        webView.loadData(CMSAsync.temsAndCondition, "text/html", "UTF-8");
        TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkout_fl) {
                // Checkout goes ahead only with the terms box ticked. The box's own listener does
                // nothing, so its state is read only here.
                if(payCheckTermsCond.isChecked()) {

                    try {
                        // The request is sent at the end of buildOrderProcessObject, so if a
                        // JSONException is thrown the stack trace is printed and no order is sent.
                        buildOrderProcessObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                {
                    Toast.makeText(PaymentConfirmation.this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
                }

        } else if (id == R.id.back) {
                onBackPressed();
        }

    }


    /**
     * Fills orderProcessingRequestBody for the first saved address whose title matches the address
     * chosen on the delivery tab, then sends the order. If no title matches, the body keeps its
     * unset fields and orderProcessingRequest is still called.
     */
    public void buildOrderProcessObject() throws JSONException {

        // Page 0 of the payment pager is home delivery; any other page is handled as store pickup.
        int currentPage = ProceedtoPayment.currentPage;
        Log.e("Current Page", "Current Page--->" + currentPage);
        orderProcessingRequestBody = new OrderProcessingRequestBody();
        orderDetailsJson = new JSONObject();
        String storeTime, storeSTime, storeETime;

        for (int i = 0; i < ProceedtoPayment.myAddressesList.size(); i++) {
            if (ProceedtoPayment.myAddressesList.get(i).getTitle().equals(Delvery_fragment.selectedDeliveryAddress)) {
                orderProcessingRequestBody.setUser_id(ApplicationHolder.user_id);
                orderProcessingRequestBody.setUser_first_name(ProceedtoPayment.myAddressesList.get(i).getFirst_name());
                orderProcessingRequestBody.setUser_last_name(ProceedtoPayment.myAddressesList.get(i).getLast_name());
                orderProcessingRequestBody.setUser_mobile(ProceedtoPayment.myAddressesList.get(i).getNumber());


                orderProcessingRequestBody.setUser_email(ProceedtoPayment.myAddressesList.get(i).getEmail());
                orderProcessingRequestBody.setPromo_code(ProceedtoPayment.enteredPromoCode);

                if (currentPage == 0) //Delivery
                {
                    if (Delvery_fragment.selectedDeliveryTime.contains("am") || Delvery_fragment.selectedDeliveryTime.contains("AM")) {
                        // Morning times keep their hour as typed and gain seconds. For example,
                        // "9:30 am" becomes "9:30:00", and the midnight hour "12:30 am" "00:30:00".
                        // "am" is recognised in either case, as the slots are written "AM" or "am".
                        storeTime = Delvery_fragment.selectedDeliveryTime.split(" ")[0].replaceFirst("^12:", "00:") + ":00";
                    } else {
                        // Other times are afternoon hours. For example, "5:30 pm" becomes
                        // "17:30:00" and "12:30 pm" "12:30:00". The text must be "h:mm" followed
                        // by a space.
                        storeTime = String.valueOf(Integer.parseInt(Delvery_fragment.selectedDeliveryTime.split(" ")[0].split(":")[0]) % 12 + 12) + ":" + Delvery_fragment.selectedDeliveryTime.split(" ")[0].split(":")[1] + ":00";
                    }
                    // The delivery branch zeroes the pickup fields, and the pickup branch below
                    // zeroes delivery_time, so only one set of times carries a value.
                    orderProcessingRequestBody.setOrder_mode("2");
                    orderProcessingRequestBody.setDelivery_option(Constants.HomeDelivery);
                    orderProcessingRequestBody.setPickup_day("0");
                    orderProcessingRequestBody.setPickup_stime("00:00:00");
                    orderProcessingRequestBody.setPickup_etime("00:00:00");
                    orderProcessingRequestBody.setDelivery_time(storeTime);
                }
                else //StorePickup
                {
                    // The start and end texts come from the store pickup view's fields and go
                    // through the same am/pm to 24-hour conversion as the delivery time. For
                    // example, "11:00 am" and "1:00 pm" give "11:00:00" and "13:00:00".
                    String storePickupSTime = (Delvery_fragment.storepickup_checkout.pickup_time_from.getText().toString());
                    String storePickupETime = (Delvery_fragment.storepickup_checkout.pickup_time_to.getText().toString());


                    if (storePickupSTime.contains("am") || storePickupSTime.contains("AM")) {
                        storeSTime = storePickupSTime.split(" ")[0].replaceFirst("^12:", "00:") + ":00";
                    } else {
                        storeSTime = String.valueOf(Integer.parseInt(storePickupSTime.split(" ")[0].split(":")[0]) % 12 + 12) + ":" + storePickupSTime.split(" ")[0].split(":")[1] + ":00";
                    }
                    if (storePickupETime.contains("am") || storePickupETime.contains("AM")) {
                        storeETime = storePickupETime.split(" ")[0].replaceFirst("^12:", "00:") + ":00";
                    } else {
                        storeETime = String.valueOf(Integer.parseInt(storePickupETime.split(" ")[0].split(":")[0]) % 12 + 12) + ":" + storePickupETime.split(" ")[0].split(":")[1] + ":00";
                    }

                    orderProcessingRequestBody.setOrder_mode("2");
                    orderProcessingRequestBody.setDelivery_option(Constants.StorePickup);
                    orderProcessingRequestBody.setPickup_day(strStorePickupDay);
                    orderProcessingRequestBody.setPickup_stime(storeSTime);
                    orderProcessingRequestBody.setPickup_etime(storeETime);
                    orderProcessingRequestBody.setDelivery_time("00:00:00");

                }
                orderProcessingRequestBody.setFlat_no(ProceedtoPayment.myAddressesList.get(i).getFlat_no());

                orderProcessingRequestBody.setBuilding_name(ProceedtoPayment.myAddressesList.get(i).getBuilding_name());
                orderProcessingRequestBody.setAddress(ProceedtoPayment.myAddressesList.get(i).getAddress());
                orderProcessingRequestBody.setDelivery_type(Constants.NormalDelivery);
                // Both dates are the same currentDate, which is today except for a Tomorrow
                // pickup.
                orderProcessingRequestBody.setPickup_date(currentDate);
                orderProcessingRequestBody.setDelivery_date(currentDate);
                orderProcessingRequestBody.setLocation_id(ProceedtoPayment.myAddressesList.get(i).getLocation_id());
                orderProcessingRequestBody.setPincode(ProceedtoPayment.myAddressesList.get(i).getZipcode());
                orderProcessingRequestBody.setNote(ProceedtoPayment.deliveryNotes);

                orderProcessingRequestBody.setCountry_code(ProceedtoPayment.myAddressesList.get(i).getCountry_code());

                JSONArray productArray = new JSONArray();


                // Reset before summing so that a second checkout tap does not add the cart on top
                // of the earlier total.
                totalBaseAmount = 0;

                for (int j = 0; j < ApplicationHolder.myCartListArray.size(); j++) {
                    // A price equal to MRP marks a plain product; any difference marks an offer
                    // product. The price text is cut at its first space, so "100.00" is read from
                    // a price such as "100.00" followed by a currency.
                    if ((Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP()) -
                            Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0])) == 0) {
                        orderProcessingRequestBody.setItem_type(Constants.isProduct);
                    } else {
                        orderProcessingRequestBody.setItem_type(Constants.isOfferProduct);
                    }
                    orderProcessingRequestBody.setStore_product_id(ApplicationHolder.myCartListArray.get(j).getProductId());
                    orderProcessingRequestBody.setStore_range_id(ApplicationHolder.myCartListArray.get(j).getStoreRangeId());
                    orderProcessingRequestBody.setProduct_name(ApplicationHolder.myCartListArray.get(j).getProductName());
                    // The quantity text must hold two space-separated parts. For example, "500 g"
                    // gives range "500" and unit "g"; text with no space throws when reading the
                    // unit.
                    orderProcessingRequestBody.setRange_name(ApplicationHolder.myCartListArray.get(j).getProductQuantity().split(" ")[0]);
                    orderProcessingRequestBody.setUnit_name(ApplicationHolder.myCartListArray.get(j).getProductQuantity().split(" ")[1]);
                    orderProcessingRequestBody.setProduct_mrp(ApplicationHolder.myCartListArray.get(j).getProductMRP());

                    // For example, MRP "120" and price "100.00" give a discount of "20.0" and an
                    // offer price of "100.00".
                    double dProductDiscount = Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP()) - Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0]);
                    orderProcessingRequestBody.setProduct_discount(String.valueOf(dProductDiscount));
                    orderProcessingRequestBody.setOffer_price(ApplicationHolder.myCartListArray.get(j).getProductPrice().split(" ")[0]);

                    orderProcessingRequestBody.setQuantity(String.valueOf(ApplicationHolder.myCartListArray.get(j).getProductCount()));


                    JSONObject productObject = new JSONObject();
                    orderProcessingRequestBody.setProductObject(productObject);

                    orderProcessingRequestBody.setProducts(productArray);

                    // Sums quantity times MRP over the cart. For example, 2 x 120 plus 1 x 50
                    // gives 290.0.
                    totalBaseAmount += Double.parseDouble(orderProcessingRequestBody.getQuantity()) * Double.parseDouble(ApplicationHolder.myCartListArray.get(j).getProductMRP());
                }
                // The boxes' listeners have already taken the wallets off totalAmount, so the
                // payable amount is worked out again from the amount before wallets.
                totalAmount = tempTotalAmount;
                if (shoppiWalletCheckBox.isChecked()) {
                    totalAmount = totalAmount - shoppiWallet;
                }

                // The store wallet is used only while some amount is still left after the shoppi
                // wallet. For example, 100 minus shoppi 30 leaves 70, and minus store 50 leaves
                // 20.
                if (storeWalletCheckBox.isChecked() && totalAmount > 0) {
                    totalAmount = totalAmount - storeWallet;
                }
                else
                {
                    // setChecked(false) on a ticked box runs its listener, which sets totalAmount
                    // again from tempTotalAmount. It also keeps the store id out of the wallet
                    // list built below, so this step must come first.
                    storeWalletCheckBox.setChecked(false);
                }

                // Wallets larger than the amount would leave a negative total, which is held at 0.
                if (totalAmount < 0) {
                    totalAmount = 0;
                }

                String discount = "0";
                if(myCartDiscount >0)
                {
                    discount = String.valueOf(myCartDiscount);
                }

                // The total sent is MRP-based, minus the cart discount. For example, 290.0 with a
                // discount of 20.0 is sent as "270.0", with an order discount of "20.0". A
                // discount of zero or less is sent as "0".
                orderProcessingRequestBody.setTotal_amount(String.valueOf(totalBaseAmount - myCartDiscount));
                orderProcessingRequestBody.setTotal_base_amount(String.valueOf(totalBaseAmount));
                orderProcessingRequestBody.setOrder_discount(discount);


                // The list holds 0 for the shoppi wallet and the selected store id for the store
                // wallet, in that order, with only the ticked ones included.
                JSONArray walletArray = new JSONArray();
                if (shoppiWalletCheckBox.isChecked()) {
                    walletArray.put(0);
                }

                if (storeWalletCheckBox.isChecked()) {
                    walletArray.put(ApplicationHolder.selectedStoreId);
                }
                orderProcessingRequestBody.setWallets_selected(walletArray);




                orderProcessingRequestBody.setJsonObject(orderDetailsJson);
                // Only the first matching address is used.
                break;
            }
        }

        orderProcessingRequest();


    }

    /**
     * Fetches the wallet balances for this user and store and sets which wallet rows are shown. A
     * failed HTTP reply or a network failure changes nothing, so both balances stay 0 and the
     * boxes take nothing off.
     */
    public void getStoreWallet() {
        getStoreWalletResponseCall = listingService.getStoreWallet(ApplicationHolder.client_key, ApplicationHolder.user_id, ApplicationHolder.selectedStoreId);
        getStoreWalletResponseCall.enqueue(new Callback<GetStoreWalletResponse>() {
            @Override
            public void onResponse(Call<GetStoreWalletResponse> call, Response<GetStoreWalletResponse> response) {

                if (response.isSuccessful()) {
                    GetStoreWalletResponse storeWalletResponse = response.body();
                    // Any code other than 200 shows the server's error text.
                    if (storeWalletResponse.getCode() == 200) {
                        // The last branch takes every shoppi balance, with the store balance
                        // beside it when there is one.
                        if (storeWalletResponse.getShoppiWallet() == 0 && storeWalletResponse.getStoreWallet() == 0) {
                            // With both balances zero the whole wallet section is hidden and
                            // neither field is set.
                            walletLayout.setVisibility(View.GONE);
                            storeWalletNameTextView.setText(ApplicationHolder.selectedStoreName + " Wallet");
                        }else if(storeWalletResponse.getShoppiWallet() == 0 && storeWalletResponse.getStoreWallet() != 0) {
                            walletLayout.setVisibility(View.VISIBLE);
                            storeWalletLayout.setVisibility(View.VISIBLE);
                            storeWalletAmtTextView.setText(storeWalletResponse.getStoreWallet() + " " + ApplicationHolder.storeCurrency);
                            shoppiWalletLayout.setVisibility(View.GONE);
                            storeWallet = storeWalletResponse.getStoreWallet();
                            tvShoppiWalletPercentage.setVisibility(View.GONE);
                        }else if(storeWalletResponse.getShoppiWallet() != 0) {
                            walletLayout.setVisibility(View.VISIBLE);
                            storeWalletLayout.setVisibility(storeWalletResponse.getStoreWallet() != 0 ? View.VISIBLE : View.GONE);
                            storeWalletAmtTextView.setText(storeWalletResponse.getStoreWallet() + " " + ApplicationHolder.storeCurrency);
                            storeWallet = storeWalletResponse.getStoreWallet();
                            shoppiWalletLayout.setVisibility(View.VISIBLE);


                            shoppiWallet = storeWalletResponse.getShoppiWallet();
                            shoppiWalletAmtTextView.setText(storeWalletResponse.getShoppiWallet() + " " + ApplicationHolder.storeCurrency);
                            shoppiWalletPercentage = storeWalletResponse.getWallet_usage_percent();

                            // only the allowed percentage of the total may be paid from the shoppi wallet
                            double shoppiWalletAmount = Utils.round(totalAmount / 100.0 * shoppiWalletPercentage, 2);

                            // For example, a totalAmount of 200 and a percentage of 10 allow 20.0.
                            // A balance of 50 is then lowered to 20.0 and the note is shown with
                            // that amount, while a balance of 15 is kept and the note hidden.
                            if(shoppiWalletAmount>=shoppiWallet)
                            {
                                tvShoppiWalletPercentage.setVisibility(View.GONE);
                            }
                            else
                            {
                                shoppiWallet = shoppiWalletAmount;
                                tvShoppiWalletPercentage.setVisibility(View.VISIBLE);
                                tvShoppiWalletPercentage.setText(getResources().getString(R.string.wallet_percentage_description).replace("#amount", ""+shoppiWallet));
                            }
                        }
                    } else {
                        Toast.makeText(PaymentConfirmation.this, storeWalletResponse.getError(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<GetStoreWalletResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Shows a progress dialog and sends orderDetailsJson to saveOrder with the client key and
     * store id. Every outcome dismisses the dialog.
     */
    public void orderProcessingRequest() {
        final ProgressDialog dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        orderProcessResponsePayLoadCall = listingService.saveOrder(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId, orderDetailsJson);
        orderProcessResponsePayLoadCall.enqueue(new Callback<OrderProcessResponsePayLoad>() {
            @Override
            public void onResponse(Call<OrderProcessResponsePayLoad> call, Response<OrderProcessResponsePayLoad> response) {

                if (response.isSuccessful()) {
                    OrderProcessResponsePayLoad orderProcessResponsePayLoad = response.body();

                    if (orderProcessResponsePayLoad.getCode() == 200) {
                        // clear() empties the existing list and count map for any code still
                        // holding them, and fresh empty objects then replace all three cart
                        // holders.
                        ApplicationHolder.myCartListArray.clear();
                        ApplicationHolder.cartCountHash.clear();
                        ApplicationHolder.myCartListArray = new ArrayList<>();
                        ApplicationHolder.cartAmountHash = new CustomHashMap<>();
                        ApplicationHolder.cartCountHash = new CustomHashMap<>();


                        dialog.dismiss();
                        Intent intent = new Intent(PaymentConfirmation.this,Order_success.class);
                        // The success screen opens with no animation on either side, and it gets
                        // the order number from the reply.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("order_id", orderProcessResponsePayLoad.getOrder_num());

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        // A reply with a code other than 200 shows a general error and leaves the
                        // cart as it was.
                        dialog.dismiss();
                        Toast.makeText(PaymentConfirmation.this, getString(R.string.unexpecterror), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An unsuccessful HTTP reply only closes the dialog, with no message.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OrderProcessResponsePayLoad> call, Throwable t) {
                // On a network failure the dialog closes and nothing is shown to the user.
                dialog.dismiss();
                t.getMessage();

            }
        });

    }
}
