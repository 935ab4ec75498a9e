/*
 * Builds the desktop side menu in a BaseListFrame: a profile header, hidden category heads, a main
 * group of fragment-switching items and a group with the more and settings entries. These are
 * handed to the list view's adapter and expanded. Broadcast receivers redraw on package changes
 * and move the selection when a navi broadcast names an item. Package-private setters change
 * fields of kept item holders and redraw. updateAppLists can insert app groups at head index 1,
 * and app item clicks go to the registered DesktopList$OnAppItemClickListener.
 */
package com.meltavex.mobile.android.desktop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.barcode.CaptureActivity;
import com.meltavex.mobile.android.friends.AllFriendsContentFragment;
import com.meltavex.mobile.android.lbs.LbsHomeNewFragment;
import com.meltavex.mobile.android.recentPhotos.RecentPhotosFragment;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.service.uapp.AppHolder;
import com.meltavex.mobile.android.service.uapp.AppListHolder;
import com.meltavex.mobile.android.service.uapp.MultiListsHolder;
import com.meltavex.mobile.android.ui.SettingView;
import com.meltavex.mobile.android.ui.base.BaseListAdapter;
import com.meltavex.mobile.android.ui.base.BaseListFrame;
import com.meltavex.mobile.android.ui.base.BaseListViewGroup;
import com.meltavex.mobile.android.ui.base.CowHead;
import com.meltavex.mobile.android.ui.base.CowHeadHolder;
import com.meltavex.mobile.android.ui.base.CowItemHolder;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.FragmentCowItemHolder;
import com.meltavex.mobile.android.ui.base.ProfileHeadView;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.PageWebViewFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DesktopList extends BaseListFrame{
	private static final String TAG = "DesktopList";
	private static String NAVI_ACTION = "com.meltavex.mobile.android.navi";
	
	//左侧菜单栏的推荐，常用应用，设置
	BaseListAdapter adapter;
	/**
	 * While true, updateAppLists returns before reading or changing any list.
	 */
	private static boolean suppressAppUpdates = true;
	
	CowItemHolder newsHolder; // 新鲜事
	CowItemHolder chatHolder; // 聊天
	CowItemHolder hotShareHolder; // 热门分享
	private CowItemHolder searchHolder; //搜索
	private CowItemHolder photosHolder; //相册
	private CowItemHolder lbsHolder; //lbs
	private CowItemHolder webHolder; // 应用推荐 
	CowItemHolder secondMenuHolder;
	
	
	/**
	 * Parallel lists of item lists and CowHeadHolders; updateAppLists inserts into both at index
	 * 1, so a new head and its items share one position.
	 */
	private List groupItems;
	private List groupHeads;
	private ProfileHeadView profileHead;
	private String[] moreLabels;
	
	/**
	 * Static, so each DesktopList construction overwrites them for every reader. The constructor
	 * reads mItemTitles up to index 10 and mMenuTitles up to index 1, so these arrays need at
	 * least 11 and 2 entries.
	 */
	static public String[] mMenuTitles ;
	public static String[] mItemTitles ;
	
	MyAppsSubList myAppsList;
	protected SecondMenu secondMenu;
	DesktopList$OnAppItemClickListener itemClickListener;
	DesktopActivity activity;

	public DesktopList(Context context) {
		this(context, null, 0);
	}

	public DesktopList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DesktopList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		// The context must be a DesktopActivity, or this cast throws ClassCastException.
		activity = (DesktopActivity) context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.cow_desktop_header, null);
		profileHead= (ProfileHeadView)headerView.findViewById(R.id.profile_head);
		listView.addHeaderView(headerView);

		listView.setActivity(activity);
		View subHeaderView; 
		myAppsList = new MyAppsSubList(activity);
		subHeaderView = myAppsList.findViewById(R.id.desktop_sub_myapp_header_reco);
		((ImageView) subHeaderView).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		final FragmentManager fm = activity.getFragmentManagerCompat();

		String[] catTitles = res.getStringArray(R.array.cow_category_titles);
		mItemTitles = res.getStringArray(R.array.cow_item_titles);
		mMenuTitles = res.getStringArray(R.array.second_menu_items);
		moreLabels = res.getStringArray(R.array.more_labels);

		this.groupItems = new ArrayList();
		this.groupHeads = new ArrayList();
		for (int ii = 0; ii < catTitles.length; ii++) {
			CowHeadHolder groupHolder = new CowHeadHolder();
			groupHolder.title = catTitles[ii];
			groupHolder.view = CowHead.create(context, catTitles[ii]);
			groupHolder.view.setVisibility(View.GONE);
			groupHolder.view.setBackgroundColor(Color.RED);
			this.groupHeads.add(groupHolder);
		}
		CowItemHolder itemHolder;

		List itemList = new ArrayList(mItemTitles.length);
		List itemList1 = new ArrayList(mItemTitles.length);

		// Only the news, chat and hot share holders go into the main group, and news starts
		// selected. Each passes its title to FragementContainer under "currentTitle".
		Bundle bundle1 = new Bundle();
		bundle1.putString("currentTitle", "新鲜事");
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[0],
				FragementContainer.class, bundle1, false);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_xinxianshi);
		itemHolder.selected = true;
		itemList.add(itemHolder);
		newsHolder = (CowItemHolder)itemHolder;
		
		Bundle bundle2 = new Bundle();
		bundle2.putString("currentTitle", "聊天");
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[2],
				FragementContainer.class,bundle2, false);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_chat);
		chatHolder = (CowItemHolder)itemHolder;
		itemList.add(itemHolder);
		
		Bundle bundle3 = new Bundle();
		bundle3.putString("currentTitle", "热门分享");
		itemHolder = new FragmentCowItemHolder(activity, fm, "热门分享",
				FragementContainer.class,bundle3, false);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_hotshare);
		itemList.add(itemHolder);
		hotShareHolder = (CowItemHolder)itemHolder;
		
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[3],
				AllFriendsContentFragment.class);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_allfriends);
		
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[4],
				SearchFriendFragment.class);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_search);
		// Kept in a field so setSearchHighlight can change this holder later; photosHolder,
		// lbsHolder and webHolder serve the count setters the same way.
		searchHolder = (CowItemHolder)itemHolder;
		
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[5],
				RecentPhotosFragment.class);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_latestphoto);
		photosHolder = (CowItemHolder)itemHolder;
		
		itemHolder = new CowItemHolder();
		itemHolder.title = getResources().getString(R.string.desktop_left_pan_title);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_pan);
		itemHolder.clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// The clicked view's tag carries its CowItemHolder. The capture activity launches
				// only when that holder's title equals the resource title.
				CowItemHolder holder = (CowItemHolder) v.getTag();
				if(holder != null) {
					String title = holder.title;
					if(title.equals(getResources().getString(R.string.desktop_left_pan_title))) {
						CaptureActivity.launch(activity);
					}
				}
			}
		};
		
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[6],
				LbsHomeNewFragment.class);
		itemHolder.visible=false;
		itemHolder.icon = getResources().getDrawable(R.drawable.left_lbs);
		lbsHolder = (CowItemHolder)itemHolder;
		// Variables.sessionKey is read once here, so the bundle keeps the session value from
		// construction time.
		Bundle arguments = new Bundle();
		String pageUrl="https://client1.test.example/newpage/explore?"+"sid="+Variables.sessionKey;
		String pageTicket="ticket="+Variables.sessionKey;
		arguments.putString("url", pageUrl);  
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[7],
				PageWebViewFragment.class,arguments,false);
		itemHolder.icon = getResources().getDrawable(R.drawable.navi_shared); 
		
		itemHolder = new FragmentCowItemHolder(activity, fm, mItemTitles[10],
				AppWebViewFragment.class);
		itemHolder.icon = getResources().getDrawable(R.drawable.left_recommendedapplications);
		itemHolder.visible=false;
		webHolder = (CowItemHolder)itemHolder;
		
		// The main group is added only when the versionname string resource differs from this
		// literal; otherwise the list starts with the second-menu group.
		if(!"3107de001".equals(getResources().getString(R.string.versionname))) {
			this.groupItems.add(itemList);
		}
		//二级菜单
		List itemList2 = new ArrayList(mMenuTitles.length);
		this.secondMenu = new SecondMenu(activity, listView);
		
		itemHolder = new CowItemHolder();
		secondMenuHolder = (CowItemHolder)itemHolder;
		itemHolder.icon = getResources().getDrawable(R.drawable.left_more); 
		itemHolder.title = mMenuTitles[0];
		itemHolder.clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On click, the more entry clears the news push flag and all selections, then
				// marks itself selected, redraws and shows the second menu. A title that is not
				// among SecondMenu.menuItems is passed to that menu; otherwise it gets an empty
				// title.
				FragmentCowItemHolder.newsPushClicked=false;
				clearSelection();
				String currentTitle = adapter.getSelectedTitle();
				secondMenuHolder.selected = true;
				adapter.notifyChanged();
				secondMenu.show();
				if(!SecondMenu.menuItems.contains(currentTitle)) {
					secondMenu.setSelectedTitle(currentTitle);					
				} else {
					secondMenu.setSelectedTitle("");					
				}
			}
			
		};
		itemList2.add(itemHolder);
		
		itemHolder = new CowItemHolder();
		itemHolder.title = mMenuTitles[1];
		itemHolder.clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when the clicked view is a TextView showing mMenuTitles[1]: it logs
				// the action and starts SettingView.
				if (v instanceof TextView) {
					String title = ((TextView) v).getText().toString();
					Intent intent = null;
					if (title.equals(mMenuTitles[1])) {
						Methods.logAction("10124");
						intent = new Intent(activity, SettingView.class);
						context.startActivity(intent);
					}
				}
			}
			
		};
		itemList2.add(itemHolder);
		
		((CowItemHolder) itemList2.get(1)).icon = res.getDrawable(R.drawable.left_setup);
		this.groupItems.add(itemList2);
		this.listView.setCowListAdapter(this.groupHeads, this.groupItems);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Taken after setCowListAdapter, so every later redraw and selection call goes to the
		// adapter built from these groups.
		adapter = this.listView.getListAdapter();
		
		final IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package added, removed and changed broadcasts carry package data, so the filter needs
		// this scheme to match them.
		packageFilter.addDataScheme("package");
		context.registerReceiver(new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				adapter.notifyChanged();
			}
		}, packageFilter);
		
		final IntentFilter naviFilter = new IntentFilter();
		naviFilter.addAction(NAVI_ACTION);
		context.registerReceiver(new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts without itemName are ignored. Otherwise all selections are cleared
				// and the news, chat or hot share holder whose title matches is selected; nothing
				// stays selected when none match.
				String name = intent.getStringExtra("itemName");
				if(name!=null) {
					clearSelection();
					if(name.equals(newsHolder.title)) {
						newsHolder.selected = true;
					} else if(name.equals(chatHolder.title)) {
						chatHolder.selected = true;
					} else if(name.equals(hotShareHolder.title)) {
						hotShareHolder.selected = true;
					} 
					adapter.notifyChanged();
				}
			}
		}, naviFilter);
		
		int count = this.groupHeads.size();
		for (int ii = 0; ii < count; ii++) {
			this.listView.expandGroup(ii);
		}
	}

	private static void placeholder() {
	}

	public final BaseListViewGroup getListViewGroup() {
		return this.listView;
	}

	public final SecondMenu getSecondMenu() { 
		return this.secondMenu;
	}
	
	public final MyAppsSubList getMyAppsList() {
		return myAppsList;
	}

	/**
	 * Each count setter stores the value in its holder's position field and redraws through the
	 * adapter.
	 */
	final void setPhotosCount(int position) {
		this.photosHolder.position = position;
		this.adapter.notifyChanged();
	}
	
	final void setChatCount(int position) {
		this.chatHolder.position = position;
		this.adapter.notifyChanged();
	}
	
	final void setLbsCount(int position) {
		this.lbsHolder.position = position;
		this.adapter.notifyChanged();
	}
	
	final void setWebCount(int position) {
		this.webHolder.position = position;
		this.adapter.notifyChanged();
	}
	
	public final void clearSelection()
	{
		this.adapter.clearSelection();
		secondMenuHolder.selected = false;		
	}
	
	/**
	 * Stores hl in the search holder's dismissed flag, then redraws.
	 */
	final void setSearchHighlight(boolean hl) {
		this.searchHolder.dismissed = hl;
		this.adapter.notifyChanged();
	}
	
	private void refreshAdapter() {
		this.adapter.notifyChanged();
	}
	
	/**
	 * lists.multiList must hold at least two AppListHolders, since index 1 is read first. Index 1
	 * with listType 2 and a non-empty list becomes a group of its first three apps, plus a "more"
	 * entry when there are more; myAppsList receives the full list.
	 */
	final void updateAppLists(MultiListsHolder lists) {
		if(suppressAppUpdates) return;
		if(lists == null) return;
		if((((AppListHolder)lists.multiList.get(1)).listType == 2) 
				&& (((AppListHolder)lists.multiList.get(1)).list.size() != 0)) {
			List appholders = ((AppListHolder)lists.multiList.get(1)).list;
			List all = new ArrayList();
			
			Iterator i = appholders.iterator();
			while(i.hasNext()) {
				AppHolder holder = (AppHolder)i.next();
				AppCowItemHolder item = new AppCowItemHolder();
				item.setAppHolder(holder);
				item.clickListener = this.appItemClickHandler;
				item.title = holder.name;
				all.add(item);
			}
			
			// Five apps give four entries: three app items, then the more item. Two apps give just
			// those two, with no more item.
			List visibleApps = all.subList(0, Math.min(3, all.size()));
			List top = new ArrayList(visibleApps.size());
			Iterator visibleAppsIterator = visibleApps.iterator();
			while(visibleAppsIterator.hasNext()) {
				top.add((AppCowItemHolder) visibleAppsIterator.next());
			}
			
			// more label
			if(appholders.size() > 3) {
				CowItemHolder itemHolder = new CowItemHolder();
				itemHolder.title = moreLabels[0];
				itemHolder.clickListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						DesktopActivity.staticReset();
					}
				};
				top.add(itemHolder);
			}
			
			groupItems.add(1, top);
			myAppsList.setData(all);
			
			CowHeadHolder groupHolder = new CowHeadHolder();
			groupHolder.title = ((AppListHolder)lists.multiList.get(1)).listName;
			groupHolder.view = CowHead.create(this.getContext(), groupHolder.title);
			groupHeads.add(1, groupHolder);
		} 
		
		// Index 0 with listType 1 becomes a group inserted at index 1 after the other one, so it
		// ends up ahead of it: heads run first original, this group, then the index-1 group.
		if((((AppListHolder)lists.multiList.get(0)).listType == 1) 
				&& (((AppListHolder)lists.multiList.get(0)).list.size() != 0)) {
			List appholders = ((AppListHolder)lists.multiList.get(0)).list;
			
			List recom = new ArrayList();
			
			Iterator i = appholders.iterator();
			
			while(i.hasNext()) {
				AppCowItemHolder holder = new AppCowItemHolder();
				holder.clickListener = this.appItemClickHandler;
				holder.setAppHolder((AppHolder) i.next());
				recom.add(holder);
			}
			
			groupItems.add(1, recom);
			CowHeadHolder groupHolder = new CowHeadHolder();
			groupHolder.title = ((AppListHolder)lists.multiList.get(0)).listName;
			groupHolder.view = CowHead.create(this.getContext(), groupHolder.title);
			groupHeads.add(1, groupHolder);
		} 
		// After invalidation, every group is expanded again, including any just inserted.
		this.adapter.notifyInvalidated(); 
		int count = this.groupHeads.size();
		for (int ii = 0; ii < count; ii++) {
			this.listView.expandGroup(ii);
		}
	}
	
	/**
	 * Clears the adapter selection on every app click. When a listener is set, it reads the
	 * AppCowItemHolder from the view's tag and passes on its AppHolder.
	 */
	private View.OnClickListener appItemClickHandler = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			adapter.clearSelection();	
			if(DesktopList.this.itemClickListener != null) {
				AppCowItemHolder appItem = (AppCowItemHolder) v.getTag();
				AppHolder appHolder = appItem.appHolder;
				DesktopList.this.itemClickListener.onAppItemClick(appHolder); 
			}
		}
	};
	
	public final ProfileHeadView getProfileHead(){
		return profileHead;
	}
	
	public void setmSecondMenu(final SecondMenu secondMenu) {
		this.secondMenu = secondMenu;  
	}
	
	public void setOnAppItemClickListener(DesktopList$OnAppItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setSelected(boolean select, String name) {
		this.adapter.selectItem(name);
	}

	@Override
	protected void onAttachedToWindow() {

	}
}
