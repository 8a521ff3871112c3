/*
 * Robolectric tests that drive Searchactivity, opened either from the first category's screen or
 * from the store landing screen. Each test types into the search field, waits through
 * Host.waitUntil for the list to get an adapter, and reads rows that the adapter builds on
 * request. The cart is checked both through the row buttons and through the shared
 * ApplicationHolder.myCartListArray. Every screen opened through Shop is recorded, and
 * closeScreens destroys them after each test.
 */
package google.android.goshoppilibrary.Searchrsults;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import google.android.goshoppilibrary.Category_landingpage.CategoryTest;
import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shop;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The search list: products by text, paging, no match, and the cart from its rows; stores and products from the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs after every test, so screens from one test are destroyed before the next test writes
     * the shared statics.
     */
    @After
    public void closeScreens() {
        Shop.close();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes null as the view to reuse, so the adapter builds a fresh row for any position,
     * including positions not laid out on screen.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The search opened from the first category's screen: it searches the store's products. */
    static Searchactivity storeSearch() {
        // Opens tile 0 from a freshly started landing screen. Shop.next asserts that the search
        // tap started Searchactivity and then sets it up.
        CategoryLandingScreen category = CategoryTest.openCategory(Shop.landing().get(), 0);
        category.findViewById(R.id.search).performClick();
        return Shop.next(category, Searchactivity.class);
    }

    @Test
    public void typingSearchesTheStoreAndRowsFillTheCart() {
        Searchactivity search = storeSearch();
        ListView list = search.findViewById(R.id.search_listview);
        ((EditText) search.findViewById(R.id.search_edit)).setText("apple");
        // The search replies asynchronously, so the adapter stays null until the first result
        // arrives.
        Host.waitUntil("apple products", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View apples = row(list, 0);
        assertEquals("Royal Gala Apples", text(apples, R.id.category_item_title));
        assertEquals("Apple Juice", text(row(list, 1), R.id.category_item_title));

        // Add followed by plus brings this row to 2 units. The bar counts 1 cart line, and the
        // amount is 30.0, that is 2 × 15.0, so each minus takes off 15.0.
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        assertEquals("2", text(apples, R.id.cart_count_textview));
        assertEquals("1", ((TextView) search.findViewById(R.id.cart_count_tv)).getText().toString());
        assertEquals("30.0", ((TextView) search.findViewById(R.id.cart_amt_tv)).getText().toString());
        assertEquals(2, ApplicationHolder.myCartListArray.get(0).getProductCount());
        apples.findViewById(R.id.minus_button).performClick();
        assertEquals("15.0", ((TextView) search.findViewById(R.id.cart_amt_tv)).getText().toString());
        assertEquals(1, ApplicationHolder.myCartListArray.get(0).getProductCount());
        // The second minus brings the count to 0, which removes the cart line and hides the cart
        // bar.
        apples.findViewById(R.id.minus_button).performClick();
        assertEquals(0, ApplicationHolder.myCartListArray.size());
        assertEquals(View.GONE, search.findViewById(R.id.cart_display_inflate).getVisibility());

        ((EditText) search.findViewById(R.id.search_edit)).setText("kiwi");
        // A text with no match shows the toast and leaves the list without an adapter.
        Host.waitUntil("the no-match toast", () -> "No products found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void aNewTextDropsThePageOfTheOldTextStillOnItsWay() {
        Searchactivity search = storeSearch();
        ListView list = search.findViewById(R.id.search_listview);
        ((EditText) search.findViewById(R.id.search_edit)).setText("apple");
        ((EditText) search.findViewById(R.id.search_edit)).setText("milk");
        // "apple" is replaced at once by "milk", so the adapter that appears may come from either
        // reply.
        Host.waitUntil("milk", () -> list.getAdapter() != null);
        // Gives a late "apple" reply time to arrive. The count is then checked to be still milk's
        // 4 rows.
        Host.settle(500);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Full Cream Milk", text(row(list, 0), R.id.category_item_title));
    }

    @Test
    public void searchFromACategoryPagesToTheTotalAndFromTheLandingScreenStaysOnPageOne() {
        StoreLandingScreen landing = Shop.landing().get();
        CategoryLandingScreen category = CategoryTest.openCategory(landing, 0);
        category.findViewById(R.id.search).performClick();
        Searchactivity search = Shop.next(category, Searchactivity.class);
        ListView list = search.findViewById(R.id.search_listview);
        ((EditText) search.findViewById(R.id.search_edit)).setText("e");
        Host.waitUntil("the first page", () -> list.getAdapter() != null);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        // Selecting the last row loads the next page. The store search grows from 10 to 20 rows
        // and then to 23.
        for (int loaded : new int[] {20, 23}) {
            list.setSelection(list.getCount() - 1);
            Host.waitUntil(loaded + " products", () -> list.getAdapter().getCount() == loaded);
        }
        // One more scroll once 23 rows are loaded adds nothing, so 23 is the total.
        assertEquals(23, scrolledToTheEnd(list));

        landing.findViewById(R.id.search).performClick();
        Searchactivity fromLanding = Shop.next(landing, Searchactivity.class);
        ListView firstPage = fromLanding.findViewById(R.id.search_listview);
        ((EditText) fromLanding.findViewById(R.id.search_edit)).setText("e");
        Host.waitUntil("the first page", () -> firstPage.getAdapter() != null);
        // From the landing screen, rows mix stores and products: row 0 holds a store name, and row
        // 3 holds a product title in the same view.
        assertEquals("Grand Supermarket Andheri", text(row(firstPage, 0), R.id.store_name));
        assertEquals("Royal Gala Apples", text(row(firstPage, 3), R.id.store_name));
        // Scrolling to the end of the landing search's list leaves it at 22 rows, so no second
        // page is loaded.
        assertEquals(22, scrolledToTheEnd(firstPage));
    }

    @Test
    public void aLandingSearchThatReachesNoServerOrFindsNothingLeavesTheListEmpty() {
        StoreLandingScreen landing = Shop.landing().get();
        landing.findViewById(R.id.search).performClick();
        Searchactivity search = Shop.next(landing, Searchactivity.class);
        ListView list = search.findViewById(R.id.search_listview);
        // Host.withServerDown runs the search with no server, which leaves the list without an
        // adapter. The same text with the server back gives 3 rows.
        Host.withServerDown(null, () -> searched(search, "grand"));
        assertEquals(null, list.getAdapter());
        searched(search, "grand");
        assertEquals(3, list.getAdapter().getCount());
        searched(search, "kiwi");
        assertEquals(null, list.getAdapter());
    }

    /**
     * Waits for the search task to finish rather than for an adapter. A failed search and a search
     * with no match both leave the adapter null, so polling the adapter could never tell that they
     * are done.
     */
    private static void searched(Searchactivity search, String text) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        Host.waitUntil("the search", () -> search.searchServiceAsync.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Returns the count 300 ms after selecting the last row. If no page loads, the count comes
     * back unchanged.
     */
    private static int scrolledToTheEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        Host.settle(300);
        return list.getAdapter().getCount();
    }

    @Test
    public void aSearchRowOffersItsOwnPackSizes() {
        Searchactivity search = storeSearch();
        ListView list = search.findViewById(R.id.search_listview);
        ((EditText) search.findViewById(R.id.search_edit)).setText("e");
        Host.waitUntil("products", () -> list.getAdapter() != null);
        // Row 1 hides its pack-size chooser.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.product_weight_range).getVisibility());
        View milk = row(list, 8);
        assertEquals("Full Cream Milk", text(milk, R.id.category_item_title));
        // Row 8's chooser is driven through CategoryTest.choose and ends on "500 ml". That size
        // shows 3.50 AED with no old price.
        CategoryTest.choose(milk, "500 ml", "1 L", "500 ml");
        assertEquals("3.50 AED", text(milk, R.id.category_item_new_price));
        assertEquals(View.GONE, milk.findViewById(R.id.category_item_old_price).getVisibility());
        milk.findViewById(R.id.category_additems).performClick();
        // The cart line joins the product id and the chosen pack size. The cart amount of 3.5
        // equals the row's price for one unit.
        assertEquals("1109-500 ml", ApplicationHolder.myCartListArray.get(0).getProductId() + "-" + ApplicationHolder.myCartListArray.get(0).getProductQuantity());
        assertEquals("3.5", ((TextView) search.findViewById(R.id.cart_amt_tv)).getText().toString());
    }
}
