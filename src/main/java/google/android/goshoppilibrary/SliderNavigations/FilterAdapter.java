/*
 * Shows a list of strings as tappable rows, each displayed trimmed. Tapping a row copies its
 * untrimmed string into the given EditText and hides the given ListView. The adapter only reads
 * the list it holds and never changes it.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import google.android.goshoppilibrary.R;

import java.util.ArrayList;

class FilterAdapter extends BaseAdapter {
    Activity acitivity;
    ArrayList<String> order_num_list;
    EditText editText;
    ListView list_view_orders;

    FilterAdapter(Activity acitivity, ArrayList<String> order_num_list, EditText editText, ListView list_view_orders) {
        this.acitivity = acitivity;
        this.order_num_list = order_num_list;
        this.editText = editText;
        this.list_view_orders = list_view_orders;
    }

    @Override
    public int getCount() {
        return order_num_list.size();
    }

    @Override
    public Object getItem(int position) {
        return order_num_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not its
        // string.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Order_num orderNum_viewholder;
        LayoutInflater inflater = (LayoutInflater) acitivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            orderNum_viewholder = new Order_num();
            // With a null root, attachToRoot has no effect and the inflated row is returned
            // unattached.
            convertView = inflater.inflate(
                    R.layout.order_num_inflator, null,
                    true);
            orderNum_viewholder.order_num = (TextView) convertView
                    .findViewById(R.id.order_num);
            orderNum_viewholder.order_num_layout = (LinearLayout) convertView
                    .findViewById(R.id.order_num_layout);

            convertView.setTag(orderNum_viewholder);

        } else {
            orderNum_viewholder = (Order_num) convertView
                    .getTag();
        }
        orderNum_viewholder.order_num.setText(order_num_list.get(position).trim());
        // A new listener is set on every bind so a recycled row uses its current position: a row
        // rebound from position 0 to 4 writes entry 4 when tapped.
        orderNum_viewholder.order_num_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed value is written, so leading or trailing spaces hidden in the row
                // still reach the text field.
                editText.setText(order_num_list.get(position));
                list_view_orders.setVisibility(View.GONE);
            }
        });
        return convertView;
    }

    class Order_num {
        TextView order_num;
        LinearLayout order_num_layout;
    }
}
