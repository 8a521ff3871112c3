package google.android.goshoppilibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import google.android.goshoppilibrary.Getsets.StoresListgetset;
import google.android.goshoppilibrary.bannerscreen.StoreWelcomeActivity;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.splashclass.SplashScreen;

/**
 * Steps the browsing tests share: the app's own start up to the landing screen, and following a
 * screen into the next. Every screen opened here is destroyed by close(), as the end of a process
 * would, so that late image loads can't lay out a past test's screens over the next test's statics.
 */
public final class Shop {
    /** The store the splash handed to the welcome screen. */
    public static StoresListgetset store;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Shop() {
    }

    /** A signed-in shopper starts the app: splash, welcome (paused again so its banner timer stops), order online. */
    public static ActivityController<StoreLandingScreen> landing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("GoShoppie", Context.MODE_PRIVATE).edit()
                .putBoolean("isUserLoggedIn", true).putString("first_name", "Asha")
                .putString("number", "9876543210").putString("country_code", "91").commit();
        SplashScreen splash = open(SplashScreen.class, null).get();
        Host.waitUntil("the store", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        store = (StoresListgetset) toWelcome.getSerializableExtra("store");
        ActivityController<StoreWelcomeActivity> welcome = open(StoreWelcomeActivity.class, toWelcome);
        welcome.get().findViewById(R.id.orderNow).performClick();
        welcome.pause();
        Intent intent = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(StoreLandingScreen.class.getName(), intent.getComponent().getClassName());
        return open(StoreLandingScreen.class, intent);
    }

    /** The screen the activity started last, which must be of the given class, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent).get();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup();
    }

    /** Destroys the screens opened so far, the last first. */
    public static void close() {
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }
}
