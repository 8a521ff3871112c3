package google.android.grandsupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The start: splash, welcome, order online. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The preference file the tests read to see what the splash stored (mobileBanners), and write
     * to in order to fake a logged-in shopper.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
    }

    /** Runs the splash until it opens the welcome screen, and returns that intent. */
    static Intent splashToWelcome() {
        // setup() runs create, start and resume, so the splash's loading starts here.
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waits for both conditions together, the banners stored and a screen started, since
        // either one alone could come first.
        Host.waitUntil("the store and its banners", () -> !prefs().getString("mobileBanners", "").isEmpty()
                && shadowOf(splash).peekNextStartedActivity() != null);
        // The splash finishes itself once it has opened the next screen.
        assertTrue(splash.isFinishing());
        // peekNextStartedActivity in the wait leaves the intent in place, so this call can take
        // it.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashLoadsTheStoreAndWelcomeShowsItsBanners() {
        Intent welcomeIntent = splashToWelcome();
        assertEquals(StoreWelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        assertEquals("Grand Supermarket Andheri", ApplicationHolder.selectedStoreName);
        assertEquals("#1B5E20", AppColors.pageHeader);

        // Paused at once: its banner timer runs on a thread of its own and would outlive the test.
        StoreWelcomeActivity welcome = Robolectric.buildActivity(StoreWelcomeActivity.class, welcomeIntent).setup().pause().get();
        ViewPager banners = welcome.findViewById(R.id.view_pager);
        // The served data carries two banners, so the pager's adapter has two pages.
        assertEquals(2, banners.getAdapter().getCount());
        String served = prefs().getString("mobileBanners", "");
        // The pattern accepts any port, because only the host, path and order of the two image
        // links are fixed.
        assertTrue(served, served.matches("http://127\\.0\\.0\\.1:\\d+/images/welcome1\\.png,http://127\\.0\\.0\\.1:\\d+/images/welcome2\\.png"));
    }

    @Test
    public void orderOnlineOpensLoginForANewUserAndTheLandingScreenWhenLoggedIn() {
        Intent welcomeIntent = splashToWelcome();
        StoreWelcomeActivity welcome = Robolectric.buildActivity(StoreWelcomeActivity.class, welcomeIntent).setup().pause().get();
        welcome.findViewById(R.id.orderNow).performClick();
        // With no login in the preferences, order online leads to the login or sign-up screen.
        assertEquals(LoginOrSignupScreen.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // apply() updates the in-memory preferences at once, so the next click already sees a
        // logged-in shopper.
        prefs().edit().putBoolean("isUserLoggedIn", true).putString("first_name", "Asha").putString("number", "9876543210").apply();
        welcome.findViewById(R.id.orderNow).performClick();
        assertEquals(StoreLandingScreen.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The click also copies the saved number into ApplicationHolder.
        assertEquals("9876543210", ApplicationHolder.registeredMobileNumber);
    }

    @Test
    public void splashStaysWhenTheServerRefusesOrAnswersWithoutCode200() {
        // A cached theme whose "Page Header" colour the splash must fall back to when the server
        // cannot be reached.
        prefs().edit().putString("themeKey", "[{\"section_name\":\"Page Header\",\"color_code\":\"#123456\"}]").apply();
        // A null body stands for a refused connection, while the second case gives a reply whose
        // code is not 200.
        Host.withServerDown(null, () -> {
            LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Seeing the cached colour shows the splash read the fallback theme. After that, it
            // must neither finish nor open another screen.
            Host.waitUntil("the fallback theme", () -> "#123456".equals(AppColors.pageHeader));
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        });

        Host.withServerDown("{\"status\":false,\"code\":\"501\",\"error\":\"Store not found\"}", () -> {
            LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // A fixed wait that gives the failing request time to come back and show its toast.
            Host.settle(1500);
            assertTrue(ShadowToast.showedToast("Store not found"));
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            // The store id stays "1" and the name stays empty, as the failed reply supplied no
            // store.
            assertEquals("1", ApplicationHolder.selectedStoreId);
            assertEquals("", ApplicationHolder.selectedStoreName);
        });
    }
}
