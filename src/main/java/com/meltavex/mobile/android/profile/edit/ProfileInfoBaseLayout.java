/*
 * Builds a titled section that holds a ListView backed by a SectionInfoAdapter, choosing one of
 * two layouts by whether the section header is shown. Subclasses reach the list, the title and the
 * adapter through protected fields. setListHeightToContent sizes a ListView tall enough to show
 * every row at once.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

public class ProfileInfoBaseLayout {
    protected ListView listView = null;
    protected Activity activity = null;
    protected TextView titleView = null;
    private View rootView;
    private View sectionHeader = null;

    protected SectionInfoAdapter adapter;

    public ProfileInfoBaseLayout(Activity pActivity, int type, boolean nameVisible) {
        activity = pActivity;
        // Without a visible name, the expandable layout is used and its header is hidden below;
        // the list's visibility is then left as that layout sets it.
        if (!nameVisible) {
            rootView = activity.getLayoutInflater().inflate(
                    R.layout.info_section_header_expandable_list, null);
        } else {
            rootView = activity.getLayoutInflater().inflate(
                    R.layout.info_section_header_list, null);
        }
        listView = (ListView) rootView.findViewById(R.id.section_list);
        titleView = (TextView) rootView.findViewById(R.id.section_title);
        sectionHeader = rootView.findViewById(R.id.section_header);
        
        if (nameVisible) {
            sectionHeader.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            sectionHeader.setVisibility(View.GONE);
        }
        
        // The adapter takes nameVisible before type, the reverse of this constructor's parameter
        // order.
        adapter = new SectionInfoAdapter(activity, nameVisible, type);
        listView.setAdapter(adapter);
    }
    
    private void resetAdapter(int type, boolean nameVisible) {
        adapter = new SectionInfoAdapter(activity, nameVisible, type);
        listView.setAdapter(adapter);
    }

    public final View getRootView() {
        return rootView;
    }

    public final void setListHidden(boolean hidden) {
        if (hidden) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(ListView.VISIBLE);
        }
    }

    /**
     * Measures each row without constraints and adds up the heights, the dividers and the padding.
     * For example, 3 rows of 40 px, 2 px dividers and 8 px of top and bottom padding give 120 + 4
     * + 16 = 140. The list must already have layout params, or setting params.height throws
     * NullPointerException.
     */
    public static void setListHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Passing a null convertView makes the adapter build a new view for each row, used
                // here only for measuring.
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 on both axes, so each
                // row reports its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // With zero items there are no dividers, so an empty list is just its padding
            // height.
            int dividerheight = listView.getDividerHeight() * Math.max(count - 1, 0);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + dividerheight + listView.getPaddingTop() + listView.getPaddingBottom();
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
}
