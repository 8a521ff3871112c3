/*
 * Serves as a shared base activity for the library's screens. At creation it stores the activity
 * and the screen size in static fields and tints the status bar, then exposes helpers for the
 * keyboard, connectivity, the navigation drawer and enabling views. Its dialogs let the user pick
 * a pack size, delivery address or time, or a rating, and write the choice back into the caller's
 * views and into static state in Delvery_fragment. The updateCartData overloads merge a chosen
 * variant into ApplicationHolder.myCartListArray. Location setup runs askPermissions, then
 * onRequestPermissionsResult, then turnGPSOn, then enableLoc, whose settings prompt reports back
 * through onActivityResult.
 */
package google.android.goshoppilibrary.superclass;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import google.android.goshoppilibrary.Getsets.GetHomeOffers;
import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.SliderNavigations.Add_Edit_Adress;
import google.android.goshoppilibrary.landingpage.CustomHashMap;
import google.android.goshoppilibrary.landingpage.Delvery_fragment;
import google.android.goshoppilibrary.payment.ProceedtoPayment;
import google.android.goshoppilibrary.payment.StoreTimings;
import google.android.goshoppilibrary.productDesription.ProductListBuilder;
import google.android.goshoppilibrary.pushnotification.MyFirebaseInstanceIdService;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;
import google.android.goshoppilibrary.util.MyCartProducts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses inherit the dialogs, cart merging and permission flow, and also receive permission
 * results and activity results through the overrides below.
 */
