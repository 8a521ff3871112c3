/*
 * Robolectric tests that drive the category screens against the local shop server Host starts:
 * each opens the landing screen, taps a tile through openCategory, waits for a tab's grid with
 * tab, then clicks row buttons and checks texts, visibility and ApplicationHolder.myCartListArray.
 * Tests needing more products rewrite the seed with serve and copies before opening any screen.
 * closeScreens runs after every test, calling Shop.close and clearing the seed property serve
 * sets. All waiting goes through Host.waitUntil and Host.settle, which idle the main looper
 * between checks.
 */
package google.android.goshoppilibrary.Category_landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import google.android.goshoppilibrary.Filter.Filterby;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shop;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingList;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingListValidateItems;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.MyCartProducts;

/** From the category grid: tabs and pages of products, the filter, pack sizes, the cart bar and badge, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @After
    public void closeScreens() {
        Shop.close();
        // Undoes serve's property so another test's product list doesn't carry over.
        System.clearProperty("shopserver.seed");
    }

    public static CategoryLandingScreen openCategory(StoreLandingScreen landing, int tile) {
        RecyclerView grid = landing.findViewById(R.id.category_listview);
        // findViewHolderForAdapterPosition gives null for positions not yet laid out, so the grid
        // must have children before the tile is clicked.
        Host.waitUntil("the category grid", () -> grid.getChildCount() > 0);
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        return Shop.next(landing, CategoryLandingScreen.class);
    }

    /** The product grid of the tab at the position, once its first page is in. */
    public static RecyclerView tab(CategoryLandingScreen screen, int position) {
        // The fragment at the tab's index is taken as that tab's page; the cast fails if it isn't
        // a Categoryfragment.
        Fragment f = screen.getSupportFragmentManager().getFragments().get(position);
        RecyclerView list = ((CategoryLandingScreen.Categoryfragment) f).recyclerView;
        Host.waitUntil("products of tab " + position, () -> list.getChildCount() > 0);
        return list;
    }

    public static String text(View row, int id) {
        // Fails with a ClassCastException if the id isn't a TextView and with a
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryTileOpensItsTabsAndTheCartFollowsAddPlusMinus() {
        ActivityController<StoreLandingScreen> landing = Shop.landing();
        assertTrue(Host.texts(landing.get()).containsAll(Arrays.asList("Fruits & Vegetables", "Dairy & Bakery")));
        CategoryLandingScreen screen = openCategory(landing.get(), 0);
        assertEquals("Fruits & Vegetables", ((TextView) screen.findViewById(R.id.sub_cat_header)).getText().toString());
        RecyclerView apples = tab(screen, 0);
        assertEquals(4, apples.getAdapter().getItemCount());
        View row = apples.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Royal Gala Apples", text(row, R.id.category_item_title));
        assertEquals("1 kg", text(row, R.id.category_item_weight_price));
        assertEquals("15.00 AED", text(row, R.id.category_item_new_price));
        assertEquals("18.00 AED", text(row, R.id.category_item_old_price));

        View bar = screen.findViewById(R.id.cart_display_inflate);
        // The cart bar stays hidden until the first add.
        assertEquals(View.GONE, bar.getVisibility());
        // Apples: add makes 1, plus makes 2; bananas: add makes 1, giving two cart lines.
        row.findViewById(R.id.category_additems).performClick();
        row.findViewById(R.id.plus_button).performClick();
        View bananas = apples.findViewHolderForAdapterPosition(1).itemView;
        bananas.findViewById(R.id.category_additems).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2", text(row, R.id.itemCountTxt));
        // The badge shows 2 with 3 units in the cart, so it counts cart lines, not units.
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.cart_count_tv));
        double bananaPrice = Double.parseDouble(text(bananas, R.id.category_item_new_price).split(" ")[0]);
        // Expected total is 2 × 15.00 plus one banana at its shown price, compared as a double's
        // string, e.g. 30.0 + 5.0 gives "35.0".
        assertEquals(String.valueOf(30.0 + bananaPrice), text(screen.findViewById(android.R.id.content), R.id.cart_amt_tv));
        assertEquals(2, ApplicationHolder.myCartListArray.size());
        assertEquals(2, ApplicationHolder.myCartListArray.get(0).getProductCount());
        assertEquals("1101", ApplicationHolder.myCartListArray.get(0).getProductId());

        // Pausing and resuming the landing screen makes it show the cart badge again.
        landing.pause().resume();
        assertEquals(View.VISIBLE, landing.get().findViewById(R.id.cart_count_layout).getVisibility());
        assertEquals("2", text(landing.get().findViewById(android.R.id.content), R.id.cart_count_tv));

        // Two minuses take apples from 2 to 0 and one takes bananas from 1 to 0, emptying the
        // cart.
        row.findViewById(R.id.minus_button).performClick();
        row.findViewById(R.id.minus_button).performClick();
        bananas.findViewById(R.id.minus_button).performClick();
        assertEquals(0, ApplicationHolder.myCartListArray.size());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("0.0", text(screen.findViewById(android.R.id.content), R.id.cart_amt_tv));
        landing.pause().resume();
        assertEquals(View.GONE, landing.get().findViewById(R.id.cart_count_layout).getVisibility());
    }

    /** Scrolls down a screen at a time, as a finger would, until the last row shows. */
    static void scrollToTheEnd(RecyclerView list) {
        // Each step scrolls one view height; the loop ends once the list can't go further down,
        // and a page that arrives later is left to the caller's wait.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight());
        }
    }

    @Test
    public void scrollingATabLoadsItsNextPageUpToTheTotal() throws Exception {
        // The first product plus 12 copies gives this tab 16 products in total: 10 on the first
        // page, 6 on the second.
        serve(products -> copies(products, 0, 12));
        CategoryLandingScreen screen = openCategory(Shop.landing().get(), 0);
        RecyclerView fruits = tab(screen, 0);
        assertEquals(10, fruits.getAdapter().getItemCount());
        scrollToTheEnd(fruits);
        Host.waitUntil("the second page", () -> fruits.getAdapter().getItemCount() == 16);
        scrollToTheEnd(fruits);
        // The expected result is that no third page adds rows, which waitUntil can't wait for, so
        // the looper runs for a fixed time.
        Host.settle(300);
        assertEquals(16, fruits.getAdapter().getItemCount());
    }

    /** Serves the seed with its product list changed as given, until the test ends. */
    private static void serve(Consumer<JsonArray> change) throws Exception {
        // The stub seed is read relative to the working directory as UTF-8 JSON.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getAsJsonObject();
        change.accept(seed.getAsJsonArray("products"));
        Path file = Files.createTempFile("seed", ".json");
        // The temp seed file is removed when the JVM exits.
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes("UTF-8"));
        System.setProperty("shopserver.seed", file.toString());
        Host.server().reset();
    }

    /** Adds copies of the product at the place in the list, with ids of their own. */
    private static void copies(JsonArray products, int of, int count) {
        // deepCopy keeps the source product's id unchanged; copies get ids 300+100*of+i, e.g. of 0
        // and count 12 give "300" to "311", of 4 gives "700" to "711".
        JsonObject product = products.get(of).getAsJsonObject();
        for (int i = 0; i < count; i++) {
            JsonObject copy = product.deepCopy();
            copy.addProperty("product_id", String.valueOf(300 + 100 * of + i));
            // Copies go at the end, so earlier indexes still point at the original products and a
            // second call with of 4 still copies the original fifth product.
            products.add(copy);
        }
    }

    @Test
    public void eachTabPagesOnItsOwnAndAPageThatFailedIsAskedForAgain() throws Exception {
        serve(products -> {
            copies(products, 0, 12);
            // Fruits and vegetables each get 12 extra products, so each tab has a second page.
            copies(products, 4, 12);
        });
        CategoryLandingScreen screen = openCategory(Shop.landing().get(), 0);
        RecyclerView fruits = tab(screen, 0);
        RecyclerView vegetables = tab(screen, 1);
        // Vegetables still at 10 shows a tab's first page doesn't depend on the other tab's
        // paging.
        assertEquals(10, vegetables.getAdapter().getItemCount());
        // With a null reply no server listens, so the fruit tab's page request fails; the wait
        // ends once an "OnFailure" log appears.
        Host.withServerDown(null, () -> {
            scrollToTheEnd(fruits);
            Host.waitUntil("the failed page", () -> !ShadowLog.getLogsForTag("OnFailure").isEmpty());
        });
        // Scrolling back by the whole range returns to the top, so the next scroll to the end asks
        // for the failed page again; 16 rows prove it was fetched.
        fruits.scrollBy(0, -fruits.computeVerticalScrollRange());
        scrollToTheEnd(fruits);
        Host.waitUntil("the second page of fruits", () -> fruits.getAdapter().getItemCount() == 16);
        scrollToTheEnd(vegetables);
        Host.waitUntil("the second page of vegetables", () -> vegetables.getAdapter().getItemCount() == 16);
    }

    @Test
    public void rowsScrolledIntoViewShowOnlyTheirOwnCartState() throws Exception {
        // Six copies make the list long enough for rows to be recycled while scrolling.
        serve(products -> copies(products, 0, 6));
        RecyclerView fruits = tab(openCategory(Shop.landing().get(), 0), 0);
        // A long click on the first row changes only that row; after scrolling, every bound row
        // must still have its add/remove controls hidden.
        fruits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlMain).performLongClick();
        scrollToTheEnd(fruits);
        for (int i = 0; i < fruits.getChildCount(); i++) {
            assertEquals(View.GONE, fruits.getChildAt(i).findViewById(R.id.addOrRemoveLayout).getVisibility());
        }
        fruits.scrollBy(0, -fruits.computeVerticalScrollRange());
        View apples = fruits.findViewHolderForAdapterPosition(0).itemView;
        // Apples go to 2 in the cart; the rows bound at the end are other products, so each must
        // show 0.
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        scrollToTheEnd(fruits);
        for (int i = 0; i < fruits.getChildCount(); i++) {
            assertEquals("0", text(fruits.getChildAt(i), R.id.itemCountTxt));
        }
    }

    /** Opens the row's pack-size dialog, checks its sizes, and picks one. */
    public static void choose(View row, String size, String... sizes) {
        row.findViewById(R.id.product_weight_range).performClick();
        // getLatestDialog is the dialog shown last, so the click must have opened the pack dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.pack_listview);
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Rows are built with getView instead of read from the ListView's children, so their
            // texts don't depend on layout.
            shown[i] = text(list.getAdapter().getView(i, null, list), R.id.packsize_weight);
        }
        assertEquals(Arrays.asList(sizes), Arrays.asList(shown));
        // The size must be among sizes; indexOf would give -1 otherwise and the click would fail.
        int pick = Arrays.asList(sizes).indexOf(size);
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPackSizeRewritesTheTileAndHasItsOwnCartLine() {
        CategoryLandingScreen screen = openCategory(Shop.landing().get(), 0);
        RecyclerView fruits = tab(screen, 0);
        // Bananas have a single size, so their pack selector is hidden.
        assertEquals(View.GONE, fruits.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_weight_range).getVisibility());
        View apples = fruits.findViewHolderForAdapterPosition(0).itemView;
        apples.findViewById(R.id.category_additems).performClick();
        // Apples at 1 kg are in the cart once; the 500 g size isn't, so the tile shows its price,
        // no old price, and the add button again.
        choose(apples, "500 g", "1 kg", "500 g");
        assertEquals("500 g", text(apples, R.id.category_item_weight_price));
        assertEquals("10.00 AED", text(apples, R.id.category_item_new_price));
        assertEquals(View.GONE, apples.findViewById(R.id.category_item_old_price).getVisibility());
        assertEquals(View.VISIBLE, apples.findViewById(R.id.category_additems).getVisibility());
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.cart_count_tv));
        // Two lines, 1 kg at 15.00 and 500 g at 2 × 10.00, give 35.0.
        assertEquals("35.0", text(screen.findViewById(android.R.id.content), R.id.cart_amt_tv));
        MyCartProducts half = ApplicationHolder.myCartListArray.get(1);
        // The 500 g line is a separate second cart line with the same product id, its size, price
        // and count 2.
        assertEquals("1101-500 g 10.00 AED 2", half.getProductId() + "-" + half.getProductQuantity() + " " + half.getProductPrice() + " " + half.getProductCount());

        // Switching back to 1 kg shows that line's own count of 1 and its update controls.
        choose(apples, "1 kg", "1 kg", "500 g");
        assertEquals("15.00 AED", text(apples, R.id.category_item_new_price));
        assertEquals("18.00 AED", text(apples, R.id.category_item_old_price));
        assertEquals("1", text(apples, R.id.itemCountTxt));
        assertEquals(View.VISIBLE, apples.findViewById(R.id.cart_update_ll).getVisibility());
    }

    @Test
    public void aCartProductOpenedAgainCountsOnFromItsCartLineInEachSize() {
        ActivityController<StoreLandingScreen> landing = Shop.landing();
        View apples = tab(openCategory(landing.get(), 0), 0).findViewHolderForAdapterPosition(0).itemView;
        // 1 kg goes to 3 (add, plus, plus) and 500 g to 2 (add, plus), as two cart lines.
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        choose(apples, "500 g", "1 kg", "500 g");
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();

        CategoryLandingScreen again = openCategory(landing.get(), 0);
        apples = tab(again, 0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", text(apples, R.id.itemCountTxt));
        apples.findViewById(R.id.plus_button).performClick();
        assertEquals("2", text(again.findViewById(android.R.id.content), R.id.cart_count_tv));
        assertEquals(4, ApplicationHolder.myCartListArray.get(0).getProductCount());
        choose(apples, "500 g", "1 kg", "500 g");
        assertEquals("2", text(apples, R.id.itemCountTxt));
        apples.findViewById(R.id.minus_button).performClick();
        assertEquals("1", text(apples, R.id.itemCountTxt));
        assertEquals(1, ApplicationHolder.myCartListArray.get(1).getProductCount());
    }

    @Test
    public void aSizeWrittenWithBracketsCanBeAdded() throws Exception {
        // Changes the first variant's unit of the second product to a text with brackets; the tile
        // must show it in full and still let it be added.
        serve(products -> products.get(1).getAsJsonObject().getAsJsonArray("variants").get(0).getAsJsonObject().addProperty("unit_name", "pcs (1 dozen)"));
        View bananas = tab(openCategory(Shop.landing().get(), 0), 0).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("12 pcs (1 dozen)", text(bananas, R.id.category_item_weight_price));
        bananas.findViewById(R.id.category_additems).performClick();
        assertEquals("1", text(bananas, R.id.itemCountTxt));
    }

    private static MyShoppingList shoppingList(StoreLandingScreen landing) {
        ListView drawer = landing.findViewById(R.id.slider_listView);
        // Drawer row 3 is built with getView and clicked directly, so its click must open
        // MyShoppingList.
        drawer.getAdapter().getView(3, null, drawer).performClick();
        return Shop.next(landing, MyShoppingList.class);
    }

    @Test
    public void aHeartKeepsTheProductInTheShoppingListAcrossARestart() {
        ActivityController<StoreLandingScreen> landing = Shop.landing();
        View apples = tab(openCategory(landing.get(), 0), 0).findViewHolderForAdapterPosition(0).itemView;
        apples.findViewById(R.id.favButton).performClick();
        assertTrue(apples.findViewById(R.id.favButton).isSelected());
        MyShoppingList firstList = shoppingList(landing.get());
        firstList.findViewById(R.id.proceedToShopping).performClick();
        Shop.next(firstList, MyShoppingListValidateItems.class);
        // The validate screen's product check is awaited through its "On Response" log, and the
        // first reply must report the product available.
        Host.waitUntil("the product status", () -> !ShadowLog.getLogsForTag("On Response").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("On Response").get(0).msg.contains("\"available\":true"));

        // Host.newProcess puts the app's statics back to their first-noted values and resets the
        // server, so the favourite must survive outside static fields.
        Shop.close();
        Host.newProcess();
        landing = Shop.landing();
        RecyclerView fruits = tab(openCategory(landing.get(), 0), 0);
        assertTrue(fruits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favButton).isSelected());
        // Only the hearted apples stay selected; bananas don't.
        assertFalse(fruits.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favButton).isSelected());
        MyShoppingList list = shoppingList(landing.get());
        RecyclerView rows = list.findViewById(R.id.shoppingListRecyclerView);
        Host.waitUntil("the shopping list", () -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Royal Gala Apples", text(rows.getChildAt(0), R.id.productName));

        // Removing the heart must empty both stored favourites entries in the "GoShoppie"
        // preferences; getStringSet with a null default needs the key to exist.
        fruits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favButton).performClick();
        SharedPreferences prefs = list.getSharedPreferences("GoShoppie", Context.MODE_PRIVATE);
        assertEquals(0, prefs.getStringSet("favorites", null).size());
        assertEquals("[]", prefs.getString("favoriteProducts", null));
    }

    @Test
    public void theFilterIconShowsTheFilterListsAndPriceAndOffersTheSeekBar() {
        CategoryLandingScreen screen = openCategory(Shop.landing().get(), 0);
        screen.findViewById(R.id.filter).performClick();
        Filterby filter = Shop.next(screen, Filterby.class);
        ListView kinds = filter.findViewById(R.id.filtercat_listview);
        ListView items = filter.findViewById(R.id.filteritems_listview);
        // The filter offers three kinds and five items, the first item being the category just
        // opened.
        assertEquals(3, kinds.getAdapter().getCount());
        assertEquals(5, items.getAdapter().getCount());
        assertEquals("Fruits & Vegetables", text(items.getAdapter().getView(0, null, items), R.id.filteritems_ttle));
        assertEquals(View.VISIBLE, items.getVisibility());
        // Picking the third kind, "Price & Offers", hides the item list and shows the price range
        // bar.
        kinds.getAdapter().getView(2, null, kinds).performClick();
        kinds.getAdapter().getView(2, null, kinds);
        assertEquals(View.GONE, items.getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rangeseekBar).getVisibility());
        assertEquals("Price & Offers", text(kinds.getAdapter().getView(2, null, kinds), R.id.filtercat_ttle));
        // OK must finish the filter screen.
        filter.findViewById(R.id.ok_button).performClick();
        assertTrue(filter.isFinishing());
    }

    @Test
    public void aFilterTickStaysWithItsItemWhenTheListReusesItsRow() {
        CategoryLandingScreen screen = openCategory(Shop.landing().get(), 0);
        screen.findViewById(R.id.filter).performClick();
        ListView items = Shop.next(screen, Filterby.class).findViewById(R.id.filteritems_listview);
        View fruits = items.getAdapter().getView(0, null, items);
        fruits.findViewById(R.id.filteritems_checkbox).performClick();
        // The ticked row is passed as the convertView for position 3, so the adapter reuses it for
        // Beverages, which must show unticked.
        View beverages = items.getAdapter().getView(3, fruits, items);
        assertEquals("Beverages", text(beverages, R.id.filteritems_ttle));
        assertFalse(((CheckBox) beverages.findViewById(R.id.filteritems_checkbox)).isChecked());
        // Reusing that row for position 0 must tick it again, so the tick belongs to the item, not
        // to the row view.
        assertTrue(((CheckBox) items.getAdapter().getView(0, beverages, items).findViewById(R.id.filteritems_checkbox)).isChecked());
    }
}
