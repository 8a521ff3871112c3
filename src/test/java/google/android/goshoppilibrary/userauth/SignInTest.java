/*
 * Robolectric tests that walk the sign-in screens against the Host test server: OTP login, field
 * checks, guest browsing, registration with a referral, and a password reset. Each test first runs
 * the launch screen until it finishes, then builds each screen directly and follows the intent
 * that screen starts. Results are checked in the "GoShoppie" shared preferences, in
 * ApplicationHolder fields and in toasts. Tests also post to the server through Shopper to see
 * what accounts and wallets it now holds.
 */
package google.android.goshoppilibrary.userauth;

import static google.android.goshoppilibrary.Shopper.account;
import static google.android.goshoppilibrary.Shopper.post;
import static google.android.goshoppilibrary.Shopper.wrongOtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.locationclass.SearchCurrentLocation;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.grandsupermarket.LaunchActivity;

/** Sign-in: the store's OTP login, browsing as a guest, registration and a password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    public static SharedPreferences prefs() {
        // The preferences file the tests read to check the login a screen kept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
    }

    /** Runs the splash until the store is loaded, as every sign-in screen follows it. */
    public static void storeLoaded() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // isFinishing marks the splash as done. Its started intent is then taken off so it is not
        // left pending.
        Host.waitUntil("the store", splash::isFinishing);
        shadowOf(splash).getNextStartedActivity();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the screen to start another one and returns that intent. */
    public static Intent next(Activity a, String what) {
        // peek waits without consuming the intent; get then removes it, so a second call on the
        // same screen waits for the one after.
        Host.waitUntil(what, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    public static void toast(String text) {
        // Passes once any toast with exactly this text has been shown, even if a later toast
        // replaced it.
        Host.waitUntil("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** LoginOrSignupScreen with the name, country code and mobile typed in, after Login. */
    static LoginOrSignupScreen askForOtp(String name, String code, String mobile) {
        // A fresh screen is built on each call, so typing from an earlier call does not carry
        // over.
        LoginOrSignupScreen login = Robolectric.buildActivity(LoginOrSignupScreen.class).setup().get();
        type(login, R.id.first_name, name);
        type(login, R.id.countryCodeEtxId, code);
        type(login, R.id.mobileNumberEtxId, mobile);
        login.findViewById(R.id.loginSignUpBtnId).performClick();
        return login;
    }

    @Test
    public void otpLoginOpensTheLandingScreenAndKeepsTheLogin() {
        storeLoaded();
        // The mobile is typed with a leading zero and the code with "+". Both are stripped, as the
        // OTP screen shows "91 9876543210" and the prefs hold "9876543210" and "91".
        Intent otpIntent = next(askForOtp("Asha", "+91", "09876543210"), "the OTP screen");
        assertEquals(LoginScreen.class.getName(), otpIntent.getComponent().getClassName());
        // The intent carries no otp extra, so the test reads the code from the Host server.
        assertFalse(otpIntent.hasExtra("otp"));

        LoginScreen otpScreen = Robolectric.buildActivity(LoginScreen.class, otpIntent).setup().get();
        assertTrue(Host.texts(otpScreen).contains("91 9876543210"));
        type(otpScreen, R.id.passWordEtxId, Host.server().lastOtp("9876543210"));
        otpScreen.findViewById(R.id.logInBtnId).performClick();

        Intent landing = next(otpScreen, "the landing screen");
        assertEquals(StoreLandingScreen.class.getName(), landing.getComponent().getClassName());
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
        assertEquals("Asha", prefs().getString("first_name", ""));
        assertEquals("9876543210", prefs().getString("number", ""));
        assertEquals("91", prefs().getString("country_code", ""));
        assertEquals("9876543210", ApplicationHolder.registeredMobileNumber);
    }

    @Test
    public void loginChecksItsFieldsAndTheOtpScreenRefusesAWrongCodeResendsAndGoesBack() {
        storeLoaded();
        // Each invalid field gets its own toast. With the country code empty, "0987" is still
        // trimmed to "987" in the field.
        askForOtp("", "+91", "9876543210");
        toast("Please Enter Valid Name");
        askForOtp("Asha", "+91", "");
        toast("Please Enter Valid Mobile Number");
        LoginOrSignupScreen login = askForOtp("Asha", "", "0987");
        toast("Please Enter Valid County Code");
        assertEquals("987", ((EditText) login.findViewById(R.id.mobileNumberEtxId)).getText().toString());

        Intent otpIntent = next(askForOtp("Asha", "+91", "9876543210"), "the OTP screen");
        LoginScreen otpScreen = Robolectric.buildActivity(LoginScreen.class, otpIntent).setup().get();
        // An empty password and then a wrong code each give a toast without leaving the screen.
        otpScreen.findViewById(R.id.logInBtnId).performClick();
        toast("Please Enter Password");
        type(otpScreen, R.id.passWordEtxId, wrongOtp("9876543210"));
        otpScreen.findViewById(R.id.logInBtnId).performClick();
        toast("Invalid OTP");

        // Resend toasts the full number. backToLogin finishes the screen without saving a login.
        otpScreen.findViewById(R.id.resendOtp).performClick();
        toast("OTP sent to +91 9876543210");
        otpScreen.findViewById(R.id.backToLogin).performClick();
        assertTrue(otpScreen.isFinishing());
        assertFalse(prefs().getBoolean("isUserLoggedIn", false));
    }

    @Test
    public void browsingAsAGuestClearsTheProfileAndOpensTheLocationScreen() {
        storeLoaded();
        // Old profile values are put in first, so the test can see the guest path blank them.
        prefs().edit().putString("user_id", "7").putString("first_name", "Old").apply();
        LoginOrSignupScreen login = Robolectric.buildActivity(LoginOrSignupScreen.class).setup().get();
        // Without a country code, skip only toasts and starts no screen.
        type(login, R.id.countryCodeEtxId, "");
        login.findViewById(R.id.skip_browseTxtId).performClick();
        toast("Please enter country code");
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.countryCodeEtxId, "+91");
        login.findViewById(R.id.skip_browseTxtId).performClick();
        assertEquals(SearchCurrentLocation.class.getName(), next(login, "the location screen").getComponent().getClassName());
        assertEquals("91", ApplicationHolder.country_code);
        assertEquals("goshoppiin777", ApplicationHolder.client_key);
        assertEquals("", prefs().getString("user_id", null));
        assertEquals("", prefs().getString("first_name", null));
        assertEquals("91", prefs().getString("country_code", ""));
    }

    @Test
    public void registrationAfterTheOtpMakesTheAccountCreditsTheReferrerAndStartsShopping() throws Exception {
        storeLoaded();
        // A second account, with its own referral code, is made on the server first.
        String referral = account("9811111111", "friend1").get("referral_code").getAsString();
        next(askForOtp("Ravi", "+91", "9822222222"), "the OTP screen");

        RegistrationScreen signUp = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        // Sign-up with no pin gives a toast.
        signUp.findViewById(R.id.signUpBtnId).performClick();
        toast("Please Enter Pin");
        type(signUp, R.id.signUpPinEtxId, Host.server().lastOtp("9822222222"));
        type(signUp, R.id.signUpNewPassEtxId, "secret1");
        type(signUp, R.id.referal_code_edit, referral);
        signUp.findViewById(R.id.signUpBtnId).performClick();

        // On success the wallet credit screen opens. The saved user_id matches what the server
        // returns for the number and password, and the referrer's wallet for store 1 holds 30.0.
        Intent credit = next(signUp, "the wallet credit screen");
        assertEquals(WalletCreditActivity.class.getName(), credit.getComponent().getClassName());
        String userId = prefs().getString("user_id", "");
        assertEquals(post("services/getUserDetails", "number", "9822222222", "password", "secret1").getAsJsonObject("data").get("user_id").getAsString(), userId);
        assertEquals(userId, ApplicationHolder.user_id);
        assertEquals("91", prefs().getString("country_code", ""));
        assertEquals("9822222222", prefs().getString("number", ""));
        String referrerId = post("services/getUserDetails", "number", "9811111111", "password", "friend1").getAsJsonObject("data").get("user_id").getAsString();
        assertEquals(30.0, post("services/getStoreWallet", "user_id", referrerId, "store_id", "1").get("shoppi_wallet").getAsDouble(), 0.001);

        WalletCreditActivity wallet = Robolectric.buildActivity(WalletCreditActivity.class, credit).setup().get();
        ImageView img = wallet.findViewById(R.id.credit_wallet_img);
        Host.waitUntil("the server's 16 px credit image in place of the placeholder", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its results on a delay
            return img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 16;
        });
        wallet.findViewById(R.id.start_shopping_btn).performClick();
        assertEquals(SearchCurrentLocation.class.getName(), next(wallet, "the location screen").getComponent().getClassName());

        // A second sign-up right after is refused with a toast, and the screen stays open.
        RegistrationScreen again = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
        type(again, R.id.signUpPinEtxId, "1234");
        type(again, R.id.signUpNewPassEtxId, "other");
        again.findViewById(R.id.signUpBtnId).performClick();
        toast("Sorry customer already exists.");
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetPasswordWithTheCodeSetsTheNewPasswordAndOpensLogin() throws Exception {
        storeLoaded();
        account("9833333333", "oldpass");
        next(askForOtp("Meera", "+91", "9833333333"), "the OTP screen");

        ResetPassScreen reset = Robolectric.buildActivity(ResetPassScreen.class).setup().get();
        // The issued code is kept for the second try, after the wrong one is refused.
        String code = Host.server().lastOtp("9833333333");
        type(reset, R.id.resetPinEtxId, wrongOtp("9833333333"));
        type(reset, R.id.resetNewPassEtxId, "newpass");
        reset.findViewById(R.id.resetPassWordBtnId).performClick();
        toast("Invalid or expired OTP");
        type(reset, R.id.resetPinEtxId, code);
        reset.findViewById(R.id.resetPassWordBtnId).performClick();
        assertEquals(LoginScreen.class.getName(), next(reset, "the login screen").getComponent().getClassName());
        toast("Password changed successfully");
        // The server then answers 200 for the new password and 501 for the old one.
        assertEquals("200", post("services/getUserDetails", "number", "9833333333", "password", "newpass").get("code").getAsString());
        assertEquals("501", post("services/getUserDetails", "number", "9833333333", "password", "oldpass").get("code").getAsString());

        // For a number with no account, the OTP step still runs, but the reset is refused and the
        // screen stays open.
        next(askForOtp("Nobody", "+91", "9844444444"), "the OTP screen");
        ResetPassScreen unknown = Robolectric.buildActivity(ResetPassScreen.class).setup().get();
        type(unknown, R.id.resetPinEtxId, "1234");
        type(unknown, R.id.resetNewPassEtxId, "newpass");
        unknown.findViewById(R.id.resetPassWordBtnId).performClick();
        toast("Invalid or expired OTP");
        assertFalse(unknown.isFinishing());
    }
}
