/*
 * Drives the contact list's pinned section header as the list scrolls. onScroll records the first
 * visible item, derives an adjusted top from the list type and shows or hides the header and empty
 * layouts. It then passes top - 1 to updateSectionHeader, which finds that position's section in
 * the list view's keyList, fills the first-name adapter and switches between the title-only and
 * expandable header views. Scroll-state changes hide the keyboards of the search fields. The
 * adapter must be a ContactAdapter and the list view a ContactListView, since both are cast to
 * those types.
 */
package com.meltavex.mobile.android.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContactContentFragment;
import com.meltavex.mobile.android.chat.ChatContactData;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;

import java.util.List;
import java.util.Map;

public class FriendOnscrollListener extends ListViewScrollListener{
	private int scrollPosition;
	/**
	 * -1 marks no section yet, so the first expandable section with entries always counts as a
	 * change and gets expanded.
	 */
	private int currentSection = -1;
	BaseAdapter adapter2;
	private ChatContactData contactData;
	private BaseFriendListLayout listLayout;
	private ScrollOverListView listView;
    /**
     * Expansion state of the header, passed into expandSection and replaced by its result on each
     * header click.
     */
    boolean headerShown = false;
    public FriendOnscrollListener(ScrollOverListView slistView, BaseAdapter adapter, ChatContactData criteria, BaseFriendListLayout layout) {
        super(adapter);
        adapter2 = adapter;
        listLayout = layout;
        contactData = criteria;
        listView = slistView;
    }

	private void releaseAdapter() {
		adapter2 = null;
	}

