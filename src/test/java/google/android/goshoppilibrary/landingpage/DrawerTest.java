/*
 * Robolectric tests that sign in, take the intent of a drawer row from Shopper.drawerRow and start
 * it through open, which first checks that it targets the expected activity. They cover saving the
 * profile and reading it back, the store list and its map directions, and the favourites list with
 * its delete and validation. They also cover the call row and the rate, share and about buttons.
 * State shared across steps is the app's "GoShoppie" preferences, read through prefs, and the
 * server's replies, which withServerDown replaces for the duration of its block.
 */
package google.android.goshoppilibrary.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.SliderNavigations.Aboutus;
import google.android.goshoppilibrary.SliderNavigations.MyProfile;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingList;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingListValidateItems;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.storelocations.StoreLocations;
import google.android.goshoppilibrary.storelocations.StoreLocationsMapActivity;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;

/** The landing screen's drawer: its rows and its about, rate and share buttons. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Reads the same preferences file the app writes, so a test can seed favourites before the
     * screens start and check saved values afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
    }

    /**
     * Fails at once if the intent names a different activity, then builds and sets up that
     * activity with the intent so its extras reach onCreate.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myProfileShowsTheSignedInProfileAndSavesTheEdits() {
        StoreLandingScreen landing = Shopper.signIn();
        // Row 0 opens the profile, whose mobile field is filled from the signed-in account.
        MyProfile profile = open(MyProfile.class, Shopper.drawerRow(landing, 0));
        assertEquals(Shopper.MOBILE, ((EditText) profile.findViewById(R.id.mobile_edittext)).getText().toString());

        ((EditText) profile.findViewById(R.id.first_name_edittext)).setText("Asha");
        ((EditText) profile.findViewById(R.id.last_name_edittext)).setText("Rao");
        ((EditText) profile.findViewById(R.id.email_edittext)).setText("asha@mail.example");
        profile.findViewById(R.id.saveButton).performClick();

        // A second profile screen is opened to show that the edits were stored and reloaded, not
        // merely kept in the first screen's fields.
        MyProfile again = open(MyProfile.class, Shopper.drawerRow(landing, 0));
        // In this slice each value appears twice in a row, so its eight texts cover four fields:
        // first name, last name, email and mobile.
        assertEquals(Arrays.asList("Asha", "Asha", "Rao", "Rao", "asha@mail.example", "asha@mail.example", Shopper.MOBILE, Shopper.MOBILE),
                Host.texts(again).subList(2, 10));
        // The first name is also written to preferences.
        assertEquals("Asha", prefs().getString("first_name", ""));
    }

    @Test
    public void storeLocationsListTheChainAndOpenTheMapWithDirections() throws Exception {
        StoreLandingScreen landing = Shopper.signIn();
        StoreLocations stores = open(StoreLocations.class, Shopper.drawerRow(landing, 2));
        RecyclerView list = stores.findViewById(R.id.shoppingsListView);
        // Row 2 opens the store list; the wait ends once the adapter is set and exactly three rows
        // are laid out.
        Host.waitUntil("the stores", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertTrue(Host.texts(stores).containsAll(Arrays.asList("Grand Supermarket Bandra", "12 Hill Road,Bandra", "91 2226405679")));

        // Tapping the pointer in the second row starts the map with that store's name in the
        // "storeName" extra.
        list.getChildAt(1).findViewById(R.id.locationImagePointer).performClick();
        Intent mapIntent = shadowOf(stores).getNextStartedActivity();
        assertEquals("Grand Supermarket Bandra", mapIntent.getStringExtra("storeName"));
        StoreLocationsMapActivity map = open(StoreLocationsMapActivity.class, mapIntent);

        // Play services are absent, so the map never calls back; the test plays its part and taps the info window.
        GoogleMap.OnInfoWindowClickListener infoWindow = null;
        // Tries the map activity's nested classes named with $1, $2 and upward until one
        // implements the info-window listener; if none does, Class.forName throws
        // ClassNotFoundException and the test fails.
        for (int i = 1; infoWindow == null; i++) {
            Class<?> inner = Class.forName(StoreLocationsMapActivity.class.getName() + "$" + i);
            if (GoogleMap.OnInfoWindowClickListener.class.isAssignableFrom(inner)) {
                // The listener's constructor takes the enclosing map activity, and it is made
                // accessible because it may not be public.
                java.lang.reflect.Constructor<?> make = inner.getDeclaredConstructor(StoreLocationsMapActivity.class);
                make.setAccessible(true);
                infoWindow = (GoogleMap.OnInfoWindowClickListener) make.newInstance(map);
            }
        }
        // The click is sent with no marker, and the intent it produces is read from the map
        // activity.
        infoWindow.onInfoWindowClick(null);
        Intent directions = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().endsWith("&daddr=19.054400,72.840200"));
        // The link ends with the destination point and leaves the start address empty, so the
        // route begins where the shopper is.
        assertTrue("the route starts where the shopper is", directions.getDataString().contains("?saddr=&"));

        // When the server answers with only a status flag, a new list gets an adapter but no rows;
        // settle gives late rows time to appear before zero is asserted.
        Host.withServerDown("{\"status\":true}", () -> {
            RecyclerView none = open(StoreLocations.class, Shopper.drawerRow(landing, 2)).findViewById(R.id.shoppingsListView);
            Host.waitUntil("the list", () -> none.getAdapter() != null);
            Host.settle(300);
            assertEquals(0, none.getChildCount());
        });
    }

    @Test
    public void myShoppingListShowsTheFavouritesDeletesOneAndValidatesTheRest() throws Exception {
        // Takes the first two products of a page fetched straight from the server and seeds
        // preferences with them. The seed is the id set, the same products as JSON and the
        // logged-in flag.
        String reply = Shopper.post("services/getProducts", "store_id", "1", "category_id", "1", "subcategory_id", "11", "page", "1").toString();
        List<StoreProductsRespBuilder.StoreProductsRespData.ProductsList> products =
                new ArrayList<>(Arrays.asList(new ObjectMapper().readValue(reply, StoreProductsRespBuilder.class).getStoreProductsRespData().getProductsLists()).subList(0, 2));
        String first = products.get(0).getStoreProductId(), second = products.get(1).getStoreProductId();
        prefs().edit().putBoolean("isUserLoggedIn", true)
                .putStringSet("favorites", new HashSet<>(Arrays.asList(first, second)))
                .putString("favoriteProducts", new Gson().toJson(products)).apply();

        // Enters through the welcome screen's order button with the seeded preferences; the
        // welcome activity is paused before the landing screen it started is built.
        ActivityController<StoreWelcomeActivity> welcome = Robolectric.buildActivity(StoreWelcomeActivity.class, Shopper.launch()).setup();
        welcome.get().findViewById(R.id.orderNow).performClick();
        welcome.pause();
        StoreLandingScreen landing = open(StoreLandingScreen.class, shadowOf(welcome.get()).getNextStartedActivity());

        MyShoppingList list = open(MyShoppingList.class, Shopper.drawerRow(landing, 3));
        RecyclerView rows = list.findViewById(R.id.shoppingListRecyclerView);
        // Row 3 opens the shopping list, which should show one row for each of the two seeded
        // favourites.
        Host.waitUntil("two rows", () -> rows.getChildCount() == 2);
        // Deleting the first row removes that product from both the id set and the JSON, leaving
        // only the second.
        rows.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        Host.waitUntil("one row", () -> rows.getChildCount() == 1);
        assertEquals(new HashSet<>(Arrays.asList(second)), prefs().getStringSet("favorites", null));
        assertTrue(prefs().getString("favoriteProducts", "").contains(second));
        // Checking the quoted id matches it only as a whole JSON string, not as part of another
        // value.
        assertFalse(prefs().getString("favoriteProducts", "").contains("\"" + first + "\""));

        // Proceeding passes the remaining ids to the validation screen as a bracketed list in
        // "productIds".
        list.findViewById(R.id.proceedToShopping).performClick();
        Intent validate = shadowOf(list).getNextStartedActivity();
        assertEquals("[" + second + "]", validate.getStringExtra("productIds"));
        open(MyShoppingListValidateItems.class, validate);
        // The validation screen logs the server's reply under the "On Response" tag; the test
        // waits for that log and checks that the remaining product is marked available.
        Host.waitUntil("the product status", () -> !ShadowLog.getLogsForTag("On Response").isEmpty());
        String status = ShadowLog.getLogsForTag("On Response").get(0).msg;
        assertTrue(status, status.contains("\"store_product_id\":\"" + second + "\",\"available\":true"));
    }

    @Test
    public void callRowDialsTheStoreAndTheHeaderButtonsOpenAboutRateAndShare() {
        StoreLandingScreen landing = Shopper.signIn();
        // Row 4 gives a dial intent without the CALL_PHONE permission and a call intent once it is
        // granted; row 1 starts nothing.
        Intent call = Shopper.drawerRow(landing, 4);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:912226301235", call.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        assertEquals(Intent.ACTION_CALL, Shopper.drawerRow(landing, 4).getAction());
        assertNull(Shopper.drawerRow(landing, 1));

        landing.findViewById(R.id.rateButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=google.android.grandsupermarket",
                shadowOf(landing).getNextStartedActivity().getDataString());
        landing.findViewById(R.id.shareButton).performClick();
        // Share wraps its text in a chooser, so the text is read from the intent inside
        // EXTRA_INTENT.
        Intent share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Grand Supermarket Andheri \n\nhttps://play.google.com/store/apps/details?id=google.android.grandsupermarket",
                share.getStringExtra(Intent.EXTRA_TEXT));

        landing.findViewById(R.id.aboutButton).performClick();
        // The about screen's intent is read only after the main looper has been advanced by 500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Aboutus about = open(Aboutus.class, shadowOf(landing).getNextStartedActivity());
        WebView page = about.findViewById(R.id.webView);
        // The page is loaded as Base64 data, so it is decoded as UTF-8 before the CMS text is
        // searched.
        Host.waitUntil("the CMS page", () -> shadowOf(page).getLastLoadData() != null);
        assertTrue(new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8)
                .contains("Grand Supermarket serves Mumbai and Pune."));
    }
}
