/*
 * Tests ProceedtoPayment and the screens after it, from the cart to a placed order as My orders
 * shows it, with Shopper fixing the clock, shopper and cart, and Host waiting on the screens'
 * asynchronous loads. checkout opens the delivery/pickup pager, choices and pick drive its slot
 * dialogs, proceed moves on to PaymentConfirmation once its wallet and terms are in, and
 * placeAndOpen places the order and reopens it from My orders. The clock set by Shopper.clockAt
 * decides the first slot and the day, and an @After resets it for the next test.
 * ApplicationHolder's static fields carry the user, the cart and the store hours between screens,
 * which is why a cart is refilled before each further order.
 */
package google.android.goshoppilibrary.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import google.android.goshoppilibrary.Datafromserver.CMSAsync;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.Order.Order_success;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.SliderNavigations.Add_Edit_Adress;
import google.android.goshoppilibrary.SliderNavigations.MyOrderDetails;
import google.android.goshoppilibrary.SliderNavigations.MyOrders;
import google.android.goshoppilibrary.util.ApplicationHolder;

/**
 * The library's second checkout, started as its caller would start it: delivery and pickup tabs,
 * promo codes, wallet, terms and the order, slots from the store hours.
 */
@RunWith(RobolectricTestRunner.class)
public class ProceedtoPaymentTest {

    /**
     * Undoes any Shopper.clockAt from the test, so slot times in the next test don't depend on
     * this one.
     */
    @After
    public void clock() {
        Shopper.resetClock();
    }

    /** A registered shopper with a "Home" address and 20 AED in the shop wallet, and 50.50 of fruit in the cart. */
    private static void shopperWithCart(boolean registered) {
        // Every shopper signs in first. Only a registered shopper gets a user id with a saved Home
        // address; the unregistered case opens the address form at checkout.
        Shopper.signInWithOtp();
        if (registered) {
            ApplicationHolder.user_id = Shopper.registerWithHomeAddress();
        }
        // Adds the fruit whose total appears as 50.50 AED on the checkout screens.
        Shopper.addFromCategory(0, 0, 1, 2);
    }

    private static ProceedtoPayment checkout() {
        // The screen is launched with the cart discount extra, as its caller would launch it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProceedtoPayment.class).putExtra("myCartDiscount", 8.5);
        ProceedtoPayment checkout = Robolectric.buildActivity(ProceedtoPayment.class, intent).setup().get();
        ViewPager pager = checkout.findViewById(R.id.pager);
        // Either the addresses load and the pager gets its adapter, or, with no address, the
        // screen starts the address form, so the test waits for whichever comes first.
        Host.waitUntil("the addresses", () -> pager.getAdapter() != null || shadowOf(checkout).peekNextStartedActivity() != null);
        // A short settle lets the tab pages fill their fields after the adapter is set.
        Host.settle(100);
        return checkout;
    }

