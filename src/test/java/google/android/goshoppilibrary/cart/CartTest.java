/*
 * Tests MyCart and the address form it leads to, with state kept in ApplicationHolder's static
 * fields: the cart lines in myCartListArray, and the store's charge and minimum strings. The cart
 * lists only the current store's lines. Plus, minus and remove-all are checked against the list's
 * adapter, the shared array, or both, and payable is the total plus the delivery charge. The
 * address tests fill Add_Edit_Adress through its city and area picker dialogs and read what it
 * saved under addressKey in the GoShoppie preferences. Screens started by another screen are built
 * from the recorded intent, and results are handed back with receiveResult.
 */
package google.android.goshoppilibrary.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.Order.OrderSummary;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.SliderNavigations.Add_Edit_Adress;
import google.android.goshoppilibrary.locationclass.LocationTest;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

/** The cart and the delivery address it asks for. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Returns the view's text with spaces trimmed at both ends, ready for exact comparison.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /**
     * Lays out the cart rows, then returns the view with this id in the given row. Rows are
     * counted in this store's list, not in myCartListArray, which also holds other stores' lines.
     */
    private static View line(MyCart cart, int row, int id) {
        ListView lines = cart.findViewById(R.id.cart_listview);
        shadowOf(lines).populateItems();
        return lines.getChildAt(row).findViewById(id);
    }

    @Test
    public void theCartListsThisStoresLinesWithPlusMinusChargesAndRemoveAll() {
        Shopper.signInWithSavedAddress();
        Intent cartIntent = Shopper.cartWithFruit();
        // a line taken earlier at the Bandra branch stays in the cart but out of this store's list
        MyCartProducts bandra = new MyCartProducts(0, "2101", "1 kg", "15.00 AED");
        // Store id 2 marks the line as another branch's. Inserting it at index 0 places it ahead
        // of this store's lines in the shared array.
        bandra.setProductStoreId("2");
        ApplicationHolder.myCartListArray.add(0, bandra);

        MyCart cart = Robolectric.buildActivity(MyCart.class, cartIntent).setup().get();
        ListView lines = cart.findViewById(R.id.cart_listview);
        // Three lines are shown while the array holds four, because the other branch's line is
        // left out. Payable is the total plus the charge: 50.50 + 5.00 = 55.50.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("My Cart ( 3 )", text(cart, R.id.desc_prod_head));
        assertEquals("AED 50.50", text(cart, R.id.totalAmount));
        assertEquals("AED 5.00", text(cart, R.id.deliveryCharge));
        assertEquals("AED 55.50", text(cart, R.id.payableAmount));
        assertEquals("1203,Lake View,Hiranandani Gardens,Powai,Mumbai,400076", text(cart, R.id.addressTxt));

        // the last mango goes: its line leaves the cart, and below the minimum the small-order charge applies
        line(cart, 2, R.id.minus_button).performClick();
        // The shown list drops to 2 and the array to 3, with the other branch's line still first.
        // The mango line was worth 29.50, since 50.50 − 29.50 = 21.00. The charge rises to 10.00,
        // which gives 21.00 + 10.00 = 31.00.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals(3, ApplicationHolder.myCartListArray.size());
        assertEquals("2101", ApplicationHolder.myCartListArray.get(0).getProductId());
        assertEquals("Robusta Bananas", ApplicationHolder.myCartListArray.get(2).getProductName());
        assertEquals("AED 21.00", text(cart, R.id.totalAmount));
        assertEquals("AED 10.00", text(cart, R.id.deliveryCharge));
        assertEquals("AED 31.00", text(cart, R.id.payableAmount));
        // Plus on the bananas row makes 2 on screen and in the shared array, where bananas sit at
        // index 2 behind the other branch's line. The total rising from 21.00 to 27.00 puts one
        // more banana at 6.00.
        line(cart, 1, R.id.plus_button).performClick();
        assertEquals("2", ((TextView) line(cart, 1, R.id.cart_count_textview)).getText().toString());
        assertEquals(2, ApplicationHolder.myCartListArray.get(2).getProductCount());
        assertEquals("AED 27.00", text(cart, R.id.totalAmount));

        // remove all asks first: No keeps the lines, Yes empties this store's cart and leaves Bandra's line
        cart.findViewById(R.id.removeAllButton).performClick();
        // The ask is the latest dialog, and its buttons are clicked directly.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, lines.getAdapter().getCount());
        cart.findViewById(R.id.removeAllButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the Yes handler leaves queued before the array is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ApplicationHolder.myCartListArray.size());
        assertEquals("2101", ApplicationHolder.myCartListArray.get(0).getProductId());
        // With no lines left for this store, the empty view shows and the heading loses its count.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_cart_data_ll).getVisibility());
        assertEquals("My Cart", text(cart, R.id.desc_prod_head));
    }

    @Test
    public void aShortfallUnderTheMinimumShakesAndBlocksCheckoutUntilItIsMet() {
        Shopper.signInWithSavedAddress();
        Intent cartIntent = Shopper.cartWithFruit();
        // a store that adds no charge below its minimum enforces it instead (Kothrud's rules)
        ApplicationHolder.storeMinDeliveryCharge = "0 AED";
        ApplicationHolder.storeDefaultDeliveryCharge = "15";
        ApplicationHolder.storeMinOrderAmount = "100 AED";
        // The shortfall is the minimum less the total: 100 − 50.50 = 49.5, shown without a
        // trailing zero. The charge shown is the default of 15.00 because the below-minimum charge
        // is 0.
        MyCart cart = Robolectric.buildActivity(MyCart.class, cartIntent).setup().get();
        assertEquals("Add AED 49.5 more to checkout", text(cart, R.id.delivery_charge));
        assertEquals("AED 15.00", text(cart, R.id.deliveryCharge));
        // Order now below the minimum sets an animation on the shortfall text and starts no
        // screen.
        cart.findViewById(R.id.orderNowButton).performClick();
        assertNotNull(cart.findViewById(R.id.delivery_charge).getAnimation());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Two more mangoes at 29.50 each raise the total to 50.50 + 59.00 = 109.50, which passes
        // 100, so the shortfall row goes.
        line(cart, 2, R.id.plus_button).performClick();
        line(cart, 2, R.id.plus_button).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.delivery_charge_ll).getVisibility());
        ((EditText) cart.findViewById(R.id.comments)).setText("Ring twice");
        // Order later starts OrderSummary with orderLater set to true and the comments text as
        // extras.
        cart.findViewById(R.id.orderLaterButton).performClick();
        Intent summary = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSummary.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getBooleanExtra("orderLater", false));
        assertEquals("Ring twice", summary.getStringExtra("commentsTxt"));

        // no charges and no minimum: delivery is free
        ApplicationHolder.storeDefaultDeliveryCharge = "0";
        ApplicationHolder.storeMinOrderAmount = "0 AED";
        // A new cart built on the same intent keeps the extra mangoes, because the lines live in
        // ApplicationHolder. With no charge and no minimum, payable equals the total, 109.50.
        cart = Robolectric.buildActivity(MyCart.class, cartIntent).setup().get();
        assertEquals("Free", text(cart, R.id.deliveryCharge));
        assertEquals("AED 109.50", text(cart, R.id.payableAmount));
    }

    @Test
    public void anAddressAddedFromTheCartIsSavedWithItsCityAndAreaIdsAndShown() {
        Shopper.signInWithOtp();
        MyCart cart = Robolectric.buildActivity(MyCart.class, Shopper.cartWithFruit()).setup().get();
        // The user signed in by OTP has no saved address. After 500 ms of looper time, the cart
        // has started the form in add mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent formIntent = Shopper.started(cart).intent;
        assertEquals("addaddress", formIntent.getStringExtra("address"));

        Add_Edit_Adress form = Robolectric.buildActivity(Add_Edit_Adress.class, formIntent).setup().get();
        form.findViewById(R.id.city_spinner_ll).performClick();
        // Row 0 of the city list is Mumbai, and row 2 of its area list is Powai.
        pick(form, 0);
        form.findViewById(R.id.location_spinner_ll).performClick();
        pick(form, 2);
        assertEquals("Mumbai", text(form, R.id.city_spinner));
        assertEquals("Powai", text(form, R.id.location_spinner));
        ((EditText) form.findViewById(R.id.flatno)).setText("1203");
        ((EditText) form.findViewById(R.id.buildingname)).setText("Lake View");
        ((EditText) form.findViewById(R.id.address1)).setText("Hiranandani Gardens");
        ((EditText) form.findViewById(R.id.zipcode)).setText("400076");
        form.findViewById(R.id.doneButton).performClick();
        Host.waitUntil("the saved address", form::isFinishing);
        // Once saved, the form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not pass the form's result to the cart, so it is handed over here,
        // after which the cart shows the new address.
        shadowOf(cart).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertEquals("1203,Lake View,Hiranandani Gardens,Powai,Mumbai,400076", text(cart, R.id.addressTxt));
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("addressKey", "");
        // The saved JSON must carry the ids for the names picked: city_id 1 for Mumbai and
        // location_id 13 for Powai. It must also carry address_id 0 for a new address, and the
        // signed-in number with its country code.
        assertTrue(saved, saved.contains("\"city_id\":\"1\"") && saved.contains("\"location_id\":\"13\""));
        assertTrue(saved, saved.contains("\"address_id\":\"0\"") && saved.contains("\"country_code\":\"91\"")
                && saved.contains("\"number\":\"" + Shopper.MOBILE + "\""));
    }

    @Test
    public void theAddressFormNamesTheFirstMissingField() {
        Shopper.signInWithOtp();
        // an address (id 7, in Mumbai) opened for editing and left unsaved leaves no city for the new one
        Robolectric.buildActivity(Add_Edit_Adress.class, new Intent(RuntimeEnvironment.getApplication(), Add_Edit_Adress.class)
                .putExtra("address", "editaddress").putExtra("addressList", "[" + Shopper.SAVED_ADDRESS.replace("{", "{\"address_id\":\"7\",") + "]")).setup();
        Add_Edit_Adress form = Robolectric.buildActivity(Add_Edit_Adress.class,
                new Intent(RuntimeEnvironment.getApplication(), Add_Edit_Adress.class).putExtra("address", "addaddress")).setup().get();
        // Gives the form 300 ms of looper time before the first Done.
        Host.settle(300);
        // Each Done names one missing field at a time, in order: flat, building, address, then
        // city.
        assertEquals("Please enter the flat number", done(form));
        ((EditText) form.findViewById(R.id.flatno)).setText("1203");
        assertEquals("Please enter the building name", done(form));
        ((EditText) form.findViewById(R.id.buildingname)).setText("Lake View");
        assertEquals("Please enter the address", done(form));
        ((EditText) form.findViewById(R.id.address1)).setText("Hiranandani Gardens");
        assertEquals("Select city", done(form));
        // While no city is chosen, the area picker refuses with a toast.
        form.findViewById(R.id.location_spinner_ll).performClick();
        assertEquals("Please select a city first", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.city_spinner_ll).performClick();
        pick(form, 1);
        assertEquals("Select location", done(form));
        // With a city but no area, the form stays open.
        assertFalse(form.isFinishing());
        form.findViewById(R.id.location_spinner_ll).performClick();
        pick(form, 0);
        form.findViewById(R.id.doneButton).performClick();
        Host.waitUntil("the saved address", form::isFinishing);
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("addressKey", "");
        // The complete form saves with address_id 0, so the address opened for editing earlier
        // lends the new one neither its city nor its id.
        assertTrue(saved, saved.contains("\"address_id\":\"0\""));
    }

    /** Before the map is ready (here it never is), the device's fix is kept and the next tap fills the address from it. */
    @Test
    @Config(shadows = LocationTest.BandraGeocoder.class)
    public void useCurrentLocationFillsTheAddressFromTheDevicesFix() {
        Shopper.signInWithOtp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Add_Edit_Adress form = Robolectric.buildActivity(Add_Edit_Adress.class,
                new Intent(RuntimeEnvironment.getApplication(), Add_Edit_Adress.class).putExtra("address", "addaddress")).setup().get();
        // The first tap comes before any location exists. The GPS provider is then enabled and one
        // location is simulated, and the wait ends when its latitude appears in
        // ApplicationHolder.user_lat as text.
        form.findViewById(R.id.useCurrentLoc).performClick();
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.0544);
        fix.setLongitude(72.8406);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(fix);
        Host.waitUntil("the fix", () -> "19.0544".equals(ApplicationHolder.user_lat));

        // The second tap turns the kept location into the address line through the geocoder shadow
        // named in @Config.
        form.findViewById(R.id.useCurrentLoc).performClick();
        EditText address = form.findViewById(R.id.address1);
        Host.waitUntil("the address", () -> address.getText().length() > 0);
        assertEquals("12 Hill Road, Bandra West", address.getText().toString());
    }

    /** Waits for the city or area list the picker shows, and taps a row. */
    private static void pick(Activity form, int row) {
        // Waits until the newest dialog is showing a list with more than row items, so the tap
        // lands on a loaded row rather than on an empty or older list.
        Host.waitUntil("the list", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.listView) != null
                    && ((ListView) d.findViewById(R.id.listView)).getAdapter().getCount() > row;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.listView);
        shadowOf(list).performItemClick(row);
    }

    private static String done(Add_Edit_Adress form) {
        // Taps Done and returns the newest alert's message, or null if no alert has been shown at
        // all. A Done that raises no alert leaves the previous message in place.
        form.findViewById(R.id.doneButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
