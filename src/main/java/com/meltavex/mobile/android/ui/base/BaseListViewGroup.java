/*
 * ExpandableListView for the grouped item list, with its own selector, background and a group
 * click listener under which tapping a group header expands it without collapsing it.
 * setCowListAdapter builds a BaseListAdapter over the given lists and installs it;
 * onConfigurationChanged reinstalls it and expands every group. getHotItem and getMoreItem find
 * rows by the tags the adapter sets.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;

import java.util.List;

public class BaseListViewGroup extends ExpandableListView implements
        ExpandableListView.OnGroupClickListener {
    private Drawable selectorDrawable;
    private static final String TAG = "BaseListViewGroup";
    /**
     * Null until setCowListAdapter; onConfigurationChanged dereferences it.
     */
    private BaseListAdapter adapter;
    /**
     * Handed to each new adapter, so setActivity must come before setCowListAdapter.
     */
    private DesktopActivity activity;
    
    public BaseListViewGroup(Context context) {
        this(context, null);
    }
    
    public BaseListViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public BaseListViewGroup(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setSelector(new ColorDrawable(getResources().getColor(R.color.mm_title_btn_text_color_pressed)));
        setBackgroundResource(R.color.main_bg_color);
        setOnGroupClickListener(this);
        setScrollingCacheEnabled(false);
    }
    
    public final BaseListAdapter getListAdapter() {
        return adapter;
    }
    
    /**
     * findViewWithTag searches only views that exist, so this is null while the hot row is not
     * bound or has scrolled away.
     */
    public final View getHotItem() {
        return findViewWithTag("hot");
    }
    
    public final CowItem getMoreItem() {
        return ((CowItem) findViewWithTag("more"));
    }
    
    @Override
    public void addView(View child) {
        super.addView(child);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        String tag = "--------------add  Child---------------index:::::" + index;
        super.addView(child, index, layoutParams);
        
    }
    
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // setAdapter resets expansion state, so every group is expanded again afterwards.
        setAdapter(adapter);
        int gCount = adapter.getGroupCount();
        int basePosition = 0;
        for (; basePosition < gCount; basePosition++) {
            // 默认展开
            expandGroup(basePosition);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        getResources().getDrawable(R.drawable.category_item_highlight);
        super.onDraw(canvas);
    }
    
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true consumes the click, so the default toggle, which would collapse an
        // expanded group, does not run.
        parent.expandGroup(groupPosition);
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    public void setActivity(DesktopActivity activity) {
        this.activity = activity;
    }
    
    public void setCowListAdapter(List group_list, List child_list) {
        // A new adapter on each call; selection survives because it is stored in the holders'
        // selected flags.
        adapter = new BaseListAdapter(this, group_list, child_list);
        adapter.setActivity(this.activity);
        setAdapter(adapter);
    }
}
