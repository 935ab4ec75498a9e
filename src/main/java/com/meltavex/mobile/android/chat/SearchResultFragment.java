/*
 * Shows search results as a list or, when there are none, a centered message. onCreateView
 * inflates search_result_fragment, then adds to it in code a ListView backed by the search adapter
 * and a hidden empty-state TextView. showSearchResults switches between the two and hands
 * non-empty lists to the adapter. It may be called only after onCreateView has created these
 * views.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;

import java.util.List;

public class SearchResultFragment extends BaseFragment{

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Replaced by getActivity() in onCreateView, so a value given to the constructor is used only
	 * until the view is created.
	 */
	Context context;
	private ListView listView;
	private TextView emptyView;
	private ViewGroup rootView;
	public SearchResultFragment() {
		
	}

	public SearchResultFragment(Context context) {
		this.context = context;
	}

	private SearchResultFragment$SearchResultAdapter adapter;
	@Override
	public final View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the adapter is built, because the adapter's constructor reads this field for
		// its image loader.
		context = getActivity();
		rootView = (ViewGroup) mInflater.inflate(R.layout.search_result_fragment, container,false);
		
		listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		listView.setItemsCanFocus(true);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(context.getResources().getDrawable(R.drawable.common_line_h));
		
		adapter = new SearchResultFragment$SearchResultAdapter(this,context);
		listView.setAdapter(adapter);
		// rootView must be a ViewGroup that accepts LinearLayout.LayoutParams; the list and the
		// empty view are stacked in it.
		rootView.addView(listView,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		emptyView = new TextView(context);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setTextColor(context.getResources().getColor(R.color.black_4));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = Methods.scaleInt(34);
		emptyView.setPadding(0, padding, 0, 0);
		emptyView.setText(context.getResources().getString(R.string.search_result));
		// Hidden until showSearchResults receives an empty or null list.
		emptyView.setVisibility(View.GONE);
		rootView.addView(emptyView,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return rootView;
	}
	
	
	@Override
	public final void onResult(int actionType, Bundle response) {
		
	}

	private static final String TAG = "SearchResultFragment";
	public final void showSearchResults(List friendList) {
		// Null and empty lists both show the message; the adapter keeps its previous items, which
		// are only hidden.
		if(friendList!=null && friendList.size()>0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(friendList);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	private static Handler handler = new Handler();
}
