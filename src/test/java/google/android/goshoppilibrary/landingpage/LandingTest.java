/*
 * Tests on StoreLandingScreen as built by Shop.landing(), with Shop.close run after each one. They
 * check the header's store name, toolbar colour and shopper details. They also walk all six drawer
 * rows and the about, rate, share and search buttons by reading the next intent each one starts.
 * Two more cases cover a server outage and a second instance destroyed early. opened turns each
 * started intent into a string: its target class, or its action and data when it has no component.
 */
package google.android.goshoppilibrary.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.Shop;
import google.android.goshoppilibrary.SliderNavigations.Aboutus;
import google.android.goshoppilibrary.SliderNavigations.MyOrders;
import google.android.goshoppilibrary.SliderNavigations.MyProfile;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingList;
import google.android.goshoppilibrary.storelocations.StoreLocations;

/** The landing screen, its drawer and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void closeScreens() {
        Shop.close();
    }

    /**
     * Consumes the next started intent, so each call matches one click; it throws
     * NullPointerException if nothing was started.
     */
    private static String opened(StoreLandingScreen landing) {
        Intent next = shadowOf(landing).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void landingShowsTheStoreAndTheDrawerOpensItsScreens() {
        StoreLandingScreen landing = Shop.landing().get();
        assertEquals("Grand Supermarket Andheri", ((TextView) landing.findViewById(R.id.storeName)).getText().toString());
        Toolbar toolbar = landing.findViewById(R.id.htab_toolbar);
        assertEquals(Color.parseColor("#1B5E20"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals("Asha", ((TextView) landing.findViewById(R.id.firstName)).getText().toString());
        assertEquals("+919876543210", ((TextView) landing.findViewById(R.id.mobileNumber)).getText().toString());

        ListView rows = landing.findViewById(R.id.slider_listView);
        // Maps each of the six rows to what it starts: row 1 starts nothing, and row 4 gives the
        // dial action with the store's number.
        assertEquals(6, rows.getAdapter().getCount());
        String[] expected = {MyProfile.class.getName(), null, StoreLocations.class.getName(), MyShoppingList.class.getName(),
                "android.intent.action.DIAL tel:912226301235", MyOrders.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // Each row view is built fresh from the adapter and clicked, rather than taken from
            // the laid-out list.
            rows.getAdapter().getView(i, null, rows).performClick();
            if (expected[i] == null) {
                // Peeking leaves the queue untouched, so a null here means the row started
                // nothing.
                assertEquals(null, shadowOf(landing).peekNextStartedActivity());
            } else {
                assertEquals(expected[i], opened(landing));
            }
        }

        landing.findViewById(R.id.aboutButton).performClick();
        // The about screen starts only after the looper is advanced, so the intent is read after
        // idling 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Aboutus.class.getName(), opened(landing));
        landing.findViewById(R.id.rateButton).performClick();
        // The rate link is built from the app's own package name.
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + landing.getPackageName(), opened(landing));
        landing.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(landing).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with the store name, a blank line, then the store page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Grand Supermarket Andheri \n\nhttps://play.google.com/"));

        landing.findViewById(R.id.search).performClick();
        Intent search = shadowOf(landing).getNextStartedActivity();
        assertEquals(Searchactivity.class.getName(), search.getComponent().getClassName());
        // Search passes the calling screen's simple class name in "class_name".
        assertEquals("StoreLandingScreen", search.getStringExtra("class_name"));
    }

    @Test
    public void theCategoryGridStaysEmptyAndStopsItsSpinnerWhenTheServerIsDown() {
        StoreLandingScreen landing = Shop.landing().get();
        // With no server reply, a new landing screen hides its progress bar and never sets an
        // adapter on the category grid.
        Host.withServerDown(null, () -> {
            StoreLandingScreen offline = Shop.open(StoreLandingScreen.class, landing.getIntent()).get();
            Host.waitUntil("the spinner to stop", () -> offline.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertNull(((RecyclerView) offline.findViewById(R.id.category_listview)).getAdapter());
        });
    }

    @Test
    public void leavingTheLandingScreenBeforeItsCategoriesArriveDropsTheirReply() {
        StoreLandingScreen landing = Shop.landing().get();
        // A second screen with the same intent is created and destroyed at once. The first screen
        // must still fill its own grid, and settle leaves time for the destroyed screen's late
        // reply to be handled before the test ends.
        Robolectric.buildActivity(StoreLandingScreen.class, landing.getIntent()).create().destroy();
        RecyclerView grid = landing.findViewById(R.id.category_listview);
        Host.waitUntil("the categories of the screen still open", () -> grid.getChildCount() > 0);
        Host.settle(300);
    }
}
