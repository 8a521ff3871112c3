/*
 * Adapts a list of string maps into spinner rows, each one showing the value stored under the
 * "name" key. The list is kept by reference, so the count and rows follow whatever the caller's
 * list holds when the spinner asks. The second constructor also stores a city id, which the
 * methods shown here never read.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;

import java.util.ArrayList;
import java.util.HashMap;

class Spinner_adapter extends BaseAdapter {

    Activity activity;
    String cityid;
    ArrayList<HashMap<String, String>> spinnerlist;

    public Spinner_adapter(Activity activity, ArrayList<HashMap<String, String>> spinnerlist) {
        this.activity = activity;
        // The list is stored as given, not copied, so the caller's later changes show up after
        // notifyDataSetChanged.
        this.spinnerlist = spinnerlist;
    }

    public Spinner_adapter(Activity activity, ArrayList<HashMap<String, String>> spinnerlist, String cityid) {
        this.activity = activity;
        this.spinnerlist = spinnerlist;
        this.cityid = cityid;
    }

    @Override
    public int getCount() {
        // A null list would throw here; an empty list gives a spinner with no rows.
        return spinnerlist.size();
    }

    @Override
    public Object getItem(int position) {
        return spinnerlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Passing the parent with attachToRoot false lets the row's layout parameters come
            // from that parent without adding the row to it twice.
            convertView = inflater.inflate(R.layout.activity_spinner_inflator, parent, false);
        }
        // A fresh holder is built and tagged on every call, recycled views included, so the tag
        // read back just below is always the holder made here.
        Viewholder viewholder = new Viewholder();
        viewholder.item_text = convertView.findViewById(R.id.item_text);
        convertView.setTag(viewholder);
        Viewholder viewholder1 = (Viewholder) convertView.getTag();
        Log.v("POS", " : " + position);
        Log.v("POS", " : " + spinnerlist.get(position).get("name"));

        // A map with no "name" entry yields null, and setText then shows an empty row.
        viewholder1.item_text.setText(spinnerlist.get(position).get("name"));
        return convertView;
    }

    public static class Viewholder {
        public TextView item_text;
    }

}
