/*
 * Shows pack sizes from a CustomHashMap as list rows, with each entry's key as the weight and part
 * of its value as the cost. getView recycles row views and keeps their TextView lookups in a
 * holder stored in the view's tag.
 */
package google.android.goshoppilibrary.superclass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.landingpage.CustomHashMap;

import java.util.Map;

public class PacksizeAdapter extends BaseAdapter{

    /**
     * The constructor replaces this initial map with the one passed in, and the row count and
     * contents are read from it on each call.
     */
    CustomHashMap<String,String> packvalues = new CustomHashMap<>();
    Activity activity;
    public PacksizeAdapter(Activity activity, CustomHashMap<String, String> values){
        this.activity = activity;
        this.packvalues = values;
    }

    @Override
    public int getCount() {
        return packvalues.size();
    }

    @Override
    public Map.Entry getItem(int position) {
        return packvalues.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so row ids do not tell positions apart.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Pack_viewholder holder;

        // A view is inflated and its views looked up only when no recycled row is offered;
        // otherwise the cached holder is reused.
        if(v==null)
        {
            v=activity.getLayoutInflater().inflate(R.layout.packsize_list_inflator, null,true);
            holder = new Pack_viewholder();

            holder.packsize_weight=(TextView)v.findViewById(R.id.packsize_weight);
            holder.packsize_cost=(TextView)v.findViewById(R.id.packsize_cost);
            v.setTag(holder);
        }
        else{
            holder=(Pack_viewholder)v.getTag();
        }
        holder.packsize_weight.setText((getItem(position).getKey().toString()));
        // The value is a comma-separated string; the second part is the cost shown
        holder.packsize_cost.setText(getItem(position).getValue().toString().split(",")[1]);

        return v;
    }
    private class Pack_viewholder{

        TextView packsize_weight,packsize_cost;

    }
}
