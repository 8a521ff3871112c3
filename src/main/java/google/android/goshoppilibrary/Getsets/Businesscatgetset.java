package google.android.goshoppilibrary.Getsets;

/**
 * One business category of services/getBusinessCateg. BusinessCatAsync fills it by hand from
 * org.json and keeps only those with stores.
 */
public class Businesscatgetset {
    String business_type_id;
    String business_type;
    String view_type;
    int stores_count;
    String cover_image;

    public void setBusiness_type_id(String business_type_id) {
        this.business_type_id = business_type_id;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public int getStores_count() {
        return stores_count;
    }

    public void setStores_count(int stores_count) {
        this.stores_count = stores_count;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
