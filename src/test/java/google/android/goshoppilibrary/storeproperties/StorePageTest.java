/*
 * Robolectric tests that drive the store list, the store page and the screens its tiles open,
 * checking the text shown, the cart bar and the cart kept in ApplicationHolder. Static helpers
 * build the store list over Shop.store, open the store page from its first row, and wait on Host
 * until a list or grid is filled before a test reads it. Each screen is taken with Shop.next from
 * the screen that started it, so a test clicks on the current screen and then takes the next one.
 * The cart stays in ApplicationHolder across screens, so later pages are checked for totals set on
 * earlier ones.
 */
package google.android.goshoppilibrary.storeproperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import google.android.goshoppilibrary.Category_landingpage.CategoryLandingScreen;
import google.android.goshoppilibrary.Category_landingpage.CategoryTest;
import google.android.goshoppilibrary.Category_landingpage.ImagePopup;
import google.android.goshoppilibrary.Getsets.GetStoresgetset;
import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Searchrsults.Searchactivity;
import google.android.goshoppilibrary.Shop;
import google.android.goshoppilibrary.Shopper;
import google.android.goshoppilibrary.landingpage.SimpleRecyclerAdapter;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.productDesription.ProductListActivity;
import google.android.goshoppilibrary.productDesription.Product_description;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** The store list the library offers, and the store page with its screens. */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    @After
    public void closeScreens() {
        Shop.close();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A shopper signed in with the store's OTP on another screen: the server knows them by this id. */
    static String signedInUser() {
        // Asks for an OTP for the mobile, reads the code the Host server issued, then validates
        // it. The user_id in the reply's data object is what the test puts in
        // ApplicationHolder.user_id to act as a signed-in shopper.
        Shopper.post("storeservices/getUserOTP", "client_key", "GS-CLIENT-01", "store_id", "1", "country_code", "91", "user_mobile", "9876543210");
        String otp = Host.server().lastOtp("9876543210");
        JsonObject reply = Shopper.post("storeservices/validateOTP",
                "client_key", "GS-CLIENT-01", "store_id", "1", "country_code", "91", "customer_phone", "9876543210", "otp", otp);
        return reply.getAsJsonObject("data").get("user_id").getAsString();
    }

    /** The store list as a screen would show it: SimpleRecyclerAdapter over the stores in a list on the landing screen. */
    static RecyclerView storeList(StoreLandingScreen landing) {
        // A list holding only Shop.store is handed to the adapter through restoreservicedata, the
        // same way the adapter takes store data.
        GetStoresgetset stores = new GetStoresgetset();
        stores.setStore_list(Collections.singletonList(Shop.store));
        SimpleRecyclerAdapter adapter = new SimpleRecyclerAdapter(landing, null);
        adapter.restoreservicedata(stores);
        RecyclerView list = new RecyclerView(landing);
        list.setLayoutManager(new LinearLayoutManager(landing));
        list.setAdapter(adapter);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null. The exact 1000 by 2000 size gives room
        // for the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void theStoreListsStarKeepsAFavouriteStoreAndItsRowOpensTheStorePage() {
        StoreLandingScreen landing = Shop.landing().get();
        View row = storeList(landing).getChildAt(0);
        assertEquals("Grand Supermarket Andheri", text(row, R.id.category_item_title));
        assertEquals("50 AED", text(row, R.id.category_item_price));
        ImageView star = row.findViewById(R.id.favorite_store);
        // A guest's click must leave the outline tag. settle waits a second first, so a late
        // change from a reply would still fail the check.
        star.performClick();
        Host.settle(1000);
        assertEquals("a guest's star is refused", R.drawable.start_outline, star.getTag());

        // Once signed in, the same star toggles: orange with an "added" toast, then back to the
        // outline with a "removed" toast.
        ApplicationHolder.user_id = signedInUser();
        star.performClick();
        Host.waitUntil("the star", () -> star.getTag().equals(R.drawable.star_orange));
        assertEquals("Store added to favourites", ShadowToast.getTextOfLatestToast());
        star.performClick();
        Host.waitUntil("the outline", () -> star.getTag().equals(R.drawable.start_outline));
        assertEquals("Store removed from favourites", ShadowToast.getTextOfLatestToast());

        // The row's store_ll opens the store page, not the star. The page header joins the store
        // name and its location.
        row.findViewById(R.id.store_ll).performClick();
        Storeindividual page = Shop.next(landing, Storeindividual.class);
        assertEquals("Grand Supermarket Andheri - " + Shop.store.getStore_location(), text(page.getWindow().getDecorView(), R.id.store_ind_header_txt));
        ViewPager banners = page.findViewById(R.id.pager);
        assertEquals(Shop.store.getBannersmapList().size(), banners.getAdapter().getCount());
        assertTrue(banners.getAdapter().getCount() > 0);
        // After the page is opened again through the helper, the store's Monday hours must be in
        // ApplicationHolder.selectedStoreWorkingDays.
        storePage(landing);
        assertEquals("09:00 AM 10:00 PM", ApplicationHolder.selectedStoreWorkingDays.get("monday_open") + " " + ApplicationHolder.selectedStoreWorkingDays.get("monday_close"));
    }

    /**
     * Clicks the first row of a freshly built store list and returns the page that Shop.next takes
     * from the landing screen.
     */
    static Storeindividual storePage(StoreLandingScreen landing) {
        storeList(landing).getChildAt(0).findViewById(R.id.store_ll).performClick();
        return Shop.next(landing, Storeindividual.class);
    }

    static ListView filled(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Waits only until the list has an adapter. The adapter may still be empty, and the
        // no-offers test relies on that.
        Host.waitUntil("the list", () -> list.getAdapter() != null);
        return list;
    }

    static RecyclerView filledGrid(Activity screen, int id) {
        RecyclerView grid = screen.findViewById(id);
        // Waits for at least one laid-out child, so findViewHolderForAdapterPosition can find rows
        // near the top.
        Host.waitUntil("the grid", () -> grid.getChildCount() > 0);
        return grid;
    }

    /**
     * Gives the cart bar as "count amount", or "hidden" when the bar is not visible. The count is
     * of cart lines, not units: apples with a product count of 2 read "1 30.0".
     */
    static String bar(Activity screen) {
        return screen.findViewById(R.id.cart_display_inflate).getVisibility() == View.VISIBLE
                ? text(screen.getWindow().getDecorView(), R.id.cart_count_tv) + " " + text(screen.getWindow().getDecorView(), R.id.cart_amt_tv) : "hidden";
    }

    @Test
    public void theCategoriesTileListsTheStoresCategoriesAndATileOpensItsTabs() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbycat).performClick();
        Shopbycategory categories = Shop.next(page, Shopbycategory.class);
        assertEquals("Grand Supermarket Andheri - Categories", text(categories.getWindow().getDecorView(), R.id.shop_by_category_head));
        RecyclerView grid = filledGrid(categories, R.id.category_listview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Position 1 opens the Dairy & Bakery category, and Full Cream Milk is the first row of
        // its first tab.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        CategoryLandingScreen dairy = Shop.next(categories, CategoryLandingScreen.class);
        assertEquals("Dairy & Bakery", text(dairy.getWindow().getDecorView(), R.id.sub_cat_header));
        assertEquals("Full Cream Milk", text(CategoryTest.tab(dairy, 0).getChildAt(0), R.id.category_item_title));
    }

    @Test
    public void theDiscountsTileListsDiscountedProductsAndItsRowsFillTheCart() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbycatdis).performClick();
        Storediscounts discounts = Shop.next(page, Storediscounts.class);
        ListView list = filled(discounts, R.id.discounts_listview);
        assertEquals(10, list.getAdapter().getCount());
        View apples = list.getAdapter().getView(0, null, list);
        assertEquals("Royal Gala Apples", text(apples, R.id.category_item_title));
        assertEquals("18.00 AED", text(apples, R.id.category_item_old_price));
        // Add puts one apple in the cart and plus makes two. At 15.0 each that gives 2 × 15.0 =
        // 30.0 on the bar, in one cart line.
        apples.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.plus_button).performClick();
        assertEquals("1 30.0", bar(discounts));
        assertEquals(2, ApplicationHolder.myCartListArray.get(0).getProductCount());
        // With the second product added, two minuses take apples from 2 down to 0 and drop its
        // line. The second product is left alone at 29.5, and its own minus empties the cart and
        // hides the bar.
        View second = list.getAdapter().getView(1, null, list);
        second.findViewById(R.id.category_additems).performClick();
        apples.findViewById(R.id.minus_button).performClick();
        apples.findViewById(R.id.minus_button).performClick();
        assertEquals("1 29.5", bar(discounts));
        second.findViewById(R.id.minus_button).performClick();
        assertEquals("hidden", bar(discounts));
        assertEquals(0, ApplicationHolder.myCartListArray.size());
    }

    @Test
    public void packSizesPutInTheCartOnTheCategoryGridCountOnFromTheStorePages() {
        StoreLandingScreen landing = Shop.landing().get();
        // On the category grid, apples are added, chosen through 500 g, 1 kg, 500 g, then added
        // again and raised by one. At the product page's 15.00 for 1 kg and 10.00 for 500 g, the
        // total of 35.0 is one 1 kg and two 500 g.
        View gridApples = CategoryTest.tab(CategoryTest.openCategory(landing, 0), 0).findViewHolderForAdapterPosition(0).itemView;
        gridApples.findViewById(R.id.category_additems).performClick();
        CategoryTest.choose(gridApples, "500 g", "1 kg", "500 g");
        gridApples.findViewById(R.id.category_additems).performClick();
        gridApples.findViewById(R.id.plus_button).performClick();
        Storeindividual page = storePage(landing);
        assertEquals("2 35.0", bar(page));
        page.findViewById(R.id.shopbycatdis).performClick();
        Storediscounts discounts = Shop.next(page, Storediscounts.class);
        assertEquals("2 35.0", bar(discounts));
        ListView list = filled(discounts, R.id.discounts_listview);
        View apples = list.getAdapter().getView(0, null, list);
        // Plus on the discounts row adds to the 1 kg line: 35.0 + 15.0 = 50.0.
        apples.findViewById(R.id.plus_button).performClick();
        assertEquals("2 50.0", bar(discounts));
        // After choose, the row shows the 500 g line's count of 2, and minus lowers that line:
        // 50.0 − 10.0 = 40.0. That leaves 1 kg × 2 and 500 g × 1, in that order in the cart.
        CategoryTest.choose(apples, "500 g", "1 kg", "500 g");
        assertEquals("2", text(apples, R.id.cart_count_textview));
        apples.findViewById(R.id.minus_button).performClick();
        assertEquals("2 40.0", bar(discounts));
        assertEquals("1 kg 2, 500 g 1", ApplicationHolder.myCartListArray.get(0).getProductQuantity() + " " + ApplicationHolder.myCartListArray.get(0).getProductCount()
                + ", " + ApplicationHolder.myCartListArray.get(1).getProductQuantity() + " " + ApplicationHolder.myCartListArray.get(1).getProductCount());
        // The offers page, the product page, the brand list and both search screens must all show
        // the same 40.0 total from the shared cart.
        page.findViewById(R.id.shopbyoffers).performClick();
        GetHomeOffers offers = Shop.next(page, GetHomeOffers.class);
        assertEquals("2 40.0", bar(offers));
        ListView promotions = filled(offers, R.id.discounts_listview);
        View offerApples = promotions.getAdapter().getView(0, null, promotions);
        offerApples.performClick();
        Product_description product = Shop.next(offers, Product_description.class);
        assertEquals("2 40.0", bar(product));
        ((LinearLayout) product.findViewById(R.id.llVarians)).getChildAt(1).performClick();
        assertEquals("1", text(product.getWindow().getDecorView(), R.id.cart_count_textview));
        // Chip 1 selected the 500 g pack, whose count is 1. Plus makes it 2 and the total 50.0,
        // then minus on the offers row brings it back to 1 and 40.0.
        product.findViewById(R.id.plus_button).performClick();
        assertEquals("2 50.0", bar(product));
        assertEquals(2, ApplicationHolder.myCartListArray.get(1).getProductCount());
        CategoryTest.choose(offerApples, "500 g", "1 kg", "500 g");
        offerApples.findViewById(R.id.minus_button).performClick();
        assertEquals("2 40.0", bar(offers));
        assertEquals(1, ApplicationHolder.myCartListArray.get(1).getProductCount());
        // The brand grid, a brand's product list and both search screens are opened here only to
        // read the bar.
        page.findViewById(R.id.shopbybrands).performClick();
        Storeindivcart brands = Shop.next(page, Storeindivcart.class);
        filledGrid(brands, R.id.category_listview).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2 40.0", bar(Shop.next(brands, GetProductsByBrand.class)));
        page.findViewById(R.id.search).performClick();
        assertEquals("2 40.0", bar(Shop.next(page, Searchactivity.class)));
        landing.findViewById(R.id.search).performClick();
        assertEquals("2 40.0", bar(Shop.next(landing, Searchactivity.class)));
    }

    @Test
    public void theOffersTileListsPromotionsAndAProductPageSellsItsPackSizes() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbyoffers).performClick();
        GetHomeOffers offers = Shop.next(page, GetHomeOffers.class);
        ListView list = filled(offers, R.id.discounts_listview);
        assertEquals(7, list.getAdapter().getCount());
        View apples = list.getAdapter().getView(0, null, list);
        // A promoted row shows its category_item_type view.
        assertEquals(View.VISIBLE, apples.findViewById(R.id.category_item_type).getVisibility());
        apples.performClick();
        Product_description product = Shop.next(offers, Product_description.class);
        View screen = product.getWindow().getDecorView();
        assertEquals("Royal Gala Apples", text(screen, R.id.desc_prod_head));
        assertEquals("15.00 AED 18.00 AED", text(screen, R.id.category_item_new_price) + " " + text(screen, R.id.category_item_old_price));
        LinearLayout chips = product.findViewById(R.id.llVarians);
        assertEquals(2, chips.getChildCount());
        // Chip 1 is the 500 g pack at 10.00 AED. It has no old price, so the old-price view is
        // gone.
        chips.getChildAt(1).performClick();
        assertEquals("500 g 10.00 AED", text(screen, R.id.category_item_weight_price) + " " + text(screen, R.id.category_item_new_price));
        assertEquals(View.GONE, product.findViewById(R.id.category_item_old_price).getVisibility());

        product.findViewById(R.id.category_additems).performClick();
        product.findViewById(R.id.plus_button).performClick();
        assertEquals("1 20.0", bar(product));
        // The cart entry keeps the product id, the chosen pack and its count, as in "1101-500 g
        // 2".
        assertEquals("1101-500 g 2", ApplicationHolder.myCartListArray.get(0).getProductId() + "-"
                + ApplicationHolder.myCartListArray.get(0).getProductQuantity() + " " + ApplicationHolder.myCartListArray.get(0).getProductCount());
        product.findViewById(R.id.minus_button).performClick();
        assertEquals(1, ApplicationHolder.myCartListArray.get(0).getProductCount());
        // A minus at count 1 removes the entry instead of keeping it at zero.
        product.findViewById(R.id.minus_button).performClick();
        assertEquals(0, ApplicationHolder.myCartListArray.size());
        assertEquals("hidden", bar(product));

        // The spec and description headers switch what description_textview shows.
        product.findViewById(R.id.spec_header).performClick();
        assertEquals("Himachal", text(screen, R.id.description_textview));
        product.findViewById(R.id.desc_header).performClick();
        assertTrue(text(screen, R.id.description_textview).contains("Crisp and sweet apples."));
        // The product image opens ImagePopup, titled with the product name.
        product.findViewById(R.id.product_desc_img).performClick();
        ImagePopup popup = Shop.next(product, ImagePopup.class);
        assertEquals("Royal Gala Apples", text(popup.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void anOffersPageWithNoOffersOpensEmpty() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbyoffers).performClick();
        // The intent is taken straight from the store page instead of through Shop.next. That way
        // the offers screen is first created inside Host.withServerDown with the empty-data body,
        // and its list must still get an adapter with zero rows.
        Intent toOffers = shadowOf(page).getNextStartedActivity();
        Host.withServerDown("{\"status\":true,\"data\":[]}", () ->
                assertEquals(0, filled(Shop.open(GetHomeOffers.class, toOffers).get(), R.id.discounts_listview).getAdapter().getCount()));
    }

    @Test
    public void aProductPagesPicturesStopSlidingWhenThePageCloses() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbyoffers).performClick();
        GetHomeOffers offers = Shop.next(page, GetHomeOffers.class);
        ListView list = filled(offers, R.id.discounts_listview);
        list.getAdapter().getView(0, null, list).performClick();
        // Built directly from the intent instead of through Shop.next, so the test holds the
        // controller and can pause, stop and destroy the page.
        ActivityController<Product_description> product = Robolectric.buildActivity(Product_description.class, shadowOf(offers).getNextStartedActivity()).setup();
        ViewPager pictures = product.get().findViewById(R.id.pager);
        // After an ACTION_UP touch, four seconds of main-looper time must slide the pager to the
        // second picture.
        pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pictures.getCurrentItem());
        // The page is destroyed, then ten more seconds pass; the pager must stay on picture 1.
        product.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pictures.getCurrentItem());
    }

    @Test
    public void theBrandsTileListsBrandsAndABrandListsItsProductsForTheCart() {
        Storeindividual page = storePage(Shop.landing().get());
        page.findViewById(R.id.shopbybrands).performClick();
        Storeindivcart brands = Shop.next(page, Storeindivcart.class);
        assertEquals("Grand Supermarket Andheri - Brands", text(brands.getWindow().getDecorView(), R.id.shop_by_category_head));
        RecyclerView grid = filledGrid(brands, R.id.category_listview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Position 1 is the DairyBest brand. Its products page header joins the store name and the
        // brand name.
        View dairy = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("DairyBest", text(dairy, R.id.category_item_title));
        dairy.performClick();
        GetProductsByBrand products = Shop.next(brands, GetProductsByBrand.class);
        assertEquals("Grand Supermarket Andheri - DairyBest", text(products.getWindow().getDecorView(), R.id.prod_store_text));
        RecyclerView rows = filledGrid(products, R.id.rvProducts);
        assertEquals(5, rows.getAdapter().getItemCount());
        View milk = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Full Cream Milk", text(milk, R.id.category_item_title));
        // Add then plus gives milk a count of 2, and the bar shows 11.0 for 2 × 5.5.
        milk.findViewById(R.id.category_additems).performClick();
        milk.findViewById(R.id.plus_button).performClick();
        assertEquals("1 11.0", bar(products));
        assertEquals(2, ApplicationHolder.myCartListArray.get(0).getProductCount());
    }

    @Test
    public void aSearchedProductListsItsStoresAndEachStoreKeepsItsOwnCartCountAndAmount() {
        StoreLandingScreen landing = Shop.landing().get();
        // Apples from store 1's category grid go in first, so the cart spans two stores once the
        // Bandra product is added.
        View apples = CategoryTest.tab(CategoryTest.openCategory(landing, 0), 0).findViewHolderForAdapterPosition(0).itemView;
        apples.findViewById(R.id.category_additems).performClick();

        landing.findViewById(R.id.search).performClick();
        Searchactivity search = Shop.next(landing, Searchactivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("apple");
        // No search button is pressed; the test waits for the results list to fill after the text
        // is set.
        ListView results = filled(search, R.id.search_listview);
        assertEquals("Royal Gala Apples", text(results.getAdapter().getView(0, null, results), R.id.store_name));
        results.getAdapter().getView(0, null, results).performClick();
        ProductListActivity stores = Shop.next(search, ProductListActivity.class);
        ListView list = filled(stores, R.id.search_product_listview);
        // Royal Gala Apples is sold by three stores, and row 1 is the Bandra store.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Royal Gala Apples available in 3 store(s) at ", text(stores.getWindow().getDecorView(), R.id.product_text_label));
        View bandra = list.getAdapter().getView(1, null, list);
        assertEquals("Grand Supermarket Bandra", text(bandra, R.id.store_name_for_prod));
        bandra.performClick();
        Product_description product = Shop.next(stores, Product_description.class);
        LinearLayout chips = product.findViewById(R.id.llVarians);
        assertEquals("1 kg 500 g", ((TextView) chips.getChildAt(0)).getText() + " " + ((TextView) chips.getChildAt(1)).getText());
        product.findViewById(R.id.category_additems).performClick();
        product.findViewById(R.id.plus_button).performClick();

        // Buying at Bandra sets selectedStoreId to "2", and the count and amount are kept per
        // store id. Each store has one line: store 1 at 15.0, and store 2 at twice the page's new
        // price.
        assertEquals("2", ApplicationHolder.selectedStoreId);
        assertEquals(Integer.valueOf(1), ApplicationHolder.cartCountHash.get("2"));
        assertEquals(Integer.valueOf(1), ApplicationHolder.cartCountHash.get("1"));
        assertEquals(Double.valueOf(15.0), ApplicationHolder.cartAmountHash.get("1"));
        assertEquals("2 " + (2 * Double.parseDouble(text(product.getWindow().getDecorView(), R.id.category_item_new_price).split(" ")[0])),
                ApplicationHolder.myCartListArray.get(1).getProductStoreId() + " " + ApplicationHolder.cartAmountHash.get("2"));

        // Chip 1 has no line in store 2, so its add button shows. Adding it and then removing it
        // leaves the bar visible, because the 1 kg line is still in the cart.
        chips.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, product.findViewById(R.id.category_additems).getVisibility());
        product.findViewById(R.id.category_additems).performClick();
        product.findViewById(R.id.minus_button).performClick();
        assertEquals(View.VISIBLE, product.findViewById(R.id.cart_display_inflate).getVisibility());
        // Back on chip 0, the 1 kg line still has a count of 2, and the cart holds only the two
        // lines.
        chips.getChildAt(0).performClick();
        assertEquals("2", text(product.getWindow().getDecorView(), R.id.cart_count_textview));
        assertEquals(2, ApplicationHolder.myCartListArray.size());
        assertEquals("2 1 kg 2", ApplicationHolder.myCartListArray.get(1).getProductStoreId() + " "
                + ApplicationHolder.myCartListArray.get(1).getProductQuantity() + " " + ApplicationHolder.myCartListArray.get(1).getProductCount());
    }

    /** Searches the chain's name from the landing screen and opens the store in that row of the list. */
    static ActivityController<Storeindividual> storeFound(StoreLandingScreen landing, int row) {
        landing.findViewById(R.id.search).performClick();
        Searchactivity search = Shop.next(landing, Searchactivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("grand");
        ListView stores = search.findViewById(R.id.search_listview);
        // Waits for exactly three shown rows, so the given row index exists before it is clicked.
        // The page is then opened through Shop.open, so the caller gets its controller.
        Host.waitUntil("the stores", () -> stores.getChildCount() == 3);
        stores.getChildAt(row).performClick();
        return Shop.open(Storeindividual.class, shadowOf(search).getNextStartedActivity());
    }

    /**
     * Searches from a store page's own search button and returns how many results it lists.
     */
    static int productsFound(Storeindividual page, String text) {
        page.findViewById(R.id.search).performClick();
        Searchactivity search = Shop.next(page, Searchactivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        return filled(search, R.id.search_listview).getAdapter().getCount();
    }

    @Test
    public void aStorePageFoundBySearchSearchesItsOwnStoreAlsoAfterAnotherStoresPage() {
        StoreLandingScreen landing = Shop.landing().get();
        // The Andheri page is paused while the Bandra page searches "ro" and gets 2 results. After
        // Andheri resumes, the same search must give its own 4 results, not Bandra's.
        ActivityController<Storeindividual> andheri = storeFound(landing, 0);
        andheri.pause();
        Storeindividual bandra = storeFound(landing, 1).get();
        assertEquals(2, productsFound(bandra, "ro"));
        andheri.resume();
        assertEquals(4, productsFound(andheri.get(), "ro"));
    }
}
