package google.android.goshoppilibrary.Interfaces;

import android.support.v7.widget.RecyclerView;

import google.android.goshoppilibrary.Category_landingpage.CategoryRecyclerAdapter;
import google.android.goshoppilibrary.storeproperties.StoreProductsRespBuilder;

/**
 * <h>UpdateFragmentInterface</h>
 * <p>
 * interface to update a category product list together with its adapter and recycler view
 *
 */
public interface UpdateFragmentInterface {
    /**
     * Receives the new product array along with the adapter and list that show it, so the
     * implementer can refresh the displayed products in place.
     */
    void update(StoreProductsRespBuilder.StoreProductsRespData.ProductsList[] productsList, CategoryRecyclerAdapter categoryRecyclerAdapter, RecyclerView recycler_products);
}