    private static String text(Activity a, int id) {
        // Searches the whole window, so views both in the pager and outside it can be read.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // The text is trimmed, so padding spaces in the labels don't affect the comparisons.
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /** Taps a picker of a tab and returns the choices of the list it shows. */
    private static ListView choices(View tab, int picker) {
        tab.findViewById(picker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.pack_listview);
        // Lays out the dialog's rows so that getChildAt in pick returns a real row view.
        shadowOf(list).populateItems();
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's first child holds its label, and a fresh view per position gives every
            // row even without layout.
            out.add(String.valueOf(((TextView) ((android.view.ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText()));
        }
        return out;
    }

    private static void pick(ListView list, int row) {
        // The row index serves as both the position and the id of the click.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** From the payment screen with the terms ticked to the order's details, as My orders shows them. */
    private static MyOrderDetails placeAndOpen(PaymentConfirmation pay, String orderNum) {
        ((CheckBox) pay.findViewById(R.id.pay_t_c_check)).setChecked(true);
        pay.findViewById(R.id.checkout_fl).performClick();
        // The order is placed asynchronously, so the test waits for the success screen to be
        // started.
        Host.waitUntil("the order", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(Order_success.class.getName(), success.getComponent().getClassName());
        assertEquals(orderNum, success.getStringExtra("order_id"));
        // Placing the order empties the shared cart, so any later order in the same test has to
        // refill it.
        assertTrue(ApplicationHolder.myCartListArray.isEmpty());
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        ListView list = orders.findViewById(R.id.myorders_list);
        Host.waitUntil("my orders", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        // Opens the first row of My orders and builds the details screen from the intent that row
        // started.
        list.getChildAt(0).findViewById(R.id.list_item).performClick();
        return Robolectric.buildActivity(MyOrderDetails.class, shadowOf(orders).getNextStartedActivity()).setup().get();
    }

    private static PaymentConfirmation proceed(ProceedtoPayment checkout) {
        // Pressing checkout on this screen moves on to the payment confirmation without any
        // network wait.
        checkout.findViewById(R.id.checkout_fl).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentConfirmation.class.getName(), intent.getComponent().getClassName());
        PaymentConfirmation pay = Robolectric.buildActivity(PaymentConfirmation.class, intent).setup().get();
        // The terms text is kept in a static field of CMSAsync, and the wallet layout appears only
        // after the wallet balance arrives; both must be ready before the checks.
        Host.waitUntil("the wallet and the terms", () -> CMSAsync.temsAndCondition != null
                && pay.findViewById(R.id.shoppi_wallet_layout).getVisibility() == View.VISIBLE);
        return pay;
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        // Gives today plus the given number of days as dd-MM-yyyy, the form the screen uses in its
        // delivery message and order details.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void deliveryWithTheWalletCapAndTheTermsPlacesTheOrder() {
        Shopper.clockAt(Calendar.WEDNESDAY, 9, 10);
        shopperWithCart(true);
        ProceedtoPayment checkout = checkout();
        ViewPager pager = checkout.findViewById(R.id.pager);
        assertTrue(Host.texts(checkout).containsAll(List.of("DELIVERY", "STORE PICKUP")));
        assertEquals("50.50 AED", text(checkout, R.id.pay_confirm_total_amt));
        assertEquals("10.00 AED", text(checkout, R.id.deliv_charge));
        // The payable amount is the 50.50 cart plus the 10.00 delivery charge: 60.50.
        assertEquals("AED 60.50", text(checkout, R.id.pay_confirm_amt));
        assertEquals("Home", text(pager, R.id.delivery_address));
        assertEquals("1203, Lake View, Powai", text(pager, R.id.tvAddressDetails));
        // the first slot at least the delivery time from now, as the store's hours write it
        assertEquals("10:00 AM", text(pager, R.id.delivery_time));
        // At 09:10, 45 minutes to deliver leave 09:55, and the next half-hour slot is 10:00, which
        // becomes the first choice and the default.
        ListView slots = choices(pager, R.id.delvierytime_ll);
        assertEquals("10:00 AM", rows(slots).get(0));
        assertEquals("10:00 PM", rows(slots).get(rows(slots).size() - 1));
        // Row 1 is the slot after the first one, 10:30 AM, and the delivery message follows the
        // picked slot.
        pick(slots, 1);
        assertEquals("10:30 AM", text(pager, R.id.delivery_time));
        assertEquals("Your order will be delivered on " + day(0) + " at 10:30 AM", text(pager, R.id.order_delivery_time_text));

        PaymentConfirmation pay = proceed(checkout);
        assertEquals("20.0 AED", text(pay, R.id.shoppi_wallet_amt));
        // Only a tenth of the 60.50 payable can come from the wallet: 6.05 of its 20.
        assertEquals("Only 6.05 from this wallet can be used for this order", text(pay, R.id.tvShoppiWalletPercentage));
        assertEquals("60.50 AED", text(pay, R.id.payble_amt));
        ((CheckBox) pay.findViewById(R.id.shoppi_wallet_check)).setChecked(true);
        // Ticking the wallet takes off that 6.05: 60.50 − 6.05 = 54.45.
        assertEquals("54.45 AED", text(pay, R.id.payble_amt));
        pay.findViewById(R.id.checkout_fl).performClick();
        assertEquals("Please accept terms and conditions", ShadowToast.getTextOfLatestToast());
        // Without the terms ticked, checkout shows a toast and starts nothing.
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());

        pay.findViewById(R.id.pay_t_c).performClick();
        Activity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The terms page is loaded as Base64 data, so it is decoded before the text is searched.
        String page = new String(Base64.decode(shadowOf((WebView) terms.findViewById(R.id.wv_termsAndConditions)).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(page, page.contains("Orders can be cancelled until they are shipped."));

        MyOrderDetails details = placeAndOpen(pay, "GS1001");
        assertEquals(day(0) + " 10:30:00", text(details, R.id.delivery_time));
        assertEquals("5.55 AED", text(details, R.id.wallet_amount));
        assertEquals("49.95 AED", text(details, R.id.total_order_amt));
    }

    /** Balances in both wallets, as the server would give them, then a reply that refuses the order in its code. */
    @Test
    public void bothWalletsCountAndARefusedOrderEndsTheWait() {
        Shopper.clockAt(Calendar.WEDNESDAY, 9, 10);
        shopperWithCart(true);
        ProceedtoPayment checkout = checkout();
        checkout.findViewById(R.id.checkout_fl).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        PaymentConfirmation[] pay = new PaymentConfirmation[1];
        // Inside this block every reply is the given body, so the confirmation screen gets both
        // wallet balances and the usage percentage from it.
        Host.withServerDown("{\"code\":200,\"shoppi_wallet\":20,\"store_wallet\":55,\"wallet_usage_percent\":10}", () -> {
            pay[0] = Robolectric.buildActivity(PaymentConfirmation.class, intent).setup().get();
            Host.waitUntil("the wallets", () -> "55.0 AED".equals(text(pay[0], R.id.store_wallet_amt)));
        });
        ((CheckBox) pay[0].findViewById(R.id.store_wallet_check)).setChecked(true);
        // The store wallet covers 55 of the 60.50, leaving 5.50 to pay.
        assertEquals("5.50 AED", text(pay[0], R.id.payble_amt));
        ((CheckBox) pay[0].findViewById(R.id.shoppi_wallet_check)).setChecked(true);
        ((CheckBox) pay[0].findViewById(R.id.pay_t_c_check)).setChecked(true);
        // The order request now gets a refusal code. The screen must show its error toast, close
        // the progress dialog and stay open.
        Host.withServerDown("{\"status\":false,\"code\":501}", () -> {
            pay[0].findViewById(R.id.checkout_fl).performClick();
            Host.waitUntil("the message", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(pay[0]).peekNextStartedActivity());
        // The refusal leaves the wallet choices as they were, so the shopper can try again.
        assertTrue(((CheckBox) pay[0].findViewById(R.id.store_wallet_check)).isChecked());
    }

    @Test
    public void theDeliveryTabStandsATurnInAnotherDeviceLanguage() {
        Shopper.clockAt(Calendar.WEDNESDAY, 9, 10);
        shopperWithCart(true);
        Locale before = Locale.getDefault();
        // The default locale is switched before the screen is built; the finally block restores it
        // so other tests keep theirs.
        Locale.setDefault(Locale.CHINA);
        try {
            ActivityController<ProceedtoPayment> controller = Robolectric.buildActivity(ProceedtoPayment.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProceedtoPayment.class)).setup();
            ViewPager pager = controller.get().findViewById(R.id.pager);
            Host.waitUntil("the tabs", () -> pager.getAdapter() != null);
            assertEquals("10:00 AM", text(pager, R.id.delivery_time));

            // Recreating the activity rebuilds the pager, and the slot list and picking must still
            // work under the Chinese locale.
            controller.recreate();
            ViewPager again = controller.get().findViewById(R.id.pager);
            Host.waitUntil("the tabs again", () -> again.getAdapter() != null);
            ListView slots = choices(again, R.id.delvierytime_ll);
            assertEquals("10:00 AM", rows(slots).get(0));
            pick(slots, 1);
            assertEquals("10:30 AM", text(again, R.id.delivery_time));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void promoCodesComeFromTheListAndAreCheckedAgainstTheTotal() {
        Shopper.clockAt(Calendar.WEDNESDAY, 11, 10);
        shopperWithCart(true);
        ActivityController<ProceedtoPayment> controller = Robolectric.buildActivity(ProceedtoPayment.class,
                new Intent(RuntimeEnvironment.getApplication(), ProceedtoPayment.class)).setup();
        ProceedtoPayment checkout = controller.get();
        checkout.findViewById(R.id.applyPromoCode).performClick();
        // An empty field is refused locally with a toast, before any request.
        assertEquals("Promo code field can not be empty.", ShadowToast.getTextOfLatestToast());

        checkout.findViewById(R.id.getPromoCode).performClick();
        // The promo list is started only after the codes are fetched, so the test waits for the
        // started activity.
        Host.waitUntil("the promo codes", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        PromoCodesList codes = Robolectric.buildActivity(PromoCodesList.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        ListView list = codes.findViewById(R.id.promo_codes_list);
        Host.waitUntil("the list", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("FLAT20", text(list.getChildAt(1), R.id.promo_code));
        list.getChildAt(1).findViewById(R.id.promo_layout).performClick();
        assertTrue(codes.isFinishing());

        // Taking the screen back through its lifecycle lets its resume pick up the code chosen in
        // the list.
        controller.pause().stop().restart().start().resume();
        EditText code = checkout.findViewById(R.id.enterPromo);
        assertEquals("FLAT20", code.getText().toString());
        checkout.findViewById(R.id.applyPromoCode).performClick();
        // The button becomes REVOKE as soon as a code is applied, before the server answers.
        assertEquals("REVOKE", text(checkout, R.id.applyPromoCode));
        Host.waitUntil("the answer", () -> text(checkout, R.id.promoResponse).length() > 0);
        // FLAT20 needs a total of 150.00 AED, above this 60.50 order, so the answer explains the
        // shortfall.
        assertEquals("Add items worth 150.00 AED or more to use this promo code", text(checkout, R.id.promoResponse));
        // A second press revokes the code, which empties the field and turns the button back to
        // APPLY.
        checkout.findViewById(R.id.applyPromoCode).performClick();
        assertEquals("", code.getText().toString());
        assertEquals("APPLY", text(checkout, R.id.applyPromoCode));

        code.setText("WELCOME10");
        checkout.findViewById(R.id.applyPromoCode).performClick();
        Host.waitUntil("the answer", () -> text(checkout, R.id.promoResponse).length() > 0);
        // WELCOME10 takes a tenth off 60.50: 6.05.
        assertEquals("Promo code applied: you save 6.05 AED", text(checkout, R.id.promoResponse));
    }

    @Test
    public void pickupSlotsAfterHoursSlotsAndNoAddress() {
        // with no saved address the address form opens
        shopperWithCart(false);
        ProceedtoPayment checkout = checkout();
        Intent form = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Add_Edit_Adress.class.getName(), form.getComponent().getClassName());
        // The form is opened in its add mode, as the "addaddress" extra marks.
        assertEquals("addaddress", form.getStringExtra("address"));
        // addresses that can't be loaded leave the screen as it is
        Host.withServerDown(null, () -> {
            ProceedtoPayment offline = Robolectric.buildActivity(ProceedtoPayment.class).setup().get();
            Host.settle(1000);
            // With the server down, the addresses never arrive and the screen starts no form.
            assertNull(shadowOf(offline).peekNextStartedActivity());
        });

        // after closing, delivery is tomorrow from opening time
        ApplicationHolder.user_id = Shopper.registerWithHomeAddress();
        Shopper.clockAt(Calendar.WEDNESDAY, 22, 30);
        checkout = checkout();
        ViewPager pager = checkout.findViewById(R.id.pager);
        // At 22:30 there are no slots left today, so delivery starts tomorrow at the store's 09:00
        // opening.
        assertEquals("09:00 AM", text(pager, R.id.delivery_time));
        assertEquals("Your order will be delivered on " + day(1) + " at 09:00 AM", text(pager, R.id.order_delivery_time_text));
        assertEquals("Tomorrow", text(pager, R.id.pickup_day));
        List<String> tomorrow = rows(choices(pager, R.id.delvierytime_ll));
        assertEquals(List.of("09:00 AM", "09:30 am", "10:00 am"), tomorrow.subList(0, 3));
        assertEquals("10:00 pm", tomorrow.get(tomorrow.size() - 1));

        // at 14:40, 45 minutes to deliver make 15:30 the first slot
        Shopper.clockAt(Calendar.WEDNESDAY, 14, 40);
        // A fresh checkout is built for each clock time, since the first slot is worked out when
        // the screen opens.
        assertEquals("03:30 PM", text(checkout().findViewById(R.id.pager), R.id.delivery_time));
        // at 21:30 no slot of today is 45 minutes away: delivery is tomorrow, to the saved address
        Shopper.clockAt(Calendar.WEDNESDAY, 21, 30);
        pager = checkout().findViewById(R.id.pager);
        assertEquals("Your order will be delivered on " + day(1) + " at 09:00 AM", text(pager, R.id.order_delivery_time_text));
        assertEquals("Home", text(pager, R.id.delivery_address));

        // pickup today: from a slot, to at most two hours after it
        Shopper.clockAt(Calendar.WEDNESDAY, 9, 10);
        checkout = checkout();
        pager = checkout.findViewById(R.id.pager);
        // Page 1 of the pager is the store pickup tab.
        pager.setCurrentItem(1);
        // Row 2 of the from-list is 11:00 AM. The to-list then offers the half-hour slots up to
        // two hours after it, 11:30 AM to 01:00 PM.
        pick(choices(pager, R.id.pickuptime_from_ll), 2);
        ListView afterEleven = choices(pager, R.id.pickuptime_to_ll);
        assertEquals(List.of("11:30 AM", "12:00 PM", "12:30 PM", "01:00 PM"), rows(afterEleven));
        pick(afterEleven, 3);
        // Going back to 10:00 AM rebuilds the to-list from the new start, up to 12:00 PM, and row
        // 3 picks that last one.
        pick(choices(pager, R.id.pickuptime_from_ll), 0);
        assertEquals("10:00 AM", text(pager, R.id.pickup_time_from));
        ListView to = choices(pager, R.id.pickuptime_to_ll);
        assertEquals(List.of("10:30 AM", "11:00 AM", "11:30 AM", "12:00 PM"), rows(to));
        pick(to, 3);
        PaymentConfirmation pay = proceed(checkout);
        MyOrderDetails details = placeAndOpen(pay, "GS1001");
        // The details show a pickup order by the store pickup label, with its window as from – to.
        assertEquals(checkout.getString(R.string.store_pickup), text(details, R.id.delivery_details));
        assertEquals(day(0) + " 10:00:00 - 12:00:00", text(details, R.id.delivery_time));

        // after closing, with the store opening at midnight: tomorrow's first slots are 00:00 and 00:30
        Shopper.addFromCategory(0, 0, 1, 2);
        Shopper.clockAt(Calendar.WEDNESDAY, 22, 30);
        // The stored working hours are changed in place so that Thursday, the day after this
        // Wednesday, opens at midnight; the checkout then offers 12:00 AM first.
        ApplicationHolder.selectedStoreWorkingDays.put("thursday_open", "12:00 AM");
        checkout = checkout();
        assertEquals("12:00 AM", text(checkout.findViewById(R.id.pager), R.id.delivery_time));
        details = placeAndOpen(proceed(checkout), "GS1002");
        assertEquals(day(1) + " 00:00:00", text(details, R.id.delivery_time));
        Shopper.addFromCategory(0, 0, 1, 2);
        checkout = checkout();
        pager = checkout.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pick(choices(pager, R.id.pickuptime_from_ll), 0);
        // Picking from-row 0 and to-row 1 gives tomorrow's first pickup window, 00:00 to 00:30.
        pick(choices(pager, R.id.pickuptime_to_ll), 1);
        details = placeAndOpen(proceed(checkout), "GS1003");
        assertEquals(day(1) + " 00:00:00 - 00:30:00", text(details, R.id.delivery_time));
    }
}
