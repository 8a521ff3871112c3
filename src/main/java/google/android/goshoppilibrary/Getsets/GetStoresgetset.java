package google.android.goshoppilibrary.Getsets;

import java.util.List;

/**
 * The stores of one storeservices/getStoreDetails reply. GetStoresAsync fills it by hand from
 * org.json; it is never parsed by a converter.
 */
public class GetStoresgetset {
    String total_stores;
    List<StoresListgetset> store_list;

    public String getTotal_stores() {
        return total_stores;
    }

    public void setTotal_stores(String total_stores) {
        this.total_stores = total_stores;
    }

    public List<StoresListgetset> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<StoresListgetset> store_list) {
        this.store_list = store_list;
    }
}