	/**
	 * keyList holds the start positions of sections as decimal strings in ascending order. The
	 * section chosen is the one whose start is at most scrollPosition and whose next start is
	 * greater. Example: keys "0","5","12" with position 7 pick index 1 and offset 5.
	 */
	private  void updateSectionHeader(int scrollPosition) {
	    int headerItemIndex = 0;
	    int nextSectionOffset = -1;
	    // Find the section whose range contains the given position
	    List<String> sectionKeys = ((ContactListView) listView).keyList;
	    // The last key has no following start, so its section covers every position from its start on.
	    for (int i = 0; i < sectionKeys.size(); i++) {
			// Clamping keeps get() in range; on the final pass index equals i, which is what sets
			// last.
			int index = Math.min(i + 1, sectionKeys.size() - 1);
            String item1 = sectionKeys.get(i);
            String item2 = sectionKeys.get(index);
            boolean last = index == i;
            // Empty keys are skipped, and a non-numeric key would throw NumberFormatException from
            // parseInt.
            if (!TextUtils.isEmpty(item1) && scrollPosition >= Integer.parseInt(item1) && (last || (!TextUtils.isEmpty(item2) && scrollPosition < Integer.parseInt(item2)))){
                headerItemIndex = i;
                nextSectionOffset = Integer.parseInt(sectionKeys.get(i));
                break;
            }
        }
        
	    // Nothing changes when no key's range contains the position, which includes an empty key
	    // list and a position before the first start; keys "3","8" with position 1 return here.
	    if (sectionKeys.size() == 0 || nextSectionOffset == -1) {
	        return;
	    }
	  
	    int nextItemIndex = nextSectionOffset;
	    
	    Map<Integer, Map<Integer, Object> > sectionIndex = contactData.getSectionIndex();
	    if(sectionIndex == null || sectionIndex.size() == 0){
	    	return;
	    }
	    Map<Integer, Object> nextSectionIndex = sectionIndex.get(nextItemIndex);
	    final LinearLayout headerLayout = listLayout.headerLayout;
	    final FirstNameAdapter firstNameAdapter = listLayout.firstNameAdapter;
	    listLayout.firstNameAdapter.setNameMap(nextSectionIndex);
	    listLayout.firstNameAdapter.notifyDataSetChanged();
	    final int sectionKey = nextItemIndex;
	    Map<Integer, Object> contactIndex = null;
	    // sectionTitles is read at the same index as keyList, so the two lists must stay aligned.
	    // Starred, recent and group sections get the subtitle view with no grid and no click
	    // handler, and contactIndex stays null for them.
	    if(RenrenApplication.getInstance().getResources().getString(R.string.chat_list_title_star_friend).equals(((ContactListView) listView).sectionTitles.get(headerItemIndex))||
	    		RenrenApplication.getInstance().getResources().getString(R.string.chat_list_title_recent_contacts).equals(((ContactListView) listView).sectionTitles.get(headerItemIndex))||
	    		RenrenApplication.getInstance().getResources().getString(R.string.chat_list_title_group_friend).equals(((ContactListView) listView).sectionTitles.get(headerItemIndex))){
	    	listLayout.sideLayout1.setVisibility(View.GONE);
	    	listLayout.sideLayout2.setVisibility(View.VISIBLE);
	    	listLayout.subtitleView.setText((CharSequence) ((ContactListView) listView).sectionTitles.get(headerItemIndex));
	    	listLayout.gridView.setVisibility(View.GONE);
	    	
	    }
	    else{
	    	contactIndex = sectionIndex.get(sectionKey);
	    	listLayout.sideLayout1.setVisibility(View.VISIBLE);
	    	listLayout.sideLayout2.setVisibility(View.GONE);
			listLayout.titleView.setText((CharSequence) ((ContactListView) listView).sectionTitles.get(headerItemIndex));		    		
			listLayout.gridView.setVisibility(View.VISIBLE);
			// The listener captures this call's section start, layout and adapter. A view holds
			// one click listener, so each pass through this branch replaces the previous one.
			listLayout.sideLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					headerShown = ((ContactAdapter) adapter2).expandSection(sectionKey, v, headerLayout, firstNameAdapter,
					headerShown);
				}
			});
	    }
	    if(contactIndex == null || contactIndex.size() == 0){
	    	
	    }
	    else{
	    	
	    	// The more-icon shows only above five entries: 5 entries hide it, 6 show it.
	    	if(contactIndex.size() <=5)
	    	{
	    		listLayout.iconView.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{
	    		listLayout.iconView.setVisibility(View.VISIBLE);
	    		listLayout.iconView.postInvalidate();
	    	}
		    // Expands only when the section differs from the last one recorded, so repeated scroll
		    // callbacks within one section do not call setSectionExpanded again.
		    if (sectionKey != currentSection) {
		        currentSection = sectionKey;
		        ((ContactAdapter) adapter2).setSectionExpanded(true, listLayout.sideLayout1,
		                headerLayout, 0);
		    }
	    }
	}
	
	@Override
	public void onScroll(AbsListView view, int scrollPosition, int visibleItemCount, int totalItemCount) {
		boolean found = false;
		if (view instanceof ScrollOverListView) {
            ((ScrollOverListView) view).setFirstItemIndex(scrollPosition);
        }
		// The margin and itemState are reset only when enabled was already true; it is then
		// forced on, so the reset runs from the second scroll callback onward.
		if(((ContactAdapter) adapter2).enabled){
			listLayout.headerParams.setMargins(0, 0, 0, 0);
			((ContactAdapter) adapter2).itemState = 0;
		}
		((ContactAdapter) adapter2).enabled = true;
				
		int listType = listLayout.listType;
		// top is the first visible position minus an offset per list type: listType 1 subtracts 1,
		// and listType 7 subtracts 2 when the chat fragment's header is shown. Example: listType 1
		// with first visible 3 gives top 2.
		int top = scrollPosition;
		switch (listType){
			case 1:{
				top = top -1;
				break;
			}
	        case 7 : 
	        	if(ChatContactContentFragment.headerShown){
	        		top = top - 2;
	        	} 
	        	break;
		}
		// Only a positive top shows the header layout, and it is invalidated only when it was
		// hidden before.
		if (top > 0){
			listLayout.emptyLayout.setVisibility(View.GONE);
			if (listLayout.headerLayout.getVisibility() == View.GONE){
				listLayout.headerLayout.setVisibility(View.VISIBLE);
				listLayout.headerLayout.invalidate();
			}
				
		} else if(visibleItemCount != 0) {
			if(listLayout.listType == 0){
				listLayout.emptyLayout.setVisibility(View.VISIBLE);
			}else{
				listLayout.headerLayout.setVisibility(View.GONE);
			}
			
		}
		// Search hides both layouts and the list's own header, whatever the branches above chose.
		if(contactData.isSearching){
			listLayout.emptyLayout.setVisibility(View.GONE);
			listLayout.headerLayout.setVisibility(View.GONE); 
			listView.setHideHeader();
		} else {
			listView.setShowHeader();
		}
		
		if ((listLayout.listType) == 0 && listView.getState() == 1 ){
			listLayout.headerLayout.setVisibility(View.GONE);
		}
		
		// Runs after the branches above, so with top at 0 or less both layouts end hidden whatever
		// was set earlier.
		if (top <= 0) {
			listLayout.headerLayout.setVisibility(View.GONE);
			listLayout.emptyLayout.setVisibility(View.GONE);
		}
		if(visibleItemCount == 0){
			return;
		}
		// updateSectionHeader takes top - 1, so top must be at least 1; with top 2 it looks up
		// position 1.
		if(top - 1 <0){
			return;
		}
		updateSectionHeader(top - 1);
		// Remember the first visible item that is a section header
		for (int i = 0; i < visibleItemCount; i++) {
			// View type 1 marks a header row. Positions are counted from the raw first visible
			// item, not from top.
			int viewType = listView.getAdapter().getItemViewType(i + scrollPosition);
			if (viewType == 1) {
				((ContactListView) listView).pinnedPosition = i + scrollPosition;
				found = true;
				break;
			}
		}

		// No section header is visible: -1 hides the header
		if (!found) {
			((ContactListView) listView).pinnedPosition = -1;
		}
		((ContactListView) listView).updateHeaderOffset((ContactListView) listView);
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The base handling runs first for every state. Only touch scrolling and flinging go on to
		// hide the keyboard of each search field that exists.
		super.onScrollStateChanged(view, scrollState);
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
        	
        	if(listLayout.searchEdit != null){
        		Methods.hideKeyboard(listLayout.searchEdit);
        	}
        	if(listLayout.selectedSearchEdit != null){
        		Methods.hideKeyboard(listLayout.selectedSearchEdit);
        	}
            
        }
	}
	
}
