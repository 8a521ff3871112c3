package google.android.goshoppilibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.homescreen.HomeScreen;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.userauth.LoginScreen;
import google.android.goshoppilibrary.util.NewJSONParser;
import google.android.grandsupermarket.LaunchActivity;

/**
 * What a shopper does before the jobs under test (open the app, sign in with an OTP or through the
 * library's own login, HomeScreen, add from the category grid), the shop's side of things (calls to
 * the server stand-in) and the clock.
 */
public final class Shopper {
    public static final String CC = "91", MOBILE = "9876543210", PASSWORD = "secret1";
    /** An address as Add_Edit_Adress saves it (Myaddresses in Gson), in Powai (area 13), Mumbai (city 1). */
    public static final String SAVED_ADDRESS = "{\"flat_no\":\"1203\",\"building_name\":\"Lake View\",\"address\":\"Hiranandani Gardens\","
            + "\"city_id\":\"1\",\"city_name\":\"Mumbai\",\"location_id\":\"13\",\"location_name\":\"Powai\",\"zipcode\":\"400076\"}";
    private static final TimeZone ZONE = TimeZone.getDefault();

    private Shopper() {
    }

    /**
     * Runs the splash until it has loaded the store, then its welcome screen (which reads the saved
     * favourites and address) up to "Order online"; leaving it stops its banner timer.
     */
    public static void openStore() {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<StoreWelcomeActivity> welcome =
                Robolectric.buildActivity(StoreWelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        welcome.get().findViewById(R.id.orderNow).performClick();
        shadowOf(welcome.get()).getNextStartedActivity();
        welcome.pause().stop();
    }

    /** Opens the store and signs in as Asha with the OTP the server sent, through the login screens. */
    public static void signInWithOtp() {
        openStore();
        LoginOrSignupScreen login = Robolectric.buildActivity(LoginOrSignupScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.first_name)).setText("Asha");
        ((EditText) login.findViewById(R.id.countryCodeEtxId)).setText("+91");
        ((EditText) login.findViewById(R.id.mobileNumberEtxId)).setText(MOBILE);
        login.findViewById(R.id.loginSignUpBtnId).performClick();
        Host.waitUntil("the OTP screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginScreen otp = Robolectric.buildActivity(LoginScreen.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) otp.findViewById(R.id.passWordEtxId)).setText(Host.server().lastOtp(MOBILE));
        otp.findViewById(R.id.logInBtnId).performClick();
        Host.waitUntil("the landing screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        shadowOf(otp).getNextStartedActivity();
    }

    /** A four-digit code that is not the one the server sent to the number. */
    public static String wrongOtp(String mobile) {
        return "0000".equals(Host.server().lastOtp(mobile)) ? "1111" : "0000";
    }

    /** Signs in with an address saved on the phone earlier (the welcome screen reads it back). */
    public static void signInWithSavedAddress() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).edit()
                .putString("addressKey", SAVED_ADDRESS).commit();
        signInWithOtp();
    }

