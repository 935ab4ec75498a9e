/*
 * Click handler for one list row; the field label holds the row's default url, and type holds its
 * label id. A row with a url first sends a request built from the label id, then opens the url in
 * LBSWebViewFragment with the back label and the row title. For label id 7 the codes are 0501-7
 * and CLIENT-POI-LIST-7. A row without a url opens the trade list for its label id instead.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class LbsHomeNewFragment$NearbyIndexAdapter$1 implements View.OnClickListener
{
	private LbsHomeNewFragment$NearbyIndexAdapter adapter;
	private String label;
	private int type;
	private String title;
	
	LbsHomeNewFragment$NearbyIndexAdapter$1(LbsHomeNewFragment$NearbyIndexAdapter nearbyIndexAdapter, String label1, 
			int type1, String title1)
	{
		adapter = nearbyIndexAdapter;
		label = label1;
		type = type1;
		title = title1;
	}
	
	@Override
	public void onClick(View v) {
		if(label!=null)
		{
		    adapter.fragment.requestNearby("0501-"+String.valueOf(type),"CLIENT-POI-LIST-"+String.valueOf(type),type);
				
			
			LBSWebViewFragment.start(adapter.fragment.hostActivity, RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), title, label);
		}else{
			PoiTradeListFragment.openTradeList(4,type, adapter.fragment.hostActivity, title, "", 0);
		}
	}
}