public class SuperCompatActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Request code that callStore passes when it asks for CALL_PHONE; the second case of
     * onRequestPermissionsResult matches it.
     */
    private static final int CALL_PERMISSION = 2002;
    /**
     * Has the same value as REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, so the switch case labelled
     * with this constant is the one that receives the results of askPermissions.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0x7C;
    /**
     * location and storage are the labels askPermissions adds to its lists when a permission is
     * refused and no rationale is due.
     */
    private static String  location ="Location",storage = "Storage",and = "&",phonecalls="Phone Calls";
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x7C;
    /**
     * Screen size in pixels, shared by every instance and overwritten by each onCreate; getWidth
     * and getHeight return 0 until an activity of this type has been created.
     */
    private static int Measuredwidth = 0;
    private static int Measuredheight = 0;
    MyFirebaseInstanceIdService idService;
    /**
     * Hand-off between Packselect_size_dialog, which stores the tapped variant here, and
     * updateViewOnDilogDismiss, which reads it, so it must be assigned before that method runs.
     */
    Map.Entry<String, String> mapEntry;
    /**
     * Adapter most recently built by setDeliverDialog; each call replaces it.
     */
    StoreTimings storeTimingAdapter;
    /**
     * Built lazily by enableLoc; once it is non-null, later enableLoc calls do nothing.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the location-settings resolution started in enableLoc and routed back to
     * onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Points at the most recently created instance, because every onCreate overwrites it.
     */
    public static Activity context;
    protected static final int ADD_ADDRESS = 2003;
    String selectedDay = "today";
    public static String paymentclass = "";
    /**
     * Stays null until setupdrawerLayout finds the drawer in the subclass's layout.
     */
    protected DrawerLayout mDrawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance before anything else, so static callers reach the newest
        // activity.
        SuperCompatActivity.context = SuperCompatActivity.this;
        // Keeps the soft keyboard closed when the window first appears, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /*To get width and height of the screen */
        Point size = new Point();
        WindowManager w = getWindowManager();
        // Display.getSize exists from Honeycomb on; older devices fall back to the getWidth and
        // getHeight calls, which return the same pixel sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            SuperCompatActivity.Measuredwidth = size.x;
            SuperCompatActivity.Measuredheight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            SuperCompatActivity.Measuredwidth = d.getWidth();
            SuperCompatActivity.Measuredheight = d.getHeight();
        }

        /*To change the status bar color*/

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar tinting needs Lollipop, so older devices keep the theme's bar colour.
            Window window = this.getWindow();
            // setStatusBarColor only takes effect while the window draws its own system bar
            // backgrounds, so this flag has to come first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException if AppColors.pageHeader is not a
            // colour string such as "#RRGGBB".
            window.setStatusBarColor(Color.parseColor(google.android.goshoppilibrary.util.AppColors.pageHeader));
            // Only the framework action bar is checked here, so the header colour is applied just
            // when that bar exists.
            if (this.getActionBar() != null) {
                ActionBar actionBar = getActionBar();
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(google.android.goshoppilibrary.util.AppColors.pageHeader)));
            }
        }


    }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean checkInternet() {
        Context context = getBaseContext();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a focused view because hideSoftInputFromWindow works from a window token; with nothing
     * focused, nothing happens.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves up a keyboard that was opened with SHOW_FORCED, which is the
            // flag showKeyboard uses.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Acts only when some view has focus, but the toggle itself is not tied to that view.
     */
    public void showKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already showing can close it.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }






    /**
     * Lists the variants in variantHashMap; a tap stores that entry in mapEntry and passes the
     * caller's price, count and button views to updateViewOnDilogDismiss, so the row on screen
     * changes to the chosen variant.
     */
    public void Packselect_size_dialog(final CustomHashMap<String,String> variantHashMap, final TextView tv1, final TextView tv2, final TextView tv3, final String productId, final TextView cartCount, final LinearLayout plusMinusll, final ImageView addItem){

        final Dialog dialog = new Dialog(SuperCompatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // packsize_inflator is also the layout of setDeliverDialog, which is why its add-address
        // button is hidden just below.
        dialog.setContentView(google.android.goshoppilibrary.R.layout.packsize_inflator);
        dialog.setCancelable(true);
        ListView list = (ListView) dialog.findViewById(google.android.goshoppilibrary.R.id.pack_listview);
        PacksizeAdapter packsizeAdapter = new PacksizeAdapter(SuperCompatActivity.this,variantHashMap);
        list.setAdapter(packsizeAdapter);
        Button closebutton = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.close_button);
        Button addAddress = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.add_addr);
        addAddress.setVisibility(View.GONE);
        dialog.show();
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dialog.dismiss();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position-based lookup, so the adapter must list the entries in the same order as
                // CustomHashMap.getEntry.
                mapEntry = variantHashMap.getEntry(position);
                // Runs before the dismiss so the caller's views are already updated when the
                // dialog closes; the dialog stays open if this throws.
                updateViewOnDilogDismiss(tv1, tv2, tv3,productId,cartCount,plusMinusll, addItem);
                dialog.dismiss();
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog; it changes no state.
     */
    public void favstore_close_dialog(){

        final Dialog dialog = new Dialog(SuperCompatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(google.android.goshoppilibrary.R.layout.myfavorite_delete_inflator);
        dialog.setCancelable(true);
        Button rate_close = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.delete_proceed);
        Button delete_cancel = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.delete_cancel);
        dialog.show();
        rate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Each of the three rating icons shows the same rate_text alert through DialogListener and
     * then dismisses the dialog, so the chosen level is not recorded here.
     */
    public void rate_dialog(){

        final Dialog dialog = new Dialog(SuperCompatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(google.android.goshoppilibrary.R.layout.rateus_inflator);
        dialog.setCancelable(true);
        ImageView rate_close = (ImageView) dialog.findViewById(google.android.goshoppilibrary.R.id.rate_close);
        ImageView rate_low = (ImageView) dialog.findViewById(google.android.goshoppilibrary.R.id.rate_low);
        ImageView rate_medium = (ImageView) dialog.findViewById(google.android.goshoppilibrary.R.id.rate_medium);
        ImageView rate_high = (ImageView) dialog.findViewById(google.android.goshoppilibrary.R.id.rate_high);

        dialog.show();
        rate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rate_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogListener.createAlertDialog(SuperCompatActivity.this, getResources().getString(google.android.goshoppilibrary.R.string.rate_text), true);
                dialog.dismiss();
            }
        });
        rate_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogListener.createAlertDialog(SuperCompatActivity.this, getResources().getString(google.android.goshoppilibrary.R.string.rate_text), true);
                dialog.dismiss();
            }
        });
        rate_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogListener.createAlertDialog(SuperCompatActivity.this, getResources().getString(google.android.goshoppilibrary.R.string.rate_text),  true);
                dialog.dismiss();
            }
        });

    }

    /*Address will be dynamically added*/
    public void setDeliverDialog(final String[] deliveryTimeAdd, final TextView textView, final TextView deliverTimeAdd, final String deliveryAdd) {
         // Shows the strings in deliveryTimeAdd as a picker; deliveryAdd selects the title,
         // whether the add-address button shows, and what a tap writes into Delvery_fragment's
         // static fields.
         final Dialog dialog = new Dialog(SuperCompatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(google.android.goshoppilibrary.R.layout.packsize_inflator);
        dialog.setCancelable(true);
        Button closebutton = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.close_button);
        ListView list = (ListView) dialog.findViewById(google.android.goshoppilibrary.R.id.pack_listview);

        final TextView dialogTitle = (TextView) dialog.findViewById(google.android.goshoppilibrary.R.id.dialog_title);
        final Button addAddress = (Button) dialog.findViewById(google.android.goshoppilibrary.R.id.add_addr);

       // deliveryAdd must not be null because equals is called on it; any value outside these five
       // leaves the layout's default title and button visibility.
       if(deliveryAdd.equals("delivery_add")){
           addAddress.setVisibility(View.VISIBLE);
           dialogTitle.setText("SELECT ADDRESS");
       }else if(deliveryAdd.equals("delivery_time")){
            addAddress.setVisibility(View.GONE);
           dialogTitle.setText("DELIVERY TIME");
       }else if(deliveryAdd.equals("delivery_time_date")){
           addAddress.setVisibility(View.GONE);
           dialogTitle.setText("PICK DATE");
       }else if(deliveryAdd.equals("delivery_time_to")){
           addAddress.setVisibility(View.GONE);
           dialogTitle.setText("TO TIME");
       }else if(deliveryAdd.equals("delivery_time_from")){
           addAddress.setVisibility(View.GONE);
           dialogTitle.setText("FROM TIME");
       }

       // The button is reachable only in "delivery_add" mode, because every other matched mode
       // hides it.
       addAddress.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
                Intent intent = new Intent(SuperCompatActivity.this,Add_Edit_Adress.class);
               // No animation on the way in, and overridePendingTransition(0, 0) below removes the
               // transition for the launch as well.
               intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
               intent.putExtra("address", "addaddress");
               startActivity(intent);
             overridePendingTransition(0, 0);
           }
       });



        // Copied into a fresh ArrayList, so later changes by the adapter cannot write through to
        // the caller's array.
        List<String> arrayList = new ArrayList<String>();
        arrayList.addAll(Arrays.asList(deliveryTimeAdd));
        storeTimingAdapter = new StoreTimings(SuperCompatActivity.this,arrayList);
        list.setAdapter(storeTimingAdapter);
        dialog.show();
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Every mode copies the tapped row's text into textView before the mode-specific updates
        // run.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Expects each row from StoreTimings to be a LinearLayout whose first child is the
                // TextView holding the option; any other row layout throws ClassCastException
                // here.
                LinearLayout vwParentRow = (LinearLayout)view;
                    TextView tv = (TextView) vwParentRow.getChildAt(0);
                String text = tv.getText().toString();
                textView.setText(text);

                if(deliveryAdd.equals("delivery_add")){
                    addAddress.setVisibility(View.VISIBLE);
                    dialogTitle.setText("Select Address");
                    Delvery_fragment.selectedDeliveryAddress = tv.getText().toString().trim();
                    Delvery_fragment.delivery_checkout.delivery_address.setText(tv.getText().toString().trim());

                    // The list position indexes ProceedtoPayment.myAddressesList, so the caller's
                    // deliveryTimeAdd array must list the addresses in that same order and length.
                    Myaddresses myaddresses = ProceedtoPayment.myAddressesList.get(position);
                    // Details are joined as flat, building and location with ", ", for example
                    // "4B, Rose Court, Park Street".
                    Delvery_fragment.delivery_checkout.tvAddressDetails.setText(myaddresses.getFlat_no() +", "+
                            myaddresses.getBuilding_name() +", "+myaddresses.getLocation_name());

                }else if(deliveryAdd.equals("delivery_time")) {
                    addAddress.setVisibility(View.GONE);
                    // Delvery_fragment.deliveryDate has to be set before this runs, otherwise the
                    // sentence shows "null" as the date.
                    Delvery_fragment.selectedDeliveryTime = tv.getText().toString().trim();
                    deliverTimeAdd.setText("Your order will be delivered on " + Delvery_fragment.deliveryDate
                            + " at "+Delvery_fragment.selectedDeliveryTime);
                }else if(deliveryAdd.equals("delivery_time_to")) {
                    addAddress.setVisibility(View.GONE);
                }else if(deliveryAdd.equals("delivery_time_from")) {
                    addAddress.setVisibility(View.GONE);
                }
                // Any mode that is not matched, "delivery_time_date" among them, only gets the
                // textView update before the dialog closes.
                dialog.dismiss();
            }
        });

    }


    //hambergar
    public void setupdrawerLayout() {
        // findViewById returns null rather than throwing when the layout has no mainDrawerLayout,
        // so in that case mDrawerLayout is just left null.
        try {
            mDrawerLayout = (DrawerLayout) findViewById(google.android.goshoppilibrary.R.id.mainDrawerLayout);
        } catch (Exception e) {
            Log.d("tag", "slider exce-->" + e.getMessage());
        }
    }

    /**
     * Relies on setupdrawerLayout having run first; a null drawer causes an exception that is
     * caught and logged, and no drawer closes.
     */
    public void closedrawer() {
        try {
            mDrawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
            Log.d("tag", "slider exce-->" + e.getMessage());
        }
    }

    /**
     * Static, so any class can read the size captured by the latest onCreate without holding an
     * activity.
     */
    public static int getHeight() {
        return SuperCompatActivity.Measuredheight;
    }

    public static int getWidth() {
        return SuperCompatActivity.Measuredwidth;
    }
    /**
     * Shows the variant held in mapEntry: its key goes to tv1, and its value must hold two
     * comma-separated prices, the second going to tv2 and the first to tv3. A value with no comma
     * throws ArrayIndexOutOfBoundsException.
     */
    public void updateViewOnDilogDismiss(TextView tv1, TextView tv2, TextView tv3, String productId, TextView cartCount, LinearLayout plusMinusll, ImageView addItem){
        String oldNewPrice = mapEntry.getValue();
        tv1.setText(mapEntry.getKey());
        tv2.setText(oldNewPrice.split(",")[1]);
        tv3.setText(oldNewPrice.split(",")[0]);


        boolean isAvailable = false;
        // With an empty cart the count, plus-minus and add views keep whatever visibility they had
        // before.
        if(ApplicationHolder.myCartListArray.size() > 0){
            for(int i=0;i<ApplicationHolder.myCartListArray.size();i++){
                // A cart line matches only when both the product id and the variant label now in
                // tv1 are equal, so the same product in another pack size counts as a different
                // line.
                if(ApplicationHolder.myCartListArray.get(i).getProductId().equals(productId) && ApplicationHolder.myCartListArray.get(i).getProductQuantity().equals(tv1.getText().toString())){
                    cartCount.setText(String.valueOf(ApplicationHolder.myCartListArray.get(i).getProductCount()));
                    isAvailable = true;
                    break;
                }
            }
            // A match shows the plus-minus control with the stored count; no match shows the add
            // button.
            if(isAvailable){
                plusMinusll.setVisibility(View.VISIBLE);
                addItem.setVisibility(View.GONE);
            }
            else {
                plusMinusll.setVisibility(View.GONE);
                addItem.setVisibility(View.VISIBLE);
            }
        }

        // Equal prices, as in "80,80", hide tv2; for "80,100" tv3 shows 80 and tv2 shows 100
        // struck through.
        if(oldNewPrice.split(",")[0].equals(oldNewPrice.split(",")[1])) {
            tv2.setVisibility(View.GONE);

        }
        else {
            tv2.setVisibility(View.VISIBLE);
            // OR-ing keeps the paint flags already set and adds strike-through; hiding tv2 in the
            // other branch does not clear the flag.
            tv2.setPaintFlags(tv2.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }



    /*Updates the cart with the selected variant of a home offers product*/
    public void updateCartData(int position, CustomHashMap<String,Integer> goToCartList, GetHomeOffers.HomeOffersData[] homeOffersData,
                               String prodVariant, String prodPrice,TextView variantOldPrice) {
        // Finds the goToCartList entry whose key is "<store product id>-<variant>", for example
        // "P7-500g". If that key is already a cart line, only its count is replaced with the
        // entry's value; otherwise a new MyCartProducts line is appended. If goToCartList has no
        // entry for that key, the cart is left unchanged.
        List<String> prodIdList = new ArrayList<>();
        for(int i=0 ;i<goToCartList.size();i++){
            Map.Entry<String,Integer> mapEntry = goToCartList.getEntry(i);
            // The key is the same on every pass, because it depends only on position and
            // prodVariant.
            String uniqueProductVariant = homeOffersData[position].getStore_product_id()+"-"+prodVariant;
            if(mapEntry.getKey().equals(uniqueProductVariant)){
                // The empty-cart branch below builds the same line directly, with no scan for
                // duplicates.
                if(ApplicationHolder.myCartListArray.size() > 0){
                    for(MyCartProducts storeList : ApplicationHolder.myCartListArray){
                        /*the item is already in the cart*/
                        if((storeList.getProductId()+"-"+storeList.getProductQuantity()).equals(uniqueProductVariant)){
                            /*we are only updating the count of product*/
                            storeList.setProductCount(mapEntry.getValue());
                        }
                        // Keys are collected for every cart line, matched or not, so that the
                        // contains check below can tell whether an update took place.
                        prodIdList.add(storeList.getProductId()+"-"+storeList.getProductQuantity());
                    }
                    // The cart is updated in place, so every holder of
                    // ApplicationHolder.myCartListArray sees the change.
                    if(!prodIdList.contains(uniqueProductVariant)){
                        /*this means item not in the list we need to add it*/
                        MyCartProducts storeList = new MyCartProducts();
                        storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                        storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                        storeList.setProductId(homeOffersData[position].getStore_product_id());
                        // Only the first image is kept; an empty image array throws here.
                        storeList.setProductImage(homeOffersData[position].getProduct_images()[0]);
                        storeList.setProductName(homeOffersData[position].getProduct_name());
                        storeList.setProductPrice(prodPrice);
                        storeList.setProductQuantity(prodVariant);
                        // goToCartList.get on the matched key gives the same count as
                        // mapEntry.getValue.
                        storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                        storeList.setStoreRangeId(homeOffersData[position].getStore_range_id());
                        // With no old price on screen, the MRP comes from the offer data;
                        // otherwise it is the text before the first space, so "250 Rs" stores
                        // "250".
                        if(variantOldPrice.getText().toString().isEmpty()){
                            storeList.setProductMRP(homeOffersData[position].getProduct_mrp());
                        }else {
                            storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                        }
                        ApplicationHolder.myCartListArray.add(storeList);
                    }
                }else {

                    MyCartProducts storeList = new MyCartProducts();
                    storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                    storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                    storeList.setProductId(homeOffersData[position].getStore_product_id());
                    storeList.setProductImage(homeOffersData[position].getProduct_images()[0]);
                    storeList.setProductName(homeOffersData[position].getProduct_name());
                    storeList.setProductPrice(prodPrice);
                    storeList.setProductQuantity(prodVariant);
                    storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                    storeList.setStoreRangeId(homeOffersData[position].getStore_range_id());
                    if(variantOldPrice.getText().toString().isEmpty()){
                        storeList.setProductMRP(homeOffersData[position].getProduct_mrp());
                    }else {
                        storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                    }
                    ApplicationHolder.myCartListArray.add(storeList);
                }
                // Stops after the first matching key, so at most one cart line is added or updated
                // per call.
                break;
            }
        }
    }


    /*Updates the cart with the selected variant of a store product*/
    public void updateCartData(int position, CustomHashMap<String,Integer> goToCartList, StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] storeProductsRespBuilder,
                               String prodVariant, String prodPrice,TextView variantOldPrice) {

        // Works like the home-offers overload, but reads the product id, logo, name, range and MRP
        // from a store products response entry.
        List<String> prodIdList = new ArrayList<>();
        for(int i=0 ;i<goToCartList.size();i++){
            Map.Entry<String,Integer> mapEntry = goToCartList.getEntry(i);
            // Built from getStoreProductId, which makes it the same "id-variant" form that the
            // cart lines are compared against.
            String uniqueProductVariant = storeProductsRespBuilder[position].getStoreProductId()+"-"+prodVariant;
            if(mapEntry.getKey().equals(uniqueProductVariant)){
                if(ApplicationHolder.myCartListArray.size() > 0){
                    for(MyCartProducts storeList : ApplicationHolder.myCartListArray){
                        /*the item is already in the cart*/
                        if((storeList.getProductId()+"-"+storeList.getProductQuantity()).equals(uniqueProductVariant)){
                            /*we are only updating the count of product*/
                            storeList.setProductCount(mapEntry.getValue());
                        }
                        prodIdList.add(storeList.getProductId()+"-"+storeList.getProductQuantity());
                    }
                    if(!prodIdList.contains(uniqueProductVariant)){
                        /*this means item not in the list we need to add it*/
                        MyCartProducts storeList = new MyCartProducts();
                        storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                        storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                        storeList.setProductId(storeProductsRespBuilder[position].getStoreProductId());
                        // The first logo becomes the cart image; an empty logo array throws.
                        storeList.setProductImage(storeProductsRespBuilder[position].getProductLogo()[0]);
                        storeList.setProductName(storeProductsRespBuilder[position].getProductName());
                        storeList.setProductPrice(prodPrice);
                        storeList.setProductQuantity(prodVariant);
                        storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                        storeList.setStoreRangeId(storeProductsRespBuilder[position].getStoreRangeId());
                        if(variantOldPrice.getText().toString().isEmpty()){
                            storeList.setProductMRP(storeProductsRespBuilder[position].getProductMRP());
                        }else {
                            storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                        }

                        ApplicationHolder.myCartListArray.add(storeList);
                    }
                }else {
                    MyCartProducts storeList = new MyCartProducts();
                    storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                    storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                    storeList.setProductId(storeProductsRespBuilder[position].getStoreProductId());
                    storeList.setProductImage(storeProductsRespBuilder[position].getProductLogo()[0]);
                    storeList.setProductName(storeProductsRespBuilder[position].getProductName());
                    storeList.setProductPrice(prodPrice);
                    storeList.setProductQuantity(prodVariant);
                    storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                    storeList.setStoreRangeId(storeProductsRespBuilder[position].getStoreRangeId());

                    if(variantOldPrice.getText().toString().isEmpty()){
                        storeList.setProductMRP(storeProductsRespBuilder[position].getProductMRP());
                    }else {
                        storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                    }
                    ApplicationHolder.myCartListArray.add(storeList);
                }
                // One match at most, as in the other overloads.
                break;
            }
        }
    }

    /*Updates the cart with the selected variant of a product list item*/
    public void updateCartData(int position, CustomHashMap<String,Integer> goToCartList,ProductListBuilder.ProductsData.StoreList[] productResponseBuilder,
                               String prodVariant, String prodPrice,TextView variantOldPrice) {

        // Works like the other overloads, but reads the fields from a product list entry, using
        // its getter names for id, images, name, range and MRP.
        List<String> prodIdList = new ArrayList<>();
        for(int i=0 ;i<goToCartList.size();i++){
            Map.Entry<String,Integer> mapEntry = goToCartList.getEntry(i);
            String uniqueProductVariant = productResponseBuilder[position].getStoreProductId()+"-"+prodVariant;
            if(mapEntry.getKey().equals(uniqueProductVariant)){
                if(ApplicationHolder.myCartListArray.size() > 0){
                    for(MyCartProducts storeList : ApplicationHolder.myCartListArray){
                        /*the item is already in the cart*/
                        if((storeList.getProductId()+"-"+storeList.getProductQuantity()).equals(uniqueProductVariant)){
                            /*we are only updating the count of product*/
                            storeList.setProductCount(mapEntry.getValue());
                        }
                        prodIdList.add(storeList.getProductId()+"-"+storeList.getProductQuantity());
                    }
                    if(!prodIdList.contains(uniqueProductVariant)){
                        /*this means item not in the list we need to add it*/
                        MyCartProducts storeList = new MyCartProducts();
                        storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                        storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                        storeList.setProductId(productResponseBuilder[position].getStoreProductId());
                        // An empty images array throws here.
                        storeList.setProductImage(productResponseBuilder[position].getProductImages()[0]);
                        storeList.setProductName(productResponseBuilder[position].getProduct_name());
                        storeList.setProductPrice(prodPrice);
                        storeList.setProductQuantity(prodVariant);
                        storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                        storeList.setStoreRangeId(productResponseBuilder[position].getStore_range_id());
                        if(variantOldPrice.getText().toString().isEmpty()){
                            storeList.setProductMRP(productResponseBuilder[position].getProduct_mrp());
                        }else {
                            storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                        }
                        ApplicationHolder.myCartListArray.add(storeList);
                    }
                }else {
                    MyCartProducts storeList = new MyCartProducts();
                    storeList.setProductStoreId(ApplicationHolder.selectedStoreId);
                    storeList.setProductStoreName(ApplicationHolder.selectedStoreName);
                    storeList.setProductId(productResponseBuilder[position].getStoreProductId());
                    storeList.setProductImage(productResponseBuilder[position].getProductImages()[0]);
                    storeList.setProductName(productResponseBuilder[position].getProduct_name());
                    storeList.setProductPrice(prodPrice);
                    storeList.setProductQuantity(prodVariant);
                    storeList.setProductCount(goToCartList.get(mapEntry.getKey()));
                    storeList.setStoreRangeId(productResponseBuilder[position].getStore_range_id());
                    if(variantOldPrice.getText().toString().isEmpty()){
                        storeList.setProductMRP(productResponseBuilder[position].getProduct_mrp());
                    }else {
                        storeList.setProductMRP(variantOldPrice.getText().toString().split(" ")[0]);
                    }
                    ApplicationHolder.myCartListArray.add(storeList);
                }
                break;
            }
        }
    }

    /* Asking permissions */
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Below Marshmallow, permissions are granted at install, so this returns true and adds
        // nothing. From Marshmallow on, an ungranted permission is always added to the list, and
        // the method returns false only when no rationale is due.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The Cancel button has no listener, so tapping it only closes the alert; OK runs okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SuperCompatActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Collects fine location, storage and coarse location requests. If something is missing it
     * asks for all of them in one request and returns, leaving turnGPSOn to the result callback;
     * if nothing is missing it goes straight to turnGPSOn.
     */
    public void askPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        // A false result here appends the "Location" label to both lists, after the permission
        // itself.
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                permissionsList.add(location);
                permissionsNeeded.add(location);
            }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                permissionsList.add(storage);
                permissionsNeeded.add(storage);
            }
        // Fine and coarse location both add the same "Location" label when refused, so it can show
        // up twice in permissionsNeeded.
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                permissionsList.add(location);
                permissionsNeeded.add(location);
            }


        // permissionsList can only be non-empty from Marshmallow on, so older devices always take
        // the else branch.
        if (permissionsList.size() > 0)
        {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + " "
                            + permissionsNeeded.get(i);
                // Both request paths below pass the whole permissionsList under the same code, so
                // their results are handled the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }

                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            return;
        }
        else
        {
            // Runs at once only when every permission is already granted.
            turnGPSOn();
        }

    }

    /**
     * Receives both askPermissions results and callStore's CALL_PHONE result, told apart by
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA: {

                // Fine location, coarse location and CALL_PHONE are preset to granted, so any of
                // them missing from the results counts as granted and only the entries that were
                // really requested are checked.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE,PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Check for ACCESS_FINE_LOCATION
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                    // On a location denial, the same request is issued again, unless the user chose
                    // not to be asked again. turnGPSOn below runs whatever the outcome.
                    Toast.makeText(SuperCompatActivity.this, "Please grant all Permissions to continue.", Toast.LENGTH_SHORT).show();
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        requestPermissions(permissions, requestCode);
                    }
                }
                // Runs after every multi-permission result, granted or not; on a denial,
                // isProviderEnabled in turnGPSOn does not depend on the permission.
                turnGPSOn();
            }
            break;
            // The call starts only if CALL_PHONE is now granted; a denial does nothing further.
            case CALL_PERMISSION: {
                if (grantResults.length > 0
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // The number is a fixed literal, not the store number that callStore builds.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000000000"));
                    startActivity(callIntent);
                }
            }
            break;
        }

    }


    /**
     * Prompts only when the GPS provider is off and the device has a GPS provider; otherwise
     * nothing happens.
     */
    public void turnGPSOn(){
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

        // A missing location service would make manager null here, whereas hasGPSDevice guards
        // against that.
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER )){
            if(hasGPSDevice( SuperCompatActivity.this )){
                enableLoc();
            }


        }
    }

    /**
     * Only REQUEST_LOCATION is matched, and every result code for it breaks without further
     * action, so subclasses that override this should call super for other codes if needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:

                switch (resultCode) {
                    case Activity.RESULT_OK: {

                        // All required changes were successfully made
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        // The user was asked to change settings, but chose not to
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Builds the Play services client once and asks the settings API whether a high-accuracy
     * request can be met. If the user must act, it shows the system dialog, whose answer comes
     * back in onActivityResult with REQUEST_LOCATION.
     */
    private void enableLoc() {

        // Because of this guard, the settings check runs only once per activity instance; later
        // calls find the client already built and skip the prompt.
        if (googleApiClient == null) {

            googleApiClient = new GoogleApiClient.Builder(SuperCompatActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            // On a suspended connection the client reconnects right away.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error","Location error " + result.getErrorCode());
                        }
                    }).build();
            // connect is asynchronous; the settings check below is queued on the client rather
            // than waiting for onConnected.
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            // A 30-second interval with updates allowed every 5 seconds, at high accuracy, is the
            // request the settings check tests against.
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);


            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always show the location settings dialog
            builder.setAlwaysShow(true);

            // setAlwaysShow(true) above makes the resolution dialog offer a direct switch, not
            // only a route to the settings screen.
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED is handled; success or settings that cannot be
                        // changed produce no action.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                status.startResolutionForResult(SuperCompatActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.

                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Returns false when there is no location service or no provider list; otherwise it reports
     * whether the GPS provider appears among all the providers, enabled or not.
     */
    private boolean hasGPSDevice(Context context)
    {
       final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if ( mgr == null )

            return false;
        final List<String> providers = mgr.getAllProviders();

        if ( providers == null )
            return false;

        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds Delvery_fragment.pickupDeliveryTime as half-hour slots for tomorrow's opening hours,
     * taken from ApplicationHolder.selectedStoreWorkingDays. The times are strings of the form
     * "hh:mm am" or "hh:mm pm"; for example, open "09:00 am" and close "09:00 pm" give 25 slots
     * from "09:00 am" to "09:00 pm".
     */
    public void storeTimingsTomorrow() {

        Date today = Calendar.getInstance().getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        /*Move the date forward by one day to get tomorrow*/
       String currentDateTime = formatter.format(today);
        Calendar cal = Calendar.getInstance();
        try {
            // Round-tripping through the date-only format sets the calendar to midnight before one
            // day is added; if parsing fails, cal keeps the current time and today's name is used.
            cal.setTime(formatter.parse(currentDateTime));//date output format
            cal.add(Calendar.DAY_OF_MONTH, 1);


            // convertedDate is only printed; the day name below comes from cal itself.
            String convertedDate = formatter.format(cal.getTime());
            System.out.println("Date increase by one.." + convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dayNameFormatter = new SimpleDateFormat("EEEE",Locale.US);

           // Gives the lower-case English weekday, for example "saturday", which is the key prefix
           // the working-days map uses.
           String getCurrentDay = dayNameFormatter.format(cal.getTime()).toLowerCase();
        String storeOpenTime;
        String storeCloseTime;

        // A missing weekday key makes equals throw NullPointerException. Both branches read the
        // same "<day>_open" and "<day>_close" keys, so the "1" flag does not change the times
        // used.
        if(ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay).equals("1")){
             storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay+"_open");
             storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay+"_close");

        }else {
             storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay+"_open");
             storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay+"_close");
        }

        // Only the hour is kept; the minutes of the opening time do not affect the slot count.
        int openTime = Integer.parseInt(storeOpenTime.split(":")[0]);
        // The closing hour is always read as afternoon, so "09:00" becomes 21; a closing time
        // after midnight is not represented.
        int closeTime = Integer.parseInt(storeCloseTime.split(":")[0])+12;

        // Two slots per hour: 9 to 21 is 12 hours, which gives 24 steps and an array of 25 with
        // the opening time in slot 0.
        int totalTime = (closeTime - openTime)*2;
        Delvery_fragment.pickupDeliveryTime = new String[totalTime+1];

        // Every later slot is derived from the one before it, so slot 0 must already be in "hh:mm
        // am/pm" form or the splits below throw.
        Delvery_fragment.pickupDeliveryTime[0] = storeOpenTime;

        /*Formula to get the Store timings with 30 min intervals*/
        for(int i=1;i<(Delvery_fragment.pickupDeliveryTime.length);i++){
            // Handles the step from 11:30 to 12:00, where the half-day marker flips: "11:30 am"
            // becomes "12:00 pm" and "11:30 pm" becomes "12:00 am".
            if(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0]) == 11 && Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) >=30) {

                String hrs = "";
                String min = "";
                if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[0])+1).length() == 1){
                    hrs = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0]) + 1);
                }else {
                    hrs =  (String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0]) + 1));
                }
                // The marker is flipped here, since the next slot starts the other half of the
                // day.
                if (Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
                    if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30).length() == 1) {
                        min = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
                    }else {
                        min = String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
                    }

                    Delvery_fragment.pickupDeliveryTime[i] = hrs + ":" + min+ " am";
                } else {
                    if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30).length() == 1) {
                        min = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
                    }else {
                        min = String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);

                    }
                    Delvery_fragment.pickupDeliveryTime[i] = hrs + ":" + min+ " pm";


                }

            } else if (Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0]) == 12 && Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) >=30) {
                // Handles the step from 12:30 to 1:00 on a 12-hour clock: "12:30 pm" becomes
                // "01:00 pm" and keeps its marker.
                String min = "";
                if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0])-30).length() == 1) {
                    min = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0])-30);
                }else {
                    min =  String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0])-30);
                }
                if(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[1].split(" ")[1].equals("pm")) {
                    Delvery_fragment.pickupDeliveryTime[i] =  "01:" + min + " pm";
                }else {
                    Delvery_fragment.pickupDeliveryTime[i] =  "01:" + min + " am";
                }

            } else if (Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) < 30) {

                // Handles minutes under 30 by adding 30 within the same hour, so "09:00 am"
                // becomes "09:30 am"; a one-digit hour is padded to two digits.
                String min = "",hrs = "";
                // The padding only takes effect if a one-digit hour such as "9:00 am" reaches this
                // branch, which can happen only in slot 0, because every generated slot has a
                // two-digit hour.
                if(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[0].length() == 1) {
                    hrs = "0" + Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0];
                }else {
                    hrs =  Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0];
                }


                    if (String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30).length() == 1) {
                        min = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
                    } else {
                        min = String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);

                    }
                if(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
                    Delvery_fragment.pickupDeliveryTime[i] =  hrs + ":" + min + " pm";
                }else {
                    Delvery_fragment.pickupDeliveryTime[i] =  hrs + ":" + min+ " am";
                }


            } else {
                // Handles minutes of 30 or more outside hours 11 and 12 by moving to the next
                // hour, so "10:30 am" becomes "11:00 am"; the hour is padded to two digits.
                String hrs = "";
                String min = "";
                if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[0])+1).length() == 1){
                    hrs = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0])+ 1);
                }else {
                    hrs =  (String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[0])+ 1));
                }
                // For minutes of exactly 30 this gives "0", which the padding turns into "00".
                if(String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[1].split(" ")[0])-30).length() == 1) {
                    min = "0" + String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
                }else {
                    min = String.valueOf(Integer.parseInt(Delvery_fragment.pickupDeliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
                }
                if(Delvery_fragment.pickupDeliveryTime[i-1].split(":")[1].split(" ")[1].equals("pm")) {
                    Delvery_fragment.pickupDeliveryTime[i] =  hrs + ":" + min+ " pm";
                }else {
                    Delvery_fragment.pickupDeliveryTime[i] =  hrs + ":" + min+ " am";
                }

            }
        }
    }


    /**
     * onTokenRefresh runs on every resume, not only on the first one; the service object is
     * created once and then reused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(idService == null)
        {
            idService = new MyFirebaseInstanceIdService();
        }
        idService.onTokenRefresh();
    }

    /**
     * The number dialled joins ApplicationHolder.country_code and storePhoneNumber2, so "+1" and
     * "5550100" give "tel:+15550100". With the permission granted it calls directly; with it
     * denied, ACTION_DIAL opens the dialer pre-filled, which needs no permission.
     */
    public void callStore(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format(Locale.US,"tel:%s%s",ApplicationHolder.country_code,ApplicationHolder.storePhoneNumber2)));
            startActivity(callIntent);
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_DENIED) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format(Locale.US,"tel:%s%s",ApplicationHolder.country_code,ApplicationHolder.storePhoneNumber2)));
            startActivity(callIntent);
        } else {
            // A request here is answered in onRequestPermissionsResult under CALL_PERMISSION.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION);
        }
    }

    /*Enable and Disable views*/
    protected  void disableView(View v){
        // Both flags are cleared so the view neither handles clicks nor takes input; enableView
        // sets them back.
        v.setClickable(false);
        v.setEnabled(false);
    }

    /**
     * Sets clickable as well as enabled, so a view that was not clickable before disableView ends
     * up clickable.
     */
    protected void enableView(View v){
        v.setClickable(true);
        v.setEnabled(true);
    }

}
