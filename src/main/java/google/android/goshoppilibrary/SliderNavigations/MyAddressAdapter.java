/*
 * Renders the user's saved addresses as list rows and routes the row actions elsewhere. Each row
 * shows the nickname, phone number and a comma-joined address, with alternating background
 * colours. The edit icon opens Add_Edit_Adress with the whole list as JSON plus the row position.
 * The delete icon opens a confirmation dialog, and on confirmation hands the address id to the
 * hosting activity through GetAddressInterface. The adapter never changes its own list.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import google.android.goshoppilibrary.Getsets.Myaddresses;
import google.android.goshoppilibrary.Interfaces.GetAddressInterface;
import google.android.goshoppilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of user addresses
 */

public class MyAddressAdapter extends BaseAdapter {

    Activity activity;
    GetAddressInterface getAddressInterface;
    List<Myaddresses> myaddressesList = new ArrayList<Myaddresses>();

    /**
     * A single holder field is reassigned on every getView call; the click listeners capture
     * position instead of reading this field later.
     */
    Myaddress_viewholder myaddress_viewholder;

    /**
     * The list reference is stored as passed, not copied, and the activity is cast to
     * GetAddressInterface, so the activity must implement that interface or construction throws
     * ClassCastException.
     */
    public MyAddressAdapter(Activity activity, List<Myaddresses> myaddressesList) {
        this.activity = activity;
        this.myaddressesList = myaddressesList;
        getAddressInterface = (GetAddressInterface) activity;
    }

    @Override
    public int getCount() {
        return myaddressesList.size();
    }

    @Override
    public Myaddresses getItem(int i) {
        return myaddressesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            myaddress_viewholder = new Myaddress_viewholder();
            convertView = inflater.inflate(R.layout.myaddresses_screen_inflator, null, true);


            myaddress_viewholder.address_layout = (LinearLayout) convertView.findViewById(R.id.address_layout);
            myaddress_viewholder.myadress_nickname = (TextView) convertView.findViewById(R.id.myadress_nickname);

            myaddress_viewholder.myadress_mobilenumber = (TextView) convertView.findViewById(R.id.myadress_mobilenumber);

            myaddress_viewholder.myaddresses_edit = (ImageView) convertView.findViewById(R.id.myaddresses_edit);
            myaddress_viewholder.myaddresses_delete = (ImageView) convertView.findViewById(R.id.myaddresses_delete);

            myaddress_viewholder.myadress_address = (TextView) convertView.findViewById(R.id.myadress_address);

            convertView.setTag(myaddress_viewholder);
        } else {
            myaddress_viewholder = (Myaddress_viewholder) convertView.getTag();
        }
        myaddress_viewholder.myadress_nickname.setText(getItem(position).getTitle());

        myaddress_viewholder.myadress_mobilenumber.setText(getItem(position).getNumber());


        // Example: flat "12", building "Rose Court", address "Main St", location "Downtown", city
        // "Pune", zip "411001" gives "12, Rose Court, Main St, Downtown, Pune, 411001". A null
        // field appears as the text "null".
        myaddress_viewholder.myadress_address.setText(getItem(position).getFlat_no() + ", "
                + getItem(position).getBuilding_name() + ", "
                + getItem(position).getAddress() + ", "
                + getItem(position).getLocation_name() + ", "
                + getItem(position).getCity_name() + ", "
                + getItem(position).getZipcode());


        // Even positions get the very light grey background and odd ones white, e.g. rows 0 and 2
        // grey, row 1 white.
        if (position % 2 == 0)
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.text_vvlight_gry));
        else
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.text_white));


        myaddress_viewholder.myaddresses_edit.setTag(position);
        // Listeners are reattached on every bind, so a recycled row acts on its current position
        // and not on the one it was first built for.
        myaddress_viewholder.myaddresses_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Gson gson = new Gson();
                // The entire list is serialized, not just the tapped address; the receiving screen
                // gets the index through the "position" extra.
                String mylist_json = gson.toJson(myaddressesList);

                Log.v("logcat", "jsonlist===" + mylist_json);

                Intent editintent = new Intent(activity, Add_Edit_Adress.class);
                // "editaddress" marks edit mode; MyAddresses sends "addaddress" under the same key
                // for a new address.
                editintent.putExtra("address", "editaddress");
                editintent.putExtra("position", position);
                editintent.putExtra("addressList", mylist_json);
                activity.startActivity(editintent);
                editintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        });

        myaddress_viewholder.myaddresses_delete.setTag(position);
        myaddress_viewholder.myaddresses_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                notifyDataSetChanged();
                // Not cancelable, so the dialog closes only through its two buttons.
                final Dialog customDialog = new Dialog(activity);
                customDialog.setCancelable(false);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.delete_address_layout);
                TextView alert_title = (TextView) customDialog.findViewById(R.id.alert_title);
                Button delete_proceed = (Button) customDialog.findViewById(R.id.delete_proceed);
                Button delete_cancel = (Button) customDialog.findViewById(R.id.delete_cancel);

                // The delete icon's tag was set to this row's position, so the title names the
                // same address that confirmation deletes.
                alert_title.setText("Would you like to delete " + getItem((int)v.getTag()).getTitle());
                customDialog.show();
                delete_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        customDialog.cancel();
                    }
                });
                delete_proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.v("UserAddress", "position :" + position);
                        Log.v("UserAddress", "getAddress_id :" + myaddressesList.get(position).getAddress_id());

                        // Deletion is delegated to the activity; the row disappears only when the
                        // activity reloads the list and builds a new adapter.
                        getAddressInterface.DeleteUserAddressfromServer(myaddressesList.get(position).getAddress_id());
                        customDialog.dismiss();
                        customDialog.cancel();
                    }
                });

            }
        });


        return convertView;
    }


    class Myaddress_viewholder {
        TextView myadress_nickname;
        TextView myadress_mobilenumber;
        ImageView myaddresses_edit;
        ImageView myaddresses_delete;
        TextView myadress_address;
        LinearLayout address_layout;
    }
}
