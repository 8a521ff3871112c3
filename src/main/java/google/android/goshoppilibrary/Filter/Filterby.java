/*
 * Filter screen with two lists side by side. One is a category list (Brands, Shop For, Price &
 * Offers) built by addfilteritems. The other is a list of check boxes taken from the
 * filteritemslist string array. Tapping a category stores its position in FiltercatAdapter and
 * redraws that list. Each redraw highlights the chosen row and, for the third category, swaps the
 * check-box list for the price range layout. The back and ok images both just leave the screen.
 */
package google.android.goshoppilibrary.Filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Filterby extends SuperCompatActivity implements View.OnClickListener{

    ImageView back,ok_button;
    Button clear;
    SeekBar rangeseekBar;
    LinearLayout pricerange_ll;
    ListView filteritems_listview,filtercat_listview;

    /**
     * Category entries in display order; sel_pos compares against these indices, so index 2 is
     * Price & Offers.
     */
    List<Filiter_getset> FilteritemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterby);
        // The category entries must exist before FiltercatAdapter is attached, since its getCount
        // reads this list's size.
        addfilteritems();
        back=(ImageView)findViewById(R.id.back);
        clear=(Button)findViewById(R.id.clear);
        ok_button=(ImageView)findViewById(R.id.ok_button);
        rangeseekBar=(SeekBar)findViewById(R.id.rangeseekBar);
        pricerange_ll=(LinearLayout)findViewById(R.id.pricerange_ll);
        filteritems_listview=(ListView)findViewById(R.id.filteritems_listview);
        filtercat_listview=(ListView)findViewById(R.id.filtercat_listview);
        filteritems_listview.setAdapter(new FilteritemsAdapter());
        filtercat_listview.setAdapter(new FiltercatAdapter());

        ok_button.setOnClickListener(this);
        clear.setOnClickListener(this);
        back.setOnClickListener(this);

        rangeseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        // The back image and the ok image both close the screen the same way; nothing is handed
        // back to the caller from here.
        if(id==R.id.back){
            onBackPressed();
        }else if(id==R.id.ok_button){
            onBackPressed();
        }
    }

    /**
     * Category list adapter that also drives the right-hand panel: the selected position decides
     * both the row highlight and whether the item list or the price range is visible.
     */
    public class FiltercatAdapter extends BaseAdapter{

        /**
         * Position of the highlighted category; it starts at 0, so Brands is selected when the
         * screen opens.
         */
        int sel_pos=0;

        @Override
        public int getCount() {
            return FilteritemsList.size();
        }

        @Override
        public Filiter_getset getItem(int position) {
            return FilteritemsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater=getLayoutInflater();
            Filteritems_viewholder viewholder;
            if(convertView==null){
                viewholder=new Filteritems_viewholder();
                // Recycled rows keep their holder in the view tag, so inflation and findViewById
                // happen only for newly created rows.
                convertView=layoutInflater.inflate(R.layout.filtercat_inflator,null,true);
                viewholder.filtercat_ttle=(TextView)convertView.findViewById(R.id.filtercat_ttle);
                viewholder.filtercat_image=(ImageView)convertView.findViewById(R.id.filtercat_image);
                convertView.setTag(viewholder);
            }else {
                viewholder=(Filteritems_viewholder)convertView.getTag();
            }

            viewholder.filtercat_ttle.setText(getItem(position).getFiltercat_title().toString());
            // Each bind first resets text colour and icon to the unselected look, because a
            // recycled row may still show the selected look of another position.
            viewholder.filtercat_ttle.setTextColor(getResources().getColor(R.color.textviewfont));
            viewholder.filtercat_image.setImageResource(FilteritemsList.get(position).getFilter_unsel_image());
            if(sel_pos==position){
                viewholder.filtercat_ttle.setTextColor(getResources().getColor(R.color.bg_color));
                viewholder.filtercat_image.setImageResource(FilteritemsList.get(position).getFilter_sel_image());
                // The price range panel gets its background whenever the selected row is bound,
                // whichever category that is.
                pricerange_ll.setBackgroundColor(getResources().getColor(R.color.text_white));
            }
            // the third category (price & offers) shows the price range instead of the item list
            if(sel_pos==2){
                // This check runs on every row bind rather than once per tap, so the same
                // visibility is set repeatedly while the list draws.
                filteritems_listview.setVisibility(View.GONE);
                pricerange_ll.setVisibility(View.VISIBLE);
            }else {
                filteritems_listview.setVisibility(View.VISIBLE);
                pricerange_ll.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every visible row, which moves the highlight
                    // and reapplies the visibility switch for the new selection.
                    sel_pos=position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        class Filteritems_viewholder{
            TextView filtercat_ttle;
            ImageView filtercat_image;
        }
    }

    /**
     * Check-box list adapter whose rows come from the filteritemslist string array; tick state
     * lives in checkeditems rather than in the row views.
     */
    public class FilteritemsAdapter extends BaseAdapter {
        /**
         * Ticks by position. Rows are recycled, so a row's checkbox is set from here on every bind.
         */
        boolean[] checkeditems=new boolean[getCount()];

        @Override
        public int getCount() {
            // The array is read from resources on each call. Its length also fixed the size of
            // checkeditems when the adapter was created, so the array must not grow afterwards.
            return getResources().getStringArray(R.array.filteritemslist).length;
        }

        @Override
        public Object getItem(int position) {
            return getResources().getStringArray(R.array.filteritemslist)[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater=getLayoutInflater();
            Filteritems_viewholder viewholder;
            if(convertView==null){
                viewholder=new Filteritems_viewholder();
                convertView=layoutInflater.inflate(R.layout.filteritems_inflator,null,true);
                viewholder.filteritems_ttle=(TextView)convertView.findViewById(R.id.filteritems_ttle);
                viewholder.filteritems_checkbox=(CheckBox)convertView.findViewById(R.id.filteritems_checkbox);
                convertView.setTag(viewholder);
            }else {
                viewholder=(Filteritems_viewholder)convertView.getTag();
            }

            viewholder.filteritems_ttle.setText(getItem(position).toString());
            // Boolean arrays start false, so a row that was never tapped shows unchecked.
            viewholder.filteritems_checkbox.setChecked(checkeditems[position]);
            // The listener is replaced on every bind, so after recycling it writes to the position
            // the row currently shows.
            viewholder.filteritems_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkeditems[position]=((CheckBox)v).isChecked();
                }
            });

            return convertView;
        }
        class Filteritems_viewholder{
                TextView filteritems_ttle;
                CheckBox filteritems_checkbox;
        }

    }

    /**
     * Adds three categories in a fixed order, each with an unselected and a selected icon. The
     * order matters because FiltercatAdapter treats index 2 as the price range category.
     */
    private void addfilteritems() {
        Filiter_getset filiter_getset=new Filiter_getset();
        filiter_getset.setFiltercat_title("Brands");
        filiter_getset.setFilter_unsel_image(R.drawable.brand_icon_gray);
        filiter_getset.setFilter_sel_image(R.drawable.brand_icon_orange);
        FilteritemsList.add(filiter_getset);

        Filiter_getset filiter_getset1=new Filiter_getset();
        filiter_getset1.setFiltercat_title("Shop For");
        filiter_getset1.setFilter_unsel_image(R.drawable.cart_icon_gray);
        filiter_getset1.setFilter_sel_image(R.drawable.cart_icon_orange);
        FilteritemsList.add(filiter_getset1);

        Filiter_getset filiter_getset2=new Filiter_getset();
        filiter_getset2.setFiltercat_title("Price & Offers");
        filiter_getset2.setFilter_unsel_image(R.drawable.price_icon_gray);
        filiter_getset2.setFilter_sel_image(R.drawable.price_icon_orange);
        FilteritemsList.add(filiter_getset2);

    }
}
