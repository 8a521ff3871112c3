/*
 * Drives the library's location screens in Robolectric as a shopper would, from picking a city and
 * area to a text search to the device's own location. locationScreen brings a guest from the
 * sign-in screen to SearchCurrentLocation and waits for its city spinner to be filled.
 * bandraInMumbai then runs the area list as its own activity. The tests check where each choice
 * lands: in ApplicationHolder's static fields, in the shared preferences, and in the next started
 * activity. The server-error test and the geocoder shadow cover what happens when loading fails
 * and how a device fix becomes an address.
 */
package google.android.goshoppilibrary.locationclass;

import static google.android.goshoppilibrary.userauth.SignInTest.next;
import static google.android.goshoppilibrary.userauth.SignInTest.prefs;
import static google.android.goshoppilibrary.userauth.SignInTest.toast;
import static google.android.goshoppilibrary.userauth.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.userauth.SignInTest;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** Choosing where to shop: city and area, a text search, the device's location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** The location screen, opened by a guest in India, with its cities loaded (its permission request set aside). */
    private static SearchCurrentLocation locationScreen() {
        // The store has to be loaded before the sign-in screen is built, because the guest path
        // below depends on it.
        SignInTest.storeLoaded();
        LoginOrSignupScreen login = Robolectric.buildActivity(LoginOrSignupScreen.class).setup().get();
        // With the "+91" country code, the guest who skips sign-in is taken down the location
        // path; the later tests expect Indian cities.
        type(login, R.id.countryCodeEtxId, "+91");
        login.findViewById(R.id.skip_browseTxtId).performClick();
        // next returns the intent the login screen started, so the location screen is built
        // exactly as the skip button launched it.
        SearchCurrentLocation screen = Robolectric.buildActivity(SearchCurrentLocation.class, next(login, "the location screen")).setup().get();
        Spinner cities = screen.findViewById(R.id.spnCity);
        // The cities arrive asynchronously, so the test waits for the spinner to get an adapter
        // instead of reading it right away.
        Host.waitUntil("the cities", () -> cities.getAdapter() != null);
        // Drains the intent that the screen's location permission request started, so each test's
        // first getNextStartedActivity sees only what the test itself triggers.
        shadowOf(screen).getNextStartedActivity();
        return screen;
    }

    /** Mumbai in the city list, then its area Bandra, found by a search on the area list. */
    private static void bandraInMumbai(SearchCurrentLocation screen) {
        Spinner cities = screen.findViewById(R.id.spnCity);
        // Position 0 is the "Select city" prompt, so the real cities start at position 1.
        assertEquals(Arrays.asList("Select city", "Mumbai", "Pune"),
                Arrays.asList(cities.getItemAtPosition(0), cities.getItemAtPosition(1), cities.getItemAtPosition(2)));
        cities.setSelection(1);
        screen.findViewById(R.id.tvArea).performClick();
        Intent areaIntent = next(screen, "the area list");
        // Mumbai, at spinner position 1, is sent to the area list as city id "1".
        assertEquals("1", areaIntent.getStringExtra(SearchArea.CITYID));

        SearchArea areas = Robolectric.buildActivity(SearchArea.class, areaIntent).setup().get();
        ListView list = areas.findViewById(R.id.list_view_location);
        Host.waitUntil("the areas", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Typing "AND" leaves Andheri and Bandra out of the three areas, so the filter ignores
        // case and matches anywhere in the name.
        type(areas, R.id.inputSearchLocation, "AND");
        assertEquals("Andheri", rowText(list, 0));
        assertEquals("Bandra", rowText(list, 1));
        assertEquals(2, list.getAdapter().getCount());
        // The row view is built straight from the adapter and clicked; picking a row finishes the
        // area list and hands Bandra back to the location screen.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(areas.isFinishing());
    }

    @Test
    public void aCityAndAnAreaTakeTheShopperToTheLandingScreenWithTheLocationStored() {
        SearchCurrentLocation screen = locationScreen();
        bandraInMumbai(screen);
        // Go with a city and an area stores the choice in both places checked below before
        // starting the landing screen.
        screen.findViewById(R.id.goBtnId).performClick();
        assertEquals(StoreLandingScreen.class.getName(), next(screen, "the landing screen").getComponent().getClassName());
        // Bandra is location id 12 with type "2". The city name goes only to preferences, while
        // the area's name becomes the current address.
        assertEquals("12", ApplicationHolder.selectedLocationId);
        assertEquals("2", ApplicationHolder.selectedLocationType);
        assertEquals("Bandra", ApplicationHolder.currentLocationAddress);
        assertEquals("12", prefs().getString("_location_id", ""));
        assertEquals("Mumbai", prefs().getString("_location_city_name", ""));

        // another city drops the area picked in the first
        ((Spinner) screen.findViewById(R.id.spnCity)).setSelection(2);
        // The spinner's selection callback is posted rather than run at once, so the test lets it
        // run before reading the area field.
        Host.settle(200);
        assertEquals("Select area", ((TextView) screen.findViewById(R.id.tvArea)).getText().toString());
        screen.findViewById(R.id.goBtnId).performClick();
        toast("Select area");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The refused Go leaves the stored city at Mumbai; only a successful Go overwrites it.
        assertEquals("Mumbai", prefs().getString("_location_city_name", ""));
    }

    @Test
    public void whenCitiesOrAreasFailToLoadGoStillAsksForACity() {
        bandraInMumbai(locationScreen());
        for (int status : new int[] {500, 200}) {
            // an error status, then a refused connection: the area of the visit before stays picked
            Host.withServerDown(status, status == 200 ? null : "{\"status\":false,\"code\":\"500\"}", () -> {
                // Both screens are built inside the failing server block, so their loads fail. The
                // area list is opened directly for city "1" instead of through the spinner.
                SearchCurrentLocation screen = Robolectric.buildActivity(SearchCurrentLocation.class).setup().get();
                Intent areaIntent = new Intent(screen, SearchArea.class).putExtra(SearchArea.CITYID, "1");
                SearchArea areas = Robolectric.buildActivity(SearchArea.class, areaIntent).setup().get();
                Host.settle(1000);
                shadowOf(screen).getNextStartedActivity(); // its permission request
                // A failed load leaves both the spinner and the list without an adapter rather
                // than with an empty one.
                assertNull(((Spinner) screen.findViewById(R.id.spnCity)).getAdapter());
                assertNull(((ListView) areas.findViewById(R.id.list_view_location)).getAdapter());
                // The toast is cleared so that the check below can only see the toast raised by
                // this click.
                ShadowToast.reset();
                screen.findViewById(R.id.goBtnId).performClick();
                toast("Select city");
                assertNull(shadowOf(screen).getNextStartedActivity());
            });
        }
    }

    @Test
    public void theScreenAsksForTheLocationPermissionAndGoNeedsACityAndAnArea() {
        SearchCurrentLocation screen = locationScreen();
        // The first request made on opening must include fine location.
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // a denial asks again, unless the shopper chose not to be asked again
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        for (boolean askAgain : new boolean[] {true, false}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Robolectric reports whether a rationale should be shown from this flag; the screen
            // treats true as "ask again".
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, askAgain);
            screen.onRequestPermissionsResult(asked.requestCode, location, denied);
            // The object comparison shows whether a new request was made: a different last request
            // means the screen asked again.
            assertEquals(askAgain, asked != shadowOf(screen).getLastRequestedPermission());
        }
        screen.findViewById(R.id.goBtnId).performClick();
        toast("Select city");
        ShadowToast.reset();
        // The area list needs a city too; without one, the tap only shows the city toast.
        screen.findViewById(R.id.tvArea).performClick();
        toast("Select city");
        ((Spinner) screen.findViewById(R.id.spnCity)).setSelection(2);
        screen.findViewById(R.id.goBtnId).performClick();
        toast("Select area");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTextSearchListsPlacesByCountryAndAPickStoresIt() {
        SearchCurrentLocation screen = locationScreen();
        screen.findViewById(R.id.locationEditTxt).performClick();
        SearchLocation search = Robolectric.buildActivity(SearchLocation.class, next(screen, "the search")).setup().get();
        ListView list = search.findViewById(R.id.list_view_location);
        // "zzz" matches nothing, and the screen says so in a toast instead of listing rows.
        type(search, R.id.inputSearchLocation, "zzz");
        toast("No locations found");

        // "pow" yields a country header row, "India", and then the place row, so the place is at
        // position 1.
        type(search, R.id.inputSearchLocation, "pow");
        Host.waitUntil("the places", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("India", rowText(list, 0));
        assertEquals("Powai, Mumbai , 400076", rowText(list, 1));
        // Picking a place finishes the search and stores its id and type, the country's code, the
        // place name in preferences and its city in the adapter's static field.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(search.isFinishing());
        assertEquals("13", ApplicationHolder.selectedLocationId);
        assertEquals("2", ApplicationHolder.selectedLocationType);
        assertEquals("91", ApplicationHolder.country_code);
        assertEquals("Powai", prefs().getString("_location_name", ""));
        assertEquals("Mumbai", SearchCountriesAdapter.selectedCity);
    }

    /** The platform geocoder as it answers for a point in Bandra. */
    @Implements(Geocoder.class)
    public static class BandraGeocoder {
        /**
         * Robolectric calls this in place of the platform geocoder for any coordinates and returns
         * one address with two lines.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "12 Hill Road");
            a.setAddressLine(1, "Bandra West");
            return Collections.singletonList(a);
        }
    }

    /** Play services are absent here, so the test hands the screen the fix the fused provider would. */
    @Test
    @Config(shadows = BandraGeocoder.class)
    public void theDevicesLocationIsSavedAndItsAddressFillsTheField() {
        // The permission is granted before the screen opens, so it can use location at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchCurrentLocation screen = locationScreen();
        Location fix = new Location("fused");
        fix.setLatitude(19.0544);
        fix.setLongitude(72.8406);
        // Passing the fix straight to the listener method stands in for a location update.
        screen.onLocationChanged(fix);
        EditText address = screen.findViewById(R.id.locationEditTxt);
        Host.waitUntil("the address", () -> address.getText().length() > 0);
        // The address lines are joined with ", " to fill the field, and the spinner is hidden once
        // the field is filled.
        assertEquals("12 Hill Road, Bandra West", address.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_ls).getVisibility());
        // Latitude goes to preferences and longitude to ApplicationHolder, each as the decimal
        // text of the fix.
        assertEquals("19.0544", prefs().getString("_location_lat", ""));
        assertEquals("72.8406", ApplicationHolder.user_lng);
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row view from the adapter for the position and reads its place_text
        // label, so no layout pass is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.place_text)).getText().toString();
    }
}
