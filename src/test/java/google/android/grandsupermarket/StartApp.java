package google.android.grandsupermarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import google.android.goshoppilibrary.Host;

/**
 * The start command (README): runs LaunchActivity against the shop server stand-in and follows the
 * screens the app opens by itself, printing each screen's texts and saving a screenshot of it under
 * target/screenshots/. Left out of `mvn test`; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Shop server stand-in: " + Host.server().baseUrl());
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int n = 1; screen != null; n++) {
            Activity shown = screen;
            Host.settle(3000);
            String name = n + "-" + shown.getClass().getSimpleName();
            System.out.println("== " + name + " (" + Host.screenshot(shown, name) + ")");
            for (String text : Host.texts(shown)) {
                System.out.println("   " + text);
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
