/*
 * Supplies the rows of the drawer menu. Labels come from the string array slider_listitemsdata and
 * icons from slider_listitemsImages, both indexed by row position, and the row count is the label
 * array's length. Tapping a row closes the drawer and then, based on a fixed position number,
 * starts a screen or calls the store. The constructor also builds an ordered list of screen
 * classes that depends on whether the user is logged in.
 */
package google.android.goshoppilibrary.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.SliderNavigations.Aboutus;
import google.android.goshoppilibrary.SliderNavigations.FAQs;
import google.android.goshoppilibrary.SliderNavigations.Help;
import google.android.goshoppilibrary.SliderNavigations.MyAddresses;
import google.android.goshoppilibrary.SliderNavigations.MyFavoriteStores;
import google.android.goshoppilibrary.SliderNavigations.MyOrders;
import google.android.goshoppilibrary.SliderNavigations.MyProfile;
import google.android.goshoppilibrary.SliderNavigations.MyShoppingList;
import google.android.goshoppilibrary.SliderNavigations.Notifications;
import google.android.goshoppilibrary.SliderNavigations.Settings;
import google.android.goshoppilibrary.SliderNavigations.ShareEarn;
import google.android.goshoppilibrary.intercom.IntercomChatting;
import google.android.goshoppilibrary.storelocations.StoreLocations;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.userauth.LoginOrSignupScreen;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class Slider_baseadapter extends BaseAdapter{
    private Activity activity;

    List<Class> slide_classes = new ArrayList<>();

    public Slider_baseadapter(Activity activity) {
        this.activity = activity;
        setMenuItems();
    }

    /**
     * An empty user id or "0" counts as logged out. In that case the first entry is the login
     * screen instead of the profile, and the two trailing login entries are left out. A logged-in
     * user gets 14 entries and a logged-out user gets 12. A null user_id throws a
     * NullPointerException at isEmpty.
     */
    private void setMenuItems(){
        slide_classes = new ArrayList<>();
        if(ApplicationHolder.user_id.isEmpty() || ApplicationHolder.user_id.equals("0")){
            slide_classes.add(LoginOrSignupScreen.class);
        } else{
            slide_classes.add(MyProfile.class);
        }
        slide_classes.add(MyAddresses.class);
        slide_classes.add(MyShoppingList.class);
        slide_classes.add(MyOrders.class);
        slide_classes.add(MyFavoriteStores.class);
        slide_classes.add(Notifications.class);
        slide_classes.add(Settings.class);
        slide_classes.add(FAQs.class);
        slide_classes.add(Aboutus.class);
        slide_classes.add(ShareEarn.class);
        slide_classes.add(Help.class);
        slide_classes.add(IntercomChatting.class);

        if(!(ApplicationHolder.user_id.isEmpty()) && !(ApplicationHolder.user_id.equals("0"))){
            slide_classes.add(LoginOrSignupScreen.class);
            slide_classes.add(LoginOrSignupScreen.class);
        }
    }

    @Override
    public int getCount() {
        int current_size=0;
        // Both branches read the same array, so the count does not depend on login state.
        if(ApplicationHolder.user_id.isEmpty() || ApplicationHolder.user_id.equals("0")){
            current_size= activity.getResources().getStringArray(R.array.slider_listitemsdata).length;
        } else{
            current_size= activity.getResources().getStringArray(R.array.slider_listitemsdata).length;
        }
        return current_size;
    }

    @Override
    public Object getItem(int position) {
        String name="";
        // Both branches read the same array. A position at or past the array's length throws an
        // ArrayIndexOutOfBoundsException.
        if(ApplicationHolder.user_id.isEmpty() || ApplicationHolder.user_id.equals("0")){
            name= activity.getResources().getStringArray(R.array.slider_listitemsdata)[position];
        } else{
            name= activity.getResources().getStringArray(R.array.slider_listitemsdata)[position];
        }
        return name;
    }

    public Drawable getItem_image(int position){
        Drawable image;
        TypedArray icons;
        // Icons are fetched by the same position as labels, so the two arrays must list their
        // items in the same order.
        icons = activity.getResources().obtainTypedArray(R.array.slider_listitemsImages);
        image = icons.getDrawable(position);
        return image;

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. BaseAdapter does not declare stable ids by default, so the list
        // does not rely on this value.
        return 0;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        Slider_viewholder viewholder;
        View v = vi;
        // A view is inflated only when none is recycled. Its holder is stored in the tag so that a
        // recycled row can reuse the looked-up views.
        if(vi==null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null root the parent's layout params are not applied, and the inflated view
            // itself is returned.
            v=inflater.inflate(R.layout.activity_drawlayout_list_inflator, null, true);

            viewholder = new Slider_viewholder();
            viewholder.category_item_title = (TextView) v.findViewById(R.id.slider_inflator_textview);
            viewholder.slider_inflator_imagebutton = (ImageView) v.findViewById(R.id.slider_inflator_imagebutton);
            v.setTag(viewholder);
        }
        else{

            viewholder = (Slider_viewholder) v.getTag();
        }



        viewholder.category_item_title.setText(getItem(position).toString());




        viewholder.slider_inflator_imagebutton.setImageDrawable(getItem_image(position));

        // A new listener is set on every getView call and captures this row's position, so a
        // recycled view acts for the row it currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((SuperCompatActivity) activity).closedrawer();

                // Positions 1 and 6 and above match no case, so tapping them only closes the
                // drawer.
                switch (position) {

                    case 0:
                        Intent profileIntent = new Intent(activity, MyProfile.class);
                        activity.startActivity(profileIntent);
                        break;


                    case 5:

                        Intent ordersListIntent = new Intent(activity, MyOrders.class);

                        activity.startActivity(ordersListIntent);
                        break;
                        case 2:
                        Intent storeLocationsIntent = new Intent(activity, StoreLocations.class);
                        // CLEAR_TOP finishes any activities above an existing StoreLocations in
                        // the task and brings that instance to the front, instead of stacking a
                        // new copy.
                        storeLocationsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(storeLocationsIntent);
                        break;
                    case 4:
                        // callStore belongs to SuperCompatActivity. Any exception it throws is
                        // caught, and the tap then does nothing more.
                        try {
                            ((SuperCompatActivity) activity).callStore();
                        } catch (Exception e) {

                        }
                        break;
                    case 3:
                        Intent shoppingListIntent = new Intent(activity, MyShoppingList.class);
                        shoppingListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(shoppingListIntent);
                        break;



                }
            }
        });


        return v;
    }

    /**
     * Holds a row's label and icon views so they are looked up only once per inflated view.
     */
    private class Slider_viewholder{

        TextView category_item_title;
        ImageView slider_inflator_imagebutton;

    }

}
