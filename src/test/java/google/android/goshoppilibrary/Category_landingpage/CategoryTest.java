package google.android.goshoppilibrary.Category_landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import google.android.goshoppilibrary.Host;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.Shop;
import google.android.goshoppilibrary.landingpage.StoreLandingScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

/** J11 and J15 on the category grid: categories, sub-category tabs, products, the cart bar and badge. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    public static CategoryLandingScreen openCategory(StoreLandingScreen landing, int tile) {
        RecyclerView grid = landing.findViewById(R.id.category_listview);
        Host.waitUntil("the category grid", () -> grid.getChildCount() > 0);
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        return Shop.next(landing, CategoryLandingScreen.class);
    }

    /** The product grid of the tab at the position, once its first page is in. */
    static RecyclerView tab(CategoryLandingScreen screen, int position) {
        Fragment f = screen.getSupportFragmentManager().getFragments().get(position);
        RecyclerView list = ((CategoryLandingScreen.Categoryfragment) f).recyclerView;
        Host.waitUntil("products of tab " + position, () -> list.getChildCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryTileOpensItsTabsAndTheCartFollowsAddPlusMinus() {
        ActivityController<StoreLandingScreen> landing = Shop.landing();
        assertTrue(Host.texts(landing.get()).containsAll(java.util.Arrays.asList("Fruits & Vegetables", "Dairy & Bakery")));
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
        assertEquals(View.GONE, bar.getVisibility());
        row.findViewById(R.id.category_additems).performClick();
        row.findViewById(R.id.plus_button).performClick();
        View bananas = apples.findViewHolderForAdapterPosition(1).itemView;
        bananas.findViewById(R.id.category_additems).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2", text(row, R.id.itemCountTxt));
        assertEquals("2", text(screen.findViewById(android.R.id.content), R.id.cart_count_tv));
        double bananaPrice = Double.parseDouble(text(bananas, R.id.category_item_new_price).split(" ")[0]);
        assertEquals(String.valueOf(30.0 + bananaPrice), text(screen.findViewById(android.R.id.content), R.id.cart_amt_tv));
        assertEquals(2, ApplicationHolder.myCartListArray.size());
        assertEquals(2, ApplicationHolder.myCartListArray.get(0).getProductCount());
        assertEquals("1101", ApplicationHolder.myCartListArray.get(0).getProductId());

        landing.pause().resume();
        assertEquals(View.VISIBLE, landing.get().findViewById(R.id.cart_count_layout).getVisibility());
        assertEquals("2", text(landing.get().findViewById(android.R.id.content), R.id.cart_count_tv));

        row.findViewById(R.id.minus_button).performClick();
        row.findViewById(R.id.minus_button).performClick();
        bananas.findViewById(R.id.minus_button).performClick();
        assertEquals(0, ApplicationHolder.myCartListArray.size());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("0.0", text(screen.findViewById(android.R.id.content), R.id.cart_amt_tv));
        landing.pause().resume();
        assertEquals(View.GONE, landing.get().findViewById(R.id.cart_count_layout).getVisibility());
    }
}
