/*
 * Shows FAQ entries as an accordion: each question is a group row and its single child row renders
 * the answer HTML in a WebView. The constructor takes the question array from the response once
 * and installs the list listeners. The group-click listener collapses the previously open group
 * before expanding the tapped one, so at most one answer is open at a time. The expand and
 * collapse listeners write into groupStatus, which getGroupView reads to choose the row's colours
 * and arrow icon.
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

import google.android.goshoppilibrary.Getsets.GetHelpgetset;
import google.android.goshoppilibrary.R;

/**
 * Adapter for the expandable help (FAQ) list
 */

public class HelpAdapter extends BaseExpandableListAdapter {
    Activity acitivity;
    GetHelpgetset getHelpgetset;
    GetHelpgetset.ResponseData.HelpsRespData[] groupitems;
    /**
     * Index of the group opened through the click listener, or -1 when none is open.
     */
    int lastGroupPosition = -1;
    ListView faq_list;
    /**
     * One flag per group, 1 while expanded and 0 while collapsed. Its length is fixed from the
     * array read at construction.
     */
    private int[] groupStatus;

    public HelpAdapter(final Activity acitivity, final ExpandableListView faq_list, GetHelpgetset getHelpgetset) {

        this.acitivity = acitivity;
        this.faq_list = faq_list;
        this.getHelpgetset = getHelpgetset;
        groupitems = getHelpgetset.getResponseData().getHelpsRespDataList();
        groupStatus = new int[groupitems.length];
        faq_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Example: group 2 open, tap group 5: group 2 collapses, group 5 expands,
                // lastGroupPosition becomes 5. Tap group 5 again: it collapses and
                // lastGroupPosition returns to -1.
                if (lastGroupPosition != -1)
                    faq_list.collapseGroup(lastGroupPosition);
                if (lastGroupPosition == groupPosition) {
                    faq_list.collapseGroup(lastGroupPosition);
                    lastGroupPosition = -1;
                } else {
                    faq_list.expandGroup((groupPosition));
                    lastGroupPosition = groupPosition;
                }
                // Returning true marks the click as handled, so ExpandableListView does not also
                // run its own toggle on top of the expand/collapse done here.
                return true;

            }
        });
        faq_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child taps are not consumed; isChildSelectable also returns false for every
                // child.
                return false;
            }
        });
        faq_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Fires for expansions made by expandGroup above, keeping groupStatus in step with
                // what is on screen.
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
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one child, the answer view.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Reads the array again from the stored response rather than from groupitems.
        return getHelpgetset.getResponseData().getHelpsRespDataList()[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is provided; getChildView reads the answer directly from groupitems by
        // group position.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Faq_viewholder holder;

        LayoutInflater inflater = acitivity.getLayoutInflater();

        // A recycled row already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            holder = new Faq_viewholder();
            convertView = inflater.inflate(R.layout.faq_list_inflator, null);

            holder.faq_title = (TextView) convertView.findViewById(R.id.faq_title);
            holder.downarrow_gray = (ImageView) convertView.findViewById(R.id.downarrow_gray);
            holder.faq_ll = (LinearLayout) convertView.findViewById(R.id.faq_ll);
            convertView.setTag(holder);
        } else {
            holder = (Faq_viewholder) convertView.getTag();
        }

        holder.faq_title.setText((groupitems[groupPosition].getQuestion().trim()));

        // Styling follows groupStatus rather than the isExpanded argument: collapsed rows get a
        // grey background, grey text and the down arrow; expanded rows get the bg_color
        // background, white text and the up arrow.
        if (groupStatus[groupPosition] == 0) {

            holder.faq_ll.setBackgroundColor(acitivity.getResources().getColor(R.color.text_gry));
            holder.downarrow_gray.setImageDrawable(acitivity.getResources().getDrawable(R.drawable.downarrow_gray));
            holder.faq_title.setTextColor(acitivity.getResources().getColor(R.color.text_med_gry));
        } else {
            holder.faq_ll.setBackgroundColor(acitivity.getResources().getColor(R.color.bg_color));
            holder.downarrow_gray.setImageDrawable(acitivity.getResources().getDrawable(R.drawable.up_white_arrow));
            holder.faq_title.setTextColor(acitivity.getResources().getColor(R.color.text_white));
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(acitivity);
            convertView = inflater.inflate(R.layout.faq_list_child_inflator, null);
        }

        WebView faq_description = (WebView) convertView.findViewById(R.id.faq_description);
        faq_description.getSettings().setDefaultTextEncodingName("utf-8");

        // The answer HTML is Base64-encoded and loaded with the "base64" encoding, so characters
        // such as '#' or '%' in the HTML are not read as URL syntax by loadData.
        String base64 = Base64.encodeToString(groupitems[groupPosition].getAnswer().getBytes(), Base64.DEFAULT);

        faq_description.loadData(base64, "text/html; charset=utf-8", "base64");

        faq_description.reload();

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Caches the title, arrow and container views of a group row so recycled rows skip
     * findViewById.
     */
    class Faq_viewholder {

        TextView faq_title;
        ImageView downarrow_gray;
        LinearLayout faq_ll;
    }
}
