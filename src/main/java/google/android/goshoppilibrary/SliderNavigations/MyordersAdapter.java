/*
 * Adapts a list of orders to an AdapterView, one myorders_inflator row each, and opens
 * MyOrderDetails when a row is tapped. getView reuses recycled rows through a holder kept in the
 * view tag. It builds the order label, a status-and-delivery line and a price line, then attaches
 * a fresh click listener. The tapped order is passed on as Gson JSON together with its position.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import google.android.goshoppilibrary.Getsets.MyOrdersgetset;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.util.AppColors;

import java.util.List;

public class MyordersAdapter extends BaseAdapter {
    Activity acitivity;
    /**
     * Held by reference; getCount, getItem and getView all read it directly.
     */
    List<MyOrdersgetset.OrdersData.OrdersList> ordersData;

    public MyordersAdapter(Activity acitivity, List<MyOrdersgetset.OrdersData.OrdersList> ordersData) {
        this.acitivity = acitivity;
        this.ordersData = ordersData;
    }

    @Override
    public int getCount() {
        return ordersData.size();
    }

    @Override
    public Object getItem(int position) {
        return ordersData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = acitivity.getLayoutInflater();
        Myorders_viewholder holder;
        // A new row is inflated and its views looked up only when no recycled view is offered. A
        // reused view brings its holder back through the tag.
        if (convertView == null) {
            holder = new Myorders_viewholder();
            convertView = inflater.inflate(R.layout.myorders_inflator, null, true);
            holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            // The price color is set once at inflation because it is the same for every row.
            holder.order_price.setTextColor(Color.parseColor(AppColors.pageHeader));
            holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
            convertView.setTag(holder);
        } else {
            holder = (Myorders_viewholder) convertView.getTag();
        }
        String _order_id = "";
        String _order_time = "";
        String _order_price = "";
        // Produces the order number followed by the store name in parentheses. The trim below
        // removes leading and trailing blanks, for example when the number is empty.
        _order_id = ordersData.get(position).getOrder_num() + " (" + ordersData.get(position).getStore_name() + ")";
        // Status codes "0" through "6" map to Pending, Accepted, Shipped, Delivered, Rejected,
        // Returned and Canceled, each followed by the delivery date. Any other code leaves this
        // line empty.
        if (ordersData.get(position).getOrder_status().equalsIgnoreCase("0")) {
            _order_time = "Pending" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("1")) {
            _order_time = "Accepted" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("2")) {
            _order_time = "Shipped" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("3")) {
            _order_time = "Delivered" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("4")) {
            _order_time = "Rejected" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("5")) {
            _order_time = "Returned" + " - " + ordersData.get(position).getDelivery_date();
        } else if (ordersData.get(position).getOrder_status().equalsIgnoreCase("6")) {
            _order_time = "Canceled" + " - " + ordersData.get(position).getDelivery_date();
        }

        // Shows the amount and then the currency title, separated by a space.
        _order_price = ordersData.get(position).getTotal_order_amt() + " " + ordersData.get(position).getCurrency_title();
        holder.order_id.setText(_order_id.trim());
        holder.order_time.setText(_order_time);
        holder.order_price.setText(_order_price);
        holder.list_item.setTag(position);
        // The listener is replaced on each bind, so a recycled row opens the order now at its
        // position, not the one it showed before.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Serializes the whole order object so the details screen gets its data from the
                // "orderList" extra without another lookup.
                Gson gson = new Gson();
                String jsonlist = gson.toJson(ordersData.get(position));
                Log.v("logcat", "jsonlist===" + jsonlist);
                Intent intent = new Intent(acitivity, MyOrderDetails.class);
                intent.putExtra("order", "ordersData");
                intent.putExtra("position", position);
                intent.putExtra("orderList", jsonlist);
                acitivity.startActivity(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        });
        return convertView;

    }

    /**
     * Caches the row views in the convertView tag so recycled rows skip findViewById.
     */
    class Myorders_viewholder {
        LinearLayout list_item;
        TextView order_id, order_time, order_price;

    }
}
