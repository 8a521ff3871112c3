/*
 * Backs an ExpandableListView with one group row per CMS entry. Each group row shows the entry's
 * title as plain text, and its single child shows the entry's details HTML in a WebView. The
 * constructor sets a group-expand listener on the list that collapses the previously expanded
 * group, so each expansion leaves only the newest group open. That listener stores the expanded
 * position in lastGroupPosition. getGroupView reads it together with the list's expanded flag to
 * pick grey or highlighted styling. Row data is read from groupitems on every bind.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.app.Activity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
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

import google.android.goshoppilibrary.Getsets.CMSgetset;
import google.android.goshoppilibrary.R;

import java.util.List;

public class AboutUsAdapter extends BaseExpandableListAdapter {

    Activity activity;
    List<CMSgetset.CMSData> groupitems;
    ListView cms_list;
    /**
     * Position of the most recently expanded group, or -1 before any expansion; nothing resets it
     * when a group collapses.
     */
    int lastGroupPosition = -1;
    private int[] groupStatus;
    String TAG;

    /**
     * The passed list must be an ExpandableListView because the constructor installs an expand
     * listener on it; getGroupCount and both view methods read the groupitems list held here.
     */
    public AboutUsAdapter(final Activity activity, final ExpandableListView cms_list, List<CMSgetset.CMSData> groupitems) {
        this.activity = activity;
        this.cms_list = cms_list;
        this.groupitems = groupitems;
        groupStatus = new int[this.groupitems.size()];
        TAG = AboutUsAdapter.class.getSimpleName();

        cms_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 1 open, expanding group 3 collapses 1 and stores 3;
                // expanding 3 again while 3 is last collapses nothing.
                if(lastGroupPosition != -1 && groupPosition != lastGroupPosition){
                    cms_list.collapseGroup(lastGroupPosition);
                }
                lastGroupPosition = groupPosition;
                Log.v(TAG, "lastGroupPosition : " +lastGroupPosition);
            }
        });

    }

    @Override
    public int getGroupCount() {
        return groupitems.size();

    }

    @Override
    public int getChildrenCount(int i) {
        // Every entry has exactly one child, its details page.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return groupitems.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // No child object is exposed; getChildView reads the details straight from groupitems by
        // group position.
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

        AboutUs_viewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflates only when no recycled view is offered; a recycled row carries its holder as its
        // tag, so the three view lookups happen once per row view.
        if (view == null) {
            viewHolder = new AboutUs_viewHolder();
            view = inflater.inflate(R.layout.faq_list_inflator, null);
            viewHolder.aboutUs_title = (TextView) view.findViewById(R.id.faq_title);
            viewHolder.downarrow_gray = (ImageView) view.findViewById(R.id.downarrow_gray);
            viewHolder.aboutUs_ll = (LinearLayout) view.findViewById(R.id.faq_ll);

            view.setTag(viewHolder);
        } else {
            viewHolder = (AboutUs_viewHolder) view.getTag();
        }

        Log.v(TAG, "groupitems : " +groupitems.size());
        Log.v(TAG, "groupPosition : " +groupPosition);

        // fromHtml strips tags and decodes entities, so a title such as "About &amp; Terms" shows
        // as "About & Terms"; the second trim drops whitespace the parsing leaves at the ends.
        String gText = groupitems.get(groupPosition).getCms_title().trim();
        viewHolder.aboutUs_title.setText(Html.fromHtml(gText).toString().trim());


        // Every row other than the last expanded one is drawn grey whatever its expanded flag
        // says.
        if (groupPosition != lastGroupPosition) {
            viewHolder.aboutUs_ll.setBackgroundColor(activity.getResources().getColor(R.color.text_gry));
            viewHolder.downarrow_gray.setImageDrawable(activity.getResources().getDrawable(R.drawable.downarrow_gray));
            viewHolder.aboutUs_title.setTextColor(activity.getResources().getColor(R.color.text_med_gry));
        } else {
            // lastGroupPosition survives a collapse, so this row's style follows whether the
            // list has it expanded: collapsed is grey, expanded is highlighted.
            if (!b) {
                viewHolder.aboutUs_ll.setBackgroundColor(activity.getResources().getColor(R.color.text_gry));
                viewHolder.downarrow_gray.setImageDrawable(activity.getResources().getDrawable(R.drawable.downarrow_gray));
                viewHolder.aboutUs_title.setTextColor(activity.getResources().getColor(R.color.text_med_gry));
            } else {
                viewHolder.aboutUs_ll.setBackgroundColor(activity.getResources().getColor(R.color.bg_color));
                viewHolder.downarrow_gray.setImageDrawable(activity.getResources().getDrawable(R.drawable.up_white_arrow));
                viewHolder.aboutUs_title.setTextColor(activity.getResources().getColor(R.color.text_white));
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // Child rows are reused when offered, but no holder is attached, so the WebView is looked
        // up on each bind.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.faq_list_child_inflator, null);
        }
        WebView faq_description = (WebView) view.findViewById(R.id.faq_description);
        faq_description.getSettings().setDefaultTextEncodingName("utf-8");

        String summary = groupitems.get(groupPosition).getCms_details();

        // Loading as base64 keeps every character of the details HTML as page content, and the
        // declared charset makes the WebView read the decoded bytes as UTF-8.
        String encodedHtml = Base64.encodeToString(summary.getBytes(), Base64.DEFAULT);
        faq_description.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        faq_description.reload();

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children cannot be selected, so a tap on the details area makes no list selection.
        return false;
    }

    class AboutUs_viewHolder {
        TextView aboutUs_title;
        ImageView downarrow_gray;
        LinearLayout aboutUs_ll;
    }
}
