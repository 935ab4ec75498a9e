/*
 * Shows a paged, pull-to-refresh list of hot shared items of one type at a time (photo, blog or
 * video); a popup opened from the head title switches the type, and its topic tab opens a web page
 * instead. Each of the three types keeps its own item list, id set, next page number, total page
 * count and stored refresh time, and currentType selects which set is live while items and
 * displayedIds alias the live collections. Requests go through ServiceProvider; each response is
 * parsed into HotShareEvent objects of the current type, deduplicated by id and given to the
 * adapter. UI steps are queued as handler message codes zero to six. onCreate must run before
 * onCreateView, which builds the list and popup and issues the first request.
 */
package com.meltavex.mobile.android.hotshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.RenrenListView;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FragementContainer.SwitchItem;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.ui.base.FragementContainer;

/**
 * Fragment for the hot share page; it is also the list's pull-down listener and a switchable item
 * of its container; returnTopScroll is named here by string.
 */
@BackTop(method = "returnTopScroll")
@SuppressLint({ "HandlerLeak" })
public class HotShareFragment extends BaseFragment implements FragementContainer.SwitchItem,
		ScrollOverListView.OnPullDownListener {
	private static String className = "com.meltavex.mobile.android.hotshare.HotShareFragment";
	// Keys under which each type's last refresh time, in milliseconds, is stored in the
	// preferences file named by refreshTimePrefsName.
	private static final String photoRefreshTimeKey = "PhotoRefreshTime";
	private static final String videoRefreshTimeKey = "VedioRefreshTime";
	private static final String blogRefreshTimeKey = "BlogRefreshTime";
	// Handler message codes: 0 hides the error message, 1 shows the progress bar, 2 pushes items
	// to the adapter, 3 hides the progress bar, 4 shows a parsed page, 5 reports an error, 6 ends
	// loading indicators.
	private static final int codeZero = 0;
	private static final int codeOne = 1;
	private static final int codeTwo = 2;
	private static final int codeThree = 3;
	private static final int codeFour = 4;
	private static final int codeFive = 5;
	private static final int codeSix = 6;
	// Type codes; they are sent as the request type and compared with each parsed item's
	// getType(), so an item is kept only when its code equals currentType.
	private static final int photoType = 8;
	private static final int blogType = 1;
	private static final int videoType = 10;
	// The topic type has no list, page or id fields of its own; the getters fall back to an empty
	// collection or page 1 for it.
	private static final int topicType = 11;

	// Vertical margin read from resources; it is subtracted from the popup height and added to its
	// y offset.
	int popupOffset;
	HotShareAdapter mAdapter ;
	// Load modes: onLoadMore sets only isLoadmore, onRefresh sets only isLoadRefresh, and both are
	// false for the first load and after a type switch.
	boolean isLoadmore = false;
	boolean isLoadRefresh =false;
	// Next page to request for each type; starts at 1, rises by one on each page result and
	// returns to 1 on pull refresh.
	private int photoNum = 1;
	private int videoNum = 1;
	private int blogNum = 1;
	// Total pages for each type, computed as the item count divided by 20, rounded up.
	int photoPageCount = 1;
	int videoPageCount = 1;
	int blogPageCount = 1;
	// Page total from the most recent response, whatever its type.
	int pageCount;

	private FrameLayout rootView;
	RenrenListView listView;
	
	private LayoutInflater mLayoutInflater;
	
	private static final int pageSize = 20;
	private static final String refreshTimePrefsName = "RefreshTime";
	private Activity activity;
	BaseFlipperHead.Mode flipperMode;
	
	// One of photoType, blogType or videoType; it selects every per-type getter and setter below.
	int currentType;
	String photoLabel;
	String videoLabel;
	String blogLabel;
	String errorText;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	//组合View，切换图片，视频，日志，话题的弹出窗口
	private View popupView;
	PopupWindow popupWindow;
	//状态栏的高度
	int statusBarTop;
	private TextView photoTabText;
	private ImageView photoTabIcon;
	private ImageView photoTabCheck;
	private TextView blogTabText;
	private ImageView blogTabIcon;
	private ImageView blogTabCheck;
	private TextView videoTabText;
	private ImageView videoTabIcon;
	private ImageView videoTabCheck;
	private TextView topicTabText;
	private ImageView topicTabIcon;
	private ImageView topicTabCheck;
	
	//记录当前类型的Item是否已经显示
	Set displayedIds;
	//当前类型的条目
	List items;
	
	// Per-type stores; clearSessions clears them and sets them to null.
	private Set photoIds = new HashSet();
	private Set videoIds = new HashSet();
	private Set blogIds = new HashSet();
	private List photoItems = new ArrayList();
	private List videoItems = new ArrayList();
	private List blogItems = new ArrayList();
	
	// Created with the constructing thread's looper, so each case runs on that thread; network
	// callbacks send codes here instead of touching the list directly.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case codeZero:
					ErrorMessageUtils.setVisible(false);
					break;
				case codeOne:
					showProgressBar();
					break;
				case codeTwo:
					// Reads the items field when the message is handled, not when it was sent.
					mAdapter.updateItems(items);
					break;
				case codeThree:
					dismissProgressBar();
					break;
				case codeFour:
					// The object is the list built by handlePageResult and may be null.
					showIndexList((List) msg.obj);
					break;
					
				case codeFive:
					requestError((JsonObject) msg.obj);
					break;
				case codeSix:
					finishLoading();
					break;
			}
		}
	};
	
	// Filled with the screen size in initPopupWindow.
	@SuppressWarnings("deprecation")
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	// The adapter is built for this list before it is attached; the root is emptied and the error
	// view attached before the list is added back, and the progress bar is set up last on the same
	// root.
	private void initListView() {
		listView = (RenrenListView) rootView.findViewById(R.id.hotshare_listview);
		listView.setItemsCanFocus(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(activity.getResources().getDrawable(com.meltavex.mobile.android.R.drawable.common_divider_line));
		
		mAdapter = new HotShareAdapter((BaseActivity) activity, listView);
		setShowFooter(false);
		listView.setAdapter(mAdapter);
		listView.setScrollingCacheEnabled(false);
		listView.setOnPullDownListener(this);
		rootView.setClickable(true);
		rootView.removeAllViews();
		ErrorMessageUtils.attachToList(rootView, listView);
		rootView.addView(listView);
		initProgressBar(rootView);
	}
	
	// Guards against a call before initListView has assigned the list.
	private void scrollListToTop() {
		if (listView != null) {
			this.listView.setSelection(0);
		}
	}
	
	// Reload after a type switch: rebinds the aliases to the new type, ends any loading state and
	// clears both modes, so requestItems either shows the type's kept items or fetches its next
	// page.
	final void reloadData() {
		items = getCurrentItems();
		displayedIds = getCurrentIds();
		dismissProgressBar();
		listView.loadMoreComplete();
		isLoadmore = false;
		isLoadRefresh =false;
		requestItems();
		
		if (listView != null) {
			scrollListToTop();
		}
	}
	
	// Returns a fresh, unstored list for the topic type, so nothing appended under that type
	// persists; after clearSessions the three fields are null and null is returned.
	private List getCurrentItems() {
		if (photoType == currentType){
			return photoItems;
		}else if (blogType == currentType){
			return blogItems;
		}else if (videoType == currentType){
			return videoItems;
		}else {
			return new ArrayList();
		}
	}
	
	private Set getCurrentIds() {
		if (photoType == currentType){
			return photoIds;
		}else if (blogType == currentType){
			return blogIds;
		}else if (videoType == currentType){
			return videoIds;
		}else{
			return new HashSet();
		}
	}
	
	// Next page to request, not the last one loaded; e.g. after page 1 of the photo list arrives
	// this returns 2.
	final int getCurrentPage() {
		if (photoType == currentType){
			return photoNum;
		}else if (videoType == currentType){
			return videoNum;
		}else if (blogType == currentType){
			return blogNum;
		}else {
			return 1;
		}
	}
	
	final int getTotalPages() {
		if (photoType == currentType){
			return photoPageCount;
		}else if (videoType == currentType){
			return videoPageCount;
		}else if (blogType == currentType){
			return  blogPageCount;
		}else {
			return 1;
		}
	}
	
	private long getRefreshTime() {
		if (photoType == currentType){
			return prefs.getLong(photoRefreshTimeKey,new Date().getTime());
		}else if (videoType == currentType){
			return prefs.getLong(videoRefreshTimeKey,new Date().getTime());
		}else if (blogType == currentType){
			return  prefs.getLong(blogRefreshTimeKey,new Date().getTime());
		}else {
			return 0;
		}
	}
	
	// Handles the first load, a type switch, pull refresh and load more, whose paths differ by the
	// two mode flags.
	private void requestItems() {
		// A pull refresh leaves any shown error message in place; every other load hides it first.
		if (!isLoadRefresh){
			Message msg = Message.obtain();
			msg.what = codeZero;
			handler.sendMessage(msg);
		}
		// The full-screen progress bar is shown only for the first load or a type switch, and only
		// once initProgressBar has created it.
		if (!isLoadmore && hasProgressBar() && !isLoadRefresh) {
			Message msg = Message.obtain();
			msg.what = codeOne;
			handler.sendMessage(msg);
		}
		// For the first load or a type switch, a type that already holds items is shown from
		// memory and no request is made.
		if (isLoadmore || isLoadRefresh)
			;
		else
			if ((items != null) && (items.size() > 0)) {
				Message msg = Message.obtain();
				msg.what = codeTwo;
				handler.sendMessage(msg);
				
				// The footer stays when the next page number does not pass the total; e.g. with 3
				// pages and page 2 next, 2 <= 3 keeps it.
				if (getCurrentPage() <= getTotalPages()) {
					setShowFooter(true);

				} else {
					setShowFooter(false);

				}

				msg = Message.obtain();
				msg.what = codeThree;
				handler.sendMessage(msg);

				return;
			}
		if (!isLoadmore && !isLoadRefresh){
			long time = 0;
			if (photoType == currentType){
				time = prefs.getLong(photoRefreshTimeKey,
					new Date().getTime());
			}else if (videoType == currentType){
				time = prefs.getLong(videoRefreshTimeKey,
					new Date().getTime());
			}else if (blogType == currentType){
				time =  prefs.getLong(blogRefreshTimeKey,
					new Date().getTime());
			}
			markRefreshed(time);
		}
		// The type is captured so that a response arriving after the user switched types is
		// dropped, not shown under the wrong list.
		final int requestType = currentType;
		INetResponse requestListener = new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue res) {

				if (res != null) {
					if ((res instanceof JsonObject)) {
						final JsonObject jsonObject = (JsonObject) res;
						final boolean error = Methods.handleRequestError(req, jsonObject);
						// handleResult runs on the handler's thread, where currentType is read
						// again and compared with the captured type.
						handler.post(new Runnable() {
							public void run() {
								if (requestType != currentType) {
									return;
								}
								if (error) {
									handleResult(true, jsonObject);
								} else {
									handleResult(false, jsonObject);
								}
							}
						});

					}
					// Every non-null response ends the loading indicators, including one that is
					// not a JsonObject and one dropped for a type change.
					Message closeFooterMsg = Message.obtain();
					closeFooterMsg.what = codeSix;
					handler.sendMessage(closeFooterMsg);
				}
			}
		};
		
		// Asks for the current type's next page with pageSize 20; the page number is read now,
		// before the response increments it.
		ServiceProvider.requestHotShareList(currentType, getCurrentPage(), pageSize, 33, 1, "large_url",
				requestListener);
	}
	
	private INetRequest buildRequest() {
		INetResponse requestListener = new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue res) {

				if (res != null) {
					if ((res instanceof JsonObject)) {
						JsonObject jsonObject = (JsonObject) res;
						boolean error = Methods.handleRequestError(req, jsonObject);
						if (error) {
							handleResult(true, jsonObject);
						} else {
							handleResult(false, jsonObject);
						}
					}
					Message closeFooterMsg = Message.obtain();
					closeFooterMsg.what = codeSix;
					handler.sendMessage(closeFooterMsg);
				}
			}
		};
		INetRequest req = ServiceProvider.requestHotShareList(currentType, getCurrentPage(), pageSize, 33, 1, "large_url",
				requestListener);
		return req;
	}
	
	private void markRefreshed(long time) {
		if (currentType != photoType && currentType != videoType) {
			int type = currentType;
		}
	}
	
	private void saveRefreshTimeNow() {
		long newRefreshTime = new Date().getTime();
		markRefreshed(newRefreshTime);
		if (photoType == currentType) {
			prefsEditor.putLong(photoRefreshTimeKey, newRefreshTime);
			prefsEditor.commit();
		} else if (videoType == currentType) {
			prefsEditor.putLong(videoRefreshTimeKey, newRefreshTime);
			prefsEditor.commit();
		} else if (blogType == currentType) {
			prefsEditor.putLong(blogRefreshTimeKey, newRefreshTime);
			prefsEditor.commit();
		}
	}
	
	// Ends both the pull-refresh and load-more indicators and hides the progress bar if shown, so
	// one call covers every load mode.
	private void finishLoading() {
		listView.refreshComplete();

		if (isProgressBarShowing()) {
			dismissProgressBar();
		}
		listView.loadMoreComplete();
	} 
	
	// Builds the type popup once; it is reused for every tap on the head title.
	private void initPopupWindow(){
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		
		this.popupOffset = (int) getResources().getDimension(R.dimen.popup_offset_margin_top);
        
        this.popupView = mLayoutInflater.inflate(R.layout.v4_0_1_hot_share_popup, null);
        
        // In night mode the popup takes the night colour, and its first child, if it is a
        // ViewGroup, turns gray.
        if(BaseActivity.nightModeEnabled){
        	popupView.setBackgroundColor( BaseActivity.nightModeColor);
        	
        	if (popupView instanceof ViewGroup) {
	        	ViewGroup vp = (ViewGroup) popupView;    
	        	vp.getChildAt(0).setBackgroundColor((Color.GRAY));
			}
        }   
        RelativeLayout photoTab = (RelativeLayout) popupView.findViewById(R.id.photo_tab);
        photoTab.setOnClickListener(this.photoTabClickListener);
        
        RelativeLayout blogTab = (RelativeLayout) popupView.findViewById(R.id.blog_tab);
        blogTab.setOnClickListener(this.blogTabClickListener);
        
        RelativeLayout videoTab = (RelativeLayout) popupView.findViewById(R.id.video_tab);
        videoTab.setOnClickListener(this.videoTabClickListener);
        
        RelativeLayout topicTab = (RelativeLayout) popupView.findViewById(R.id.topic_tab);
        // The topic tab never changes currentType; it closes the popup and, if topic is not the
        // current type, opens a web page, adding the session key as the sid query value when one
        // is set.
        topicTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topicType == currentType) {
					Methods.logAction("10653");
					popupWindow.dismiss();
				} else {
					Methods.logAction("10653");
					popupWindow.dismiss();
				String sessionKey = Variables.sessionKey;
				String host = "https://huati.example/wap/list";
				if (sessionKey != null) {
					host += "?sid=" + sessionKey;
				}
				BaseWebViewFragment.start(getActivity(), "热门话题", "热门话题", host);
				}
			}
		});
        
        
        

        photoTabText = (TextView) popupView.findViewById(R.id.photo_tab_text);
        photoTabIcon = (ImageView)popupView.findViewById(R.id.photo_icon);
        photoTabCheck = (ImageView)popupView.findViewById(R.id.photo_check);
        
        blogTabText = (TextView) popupView.findViewById(R.id.blog_tab_text);
    	blogTabIcon = (ImageView)popupView.findViewById(R.id.blog_icon);
    	blogTabCheck = (ImageView)popupView.findViewById(R.id.blog_check);
    	
    	videoTabText = (TextView) popupView.findViewById(R.id.video_tab_text);
    	videoTabIcon = (ImageView)popupView.findViewById(R.id.video_icon);
    	videoTabCheck = (ImageView)popupView.findViewById(R.id.video_check);
    	
    	topicTabText = (TextView) popupView.findViewById(R.id.topic_tab_text);
    	topicTabIcon = (ImageView)popupView.findViewById(R.id.topic_icon);
    	topicTabCheck = (ImageView)popupView.findViewById(R.id.topic_check);
    	
    	// A from value of -1 matches no case, so this only highlights the current type's tab.
    	updateTypeTabs(-1, this.currentType);
    	
    	Rect ret = new Rect();
		activity.getWindow().getDecorView()
		.getWindowVisibleDisplayFrame(ret);
		// Top of the window's visible frame, used as the status bar height for sizing and placing
		// the popup.
		statusBarTop= (int) ret.top;// 状态栏高度
		// Full screen width and the height left below the status bar and the margin; e.g. a 1920
		// pixel screen with a 50 pixel bar and a 100 pixel margin gives 1770.
		this.popupWindow = new PopupWindow(
				this.popupView,
				width,
				(height - statusBarTop)
						- this.popupOffset);
		
		// A background drawable plus focusable and outside-touchable lets a touch outside the
		// popup or the back key dismiss it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow的显示和消失动画
		this.popupWindow.setAnimationStyle(R.style.hotsharePopupAnimation);
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any dismissal, by a tab or by touching outside, resets the head's selection
				// state.
				getFlipperHead().resetSelection();
			}
		});
	}
	
	/**
	 * 改变顶部切换类型图标的状态
	 */
	private void updateTypeTabs(int from, int to) {
		// The first switch turns the previous tab off and the second turns the new one on; the
		// second has no topic case, so the topic tab is never highlighted.
		switch(from){
		case HotShareFragment.photoType:
			photoTabText.setTextColor(getResources().getColor( R.color.popup_tab_text));
			photoTabIcon.setImageResource( R.drawable.v4_0_1_camera_off);
			photoTabCheck.setVisibility(View.GONE);
			break;
		case HotShareFragment.blogType:
			blogTabText.setTextColor(getResources().getColor( R.color.popup_tab_text));
			blogTabIcon.setImageResource( R.drawable.v4_0_1_edit_off);
			blogTabCheck.setVisibility(View.GONE);
			break;
		case HotShareFragment.videoType:
			videoTabText.setTextColor(getResources().getColor( R.color.popup_tab_text));
			videoTabIcon.setImageResource( R.drawable.v5_4_video_off);
			videoTabCheck.setVisibility(View.GONE);
			break;
		case HotShareFragment.topicType:
			topicTabText.setTextColor(getResources().getColor( R.color.popup_tab_text));
			topicTabIcon.setImageResource( R.drawable.v5_8_hot_share_not_selected);
			topicTabCheck.setVisibility(View.GONE);
			break;
		}
		
		switch(to){
		case HotShareFragment.photoType:
			photoTabText.setTextColor(getResources().getColor( R.color.popup_tab_text_light));
			photoTabIcon.setImageResource( R.drawable.v4_0_1_camera_on);
			photoTabCheck.setVisibility(View.VISIBLE);
			break;
		case HotShareFragment.blogType:
			blogTabText.setTextColor(getResources().getColor( R.color.popup_tab_text_light));
			blogTabIcon.setImageResource( R.drawable.v4_0_1_edit_on);
			blogTabCheck.setVisibility(View.VISIBLE);
			break;
		case HotShareFragment.videoType:
			videoTabText.setTextColor(getResources().getColor( R.color.popup_tab_text_light));
			videoTabIcon.setImageResource( R.drawable.v5_4_video_on);
			videoTabCheck.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	* 顶部切换类型点击事件
	*/
	private View.OnClickListener photoTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tapping the type already shown only closes the popup; otherwise the list is emptied,
			// tabs updated from the old type, then currentType and the title change before
			// reloadData reads the new type.
			if (photoType == currentType) {
				Methods.logAction("10651");
				popupWindow.dismiss();
				return;				
			} else {
				Methods.logAction("10651");
				setShowFooter(false);
				mAdapter.updateItems(new ArrayList());
				
				popupWindow.dismiss();
				updateTypeTabs(currentType,HotShareFragment.photoType);
				currentType = HotShareFragment.photoType;
				flipperMode.titleText = photoLabel;
				setFlipperMode(flipperMode);
				reloadData();
			}
		}
	};

	    
	    // Same steps as the photo tab, for the blog type; updateTypeTabs must run before
	    // currentType is reassigned, since it needs the old type to turn its tab off.
	    private View.OnClickListener blogTabClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (blogType == currentType) {
					Methods.logAction("10653");
					popupWindow.dismiss();
					return;				
				} else {
					Methods.logAction("10653");
					setShowFooter(false);
					mAdapter.updateItems(new ArrayList());
					
					popupWindow.dismiss();
					updateTypeTabs(currentType,HotShareFragment.blogType);
					currentType =HotShareFragment.blogType ;
					flipperMode.titleText = blogLabel;
					setFlipperMode(flipperMode);
					reloadData();
				}
			}
		};
		
		
			    
			    // Same steps as the photo tab, for the video type, with its own action code.
			    private View.OnClickListener videoTabClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (videoType == currentType) {
							Methods.logAction("10652");
							popupWindow.dismiss();
							return;				
						} else {
							Methods.logAction("10652");
							setShowFooter(false);
							mAdapter.updateItems(new ArrayList());
							
							popupWindow.dismiss();
							updateTypeTabs(currentType,HotShareFragment.videoType);
							currentType = HotShareFragment.videoType;
							flipperMode.titleText = videoLabel;
							setFlipperMode(flipperMode);
							reloadData();
						}
					}
				};
			    

	// Opens the type popup below the status bar and margin, centred over the list.
	private View.OnClickListener headTopClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popupWindow.showAtLocation(listView, Gravity.CENTER, 0, popupOffset + statusBarTop);
		}
	};
	
	
	// Ignored for the topic type, which has no page counter.
	private void setCurrentPage(int page){
		if(photoType == currentType){
			photoNum = page;
		}else if(videoType == currentType){
			videoNum = page;
		}else if(blogType == currentType){
			blogNum = page;
		}else {
			
		}
	
	}
	
	private void saveRefreshTime(long time){
		if(photoType == currentType){
			prefsEditor.putLong(photoRefreshTimeKey, time);
			prefsEditor.commit();
		}else if(videoType == currentType){
			prefsEditor.putLong(videoRefreshTimeKey, time);
			prefsEditor.commit();
		}else if(blogType == currentType){
			prefsEditor.putLong(blogRefreshTimeKey, time);
			prefsEditor.commit();
		}else {
			
		}
	}
	// Passes the response to requestError through the handler, so it runs on the handler's thread.
	private void sendErrorMessage(JsonObject jsonObject){
		Message msg = Message.obtain();
		msg.what = codeFive;
		msg.obj = jsonObject;
		handler.sendMessage(msg);
	}
	
	// Shows a parsed page; it runs from message code 4 after handlePageResult has already advanced
	// the page counter.
	private void showIndexList(List newItems) {
		if (items == null)
			return;

		if (mAdapter == null)
			return;

		// A null or empty page changes neither list nor footer; the default message is shown in
		// full when nothing is listed, or in its smaller form otherwise.
		if ((newItems == null)
				|| (newItems.size() == 0)) {
			if(items.size() == 0){
				ErrorMessageUtils.showDefaultMessage(true);
			}else{
				ErrorMessageUtils.showDefaultMessage(false);
			}
			return;
		}

		// A pull refresh replaces the list only once new items have arrived, so a refresh that
		// brings nothing keeps the old items.
		if (isLoadRefresh) {
			items.clear();
			displayedIds.clear();
			mAdapter.release(false);
		}
		// Current page minus one is the number of pages loaded; e.g. with a count of 45 there are
		// 3 pages, after the first page the test is 1 < 3 and the footer shows, after the third it
		// is 3 < 3 and it hides.
		setShowFooter((getCurrentPage() - 1) < getTotalPages());

		// Any load but load more stores now as the current type's refresh time.
		if (!isLoadmore) {
			long newRefreshTime = new Date().getTime();
			markRefreshed(newRefreshTime);
			if (photoType == currentType) {
				prefsEditor.putLong(photoRefreshTimeKey, newRefreshTime);
				prefsEditor.commit();
			} else if (videoType == currentType) {
				prefsEditor.putLong(videoRefreshTimeKey, newRefreshTime);
				prefsEditor.commit();
			} else if (blogType == currentType) {
				prefsEditor.putLong(blogRefreshTimeKey, newRefreshTime);
				prefsEditor.commit();
			}		
		}
		
		// Items go in through the alias, so the type's own list grows, and the adapter is then
		// given that same list.
		appendItems(newItems);
		mAdapter.setItems(items);
		mAdapter.notifyDataSetChanged();
	}

	private List parseItems(JsonObject jsonObject) {
		List hotShareReplys = null;
		if (jsonObject != null) {
			JsonArray mArray = jsonObject.getJsonArray("item_list");
			if (mArray != null) {
				int sets = mArray.size();
				if ((mArray != null) && (mArray.size() > 0)) {
					hotShareReplys = new ArrayList(sets);

					JsonObject[] blogArray = new JsonObject[sets];

					mArray.copyInto(blogArray);

					boolean isTogether = false;
					for (JsonObject temp : blogArray) {
						HotShareItem item = HotShareFactory.fromJson(temp);
						Log.d("sss", "large:" + item.getLargePhoto());
						Log.d("ddd", item.getPhoto());
						int type = item.getType();
						isTogether = false;
						isTogether = (currentType == type);
						if (isTogether) {

							HotShareEvent hotShareReply = new HotShareEvent(
									item);
							hotShareReplys.add(hotShareReply);
						}
					}
				}
			}
		}
		return hotShareReplys;
	}

	// Skips items whose id is already in displayedIds, so a repeat across pages or a refresh is
	// listed once; ids are added as items are.
	private void appendItems(List itemList) {
		for (Iterator iter = itemList.iterator(); iter.hasNext();) {
			HotShareEvent reply = (HotShareEvent) iter.next();
			HotShareItem blog = reply.getItem();

			if (!displayedIds.contains(blog.getId())) {
				items.add(reply);
				displayedIds.add(reply.getItem().getId());
			}
		}
	}
	// Ignored for the topic type, which has no page total.
	private void setTotalPages(int total){
		if(photoType == currentType){
			photoPageCount = total;
		}else if(videoType == currentType){
			videoPageCount = total;
		}else if(blogType == currentType){
			blogPageCount = total;
		}else {
			
		}
	}
	
	// Acts only when Methods.isSessionError reports a session error; every other error response
	// leaves the list as it is.
	private void requestError(JsonObject jsonObject){
		//检测是否是Session过期
		boolean isSessionError = Methods.isSessionError(jsonObject);
		
		if(isSessionError){
			// The list shows the retry text; a failed load more also hides the footer.
			listView.showRefreshError(this.errorText);
			if(isLoadmore){
				setShowFooter(false);
			}
			// An empty list gets the full retry error; otherwise a smaller one, plus a network
			// error toast unless the failure came from a pull refresh.
			if(0 == items.size()){
				ErrorMessageUtils.showRetryError(true);
			}else{
				ErrorMessageUtils.showRetryError(false);
				if(!isLoadRefresh){
					Methods.showNetErrorToast();
				}
			}
		}
	}
	
	// Runs the footer change through runOnUi, so it may be called from the network callback as
	// well as the UI thread.
	protected final void setShowFooter(final boolean show) {
		runOnUi(new Runnable() {
			public void run() {
				if (show)
					listView.setShowFooter();
				else
					listView.setHideFooter();
			}
		});
	}
	
	// Releases the adapter with true, unlike a pull refresh, which passes false.
	private void refreshAdapter(boolean approve) {
		if (mAdapter != null)
			mAdapter.release(true);
	}
	
	private boolean isCurrentType(int type) {
		return (currentType == type);
	}
	
	@Override
	public final void refresh3() {
	}
	
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return this.flipperMode;
	}
	
	// Clears and nulls the three per-type lists and id sets and releases the adapter; items and
	// displayedIds still point at the now empty objects.
	@Override
	public final void clearSessions() {
		clearItemLists();
		clearIdSets();
		refreshAdapter(true);
	}
	
	private void clearItemLists() {
		if (photoItems != null) {
			photoItems.clear();
			photoItems = null;
		}

		if (blogItems != null) {
			blogItems.clear();
			blogItems = null;
		}

		if (videoItems != null) {
			videoItems.clear();
			videoItems = null;
		}
	}

	private void clearIdSets() {
		if (photoIds != null) {
			photoIds.clear();
			photoIds = null;
		}

		if (videoIds != null) {
			videoIds.clear();
			videoIds = null;
		}

		if (blogIds != null) {
			blogIds.clear();
			blogIds = null;
		}
	}
	
	private boolean handleCachedItems(List cachedItems){
		if ((cachedItems != null) && (cachedItems.size() > 0)) {
			Message msg = Message.obtain();
			msg.what = codeTwo;
			handler.sendMessage(msg);
			
			if (getCurrentPage() <= getTotalPages()) {
				setShowFooter(true);

			} else {
				setShowFooter(false);

			}

			msg = Message.obtain();
			msg.what = codeThree;
			handler.sendMessage(msg);

			return true;
		}
		return false;
	}
	private boolean isItemShown(HotShareItem item){
		return displayedIds.contains(item.getId());
	}
	// The inflater is saved before initPopupWindow uses it, and the list exists before
	// requestItems changes its footer; the aliases are bound for the photo type set in onCreate.
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLayoutInflater = inflater;
		rootView = (FrameLayout) mLayoutInflater.inflate(R.layout.base_listview,
				container, false);
		this.initListView();
		initPopupWindow(); // the type popup that the head's title opens
		items = getCurrentItems();
		displayedIds = getCurrentIds();
		isLoadRefresh =false;
		isLoadmore = false;
		requestItems();
		return rootView;
	}
	
	// A true result from Methods.handleRequestError leads to the page being read; false sends the
	// response on as an error.
	private void handleResult(boolean error,JsonObject jsonObject) {
		if (error) {
			handlePageResult(jsonObject);
		} else {
			sendErrorMessage(jsonObject);
		}
	}
	
	
	// The page counter rises first, so onLoadMore later asks for the next page; the count becomes
	// a page total, e.g. 45 gives 45 / 20 = 2 with remainder 5, so 3 pages, and 40 gives exactly
	// 2.
	private void handlePageResult(JsonObject jsonObject) {
		setCurrentPage(getCurrentPage() + 1);
		int sets = (int) jsonObject.getNum("count");
		this.pageCount = (sets / 20);
		if ((sets % 20) > 0) {
			this.pageCount += 1;
		}
		int pageCount = this.pageCount;
		setTotalPages(pageCount);
		List hotShareReplys = null;


		if (jsonObject != null) {
			// Only items whose type equals currentType are kept; a missing or empty item_list
			// leaves the list null, which showIndexList treats as an empty page.
			JsonArray itemArray = jsonObject.getJsonArray("item_list");
			if (itemArray != null) {
				int jsonSize = itemArray.size();
				if ((itemArray != null) && (itemArray.size() > 0)) {
					hotShareReplys = new ArrayList(jsonSize);

					JsonObject[] jsonArray = new JsonObject[jsonSize];

					itemArray.copyInto(jsonArray);

					boolean isTogether = false;
					for (JsonObject temp : jsonArray) {
						HotShareItem item = HotShareFactory.fromJson(temp);
						Log.d("sss", "large:" + item.getLargePhoto());
						Log.d("ddd", item.getPhoto());
						int type = item.getType();
						isTogether = false;
						isTogether = (currentType == type);
						if (isTogether) {

							HotShareEvent reply = new HotShareEvent(item);
							hotShareReplys.add(reply);
						}
					}
				}
			}
		}
		Message msg = Message.obtain();
		msg.what = codeFour;
		msg.obj = hotShareReplys;
		handler.sendMessage(msg);
	}

	
	// Runs before onCreateView: it stores the activity that initListView and initPopupWindow use,
	// opens the refresh-time preferences, starts on the photo type and builds the first head mode.
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		Resources resources = activity.getResources();
		photoLabel = resources.getString(R.string.photo);
		videoLabel = resources.getString(R.string.video);
		blogLabel = resources.getString(R.string.blog);
		resources.getString(R.string.topic);
		errorText = resources.getString(R.string.error_retry);
		
		prefs = activity.getSharedPreferences(
				refreshTimePrefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		this.currentType = HotShareFragment.photoType;
		
		flipperMode = new BaseFlipperHead.ModeBuilder().setMode(1).setTitle(photoLabel)
				.setTitleClickListener(headTopClick).setLeftVisible(false).setRightVisible(false)
				.build();
	
	}
	
	// Index 1 switches to blog and 2 to video, each clearing the list and reloading; any other
	// index keeps the type, and the returned head mode is built from currentType.
	@Override
	public final BaseFlipperHead.Mode getMode(final int index) {
		switch (index){
		case 1:
			currentType = HotShareFragment.blogType;
			Methods.logAction("10653");
			Methods.logAction("10653");
			setShowFooter(false);
			mAdapter.updateItems(new ArrayList());
			reloadData();
			break;
		case 2:
			currentType = HotShareFragment.videoType;
			Methods.logAction("10652");
			Methods.logAction("10652");
			setShowFooter(false);
			mAdapter.updateItems(new ArrayList());
			reloadData();
			break;
		}
	
		flipperMode = new BaseFlipperHead.Mode();
		
		return getDefaultMode();
	}

	/** The page's own head: the current type's title, whose tap opens the type popup. */
	private BaseFlipperHead.Mode getDefaultMode() {
		// The title follows currentType: blog and video use their labels, and any other type shows
		// the photo label.
		flipperMode = new BaseFlipperHead.ModeBuilder().setMode(1)
				.setTitle(currentType == blogType ? blogLabel : currentType == videoType ? videoLabel : photoLabel)
				.setTitleClickListener(headTopClick).setLeftVisible(false).setRightVisible(false).build();
		return flipperMode;
	}
	
	// Pull refresh asks for page 1 again; isLoadRefresh makes requestItems skip the cached list,
	// the progress bar and the hiding of errors.
	@Override
	public final void onRefresh() {
		setCurrentPage(1);
		isLoadRefresh = true;
		isLoadmore = false;
		requestItems();
	}
	
	// Load more requests the page already advanced to by the last result and appends it to the
	// current list.
	@Override
	public final void onLoadMore() {
		isLoadmore = true;
		isLoadRefresh = false;
		requestItems();
	}
    // The popup's size was computed from the old screen metrics, so it is closed when the
    // configuration changes.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(popupWindow != null){
    		popupWindow.dismiss();
    	}
    }
    @Override
    public final void onResume() {
    	super.onResume();
		if (rootView != null) {
			rootView.requestLayout();
		}
	}
    
	
	
	 // Kept under its name because the class's BackTop annotation refers to it by string.
	 @ProguardKeep
		public void returnTopScroll() {
			if (listView != null) {
				listView.smoothScrollToTop();
			}
		}
	
	// Clears the per-type data, then releases the list and removes it from its parent layout.
	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.clearSessions();
		if (listView != null) {
			this.listView.release();
			((ViewGroup) this.listView.getParent()).removeView(this.listView);
		}
	}
}
