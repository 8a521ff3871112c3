/*
 * Shows the notifications screen: it inflates the layout, wires the back arrow to close the screen
 * and fills the list from a NotificationsAdapter built with this activity.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;

public class Notifications extends SuperCompatActivity implements View.OnClickListener {
    ImageView back;
    ListView notifications_list;
    NotificationsAdapter notificationsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        notifications_list = findViewById(R.id.notifications_list);
        // The adapter inflates its rows with this activity's LayoutInflater, so it is given the
        // activity rather than a plain Context.
        notificationsAdapter=new NotificationsAdapter(this);
        notifications_list.setAdapter(notificationsAdapter);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back is the only view registered with this listener, so any other id does nothing.
        if (i==R.id.back){
            onBackPressed();
        }
    }
}
