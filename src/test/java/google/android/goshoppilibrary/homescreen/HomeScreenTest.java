/*
 * Robolectric tests that drive HomeScreen's number entry, sign-up, password reset and login panels
 * by typing into its fields and clicking its buttons. They check the toasts it shows and how the
 * server answers afterwards. enterNumber builds a fresh activity for every number it submits, and
 * panel waits for a named layout to become visible. Each test first calls storeLoaded. One-time
 * codes are read from the server with lastOtp, and wrongOtp gives a code the app rejects.
 */
package google.android.goshoppilibrary.homescreen;

import static google.android.goshoppilibrary.Shopper.account;
import static google.android.goshoppilibrary.Shopper.post;
import static google.android.goshoppilibrary.Shopper.wrongOtp;
import static google.android.goshoppilibrary.userauth.SignInTest.next;
import static google.android.goshoppilibrary.userauth.SignInTest.prefs;
import static google.android.goshoppilibrary.userauth.SignInTest.storeLoaded;
import static google.android.goshoppilibrary.userauth.SignInTest.toast;
import static google.android.goshoppilibrary.userauth.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The library's own login hub: sign-up with a verified number, password login, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Builds and sets up a new HomeScreen on every call, with the country code fixed to +91, so
     * callers must go on with the instance it returns.
     */
    private static HomeScreen enterNumber(String mobile) {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        type(home, R.id.countryCodeEtxId, "+91");
        type(home, R.id.mobileNumberEtxId, mobile);
        home.findViewById(R.id.loginSignUpBtnId).performClick();
        return home;
    }

    /**
     * Polls until the view with this id is visible; the resource entry name is used only to
     * describe what is being waited for.
     */
    private static void panel(Activity a, int id) {
        Host.waitUntil("the panel " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewNumberIsVerifiedAndSignsUpWithPinAndPassword() {
        storeLoaded();
        // An empty number is refused with a toast and no panel opens, so a second activity is
        // built for the real number.
        HomeScreen home = enterNumber("");
        toast("Please Enter Valid Mobile Number");
        home = enterNumber("9855555555");
        // A number with no account leads to the sign-up panel, not the login panel.
        panel(home, R.id.signupLinearLayoutId);
        type(home, R.id.signUpNewPassEtxId, "pw12");
        home.findViewById(R.id.signUpBtnId).performClick();
        // Submitting with a password but no pin is refused before any code is checked.
        toast("Please Enter Pin");
        // The code the server issued for this number is kept so it can be typed after the wrong
        // attempt.
        String code = Host.server().lastOtp("9855555555");
        type(home, R.id.signUpPinEtxId, wrongOtp("9855555555"));
        home.findViewById(R.id.signUpBtnId).performClick();
        toast("Sorry customer already exists.");
        // The lookup answers differently from the 200 seen after success, which shows the wrong
        // pin registered nothing.
        assertEquals("501", post("services/getUserDetails", "number", "9855555555", "password", "pw12").get("code").getAsString());
        type(home, R.id.signUpPinEtxId, code);
        home.findViewById(R.id.signUpBtnId).performClick();
        toast("Registered Successfully.");
        // Success shows two toasts, one after the other.
        toast("Move to home screen");
        assertEquals("200", post("services/getUserDetails", "number", "9855555555", "password", "pw12").get("code").getAsString());
    }

    @Test
    public void aKnownNumberResetsItsPasswordAndLogsInWithIt() throws Exception {
        storeLoaded();
        // Creates the account with the old password beforehand; its user id is compared at the end
        // with what login stores.
        String userId = account("9866666666", "oldpass").get("user_id").getAsString();
        HomeScreen home = enterNumber("9866666666");
        panel(home, R.id.loginLinearLayoutId);
        // Forgot password switches to the reset panel, and the server issues a code for the
        // number.
        home.findViewById(R.id.forgotPassTxtId).performClick();
        panel(home, R.id.resetPasswordLinearLayoutId);
        String code = Host.server().lastOtp("9866666666");
        type(home, R.id.resetPinEtxId, wrongOtp("9866666666"));
        type(home, R.id.resetNewPassEtxId, "newpass");
        home.findViewById(R.id.resetPassWordBtnId).performClick();
        toast("Sorry we could process the request");
        type(home, R.id.resetPinEtxId, code);
        home.findViewById(R.id.resetPassWordBtnId).performClick();
        toast("Password set successfully.");
        // After the reset is accepted, the screen returns to the login panel.
        panel(home, R.id.loginLinearLayoutId);

        type(home, R.id.passWordEtxId, "oldpass");
        home.findViewById(R.id.logInBtnId).performClick();
        // The old password is now refused.
        toast("Invalid mobile number or password");
        type(home, R.id.passWordEtxId, "newpass");
        home.findViewById(R.id.logInBtnId).performClick();
        // A successful login starts the landing screen and stores the user id both in
        // ApplicationHolder and in preferences, with the logged-in flag set.
        assertEquals(StoreLandingScreen.class.getName(), next(home, "the landing screen").getComponent().getClassName());
        assertEquals(userId, ApplicationHolder.user_id);
        assertEquals(userId, prefs().getString("user_id", ""));
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
    }
}
