/*
 * Lays out one inflated view per filter that has a live thumbnail, followed by a hidden checkmark
 * view, and marks one entry as selected. setData rebuilds the children and recycles thumbnails
 * dropped from the previous list. onClick maps a clicked view's tag back to its position in the
 * list, asks the listener, and moves the visible checkmark only if the listener returns true.
 * selectedIndex is used both as a position in the filter list and as a child index. recycleFilters
 * frees every thumbnail and forgets the list.
 */
package com.meltavex.mobile.android.ui.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

import java.util.List;

public class UploadPhotoFilterList extends LinearLayout implements View.OnClickListener {
    private static final int ITEM_WIDTH_DP = 64;

    private static final int ITEM_HEIGHT_DP = 82;

    private static final int DEFAULT_LEFT = 0;

    private static final int DEFAULT_RIGHT = 0;

    private String title;

    private int itemWidth;

    private int itemHeight;

    private List<UploadPhotoFilter> filters;

    private boolean loaded;

    /**
     * Margins in pixels converted from dp, rounded by adding 0.5 before truncation; both defaults
     * are 0, so they come out as 0.
     */
    private final int leftMargin;

    private final int rightMargin;

    /**
     * Child index of the entry showing its checkmark; starts at the first entry.
     */
    private int selectedIndex = 0;

    private UploadPhotoFilter selectedFilter;

    private OnFilterItemSelectListener itemSelectListener;

    public UploadPhotoFilterList(Context context) {
        // Delegates to the three-argument constructor.
        this(context, null, 0);
    }

    public UploadPhotoFilterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        float screenDensity = getResources().getDisplayMetrics().density;
        leftMargin = (int) (DEFAULT_LEFT * screenDensity + 0.5);
        rightMargin = (int) (DEFAULT_RIGHT * screenDensity + 0.5);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UploadPhotoFilterList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float screenDensity = getResources().getDisplayMetrics().density;
        leftMargin = (int) (DEFAULT_LEFT * screenDensity + 0.5);
        rightMargin = (int) (DEFAULT_RIGHT * screenDensity + 0.5);
    }

    /**
     * The old list's thumbnails not in the new list are recycled before being replaced. An empty or null list clears
     * the views but keeps the old list, so its thumbnails are not recycled.
     */
    public void setData(List<UploadPhotoFilter> list) {
        this.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        if(this.filters != null){
            for(UploadPhotoFilter f : filters){
                // List.contains uses equals, which UploadPhotoFilter does not override, so a
                // thumbnail is kept only when the very same object is in the new list.
                if(f != null && !list.contains(f) && f.thumbnail != null && ! f.thumbnail.isRecycled()){
                    f.thumbnail.recycle();
                }
            }
        }
        // The list is kept by reference; recycleFilters later clears this same list object.
        this.filters = list;
        // One LayoutParams instance is shared by every child.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        int count = 0;
        for (UploadPhotoFilter filter : filters) {
            // Entries without a usable thumbnail get no view, so the child count can be smaller
            // than the list.
            if (filter.thumbnail == null || filter.thumbnail.isRecycled()) {
                continue;
            }
            View view = inflate(getContext(), R.layout.upload_photo_filter_item, null);
            TextView label = (TextView) view.findViewById(R.id.upload_photo_filter_label);
            label.setText(filter.label);
            ImageView thumbnail = (ImageView) view.findViewById(R.id.upload_photo_filter_thumbnail);
            thumbnail.setImageBitmap(filter.thumbnail);

            view.setTag(filter);

            view.setOnClickListener(this);

            this.addView(view, count++, params);
        }
        // The checkmark view is the last child and starts hidden; count ends as the number of item
        // views plus one.
        View checkmark = inflate(getContext(), R.layout.upload_photo_filter_checkmark, null);
        checkmark.setVisibility(View.GONE);
        this.addView(checkmark, count++, params);
        // An index beyond the item views falls back to the first: with 5 items count is 6, so an
        // old index of 5 resets to 0. With no item views count is 1, and index 0 is the checkmark
        // view itself.
        if (selectedIndex >= count - 1) {
            selectedIndex = 0;
            selectedFilter = null;
        }

        // Looks up the checkmark id inside the child at selectedIndex, which the reset above keeps
        // within the entries shown.
        this.getChildAt(selectedIndex).findViewById(R.id.upload_photo_filter_checkmark).setVisibility(View.VISIBLE);
        requestLayout();
        invalidate();
    }

    /**
     * Passes every thumbnail to Methods.recycleBitmap, then empties and drops the list; a null or
     * empty list is left as is.
     */
    public final void recycleFilters() {
        if (filters == null || filters.size() == 0) {
            return;
        }
        for (int i = 0; i < filters.size(); i++) {
            UploadPhotoFilter item = filters.get(i);
            Methods.recycleBitmap(item.thumbnail);
        }
        filters.clear();
        filters = null;
    }
    
    /**
     * Null until a click is accepted, and reset to null whenever setData moves the selection back
     * to the first entry.
     */
    public final UploadPhotoFilter getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing without a listener. The selection moves only when the clicked entry
        // differs from the current one, lies before the trailing checkmark child and the listener
        // returns true; then the old checkmark is hidden and the new one shown.
        if (itemSelectListener != null) {
            UploadPhotoFilter selectedFilterItem = (UploadPhotoFilter) v.getTag();
            if (selectedFilterItem != null) {
                int index = filters.indexOf(selectedFilterItem);
                if(selectedIndex != index && index < this.getChildCount() -1){
                    if(itemSelectListener.onFilterSelected(selectedFilterItem)){
                        this.getChildAt(selectedIndex).findViewById(R.id.upload_photo_filter_checkmark).setVisibility(View.INVISIBLE);

                        selectedIndex = index;

                        this.getChildAt(selectedIndex).findViewById(R.id.upload_photo_filter_checkmark).setVisibility(View.VISIBLE);
                        selectedFilter = selectedFilterItem;
                    }
                }
            }
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public static interface OnFilterItemSelectListener {
        /**
         * Return true to accept the selection; false leaves the checkmark and getSelectedFilter
         * unchanged.
         */
        public boolean onFilterSelected(UploadPhotoFilter item);
    }
}
