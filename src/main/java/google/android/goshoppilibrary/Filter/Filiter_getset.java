package google.android.goshoppilibrary.Filter;

/**
 * One filter category row of Filterby: its title and the drawable ids shown when the row is
 * unselected and selected.
 */
public class Filiter_getset {
    String filtercat_title;
    int filter_unsel_image;
    int filter_sel_image;

    public String getFiltercat_title() {
        return filtercat_title;
    }

    public void setFiltercat_title(String filtercat_title) {
        this.filtercat_title = filtercat_title;
    }

    public int getFilter_unsel_image() {
        return filter_unsel_image;
    }

    public void setFilter_unsel_image(int filter_unsel_image) {
        this.filter_unsel_image = filter_unsel_image;
    }

    public int getFilter_sel_image() {
        return filter_sel_image;
    }

    public void setFilter_sel_image(int filter_sel_image) {
        this.filter_sel_image = filter_sel_image;
    }
}
