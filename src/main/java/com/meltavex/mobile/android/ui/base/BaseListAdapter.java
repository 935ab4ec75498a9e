/*
 * Expandable list adapter over a list of group holders and a parallel list of child lists, drawing
 * children as CowItem views. Group 0 reports one extra child, drawn as a MyflaterView spacer whose
 * height fills the list below the hot item area. Selection lives in the selected flags of the
 * CowItemHolder objects: setSelectedTitle marks the first item whose title matches, and
 * updateSelection clears the first marked item and keeps its title. Both then notify observers
 * registered through the DataSetObservable base, so the list redraws.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;

import com.meltavex.mobile.android.desktop.AppCowItemHolder;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseListAdapter extends DataSetObservable implements
        ExpandableListAdapter {
    /**
     * One CowHeadHolder per group, since getGroupView casts each entry.
     */
    private List groups;
    /**
     * One ArrayList of CowItemHolder per group, indexed like groups.
     */
    private List children;
    /**
     * Free height below the more row, recomputed whenever that row is bound.
     */
    private int moreItemHeight = 0;
    
    private List expandedGroups = new ArrayList();
    private Context context;
    private BaseListViewGroup listViewGroup;
    /**
     * Null until updateSelection first runs.
     */
    private String selectedTitle;
    private Activity activity;
    private static final String TAG = "BaseListAdapter";
    
    /**
     * The lists are stored as given, so the caller's later changes to them show on the next notify
     * or redraw.
     */
    public BaseListAdapter(BaseListViewGroup baseListViewGroup, List group,
            List child) {
        this.groups = group;
        context = baseListViewGroup.getContext();
        this.children = child;
        this.listViewGroup = baseListViewGroup;
    }
    
    private ArrayList getChildList(int position) {
        return (ArrayList) children.get(position);
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    private List getGroupList() {
        return expandedGroups;
    }
    
    private int getMoreItemHeight() {
        return moreItemHeight;
    }
    
    /**
     * Example: with children [[A, B selected], [C selected]], B is cleared and becomes
     * selectedTitle, while C stays selected.
     */
    public final void updateSelection() {
        Iterator<?> iterator = children.iterator();
        boolean selected = false;
        while (iterator.hasNext() && !selected) {
            ArrayList<CowItemHolder> lis = ((ArrayList<CowItemHolder>) iterator
                    .next());
            Iterator<CowItemHolder> iterator1 = lis.iterator();
            while (iterator1.hasNext()) {
                CowItemHolder entity = (CowItemHolder) iterator1.next();
                if (entity.selected) {
                    entity.selected = false;
                    selectedTitle = entity.title;
                    selected = true;
                    break;
                }
            }
        }
        
        if (!selected)
            selectedTitle = "";
        
        // notifyChanged calls onChanged on every registered observer, so the list view rebuilds
        // its rows.
        notifyChanged();
    }
    
    public final void setActivity(DesktopActivity desktopActivity) {
        
    }
    
    /**
     * Scans groups in order and marks only the first match; items selected earlier stay marked
     * unless updateSelection clears them. Item titles must be non-null, since equals is called on
     * them. Observers are notified even when nothing matched.
     */
    public final void setSelectedTitle(String title) {
        boolean selected = false;
        Iterator<?> iterator = children.iterator();
        while (iterator.hasNext() && !selected) {
            ArrayList<?> array = ((ArrayList<?>) iterator.next());
            for (Iterator<?> iterator1 = array.iterator(); iterator1.hasNext();) {
                CowItemHolder CowItemHolder = (CowItemHolder) iterator1.next();
                if (CowItemHolder.title.equals(title)) {
                    CowItemHolder.selected = true;
                    selected = true;
                    break;
                }
            }
        }
        notifyChanged();
    }
    
    /**
     * Alias of updateSelection.
     */
    public final void clearSelection() {
        updateSelection();
    }

    /**
     * Alias of setSelectedTitle.
     */
    public final void selectItem(String title) {
        setSelectedTitle(title);
    }

    public final String getSelectedTitle() {
        return selectedTitle;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for real items; the spacer position of group 0 lies past the end of its list.
        ArrayList<CowItemHolder> items = (ArrayList<CowItemHolder>) this.children
                .get(groupPosition);
        return items.get(childPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position within the group serves as the id.
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View anotherConvertView = null;
        // Matches the extra row counted by getChildrenCount: a group 0 with 5 items reports 6
        // children, and position 5 is the spacer.
        if (groupPosition == 0
                && childPosition == ((ArrayList<ArrayList<CowItemHolder>>) this.children).get(groupPosition).size()) {
            int hotItemHeight = 0;
            int hotItemTop = 0;
            // The row tagged hot among the bound rows; while none is bound its top and height
            // count as 0.
            final CowItem hotItem = (CowItem) listViewGroup.getHotItem();
            if (hotItem != null) {
                hotItemHeight = hotItem.getHeight();
                hotItemTop = hotItem.getTop();
            }
            
            MyflaterView myflaterView = new MyflaterView(this.context);
            anotherConvertView = myflaterView;
            // Example: a hot row with top 100 and height 80 gives 100 + 80 * 4 = 420, so a list
            // measured 1200 high gets a 780-pixel spacer.
            int offsetHeight = hotItemTop + hotItemHeight * 4;
            // 设置每一个占满一屏的聊天空白界面
            DisplayMetrics dm = new DisplayMetrics();
            dm.heightPixels = listViewGroup.getMeasuredHeight();
            AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, dm.heightPixels - offsetHeight);
            String tishi = "deMetrics.heightPixels=" + dm.heightPixels
                    + "    " + "height=" + offsetHeight;
            anotherConvertView.setLayoutParams(mParams);
            // The spacer is made non-clickable, without background and without touch listener, so
            // it acts as blank space.
            anotherConvertView.setClickable(false);
            anotherConvertView.setDrawingCacheEnabled(false);
            anotherConvertView.setBackgroundResource(0);
            anotherConvertView.setOnTouchListener(null);
            anotherConvertView.setFocusableInTouchMode(false);
            // A new spacer is built on every call, so convertView is not reused for this row.
            return anotherConvertView;
        }
        else {
            ArrayList<CowItemHolder> items = (ArrayList<CowItemHolder>) this.children
                    .get(groupPosition);
            final CowItemHolder CowItemHolder = (CowItemHolder) items
                    .get(childPosition);
            
            String title = "position " + childPosition + " title "
                    + CowItemHolder.title;
            View itemView;
            // A recycled view is reused only when it is a CowItem; a recycled spacer is replaced
            // by a new CowItem.
            if (convertView == null)
                itemView = new CowItem(this.context);
            else
                itemView = convertView;
            
            CowItem cowItem;
            if (itemView instanceof CowItem) {
                cowItem = (CowItem) itemView;
                anotherConvertView = cowItem;
            } else {
                CowItem newItem = new CowItem(this.context);
                cowItem = newItem;
                anotherConvertView = newItem;
            }
            
            // For app items, type 1 shows the selected background only when status is
            // 1 and the item is selected, and the default background otherwise. Type 2 always
            // shows the selected background. Any other type shows no sub-icon.
            if (CowItemHolder instanceof AppCowItemHolder) {
                // App items get changed padding; other items keep the default.
                cowItem.setChangePadding(true);
                AppCowItemHolder appItemHolder = (AppCowItemHolder) CowItemHolder;
                cowItem.setIcon(appItemHolder.appHolder.iconBitmap);
                
                if (appItemHolder.appHolder.type == 1) {
                    if ((appItemHolder.appHolder.status == 1)
                            && (appItemHolder.appHolder.selected)) {
                        cowItem
                                .setSubIcon(CowItem.selectedBackground);
                    } else {
                        cowItem
                                .setSubIcon(CowItem.defaultBackground);
                    }
                } else if (appItemHolder.appHolder.type == 2) {
                    cowItem.setSubIcon(CowItem.selectedBackground);
                } else {
                    cowItem.setSubIcon(null);
                }
            } else {
                cowItem.setIcon(CowItemHolder.icon);
                cowItem.setSubIcon(null);
            }
            
            // Enabled state, title, selection and count are set on every bind, so a recycled row
            // shows only this holder's values.
            cowItem.setActivable(CowItemHolder.enabled);
            cowItem.setText(CowItemHolder.title);
            cowItem.setActive(CowItemHolder.selected);
            cowItem.setCount(CowItemHolder.position,
                    CowItemHolder.visible);
            
            // The new badge is set here for dismissed holders.
            if (CowItemHolder.dismissed) {
                cowItem.setNewBadge();
            }
            
            cowItem.setOnClickListener(CowItemHolder.clickListener);
            
            // 标记热点项--给聊天项设置tag
            if (CowItemHolder.title.endsWith("聊天")) {
                // getHotItem finds this row by its tag, and the spacer height is derived from its
                // position.
                cowItem.setTag("hot");
            }
            // 标记热点项--给更多设置tag
            if (CowItemHolder.title.endsWith("更多")) {
                // getMoreItem finds this row by its tag.
                cowItem.setTag("more");
                final CowItem hotItem = (CowItem) listViewGroup.getHotItem();
                int top = hotItem != null ? hotItem.getTop() : 0;
                
                // A new CowItem that has not been laid out yet reports height 0, which leaves only
                // the top subtracted.
                int h = cowItem.getHeight();
                // Example: top 100, height 80, group 0 with 5 items (6 children counting the
                // spacer) gives 100 + 80 * 7 = 660; a screen height of 1280 leaves 620.
                int allHeight = top + (h * (getChildrenCount(groupPosition) + 1));
                moreItemHeight = Variables.screenHeight - allHeight;
            }
        }
        return anotherConvertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        int count;
        if (groupPosition == 0)
            count = ((ArrayList) this.children.get(groupPosition)).size() + 1;
        else
            count = ((ArrayList) this.children.get(groupPosition)).size();
        return count;
    }
    
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return childId;
    }
    
    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }
    
    @Override
    public int getGroupCount() {
        return this.groups.size();
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Returns the holder's prebuilt view, so convertView is not used for group rows.
        CowHeadHolder holder = (CowHeadHolder) this.groups
                .get(groupPosition);
        return holder.view;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Counts groups only; groups with no children still make the adapter non-empty.
     */
    @Override
    public boolean isEmpty() {
        return this.groups.size() == 0;
    }
    
    @Override
    public void onGroupCollapsed(int groupPosition) {
    }
    
    @Override
    public void onGroupExpanded(int groupPosition) {
    }
    
    /**
     * Observers are kept by the DataSetObservable base, which notifyChanged in the selection
     * methods reaches.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        registerObserver(observer);
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        unregisterObserver(observer);
    }
}
