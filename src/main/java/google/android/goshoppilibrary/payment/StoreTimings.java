/*
 * List adapter that shows each string of a store-timings list in a single TextView row, reusing
 * rows through a Time_Holder tag.
 */
package google.android.goshoppilibrary.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;

import java.util.List;

public class StoreTimings extends BaseAdapter {
    private List<String> storeTimings;
    private Activity activity;

    public StoreTimings(Activity activity, List<String> storeTimings) {
        this.activity = activity;
        this.storeTimings = storeTimings;
    }

    @Override
    public int getCount() {
        // The count follows the given list; a null list throws here.
        return storeTimings.size();
    }

    @Override
    public Object getItem(int position) {
        return storeTimings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();
        Time_Holder time_holder;
        // A row is inflated only when no recycled view is offered; its TextView is cached in the
        // tag so rebinding skips findViewById.
        if (convertView == null) {
            time_holder = new Time_Holder();
            convertView = inflator.inflate(R.layout.delivery_textview, null, true);
            time_holder.delivery_time_address = (TextView) convertView.findViewById(R.id.delivery_time_address);
            convertView.setTag(time_holder);
        } else {
            time_holder = (Time_Holder) convertView.getTag();
        }
        // The list is non-empty whenever getView runs, because getCount returned its size.
        if (storeTimings.size() > 0) {
            time_holder.delivery_time_address.setText(storeTimings.get(position));
        }
        // The row position is stored on the TextView's tag.
        time_holder.delivery_time_address.setTag(position);
        return convertView;
    }

    private class Time_Holder {
        TextView delivery_time_address;
    }
}
