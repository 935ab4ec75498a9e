/*
 * Screen listing recommended groups. onCreate sets up a location helper, which is resumed, stopped
 * and released with the lifecycle. onCreateView builds a pull-to-refresh list with the adapter,
 * shows the progress bar and starts the first load. loadRecommendations checks the network and
 * then asks the service for groups; the response callback parses them through showGroups and hands
 * them to the adapter on the UI thread. isLoading marks a pull-down refresh so the list's header
 * is reset when it ends.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupRecommendationGroupFragment extends BaseFragment implements ScrollOverListView.OnPullDownListener {

	/**
	 * Set to the hosting activity at the start of onCreate and used by every view and helper built
	 * afterward.
	 */
	Context context;
	private ViewGroup rootView;
	private BaseLocationImpl locationHelper;
	private LinearLayout listContainer;
	private ArrayList pendingGroups = new ArrayList();
	ScrollOverListView listView;
	LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;
	/**
	 * True from onRefresh until a response arrives; the no-network and response runnables read it
	 * to decide on a list reset.
	 */
	protected boolean isLoading = false;
	
	private void setupTitleBar() {
		setFlipperMode(new BaseFlipperHead.ModeBuilder().setMode(1)
				.setTitle(getResources().getString(R.string.lbs_group_recommendation_title)).build());
	}
	
	private void loadRecommendations() {
		// With no network, no request is sent: the progress bar is dismissed and the error
		// runnable is queued.
		if (!Methods.checkNetwork(context, true)) {
			refreshContent(false);
			runOnUiThread(new LbsGroupRecommendationGroupFragment$2(this));
		} else {
			ServiceProvider.getRecommendLbsGroups(new LbsGroupRecommendationGroupFragment$3(this), 2, "", "", false);
			// The dismissal is queued right after the request is issued, not when the response
			// arrives; the response only resets the list header.
			refreshContent(false);
		}
	}
	
	public final void showGroups(JsonArray groupList) {
		// group_list is copied into a JsonObject array, and each entry is then parsed into one
		// row.
		JsonObject[] nativeArray = new JsonObject[groupList.size()];
		groupList.copyInto(nativeArray);
		List list = new ArrayList();
		// Keys map to fields as written, e.g. district is filled from group_owner_name and
		// joinState from notify_type; counts are truncated to int.
		for (JsonObject json : nativeArray) {
			GroupInfo info = new GroupInfo();
			info.groupName = json.getString("group_name");
			info.groupId = json.getNum("group_id");
			info.memberCount = (int) json.getNum("group_members_count");
			info.headUrl = json.getString("group_img_url");
			info.description = json.getString("group_description");
			info.maxMemberCount = (int) json.getNum("max_member_count");
			info.district = json.getString("group_owner_name");
			info.joinState = (int) json.getNum("notify_type");
			info.distance = json.getString("group_disatance");
			info.extra = json.getString("extra");

			GroupItem item = new GroupItem();
			item.setInfo(info);
			list.add(item);
		}
		// Parsing runs on the caller's thread; only the adapter update is posted to the UI thread.
		runOnUiThread(new LbsGroupRecommendationGroupFragment$4(this, list));
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		locationHelper.resume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		locationHelper.stopLocate();
	}

	@Override
	public final void clearSessions() {
		
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The inflated root is emptied and kept only as the container for the list and the
		// progress bar.
		rootView = (ViewGroup) inflater.inflate(R.layout.newsfeed_fragment_root, parent, false);
		rootView.removeAllViews();
		listContainer = new LinearLayout(context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		setupTitleBar();
		
		listView = new ScrollOverListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView.setOnPullDownListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(context.getResources().getDrawable(R.drawable.v5_9_session_separator_line));
		ErrorMessageUtils.attachToList(null, listView);
		adapter = new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter(this, context);
		listView.setAdapter(adapter);
		listContainer.addView(listView);
		rootView.addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Must come before refreshContent(true), whose runnable shows the bar only if
		// hasProgressBar reports one.
		initProgressBar(rootView);
		
		// The progress bar is shown first, so the load's own refreshContent(false) call dismisses
		// it.
		refreshContent(true);
		this.loadRecommendations();
		return rootView;
	}
	
	// Shows the progress bar on the initial load, dismisses it otherwise.
	private void refreshContent(final boolean initrefresh) {
		runOnUiThread(new LbsGroupRecommendationGroupFragment$1(this, initrefresh));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Assigned first, so the location helper here and the views in onCreateView have a
		// context.
		context = getActivity();
		super.onCreate(savedInstanceState);
		locationHelper = new BaseLocationImpl(context);
		locationHelper.loadPrefs();
		locationHelper.setMode(true, false);
		locationHelper.setAutoLocate(true);
		locationHelper.setCacheCheck(false);
	}


	@Override
	public final void onRefresh() {
		// Set before loading, so both the no-network path and the response path reset the
		// pull-down header.
		isLoading = true;
		this.loadRecommendations();
	}

	@Override
	public final void onLoadMore() {
		
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (locationHelper != null) {
			locationHelper.release();
		}
 	}
}
