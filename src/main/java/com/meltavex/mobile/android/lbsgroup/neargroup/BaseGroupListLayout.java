/*
 * Builds the view tree for a group list screen and owns the list view, its data source and its
 * adapter. createView puts a GroupListView in a RelativeLayout with a hidden tip header at its
 * top. It stacks a one-pixel divider above that container in a vertical LinearLayout, then wires a
 * GroupData and a GroupAdapter to the list and returns the root. The getters return null until
 * createView has run, and each call replaces all of these objects.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFragment;

@Deprecated
public class BaseGroupListLayout {
	private LinearLayout rootLayout;
	
	private GroupListView listView;
	private GroupAdapter adapter;
	private GroupData groupData;
	
	private RelativeLayout listContainer;
	private RelativeLayout.LayoutParams listLayoutParams;
	
	private TextView topDivider;
	private TextView bottomDivider;
	
	private LayoutInflater inflater;
	
	public LinearLayout tipLayout;
	public TextView tipText;
	public RelativeLayout.LayoutParams tipLayoutParams;
	/**
	 * Fixed id given to the list view by both view-building methods.
	 */
	private int listViewId = 0x03000001;
			
	private Activity activity;
	private BaseFragment fragment;
	
	/**
	 * Only stores the collaborators; no view exists until createView is called.
	 */
	public BaseGroupListLayout(Activity activity, BaseFragment fragment, LayoutInflater inflater){
		this.activity = activity;
		this.fragment = fragment;
		this.inflater = inflater;
	}
	
	/**
	 * @param adapter the adapter to set
	 */
	private void setAdapter(GroupAdapter adapter) {
		this.adapter = adapter;
	}


	/**
	 * @param groupData the groupData to set
	 */
	private void setGroupData(GroupData groupData) {
		this.groupData = groupData;
	}


	/**
	 * @param listView the listView to set
	 */
	private void setListView(GroupListView listView) {
		this.listView = listView;
	}


	/**
	 * 创建ListView，并设置Layout参数
	 */
	private void initViews(){
		// Builds the same tree as the first half of createView but creates no GroupData or
		// GroupAdapter, so the list gets no adapter from this method.
		listView = new GroupListView(activity, this);
		
		listContainer = new RelativeLayout(activity);
		listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		listLayoutParams.addRule(RelativeLayout.ABOVE, 100);
		
		listView.setId(listViewId);
		listContainer.addView(listView,listLayoutParams);
		
		tipLayout = (LinearLayout) inflater.inflate(R.layout.group_header, null);
		tipText = (TextView) tipLayout.findViewById(R.id.group_header_text);
		
		tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tipLayout.setVisibility(LinearLayout.GONE);
		listContainer.addView(tipLayout,tipLayoutParams);
		
		topDivider = new TextView(activity);
		topDivider.setBackgroundResource(R.drawable.home_body_bg);
		
		bottomDivider = new TextView(activity);
		bottomDivider.setBackgroundResource(R.drawable.home_body_bg);
		
		rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams dividerParamsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		rootLayout.addView(bottomDivider, dividerParamsTop);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout.addView(listContainer, params);
	}
	
	public final View createView(){
		listView = new GroupListView(activity, this);
		
		listContainer = new RelativeLayout(activity);
		listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		listLayoutParams.addRule(RelativeLayout.ABOVE, 100);
		
		listView.setId(listViewId);
		listContainer.addView(listView,listLayoutParams);
		
		// Inflated with a null parent, so the layout params of the XML root are dropped, and
		// tipLayoutParams gives the size when the tip is added. The tip starts GONE, and tipLayout
		// and tipText are public so other code can show a message.
		tipLayout = (LinearLayout) inflater.inflate(R.layout.group_header, null);
		tipText = (TextView) tipLayout.findViewById(R.id.group_header_text);
		
		// The tip is aligned to the container top, and no rule links it to the list. When visible,
		// it covers the top of the list instead of pushing the list down.
		tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tipLayout.setVisibility(LinearLayout.GONE);
		listContainer.addView(tipLayout,tipLayoutParams);
		
		topDivider = new TextView(activity);
		topDivider.setBackgroundResource(R.drawable.home_body_bg);
		
		bottomDivider = new TextView(activity);
		bottomDivider.setBackgroundResource(R.drawable.home_body_bg);
		
		rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		// This one-pixel-high divider is added first, so it sits above the list container in the
		// vertical root.
		LinearLayout.LayoutParams dividerParamsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		rootLayout.addView(bottomDivider, dividerParamsTop);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout.addView(listContainer, params);
		
		
		// Data and adapter are created only after listView exists, because GroupAdapter's
		// constructor installs a scroll listener on the list view it is given.
		groupData = new GroupData(activity, listView, fragment);
		adapter = new GroupAdapter(activity, groupData, inflater, this, listView);
		listView.setAdapter(adapter);
		return rootLayout;
	}


	/**
	 * @return the groupData
	 */
	public final GroupData getGroupData() {
		return groupData;
	}


	/**
	 * @return the listView
	 */
	public final GroupListView getListView() {
		return listView;
	}


	/**
	 * @return the adapter
	 */
	public final GroupAdapter getAdapter() {
		return adapter;
	}
}
