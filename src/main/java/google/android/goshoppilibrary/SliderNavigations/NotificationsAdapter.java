/*
 * Supplies rows for the notifications list from fixed content rather than from data. The adapter
 * reports two rows, and each one shows the same HTML-styled text, parsed with Html.fromHtml, in
 * the inflated row layout. A view holder is stored in each new row's tag, and a recycled row is
 * returned as it is.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import google.android.goshoppilibrary.R;

public class NotificationsAdapter extends BaseAdapter {
    Activity acitivity;
    /**
     * Markup is parsed by Html.fromHtml, which keeps the strong and font-color spans, so the
     * heading and body show in two colours.
     */
    String nText="<body><strong><font color='#ffe972'>Lorem ipsum</font></strong><font color='#DCDCDC'> dolor sit amet, mea at affert nullam gloriatur, sed agam feugait dissentiet in, ad vix tantas bonorum ancillae. Sea iuvaret molestiae urbanitas ei, ut nam novum elitr. Nam augue noster dictas ut. Ut duo tation detraxit</font></body>";
    public NotificationsAdapter(Activity acitivity){
        this.acitivity = acitivity;
    }
    @Override
    public int getCount() {
      // The count is fixed at two whatever the content, so the list always shows exactly two rows.
      return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = acitivity.getLayoutInflater();
        View view = convertView;
        Notification_viewholder rowviewholder;
        // Text is set only when a row is first inflated; a recycled row already holds the same
        // fixed text, so nothing needs to be rebound.
        if (convertView==null){
            rowviewholder=new Notification_viewholder();
            view=inflator.inflate(R.layout.notifications_list_inflator,null,true);
            rowviewholder.notifications_text = (TextView) view.findViewById(R.id.notifications_text);
            rowviewholder.notifications_text.setText(Html.fromHtml(nText));
            view.setTag(rowviewholder);
        }else{
            rowviewholder=(Notification_viewholder) view.getTag();
        }

        return view;
    }
    class Notification_viewholder{
        TextView notifications_text;
    }
}
