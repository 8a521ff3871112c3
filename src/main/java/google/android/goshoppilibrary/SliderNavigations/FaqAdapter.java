/*
 * Backs the FAQ ExpandableListView with one group per question and one child per group, which
 * renders the answer HTML in a WebView. The constructor takes over group clicks so that at most
 * one question is open. lastGroupPosition holds the open group or -1, and a click either closes
 * that group or collapses it and opens the tapped one. Expand and collapse listeners copy the
 * list's state into groupStatus, which getGroupView reads to choose grey or highlighted styling.
 * The FAQ array and groupStatus's length are both fixed at construction.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import google.android.goshoppilibrary.Getsets.FAQgetset;
import google.android.goshoppilibrary.R;

public class FaqAdapter extends BaseExpandableListAdapter {

    Activity acitivity;
    ListView faq_list;
    FAQgetset faQgetset;
    FAQgetset.DATARespData.FAQsRespData[] groupitems;
    /**
     * Open group position, or -1 when none is open; only the group click listener changes it.
     */
    int lastGroupPosition = -1;
    /**
     * One slot per group: 1 after the list reports it expanded, 0 after it collapses or before it
     * was ever expanded.
     */
    private int[] groupStatus;

    public FaqAdapter(Activity acitivity, final ExpandableListView faq_list, FAQgetset faQgetset) {
        this.acitivity = acitivity;
        this.faq_list = faq_list;
        this.faQgetset = faQgetset;
        groupitems = faQgetset.getDataRespData().getFaQsRespDatas();
        groupStatus = new int[groupitems.length];

        faq_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Trace: with last at -1, tapping 2 expands 2 and stores 2. Tapping 5 then
                // collapses 2, expands 5 and stores 5. Tapping 5 again collapses 5 and resets last
                // to -1, leaving nothing open.
                if (lastGroupPosition != -1) {
                    faq_list.collapseGroup(lastGroupPosition);
                }
                if (lastGroupPosition == groupPosition) {
                    faq_list.collapseGroup(lastGroupPosition);
                    lastGroupPosition = -1;
                } else {
                    faq_list.expandGroup(groupPosition);
                    lastGroupPosition = groupPosition;
                }
                // Returning true marks the click handled, so the list does not run its own toggle,
                // which would undo the expand or collapse done above.
                return true;
            }
        });
        faq_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long l) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });

        faq_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Fired by expandGroup above as well as any other expansion, so groupStatus
                // matches what the list shows.
                groupStatus[groupPosition] = 1;
            }
        });

        faq_list.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                groupStatus[groupPosition] = 0;
            }
        });
    }

    @Override
    public int getGroupCount() {
        return groupitems.length;
    }

    @Override
    public int getChildrenCount(int i) {
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        // Reads, by index, the same array that groupitems was taken from.
        return faQgetset.getDataRespData().getFaQsRespDatas()[i];
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        Faq_viewholder viewHolder;
        LayoutInflater inflater = acitivity.getLayoutInflater();

        if (view == null) {
            viewHolder = new Faq_viewholder();
            view = inflater.inflate(R.layout.faq_list_inflator, null);

            viewHolder.faq_title = (TextView) view.findViewById(R.id.faq_title);
            viewHolder.downarrow_gray = (ImageView) view.findViewById(R.id.downarrow_gray);
            viewHolder.faq_ll = (LinearLayout) view.findViewById(R.id.faq_ll);

            view.setTag(viewHolder);
        } else {
            viewHolder = (Faq_viewholder) view.getTag();
        }
        // Question text is only trimmed; unlike the answer it is not treated as HTML.
        viewHolder.faq_title.setText(groupitems[groupPosition].getQuestion().trim());
        // Expanded groups get the highlighted colours and the up arrow
        if (groupStatus[groupPosition] == 0) {
            viewHolder.faq_ll.setBackgroundColor(acitivity.getResources().getColor(R.color.text_gry));
            viewHolder.downarrow_gray.setImageDrawable(acitivity.getResources().getDrawable(R.drawable.downarrow_gray));
            viewHolder.faq_title.setTextColor(acitivity.getResources().getColor(R.color.text_med_gry));
        } else {
            viewHolder.faq_ll.setBackgroundColor(acitivity.getResources().getColor(R.color.bg_color));
            viewHolder.downarrow_gray.setImageDrawable(acitivity.getResources().getDrawable(R.drawable.up_white_arrow));
            viewHolder.faq_title.setTextColor(acitivity.getResources().getColor(R.color.text_white));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(acitivity);
            view = inflater.inflate(R.layout.faq_list_child_inflator, null);
        }
        WebView faq_description = (WebView) view.findViewById(R.id.faq_description);
        faq_description.getSettings().setDefaultTextEncodingName("utf-8");

        // The answer is loaded as an HTML fragment and Base64-encoded so the WebView gets it byte
        // for byte. getBytes uses the platform charset, UTF-8 on Android, which matches the
        // declared charset.
        String summary = groupitems[groupPosition].getAnswer();

        String encodedHtml = Base64.encodeToString(summary.getBytes(), Base64.DEFAULT);
        faq_description.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        faq_description.reload();


        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Answers are display only, so child rows cannot be selected.
        return false;
    }

    class Faq_viewholder {
        TextView faq_title;
        ImageView downarrow_gray;
        LinearLayout faq_ll;
    }
}
