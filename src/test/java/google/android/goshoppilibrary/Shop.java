package google.android.goshoppilibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.splashclass.SplashScreen;

/** Steps the browsing tests share: the app's own start up to the landing screen, and following a screen into the next. */
public final class Shop {
    /** The store the splash handed to the welcome screen. */
    public static StoresListgetset store;

    private Shop() {
    }

    /** A signed-in shopper starts the app: splash, welcome (paused again so its banner timer stops), order online. */
    public static ActivityController<StoreLandingScreen> landing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).edit()
                .putBoolean("isUserLoggedIn", true).putString("first_name", "Asha")
                .putString("number", "9876543210").putString("country_code", "91").commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        store = (StoresListgetset) toWelcome.getSerializableExtra("store");
        ActivityController<StoreWelcomeActivity> welcome = Robolectric.buildActivity(StoreWelcomeActivity.class, toWelcome).setup();
        welcome.get().findViewById(R.id.orderNow).performClick();
        welcome.pause();
        Intent intent = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(StoreLandingScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StoreLandingScreen.class, intent).setup();
    }

    /** The screen the activity started last, which must be of the given class, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
