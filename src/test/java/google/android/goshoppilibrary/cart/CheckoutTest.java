/*
 * Takes a cart through OrderSummary, the OTP check in LoginScreen, and then the success and orders
 * screens. Delivery times are read against Shopper's pinned clock, which each test sets and
 * clock() resets afterwards. The summary asks for the OTP with request code 5000. confirmWithOtp
 * types the code and, only when it is accepted, hands RESULT_OK back to the summary, which then
 * places the order. Slot checks tap the summary's pickers and read the items of the newest alert.
 * Store hours come from ApplicationHolder.selectedStoreWorkingDays, which the last check edits.
 */
package google.android.goshoppilibrary.cart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.Order.OrderSummary;
import google.android.goshoppilibrary.Order.Order_success;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.SliderNavigations.MyOrderDetails;
import google.android.goshoppilibrary.SliderNavigations.MyOrders;
import google.android.goshoppilibrary.userauth.LoginScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The order summary and its delivery time, confirming with an OTP and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @After
    public void clock() {
        Shopper.resetClock();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** Today or a later day as the app writes it (dd-MM-yyyy), by the clock the app reads. */
    private static String day(int plus) {
        // Calendar.getInstance() reads the pinned clock, so day(1) after 22:30 on a Wednesday is
        // Thursday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /** Confirms on the summary: the OTP the server sent goes into the OTP screen, which answers the summary. */
    private static LoginScreen confirmWithOtp(OrderSummary summary, String otp) {
        // The tap starts LoginScreen for a result, and the wait ends once a started activity is
        // recorded.
        summary.findViewById(R.id.confirmButton).performClick();
        Host.waitUntil("the OTP screen", () -> shadowOf(summary).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult asked = Shopper.started(summary);
        assertEquals(5000, asked.requestCode);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.passWordEtxId)).setText(otp == null ? Host.server().lastOtp(Shopper.MOBILE) : otp);
        login.findViewById(R.id.logInBtnId).performClick();
        // Only an accepted code finishes LoginScreen. Its RESULT_OK is passed on here because
        // Robolectric does not route results between screens built separately. A wrong code
        // returns with LoginScreen still open.
        if (otp == null) {
            Host.waitUntil("the OTP check", login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            shadowOf(summary).receiveResult(asked.intent, Activity.RESULT_OK, null);
        }
        return login;
    }

    @Test
    public void orderNowShowsTheEarliestTimeAndPlacesTheOrderAfterTheOtp() {
        // after closing time: the earliest delivery is tomorrow, opening time plus the delivery time
        Shopper.clockAt(Calendar.WEDNESDAY, 22, 30);
        Shopper.signInWithSavedAddress();
        MyCart cart = Robolectric.buildActivity(MyCart.class, Shopper.cartWithFruit()).setup().get();
        cart.findViewById(R.id.orderNowButton).performClick();
        Intent summaryIntent = Shopper.started(cart).intent;

        OrderSummary summary = Robolectric.buildActivity(OrderSummary.class, summaryIntent).setup().get();
        // At 22:30 the store is past closing, so delivery is tomorrow at 09:45: opening plus the
        // 45-minute delivery time, the same 45 minutes that turn 11:10 into 11:55 below.
        assertEquals("Delivery on " + day(1) + " at 09:45 AM. Please be available", text(summary, R.id.deliveryTime));
        assertEquals("1203,Lake View,Hiranandani Gardens,Powai,Mumbai,400076", text(summary, R.id.addressTxt));
        // The summary's amount is the lines' total, without the 5.00 charge.
        assertEquals("AED 50.50", text(summary, R.id.amountTxt));
        confirmWithOtp(summary, null);
        // After the OTP the order is placed: the summary starts Order_success, finishes with
        // RESULT_OK, empties the cart and drops key 1 from cartCountHash.
        Host.waitUntil("the order", () -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent successIntent = shadowOf(summary).getNextStartedActivity();
        assertEquals(Order_success.class.getName(), successIntent.getComponent().getClassName());
        assertTrue(summary.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
        assertTrue(ApplicationHolder.myCartListArray.isEmpty());
        assertFalse(ApplicationHolder.cartCountHash.containsKey("1"));

        Order_success success = Robolectric.buildActivity(Order_success.class, successIntent).setup().get();
        // The first order placed is GS1001. Its listed price of 55.50 is the 50.50 total plus the
        // 5.00 charge, and its date is the delivery day, tomorrow.
        assertEquals("GS1001", text(success, R.id.order_id));
        success.findViewById(R.id.checkorderstatus).performClick();
        MyOrders orders = Robolectric.buildActivity(MyOrders.class, shadowOf(success).getNextStartedActivity()).setup().get();
        ListView list = orders.findViewById(R.id.myorders_list);
        Host.waitUntil("my orders", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals("GS1001 (Grand Supermarket Andheri)", ((TextView) list.getChildAt(0).findViewById(R.id.order_id)).getText());
        assertEquals("Pending - " + day(1), ((TextView) list.getChildAt(0).findViewById(R.id.order_time)).getText());
        assertEquals("55.50 AED", ((TextView) list.getChildAt(0).findViewById(R.id.order_price)).getText());
        list.getChildAt(0).findViewById(R.id.list_item).performClick();
        MyOrderDetails details = Robolectric.buildActivity(MyOrderDetails.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals(day(1) + " 09:45 AM", text(details, R.id.delivery_time));
    }

    @Test
    public void deliveryTimesFollowTheStoreHoursNowOrLater() {
        Shopper.signInWithSavedAddress();
        Intent now = new Intent(RuntimeEnvironment.getApplication(), OrderSummary.class);
        Intent later = new Intent(now).putExtra("orderLater", true);

        // now: before opening, opening time plus the delivery time; while open, now plus the delivery time
        Shopper.clockAt(Calendar.WEDNESDAY, 7, 0);
        // At 07:00, before opening, delivery is 09:45 today. At 11:10 it is 11:10 + 45 min =
        // 11:55.
        assertEquals("Delivery on " + day(0) + " at 09:45 AM. Please be available",
                text(Robolectric.buildActivity(OrderSummary.class, now).setup().get(), R.id.deliveryTime));
        Shopper.clockAt(Calendar.WEDNESDAY, 11, 10);
        assertEquals("Delivery on " + day(0) + " at 11:55 AM. Please be available",
                text(Robolectric.buildActivity(OrderSummary.class, now).setup().get(), R.id.deliveryTime));

        // later, during opening hours: today's half-hour slots from now + 45 min to closing, or tomorrow's
        Shopper.clockAt(Calendar.WEDNESDAY, 11, 10);
        OrderSummary summary = Robolectric.buildActivity(OrderSummary.class, later).setup().get();
        // Slot 0 is the earliest time, 11:55. The rest run every half hour from 12:00 to 09:30 PM,
        // which is 20 slots, so 21 in all.
        assertEquals("11:55 AM", text(summary, R.id.pickUpFromTime));
        String[] from = choices(summary, R.id.pickUpFromTimeLayout);
        assertEquals(21, from.length);
        assertEquals("12:00 PM", from[1]);
        assertEquals("09:30 PM", from[20]);
        // Picking item 2, 12:30 PM, sets the end time half an hour later and moves the delivery to
        // 12:30.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("01:00 PM", text(summary, R.id.pickUpToTime));
        assertEquals("Delivery on " + day(0) + " at 12:30 PM. Please be available", text(summary, R.id.deliveryTime));
        assertArrayEquals(new String[] {"Today", "Tomorrow"}, choices(summary, R.id.pickUpDateLayout));
        // Choosing Tomorrow gives half-hour slots from 09:45 AM to 09:45 PM: 12 hours make 24
        // steps and 25 slots. The delivery moves to the first of them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        from = choices(summary, R.id.pickUpFromTimeLayout);
        assertEquals(25, from.length);
        assertEquals("09:45 AM", from[0]);
        assertEquals("09:45 PM", from[24]);
        assertEquals("Delivery on " + day(1) + " at 09:45 AM. Please be available", text(summary, R.id.deliveryTime));

        // after closing only tomorrow is offered, and its slots are there at the first tap
        Shopper.clockAt(Calendar.WEDNESDAY, 22, 30);
        summary = Robolectric.buildActivity(OrderSummary.class, later).setup().get();
        assertArrayEquals(new String[] {"Tomorrow"}, choices(summary, R.id.pickUpDateLayout));
        from = choices(summary, R.id.pickUpFromTimeLayout);
        assertEquals("09:45 AM", from[0]);
        // Sunday's shorter hours (10:00 to 20:00) on a Saturday night
        Shopper.clockAt(Calendar.SATURDAY, 23, 30);
        // A Saturday-night order delivers on Sunday from 10:00 + 45 min = 10:45. Its slots run
        // from 10:45 to 07:45 PM: 9 hours of half hours plus one, 19 in all.
        assertEquals("Delivery on " + day(1) + " at 10:45 AM. Please be available",
                text(Robolectric.buildActivity(OrderSummary.class, now).setup().get(), R.id.deliveryTime));
        summary = Robolectric.buildActivity(OrderSummary.class, later).setup().get();
        from = choices(summary, R.id.pickUpFromTimeLayout);
        assertEquals(19, from.length);
        assertEquals("10:45 AM", from[0]);
        assertEquals("07:45 PM", from[18]);
        // Picking Tomorrow again from the day picker leaves the same 19 slots.
        choices(summary, R.id.pickUpDateLayout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(19, choices(summary, R.id.pickUpFromTimeLayout).length);

        // hours that can't be read give no slots until a day is chosen, not another screen's slots
        ApplicationHolder.selectedStoreWorkingDays.put("saturday_close", "");
        // With Saturday's closing time blank, the new summary must offer 0 slots rather than the
        // 19 the previous summary held.
        summary = Robolectric.buildActivity(OrderSummary.class, later).setup().get();
        assertEquals(0, choices(summary, R.id.pickUpFromTimeLayout).length);
    }

    @Test
    public void aWrongOtpOrARefusedOrderKeepsTheCart() {
        Shopper.clockAt(Calendar.WEDNESDAY, 11, 10);
        Shopper.signInWithSavedAddress();
        CategoryLandingScreen category = Shopper.addFromCategory(0, 2);
        // three mangoes where the store sells at most two an order
        View mangoes = ((RecyclerView) category.findViewById(R.id.recycler_view)).getChildAt(2);
        mangoes.findViewById(R.id.plus_button).performClick();
        mangoes.findViewById(R.id.plus_button).performClick();
        category.findViewById(R.id.carticon).performClick();
        MyCart cart = Robolectric.buildActivity(MyCart.class, shadowOf(category).getNextStartedActivity()).setup().get();
        cart.findViewById(R.id.orderNowButton).performClick();
        OrderSummary summary = Robolectric.buildActivity(OrderSummary.class, Shopper.started(cart).intent).setup().get();

        // With the wrong code, LoginScreen shows Invalid OTP and stays open, and nothing is handed
        // back to the summary.
        LoginScreen login = confirmWithOtp(summary, Shopper.wrongOtp(Shopper.MOBILE));
        Host.waitUntil("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // The right code is accepted, yet the three-mango order is refused. 1.5 s later no screen
        // has started, the summary is still open and the cart still holds 3.
        confirmWithOtp(summary, null);
        Host.settle(1500);
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertFalse(summary.isFinishing());
        assertEquals(3, ApplicationHolder.myCartListArray.get(0).getProductCount());

        // a reply that refuses the order in its code: the wait ends and the shopper is told
        Host.withServerDown("{\"status\":false,\"code\":501}", () -> {
            // The OTP result is handed to the summary again, so it places the order once more
            // under the reply given to withServerDown: status false, code 501.
            shadowOf(summary).receiveResult(new Intent(summary, LoginScreen.class), Activity.RESULT_OK, null);
            Host.waitUntil("the message", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The latest dialog has closed, and the summary stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(summary.isFinishing());
    }

    /** Taps a picker of the summary and returns the choices its list offers. */
    private static String[] choices(OrderSummary summary, int picker) {
        // Taps the picker and reads the newest alert's items as strings. An empty list gives an
        // empty array.
        summary.findViewById(picker).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        String[] out = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].toString();
        }
        return out;
    }
}
