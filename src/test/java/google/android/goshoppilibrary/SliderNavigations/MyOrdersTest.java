/*
 * Tests the orders screens on Robolectric. Orders are placed through the server's save call,
 * MyOrders is opened and read row by row, and the filter and details screens are built from the
 * intents MyOrders records. The clock is pinned to Wednesday noon before each test and reset after
 * it, so each order's date equals today() and date filters match it. Filter results pass back
 * through ApplicationHolder.selectedFilterOrderItem and reach MyOrders only after it is cycled
 * through stop and resume. The message helpers read the newest alert, so each check has to follow
 * the click that raises that alert.
 */
package google.android.goshoppilibrary.SliderNavigations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** My orders, their filter, an order's details and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** Orders are listed and filtered by their dates: a fixed time of day keeps them on one date. */
    @Before
    public void clock() {
        Shopper.clockAt(Calendar.WEDNESDAY, 12, 0);
    }

    @After
    public void resetClock() {
        Shopper.resetClock();
    }

    /** Orders placed for the signed-in number, as the checkout sends them. */
    private static void placeOrders(int count) {
        // Each pass places one order with the same single product line, quantity 2. The tests
        // expect order numbers to count up from GS1001 in the order they are placed, so twelve
        // orders run from GS1001 to GS1012.
        for (int i = 0; i < count; i++) {
            JsonObject reply = Shopper.post("storeservices/saveStoreOrder", "store_id", "1", "order_details",
                    "{\"user_first_name\":\"Asha\",\"user_mobile\":\"" + Shopper.MOBILE + "\",\"country_code\":\"91\","
                            + "\"flat_no\":\"1203\",\"building_name\":\"Lake View\",\"address\":\"Hiranandani Gardens\","
                            + "\"location_id\":\"13\",\"pincode\":\"400076\",\"delivery_option\":\"1\",\"delivery_time\":\"11:55 AM\","
                            + "\"products\":[{\"store_product_id\":\"1115\",\"store_range_id\":\"11151\",\"quantity\":\"2\"}]}");
            // The reply's full text is the assertion message, so a rejected save shows what the
            // server answered.
            assertEquals(reply.toString(), "200", reply.get("code").getAsString());
        }
    }

    /**
     * Builds and starts MyOrders, then waits until the list has an adapter holding exactly rows
     * items. The list fills after the screen is up, so reading it sooner would find no adapter. A
     * first page holds at most 10, which is why twelve placed orders are waited for as 10.
     */
    private static ActivityController<MyOrders> openMyOrders(int rows) {
        ActivityController<MyOrders> orders = Robolectric.buildActivity(MyOrders.class).setup();
        ListView list = orders.get().findViewById(R.id.myorders_list);
        Host.waitUntil("my orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return orders;
    }

    /**
     * Collects the text of the view with this id from each row the ListView has laid out.
     * populateItems does the layout pass; without it the list has no children and the result would
     * be empty.
     */
    private static List<String> rows(MyOrders orders, int id) {
        ListView list = orders.findViewById(R.id.myorders_list);
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Formats the date as the list prints it, dd-MM-yyyy with Locale.US digits. It equals an
     * order's date only because clock() keeps the time at noon.
     */
    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    @Test
    public void myOrdersListsTheNumbersOrdersNewestFirstAndPagesAtTheEnd() {
        // Twelve orders are placed, but the first page stops at 10. The newest, GS1012, heads it,
        // marked Pending with today's date.
        Shopper.signInWithOtp();
        placeOrders(12);
        MyOrders orders = openMyOrders(10).get();
        ListView list = orders.findViewById(R.id.myorders_list);
        assertEquals("GS1012 (Grand Supermarket Andheri)", rows(orders, R.id.order_id).get(0));
        assertEquals("Pending - " + today(), rows(orders, R.id.order_time).get(0));
        assertEquals("83.00 AED", rows(orders, R.id.order_price).get(0));

        // the shopper scrolls to the end of the list and lets it rest; a page that fails comes at the next rest
        list.setSelection(9);
        // Rows are laid out again after the selection moves, before the scroll listener is told
        // the list came to rest.
        shadowOf(list).populateItems();
        // The first rest runs under withServerDown, and the wait ends once the latest dialog has
        // closed. The page that failed must not stop paging: the next rest below asks for it
        // again.
        Host.withServerDown(null, () -> {
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Host.waitUntil("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // Twelve newer orders placed between the two rests must not shift the next page. The list
        // grows from 10 to exactly 12 items, and its last item is GS1001, the first order placed.
        placeOrders(12);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.waitUntil("the next page", () -> list.getAdapter().getCount() == 12);
        assertEquals("GS1001", ((MyOrdersgetset.OrdersData.OrdersList) list.getAdapter().getItem(11)).getOrder_num());
    }

    @Test
    public void theFilterFindsOrdersByNumberStatusOrDateAndNamesWhatIsMissing() {
        Shopper.signInWithOtp();
        // Three orders are placed and then 1002 is cancelled through the server. That leaves two
        // Pending and one cancelled for the status checks below.
        placeOrders(3);
        Shopper.post("services/cancelOrder", "order_id", "1002");
        openMyOrders(3);
        ActivityController<MyOrders> orders = openMyOrders(3);

        // The number field is still empty, so OK only raises the prompt.
        FilterByOrder filter = openFilter(orders);
        assertEquals("Please enter Order number for filtering", ok(filter));
        ((EditText) filter.findViewById(R.id.enter_order_num)).setText("GS10");
        // GS10 begins all three order numbers, so the suggestion list shows 3.
        assertEquals(3, ((ListView) filter.findViewById(R.id.list_view_orders)).getAdapter().getCount());
        ((EditText) filter.findViewById(R.id.enter_order_num)).setText("1003");
        // 1003 matches one order, and OK closes the filter.
        filter.findViewById(R.id.ok_filter).performClick();
        assertTrue(filter.isFinishing());
        // MyOrders shows the filter's result only after the cycle back to resume. Show all appears
        // while a filter is on.
        orders.pause().stop().restart().start().resume();
        assertEquals(List.of("GS1003 (Grand Supermarket Andheri)"), rows(orders.get(), R.id.order_id));
        assertEquals(View.VISIBLE, orders.get().findViewById(R.id.showall).getVisibility());

        filter = openFilter(orders);
        // Choosing status mode with no box checked gives the prompt. Delivered matches none of the
        // three orders.
        filter.findViewById(R.id.order_status_sel).performClick();
        assertEquals("Please select Order status for filtering", ok(filter));
        ((CheckBox) filter.findViewById(R.id.Delivered)).setChecked(true);
        assertEquals("No Orders found for this Filter criteria", ok(filter));
        ((CheckBox) filter.findViewById(R.id.Delivered)).setChecked(false);
        ((CheckBox) filter.findViewById(R.id.Pending)).setChecked(true);
        // Pending matches the two orders that were not cancelled. The result is read from
        // ApplicationHolder, where the filter leaves it.
        filter.findViewById(R.id.ok_filter).performClick();
        assertEquals(2, ApplicationHolder.selectedFilterOrderItem.size());
        ((CheckBox) filter.findViewById(R.id.Pending)).setChecked(false);
        ((CheckBox) filter.findViewById(R.id.Cancelled)).setChecked(true);
        // Cancelled matches only 1002, whose row reads Canceled with today's date.
        filter.findViewById(R.id.ok_filter).performClick();
        orders.pause().stop().restart().start().resume();
        assertEquals(List.of("Canceled - " + today()), rows(orders.get(), R.id.order_time));

        filter = openFilter(orders);
        filter.findViewById(R.id.order_date_sel).performClick();
        assertEquals("Please select From and To dates for filtering", ok(filter));
        // From and To are both today, which takes in all three orders because the noon clock
        // placed them on today's date.
        Calendar now = Calendar.getInstance();
        pickDate(filter, R.id.date_from, now);
        assertEquals("Please select To date for filtering", ok(filter));
        pickDate(filter, R.id.date_to, now);
        filter.findViewById(R.id.ok_filter).performClick();
        assertEquals(3, ApplicationHolder.selectedFilterOrderItem.size());
        // Back from the filter empties the shared selection.
        filter.findViewById(R.id.back_filter).performClick();
        assertTrue(ApplicationHolder.selectedFilterOrderItem.isEmpty());

        // From's picker closed without a pick: the day picked next from To is To's
        filter = openFilter(orders);
        filter.findViewById(R.id.order_date_sel).performClick();
        // Dismissing From's picker without onDateSet leaves From unset. Running the pending
        // transactions removes this fragment, so the lookup by tag in picker() cannot return it in
        // place of To's new one.
        picker(filter, R.id.date_from).dismiss();
        filter.getFragmentManager().executePendingTransactions();
        pickDate(filter, R.id.date_to, now);
        assertEquals("Please select From date for filtering", ok(filter));
        // after Clear, To's day no longer bounds the picker: From may be a later day
        filter.findViewById(R.id.clear_button).performClick();
        // A day two days ahead of today: isOutOfRange returning false means To's day no longer
        // puts an upper bound on From's picker.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        assertFalse(picker(filter, R.id.date_from).isOutOfRange(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void anOrdersDetailsComeUpAndCancellingItAsksFirst() {
        Shopper.signInWithOtp();
        placeOrders(1);
        ActivityController<MyOrders> orders = openMyOrders(1);
        ListView list = orders.get().findViewById(R.id.myorders_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.list_item).performClick();
        // The details screen is built from the intent MyOrders recorded on the row tap, because
        // Robolectric records started activities rather than launching them.
        MyOrderDetails details = Robolectric.buildActivity(MyOrderDetails.class, shadowOf(orders.get()).getNextStartedActivity()).setup().get();
        assertEquals("GS1001", text(details, R.id.order_num));
        assertEquals("Pending", text(details, R.id.order_status));
        assertEquals("1203, Lake View, Hiranandani Gardens,Mumbai,Maharashtra,400076", text(details, R.id.address));
        assertEquals("83.00 AED", text(details, R.id.total_order_amt));
        assertEquals("5.00 AED", text(details, R.id.delivery_charge));
        assertEquals(today() + " 11:55 AM", text(details, R.id.delivery_time));

        details.findViewById(R.id.cancelOrder).performClick();
        // No dismisses the ask and leaves the status as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Pending", text(details, R.id.order_status));
        details.findViewById(R.id.cancelOrder).performClick();
        // Yes sends the cancel. The wait ends on the alert that confirms it, after which the
        // screen's status reads Cancelled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the cancel", () -> "Order cancelled successfully".equals(alert()));
        assertEquals("Cancelled", text(details, R.id.order_status));

        details.findViewById(R.id.back).performClick();
        // Back on MyOrders, the row reads Canceled once the screen has passed through resume
        // again.
        orders.pause().stop().restart().start().resume();
        assertEquals(List.of("Canceled - " + today()), rows(orders.get(), R.id.order_time));

        // A fresh details screen built from the same intent offers the cancel again. The order is
        // already cancelled, so the answer is the refusal message.
        details = Robolectric.buildActivity(MyOrderDetails.class, details.getIntent()).setup().get();
        details.findViewById(R.id.cancelOrder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the refusal", () -> "This order can no longer be cancelled".equals(alert()));
    }

    /**
     * Returns the message of the newest alert dialog, or null when it has none. If no new alert
     * was raised, it still returns the previous alert's message.
     */
    private static String alert() {
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        return message == null ? null : message.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /**
     * Taps the filter button and builds FilterByOrder from the intent MyOrders recorded, so each
     * call yields a new filter screen.
     */
    private static FilterByOrder openFilter(ActivityController<MyOrders> orders) {
        orders.get().findViewById(R.id.filter).performClick();
        return Robolectric.buildActivity(FilterByOrder.class, shadowOf(orders.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps OK and returns the newest alert's message. Callers use it where OK is expected to
     * refuse with a prompt.
     */
    private static String ok(FilterByOrder filter) {
        filter.findViewById(R.id.ok_filter).performClick();
        return alert();
    }

    /** Opens the date picker from the field. */
    private static com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker(FilterByOrder filter, int field) {
        // The picker's fragment is committed asynchronously, so pending transactions run before it
        // is looked up by its tag. The isAdded check fails the test if the fragment found is not
        // attached.
        filter.findViewById(field).performClick();
        filter.getFragmentManager().executePendingTransactions();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker =
                (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) filter.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(picker.isAdded());
        return picker;
    }

    /** Opens the date picker from the field and picks the day, as its OK button hands it back. */
    private static void pickDate(FilterByOrder filter, int field, Calendar day) {
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker = picker(filter, field);
        // onDateSet is called directly with the year, the zero-based month and the day. The picker
        // is then dismissed and its removal is run, so the next lookup by the same tag finds the
        // next field's picker.
        filter.onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        filter.getFragmentManager().executePendingTransactions();
    }
}
