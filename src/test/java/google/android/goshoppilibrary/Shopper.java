package google.android.goshoppilibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import google.android.goshoppilibrary.homescreen.HomeScreen;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.grandsupermarket.LaunchActivity;

/** A shopper with an account at the shop, signed in through the library's own login (HomeScreen). */
public final class Shopper {
    public static final String CC = "91", MOBILE = "9876543210", PASSWORD = "secret1";

    private Shopper() {
    }

    /** Posts a form to the shop's backend as another of its clients would, and returns the reply. */
    public static JsonObject post(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The account, made as the sign-up does it (number, code, password); signing up is not what these tests try. */
    public static void register() {
        String otp = post("services/getOTP", "country_code", CC, "number", MOBILE).getAsJsonObject("data").get("otp").getAsString();
        post("services/validateOTP", "country_code", CC, "number", MOBILE, "OTP", otp);
        post("services/registerUserDetails", "country_code", CC, "number", MOBILE, "pin", otp, "password", PASSWORD);
    }

    /** Opens the app until the splash has loaded the store and handed on; returns what it started. */
    public static Intent launch() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app started, then HomeScreen's number and password login; returns the landing screen it opens. */
    public static StoreLandingScreen signIn() {
        register();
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
