/*
 * Robolectric tests of the account and information screens: addresses and their editor, favourite
 * stores, settings, FAQs, help, notifications, share-and-earn and the wallet history. Most tests
 * sign in through Shopper.signIn, which sets ApplicationHolder.user_id. They then seed server data
 * with Shopper.post and start each screen from the landing screen with an explicit intent. Results
 * are read from list children, dialogs, toasts and the "GoShoppie" shared preferences. Failure
 * paths run inside Host.withServerDown, optionally with a canned reply.
 */
package google.android.goshoppilibrary.SliderNavigations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The account and information screens the library offers beside the drawer, started as a caller would start them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Builds the screen with an explicit intent from the caller, and setup runs it through create,
     * start and resume before returning it.
     */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(from, screen)).setup().get();
    }

    /** The message of the latest alert, passing over the progress dialogs (also alerts) shown since. */
    private static String alert() {
        // Searches newest first. A ProgressDialog is also an AlertDialog, so progress dialogs are
        // passed over. Returns null when no plain alert has been shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
            }
        }
        return null;
    }

    /**
     * Sends ApplicationHolder.user_id, so it must be called after signing in. Otherwise the
     * address would be saved under an empty user id.
     */
    private static void saveAddress(String title, String flat, String city, String area) {
        Shopper.post("services/setUserAddress", "user_id", ApplicationHolder.user_id, "title", title, "flat_no", flat,
                "building_name", "Sea View", "address", "Link Road", "city_id", city, "location_id", area, "zipcode", "400053",
                "country_code", Shopper.CC, "number", Shopper.MOBILE);
    }

    /**
     * Counts 0 while there is no adapter, so the wait conditions can poll before the list is
     * loaded without a NullPointerException.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void myAddressesListsEditsAndDeletesAfterConfirming() {
        StoreLandingScreen landing = Shopper.signIn();
        saveAddress("Home", "4B", "1", "11");
        saveAddress("Office", "12", "2", "21");
        MyAddresses addresses = start(landing, MyAddresses.class);
        ListView list = addresses.findViewById(R.id.myaddresses_list);
        // Waits for both the adapter count and the laid-out children to reach 2, because the test
        // then clicks buttons inside the children.
        Host.waitUntil("two addresses", () -> rows(list) == 2 && list.getChildCount() == 2);
        assertTrue(Host.texts(addresses).containsAll(Arrays.asList("Office", "Home", "4B, Sea View, Link Road, Andheri, Mumbai, 400053")));

        // The confirm dialog names "Home", so child 1 is the Home address. The first delete is
        // cancelled, and the second delete goes ahead.
        list.getChildAt(1).findViewById(R.id.myaddresses_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Would you like to delete Home", ((android.widget.TextView) confirm.findViewById(R.id.alert_title)).getText().toString());
        confirm.findViewById(R.id.delete_cancel).performClick();
        list.getChildAt(1).findViewById(R.id.myaddresses_delete).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_proceed).performClick();
        // The list reloads to the single Office row, and "Address deleted" is the latest alert.
        Host.waitUntil("the list reloaded", () -> rows(list) == 1 && list.getChildCount() == 1);
        assertEquals("Address deleted", alert());
        assertTrue(Host.texts(addresses).contains("Office"));
        assertFalse(Host.texts(addresses).contains("Home"));

        // The Office row's edit button starts the editor with the "address" extra set to
        // "editaddress". The editor opens prefilled with flat "12".
        list.getChildAt(0).findViewById(R.id.myaddresses_edit).performClick();
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertEquals("editaddress", edit.getStringExtra("address"));
        Add_Edit_Adress editor = Robolectric.buildActivity(Add_Edit_Adress.class, edit).setup().get();
        assertEquals("12", ((EditText) editor.findViewById(R.id.flatno)).getText().toString());
        editor.findViewById(R.id.location_spinner_ll).performClick();
        // The area picker is a dialog whose list appears once Pune's areas load. Item 1 is then
        // chosen.
        Host.waitUntil("Pune's areas", () -> ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(1);
        editor.findViewById(R.id.doneButton).performClick();
        // Done finishes the editor once the address is saved.
        Host.waitUntil("the saved address", editor::isFinishing);
        // Defaults to "" so that a missing key fails the contains check below. The check expects
        // the saved JSON to hold Pune (city 2) and Baner (area 22).
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("addressKey", "");
        assertTrue(saved, saved.contains("\"city_id\":\"2\",\"city_name\":\"Pune\",\"location_id\":\"22\",\"location_name\":\"Baner\""));
    }

    @Test
    public void favouriteStoresRemoveAStoreAfterConfirmingAndItsRowGoes() {
        StoreLandingScreen landing = Shopper.signIn();
        // Stores 2 and 3 are added to the signed-in user's favourites on the server before the
        // screen is opened.
        Shopper.post("services/addStoreToFav", "user_id", ApplicationHolder.user_id, "store_id", "2");
        Shopper.post("services/addStoreToFav", "user_id", ApplicationHolder.user_id, "store_id", "3");
        MyFavoriteStores favourites = start(landing, MyFavoriteStores.class);
        ListView list = favourites.findViewById(R.id.myfavstores_list);
        Host.waitUntil("two stores", () -> list.getChildCount() == 2);
        // Reads the second to fifth texts on the screen: each store's name and its area.
        assertEquals(Arrays.asList("Grand Supermarket Bandra - Mumbai", "Bandra", "Grand Supermarket Kothrud - Pune", "Kothrud"),
                Host.texts(favourites).subList(1, 5));

        // Cancelling the first close leaves the row in place. Confirming the second close removes
        // the first store.
        list.getChildAt(0).findViewById(R.id.close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_cancel).performClick();
        list.getChildAt(0).findViewById(R.id.close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_proceed).performClick();
        Host.waitUntil("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Store removed from favourites", ShadowToast.getTextOfLatestToast());
        Host.waitUntil("the row gone", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Grand Supermarket Kothrud - Pune", "Kothrud"), Host.texts(favourites).subList(1, 3));

        // A new screen loads from the server again, so it shows that the removal reached the
        // server and not only the list.
        MyFavoriteStores again = start(landing, MyFavoriteStores.class);
        ListView left = again.findViewById(R.id.myfavstores_list);
        Host.waitUntil("the store left", () -> left.getChildCount() == 1);
        assertEquals(Arrays.asList("Grand Supermarket Kothrud - Pune", "Kothrud"), Host.texts(again).subList(1, 3));
    }

    @Test
    public void myAddressesTellsTheShopperWhenTheAddressesCannotBeLoaded() {
        // Only launches the app, so MyAddresses is built without any sign-in. While the server is
        // down it shows the toast and never gets an adapter.
        Shopper.launch();
        Host.withServerDown(null, () -> {
            MyAddresses addresses = Robolectric.buildActivity(MyAddresses.class).setup().get();
            Host.waitUntil("the message", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
            assertEquals(null, ((ListView) addresses.findViewById(R.id.myaddresses_list)).getAdapter());
        });
    }

    @Test
    public void settingsChangesThePasswordThenSignsOutToTheLogin() {
        StoreLandingScreen landing = Shopper.signIn();
        Settings settings = start(landing, Settings.class);
        ((EditText) settings.findViewById(R.id.current_passWordEtxId)).setText(Shopper.PASSWORD);
        ((EditText) settings.findViewById(R.id.newpassWordEtxId)).setText("newer22");
        ((EditText) settings.findViewById(R.id.confirmNewPassWordEtxId)).setText("newer22");
        settings.findViewById(R.id.save).performClick();
        // Saving a valid change finishes the screen, which signs the shopper out.
        Host.waitUntil("the sign-out", settings::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginOrSignupScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Sign-out clears the user id and the saved number. The default "?" tells a missing key
        // apart from the empty value that is expected.
        assertEquals("", ApplicationHolder.user_id);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).getString("number", "?"));
        // The server now accepts the new password.
        assertEquals("200", Shopper.post("services/validateUser", "number", Shopper.MOBILE, "password", "newer22").get("code").getAsString());

        // After a fresh launch, "Order online" leads to the login screen because the shopper is
        // signed out. Pausing the welcome screen stops its banner timer.
        ActivityController<StoreWelcomeActivity> welcome = Robolectric.buildActivity(StoreWelcomeActivity.class, Shopper.launch()).setup();
        welcome.get().findViewById(R.id.orderNow).performClick();
        welcome.pause();
        assertEquals(LoginOrSignupScreen.class.getName(), shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAlertsOnEachEmptyFieldAndOnTheServersRefusal() {
        StoreLandingScreen landing = Shopper.signIn();
        Settings settings = start(landing, Settings.class);
        // Each save alerts for the first empty field and focuses it. The test then fills that
        // field, the current password with "wrong" and the others with "newer22". The fourth save
        // therefore reaches the server, which refuses it.
        int[] fields = {R.id.current_passWordEtxId, R.id.newpassWordEtxId, R.id.confirmNewPassWordEtxId};
        String[] alerts = {"Please enter your current password", "Please enter a new password", "Please confirm the new password"};
        for (int i = 0; i < fields.length; i++) {
            settings.findViewById(R.id.save).performClick();
            assertEquals(alerts[i], alert());
            assertTrue(settings.findViewById(fields[i]).isFocused());
            ((EditText) settings.findViewById(fields[i])).setText(i == 0 ? "wrong" : "newer22");
        }
        settings.findViewById(R.id.save).performClick();
        Host.waitUntil("the refusal", () -> "Old password is incorrect".equals(alert()));
        // After the refusal the screen stays open and the user id is kept.
        assertFalse(settings.isFinishing());
        assertFalse(ApplicationHolder.user_id.isEmpty());
    }

    @Test
    public void faqsAndHelpListTheirQuestionsAndFaqsToastWhenThereAreNone() {
        Shopper.launch();
        FAQs faqs = Robolectric.buildActivity(FAQs.class).setup().get();
        ExpandableListView faqList = faqs.findViewById(R.id.faq_list);
        Host.waitUntil("the questions", () -> faqList.getExpandableListAdapter() != null);
        // The screen's texts are its title followed by the five questions, in order.
        assertEquals(Arrays.asList("FAQs", "How do I pay?", "What is the minimum order?", "Can I cancel an order?",
                "How do promo codes work?", "What is the wallet?"), Host.texts(faqs));

        Help help = Robolectric.buildActivity(Help.class).setup().get();
        ExpandableListView helpList = help.findViewById(R.id.help_list);
        Host.waitUntil("the topics", () -> helpList.getExpandableListAdapter() != null);
        assertEquals(Arrays.asList("Help", "My order has not arrived", "An item was missing", "I forgot my password"), Host.texts(help));

        // The canned reply carries status false and an error, which FAQs shows as a toast and then
        // leaves the list without an adapter.
        Host.withServerDown("{\"status\":false,\"code\":\"501\",\"error\":\"No questions found\"}", () -> {
            FAQs none = Robolectric.buildActivity(FAQs.class).setup().get();
            Host.waitUntil("the toast", () -> "No questions found".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, ((ExpandableListView) none.findViewById(R.id.faq_list)).getExpandableListAdapter());
        });
    }

    @Test
    public void notificationsShareAndEarnAndTheWalletHistoryShowTheShoppersData() {
        StoreLandingScreen landing = Shopper.signIn();
        Notifications notifications = start(landing, Notifications.class);
        // Read without waiting, so the notifications adapter is already set when setup returns.
        assertEquals(2, ((ListView) notifications.findViewById(R.id.notifications_list)).getAdapter().getCount());

        ShareEarn share = start(landing, ShareEarn.class);
        // The referral code is fetched from the server to check that ShareEarn shows the same
        // code.
        String code = Shopper.post("services/validateUser", "number", Shopper.MOBILE, "password", Shopper.PASSWORD)
                .getAsJsonObject("data").get("referral_code").getAsString();
        assertTrue(Host.texts(share).contains(code));
        share.findViewById(R.id.share_invite).performClick();
        // The invite button starts a chooser whose EXTRA_INTENT carries the shared text, including
        // the code.
        Intent invite = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referal code for registration: " + code));

        MyWalletHistoryActivity wallet = start(landing, MyWalletHistoryActivity.class);
        // Waits until the "+20.00" credit appears, since the transactions load after the screen
        // opens.
        Host.waitUntil("the transactions", () -> Host.texts(wallet).contains("+20.00"));
        List<String> texts = Host.texts(wallet);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Initial Registration", "Shop-wide wallet")));
    }
}
