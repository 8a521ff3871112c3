/*
 * Checkout screen that shows the cart subtotal, delivery charge and total, offers delivery or
 * store pickup in two tabs, lets the user apply or revoke a promo code, and continues to
 * PaymentConfirmation. onCreate fills the amounts from ApplicationHolder and starts
 * GetAddressAsync with this activity. AddaddressesfromServer receives the saved addresses and
 * either builds the tab pager or opens Add_Edit_Adress when there are none. A promo code reaches
 * the EditText by typing, or by picking it in PromoCodesList, which leaves it in
 * ApplicationHolder.promocode for onRestart to read. Checkout copies the entered code and the
 * selected tab into static fields before starting PaymentConfirmation.
 */
package google.android.goshoppilibrary.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import google.android.goshoppilibrary.Datafromserver.GetAddressAsync;
import google.android.goshoppilibrary.Getsets.ApplyPromoCodegetset;
import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Getsets.PromoCodesgetset;
import google.android.goshoppilibrary.Interfaces.GetAddInterface;
import google.android.goshoppilibrary.Order.OrderProcessingRequestBody;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.Add_Edit_Adress;
import google.android.goshoppilibrary.landingpage.Delvery_fragment;
import google.android.goshoppilibrary.pagerTab.PagerSlidingTabStrip;
import google.android.goshoppilibrary.restapi.ListingService;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCustomProgressDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ProceedtoPayment extends SuperCompatActivity implements GetAddInterface, View.OnClickListener {

    /**
     * Static state is shared by every instance and kept after this activity finishes; it is filled
     * when addresses arrive and when checkout is tapped.
     */
    public static List<Myaddresses> myAddressesList;
    /**
     * Titles of the saved addresses, in the order the list was received.
     */
    public static String[] deliveryAddress;
    /**
     * Flat, building and location of the first saved address joined with ", "; stays "" until
     * addresses arrive.
     */
    public static String strDeliveryAddress = "";
    public static String deliveryNotes = "";
    /**
     * Trimmed promo text and selected tab index, both captured only when checkout is tapped.
     */
    public static String enteredPromoCode;
    public static int currentPage;
    /**
     * Cart discount passed in the intent; stays 0 when the extra or the whole extras bundle is
     * missing.
     */
    double myCartDiscount = 0;
    int totalBaseAmount = 0;
    MyPagerAdapter adapter;
    ViewPager pager;
    ImageView back;
    FrameLayout checkout_fl;
    ProgressDialog dialog;
    TextView payConfirmText, payConfirmFooterText, payConfirmTotalAmtText, deliveryChargeTextView, promoResponse;
    PagerSlidingTabStrip tabs;
    TextView tvDiscount;
    TextView order_delivery_time_text;
    String currentDay, currentDate;
    TextView getPromoCode;
    List<PromoCodesgetset.PromoRespData.Promocodes> promocodes;
    Retrofit retrofit;
    ListingService listingService;
    Call<PromoCodesgetset> promoCodesgetsetCall;
    OrderProcessingRequestBody orderProcessingRequestBody;
    OrderProcessResponsePayLoad orderProcessResponsePayLoad;
    Call<OrderProcessResponsePayLoad> orderProcessResponsePayLoadCall;
    JSONObject orderDetailsJson;
    EditText enterPromo;
    Button applyPromoCode;
    Call<ApplyPromoCodegetset> applyPromoCodegetsetCall;
    String TAG = "Promo Codes";
    /**
     * Delivery charge parsed from ApplicationHolder.storeMinDeliveryCharge; stays 0 when parsing
     * fails, and 0 is shown as free.
     */
    double dDeliveryCharges = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.payment_confirm);
            Date today = Calendar.getInstance().getTime();
            // Find todays date
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.US);
            // Locale.US keeps the weekday name in English, e.g. "Monday", whatever the device
            // language; it and the dd-MM-yyyy date are passed to each tab fragment.
            currentDay = formatter.format(today);
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            currentDate = formatter1.format(today);
            try {
                // getExtras() returns null when no extras were sent; the resulting exception is
                // swallowed and the discount stays 0.
                myCartDiscount = getIntent().getExtras().getDouble("myCartDiscount", 0);
            } catch (Exception e) {

            }
            tvDiscount = (TextView) findViewById(R.id.tvDiscount);
            // Shown as the raw double, e.g. 5.0 becomes "5.0" plus the currency, unlike the
            // two-decimal amounts below.
            tvDiscount.setText(myCartDiscount + " " + ApplicationHolder.storeCurrency);
            deliveryChargeTextView = (TextView) findViewById(R.id.deliv_charge);
            back = (ImageView) findViewById(R.id.back);
            checkout_fl = (FrameLayout) findViewById(R.id.checkout_fl);
            back.setOnClickListener(this);
            checkout_fl.setOnClickListener(this);
            getPromoCode = (TextView) findViewById(R.id.getPromoCode);
            getPromoCode.setOnClickListener(this);
            enterPromo = (EditText) findViewById(R.id.enterPromo);
            promoResponse = (TextView) findViewById(R.id.promoResponse);
            applyPromoCode = (Button) findViewById(R.id.applyPromoCode);
            applyPromoCode.setOnClickListener(this);
            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            pager = (ViewPager) findViewById(R.id.pager);
            tabs.setViewPager(pager);
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
                @Override
                public void onTabReselected(int position) {
                    pager.setCurrentItem(position);
                }
            });

            payConfirmTotalAmtText = (TextView) findViewById(R.id.pay_confirm_total_amt);
            payConfirmText = (TextView) findViewById(R.id.pay_confirm_amt);
            payConfirmFooterText = (TextView) findViewById(R.id.pay_confirm_amt_footer);
            // "#.00" always prints two decimals but drops a leading zero: 12.5 gives "12.50", 0.5
            // gives ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            try {
                // Takes the text before the first space as the number, e.g. "12.5 per order" gives
                // 12.5; a non-numeric or null value throws and leaves the charge at 0.
                dDeliveryCharges = Double.parseDouble(ApplicationHolder.storeMinDeliveryCharge.split(" ")[0]);
            } catch (Exception e) {

            }
            // A zero or negative charge is shown as the free label instead of an amount.
            if (dDeliveryCharges <= 0) {
                deliveryChargeTextView.setText(getResources().getString(R.string.free));
            } else {
                deliveryChargeTextView.setText(df.format(dDeliveryCharges) + " " + ApplicationHolder.storeCurrency);
            }

            // Fallback shown when reading or formatting the selected store's cart amount throws.
            String totalAmt = "0.0";
            try {
                // Total is the selected store's cart amount plus delivery, e.g. 99.5 + 12.5 =
                // 112.0, formatted as "112.00".
                double totalAmount = ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId) + dDeliveryCharges;
                totalAmt = df.format(totalAmount);
            } catch (Exception e) {

            }
            // The subtotal is formatted outside the inner try, so a missing cart amount throws
            // here and the outer catch shows the exception message in a toast.
            payConfirmTotalAmtText.setText(df.format(ApplicationHolder.cartAmountHash.get(ApplicationHolder.selectedStoreId)) + " " + ApplicationHolder.storeCurrency);
            // Header and footer both show the total with the currency first; applyPromoCode later
            // reads the footer text as the amount it sends.
            payConfirmText.setText(ApplicationHolder.storeCurrency + " " + totalAmt);
            payConfirmFooterText.setText(ApplicationHolder.storeCurrency + " " + totalAmt);
            order_delivery_time_text = (TextView) findViewById(R.id.order_delivery_time_text);
            // Same base URL and Jackson converter as PromoCodesList, which builds its own Retrofit
            // instance.
            retrofit = new Retrofit.Builder().baseUrl(ApplicationHolder.baseUrl1)
                    .addConverterFactory(JacksonConverterFactory.create()).build();
            listingService = retrofit.create(ListingService.class);

            GetAddressAsync addressAsync = new GetAddressAsync(this);
            // Runs on the shared thread pool, so it does not wait behind other AsyncTasks on the
            // default serial executor.
            addressAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            // Any setup failure is reported as a toast of the exception message, and the setup
            // steps after it are skipped.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With at least one address, caches the list and titles, takes the first address as the
     * default delivery text and builds the two-tab adapter. With none, opens Add_Edit_Adress and
     * leaves the pager without an adapter. A null list throws, and the exception is only printed.
     */
    @Override
    public void AddaddressesfromServer(List<Myaddresses> myaddressesList) {
        try {
            if (myaddressesList.size() > 0) {
                myAddressesList = myaddressesList;
                deliveryAddress = new String[myaddressesList.size()];
                for (int i = 0; i < myaddressesList.size(); i++) {
                    deliveryAddress[i] = myaddressesList.get(i).getTitle();
                    // Only index 0 sets strDeliveryAddress, e.g. flat "4B", building "Palm",
                    // location "Centre" gives "4B, Palm, Centre".
                    if (i == 0) {
                        strDeliveryAddress = myaddressesList.get(i).getFlat_no() + ", " + myaddressesList.get(i).getBuilding_name() + ", " + myaddressesList.get(i).getLocation_name();
                    }
                }
                adapter = new MyPagerAdapter(getSupportFragmentManager());
            } else if (myaddressesList.size() == 0) {
                // No saved address yet: let the user add one first
                Intent intent = new Intent(this, Add_Edit_Adress.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("address", "addaddress");
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Returns before setAdapter, so the pager keeps no adapter in this case.
                return;
            }
            try {
                // The adapter is attached only here, after the address list has been cached, so
                // tab fragments are created with the addresses already available.
                pager.setAdapter(adapter);

            } catch (Exception ez) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Routes clicks for checkout, back, the promo list and the apply/revoke button by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.checkout_fl) {
            // Copied into statics right before leaving, so the next screen sees the values as they
            // were at checkout.
            enteredPromoCode = enterPromo.getText().toString().trim();
            currentPage = pager.getCurrentItem();
            // Checkout needs an address chosen in the delivery fragment; without one it only shows
            // a toast.
            if (Delvery_fragment.selectedDeliveryAddress != null) {
                Intent intent = new Intent(ProceedtoPayment.this, PaymentConfirmation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Passes the pickup day label text from the store pickup fragment, along with the
                // discount.
                intent.putExtra("PickupDay", Delvery_fragment.storepickup_checkout.pickup_day.getText());
                intent.putExtra("myCartDiscount", myCartDiscount);
                startActivity(intent);
                overridePendingTransition(0, 0);

            } else {
                Toast.makeText(this, "Please select your delivery address", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.getPromoCode) {
            GetPromoCodes();
        } else if (id == R.id.applyPromoCode) {
            // The button label holds the promo state: "APPLY" means no code is applied, and any
            // other label (REVOKE) means one is.
            if (applyPromoCode.getText().toString().equalsIgnoreCase("APPLY")) {
                if (!enterPromo.getText().toString().isEmpty()) {
                    // The label flips to REVOKE before the server answers, so a rejected code
                    // still shows REVOKE, with the error text below it.
                    applyPromoCode.setText("REVOKE");
                    applyPromoCode();
                } else {
                    Toast.makeText(this, "Promo code field can not be empty.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Revoking only clears the field and the message locally; no request is sent.
                applyPromoCode.setText("APPLY");
                enterPromo.setText("");
                promoResponse.setText("");
            }
        }
    }

    /**
     * Sends the code with the store, user and displayed total, then writes the server's message
     * into promoResponse; enqueue is asynchronous, and Retrofit runs the callback later on the
     * main thread.
     */
    private void applyPromoCode() {
        dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        String promoCode = enterPromo.getText().toString().trim();
        // The amount sent is the footer text exactly as shown, currency prefix included, e.g. the
        // currency followed by " 112.00".
        String totalAmt = payConfirmFooterText.getText().toString().trim();
        applyPromoCodegetsetCall = listingService.applyPromoCode(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId, ApplicationHolder.user_id, promoCode, totalAmt);
        applyPromoCodegetsetCall.enqueue(new Callback<ApplyPromoCodegetset>() {
            @Override
            public void onResponse(Call<ApplyPromoCodegetset> call, Response<ApplyPromoCodegetset> response) {
                if (response.isSuccessful()) {
                    ApplyPromoCodegetset promoReply = response.body();

                    // Code 200 with status true and code 501 with status false both show
                    // success_text; any other pairing shows errorResponse.
                    if (promoReply.getCode().equalsIgnoreCase("200") && promoReply.isStatus()) {

                        promoResponse.setText(promoReply.getSuccess_text().trim());

                    } else if (promoReply.getCode().equalsIgnoreCase("501") && !promoReply.isStatus()) {

                        promoResponse.setText(promoReply.getSuccess_text().trim());

                    } else {

                        promoResponse.setText(promoReply.getErrorResponse().trim());
                    }

                } else {
                    Toast.makeText(ProceedtoPayment.this, "Sorry we could not process the request.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApplyPromoCodegetset> call, Throwable t) {
                // Network failures are only printed to stdout; the user sees no message.
                System.out.println("onFailure");
                System.out.println("OnFailure" + t.getMessage());


            }
        });
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // PromoCodesAdapter leaves the chosen code in ApplicationHolder.promocode before finishing
        // the list, and onRestart runs when this activity returns to the front.
        if (ApplicationHolder.promocode.length() > 0) {
            enterPromo.setCursorVisible(false);
            enterPromo.setText(ApplicationHolder.promocode.trim());
            // Cleared so the code is used once and not filled in again on later restarts.
            ApplicationHolder.promocode = "";
            // A newly picked code starts unapplied, so the button returns to APPLY and the old
            // message is cleared.
            applyPromoCode.setText("APPLY");
            promoResponse.setText("");
        }
    }

    /**
     * Checks whether the store offers promo codes. On status true it opens PromoCodesList, which
     * requests the list again and shows it; otherwise it shows the server's error in an alert.
     */
    public void GetPromoCodes() {
        dialog = MyCustomProgressDialog.ctor(this);
        dialog.show();
        try {
            promoCodesgetsetCall = listingService.setPostPromoCodes(ApplicationHolder.client_key, ApplicationHolder.selectedStoreId);
            System.out.println("selected Store Id : " + ApplicationHolder.selectedStoreId);
            promoCodesgetsetCall.enqueue(new Callback<PromoCodesgetset>() {
                @Override
                public void onResponse(Call<PromoCodesgetset> call, Response<PromoCodesgetset> response) {
                    System.out.println("Response status code: " + response.code());
                    System.out.println("Response status code: " + response.message());
                    if (response.isSuccessful()) {
                        PromoCodesgetset promoCodeResponse = response.body();
                        if (promoCodeResponse.isStatus()) {
                            Intent intent = new Intent(ProceedtoPayment.this, PromoCodesList.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            DialogListener.createAlertDialog(ProceedtoPayment.this, promoCodeResponse.getErrorResponse(), true);
                        }
                    } else {
                        DialogListener.createAlertDialog(ProceedtoPayment.this, "Sorry we could not process the request.", true);
                    }
                }

                @Override
                public void onFailure(Call<PromoCodesgetset> call, Throwable t) {
                    System.out.println("onFailure");
                    System.out.println("OnFailure" + t.getMessage());


                }
            });
        } catch (Exception ex) {
            Log.v(TAG, "Error message: " + ex.toString());
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Two fixed tabs: position 0 is delivery and 1 is store pickup; each page is a
     * Delvery_fragment built with its position and today's day and date.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"DELIVERY", "STORE PICKUP"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            int c = 0;
            try {
                c = TITLES.length;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return c;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // and reuses the returned fragment after that.
            return Delvery_fragment.newInstance(position, currentDay, currentDate, ProceedtoPayment.this);
        }
    }
}