    /**
     * On the landing screen, opens the category tile and taps "add" on the given rows of its first
     * sub-category (Fresh Fruits: 0 apples 1 kg 15.00, 1 bananas 6.00, 2 mangoes 29.50), as the shopper does.
     */
    public static CategoryLandingScreen addFromCategory(int tile, int... rows) {
        StoreLandingScreen landing = Robolectric.buildActivity(StoreLandingScreen.class).setup().get();
        RecyclerView grid = landing.findViewById(R.id.category_listview);
        Host.waitUntil("the categories", () -> grid.getChildCount() > tile);
        grid.getChildAt(tile).performClick();
        CategoryLandingScreen category = Robolectric.buildActivity(CategoryLandingScreen.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView products = category.findViewById(R.id.recycler_view);
        Host.waitUntil("the products", () -> products != null && products.getChildCount() > 3);
        for (int row : rows) {
            products.getChildAt(row).findViewById(R.id.category_additems).performClick();
        }
        return category;
    }

    /** Adds apples, bananas and mangoes (50.50) and opens the cart from the category screen's cart icon. */
    public static Intent cartWithFruit() {
        CategoryLandingScreen category = addFromCategory(0, 0, 1, 2);
        category.findViewById(R.id.carticon).performClick();
        return shadowOf(category).getNextStartedActivity();
    }

    /**
     * The screen the activity started last, taken off both records of starts (Robolectric keeps
     * every start in both, newest last).
     */
    public static ShadowActivity.IntentForResult started(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Sets the clock the app reads (Calendar, Date) to the coming weekday at that time: the default
     * time zone is moved so that local time is there now.
     */
    public static void clockAt(int dayOfWeek, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.setTimeInMillis(now);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 0);
        while (target.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            target.add(Calendar.DAY_OF_MONTH, 1);
        }
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "Test"));
    }

    public static void resetClock() {
        TimeZone.setDefault(ZONE);
    }

    /** Posts a form to the server stand-in, as the shop's other clients would, and returns its reply. */
    public static JsonObject post(String path, String... keysAndValues) {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        JSONObject reply = NewJSONParser.makeHttpRequest(RuntimeEnvironment.getApplication(), Host.server().baseUrl() + path, "POST", form);
        return JsonParser.parseString(String.valueOf(reply)).getAsJsonObject();
    }

    /**
     * Registers the signed-in number for a password account (the sign-up credit goes to its wallet)
     * and saves a "Home" address for it on the server; returns its user id.
     */
    public static String registerWithHomeAddress() {
        String userId = account(MOBILE, PASSWORD).get("user_id").getAsString();
        post("services/setUserAddress", "user_id", userId, "address_id", "0", "title", "Home", "first_name", "Asha",
                "last_name", "Rao", "flat_no", "1203", "building_name", "Lake View", "address", "Hiranandani Gardens",
                "city_id", "1", "location_id", "13", "zipcode", "400076", "country_code", "91", "number", MOBILE,
                "email", "asha@example.com", "lat", "", "long", "");
        return userId;
    }

    /** An account with a password for +91 mobile, made through the sign-up calls; returns its profile. */
    public static JsonObject account(String mobile, String password) {
        post("services/getOTP", "country_code", CC, "number", mobile);
        post("services/validateOTP", "number", mobile, "OTP", Host.server().lastOtp(mobile));
        JsonObject reg = post("services/registerUserDetails", "country_code", CC, "number", mobile, "password", password, "pin", "");
        assertEquals(reg.toString(), "200", reg.get("code").getAsString());
        return post("services/getUserDetails", "number", mobile, "password", password).getAsJsonObject("data");
    }

    /** Opens the app until the splash has loaded the store and handed on; returns what it started. */
    public static Intent launch() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app started, then HomeScreen's number and password login; returns the landing screen it opens. */
    public static StoreLandingScreen signIn() {
        account(MOBILE, PASSWORD);
        launch();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((EditText) home.findViewById(R.id.countryCodeEtxId)).setText("+" + CC);
        ((EditText) home.findViewById(R.id.mobileNumberEtxId)).setText(MOBILE);
        home.findViewById(R.id.loginSignUpBtnId).performClick();
        Host.waitUntil("the password panel", () -> home.findViewById(R.id.loginLinearLayoutId).getVisibility() == View.VISIBLE);
        ((EditText) home.findViewById(R.id.passWordEtxId)).setText(PASSWORD);
        home.findViewById(R.id.logInBtnId).performClick();
        Host.waitUntil("the landing screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(StoreLandingScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps a drawer row of the landing screen and returns the intent it started (null if none). */
    public static Intent drawerRow(StoreLandingScreen landing, int row) {
        ListView rows = landing.findViewById(R.id.slider_listView);
        rows.getAdapter().getView(row, null, rows).performClick();
        return shadowOf(landing).getNextStartedActivity();
    }
}
