/*
 * Shows the id of the placed order, passed in through the intent, and clears the stored order,
 * payment and cart state. It offers two buttons: continue shopping opens StoreLandingScreen, and
 * check order status opens MyOrders. Both buttons finish this screen, and the back key does
 * nothing here.
 */
package google.android.goshoppilibrary.Order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.MyOrders;
import google.android.goshoppilibrary.cart.MyCart;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.payment.ProceedtoPayment;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;

/**
 * This class is used to show the order id after the order has been placed. It also has buttons to check
 * the order status or to continue shopping.
 */
public class Order_success extends SuperCompatActivity implements OnClickListener {
    Button checkorderstatus, contshopping;
    TextView orderId;

    /**
     * OnCreate method
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order id arrives as the "order_id" string extra. getStringExtra returns null when
        // that extra is absent.
        Intent intent = getIntent();
        setContentView(R.layout.activity_order_success);
        // Color.parseColor throws IllegalArgumentException if AppColors.pageHeader is not a
        // parsable colour string.
        findViewById(R.id.bottomLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));
        checkorderstatus = (Button) findViewById(R.id.checkorderstatus);
        orderId = (TextView) findViewById(R.id.order_id);
        orderId.setText(intent.getStringExtra("order_id"));
        contshopping = (Button) findViewById(R.id.contshopping);
        checkorderstatus.setOnClickListener(this);
        contshopping.setOnClickListener(this);

        //clear the stored order, payment and cart data
        try {
            // The resets run after the views are set up, so a failure here still leaves the order
            // id on screen. If one reset throws, the resets after it in the block are skipped and
            // the exception is ignored.
            ApplicationHolder.clearAllVariables();
            ProceedtoPayment.deliveryAddress = null;
            ProceedtoPayment.myAddressesList = null;
            ProceedtoPayment.enteredPromoCode = "";
            ProceedtoPayment.deliveryNotes = "";
            // Assigns a new empty list rather than clearing the old one, so any other reference to
            // the old list keeps its items.
            MyCart.myCartProductsList = new ArrayList<>();
        } catch (Exception e) {
        }

    }

    /**
     * Back button is disabled on this screen
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * onclick listner on both the buttons.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.contshopping) {
            Intent landingpage = new Intent(Order_success.this, StoreLandingScreen.class);
            landingpage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            landingpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(landingpage);
            // finish removes this screen so it is not left behind the landing screen.
            finish();
        } else if (id == R.id.checkorderstatus) {
            Intent orderstatus = new Intent(Order_success.this, MyOrders.class);
            orderstatus.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            orderstatus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(orderstatus);
            finish();
        }

    }
}
