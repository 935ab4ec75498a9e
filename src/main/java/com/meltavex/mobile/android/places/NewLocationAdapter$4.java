/*
 * Click handler for the place name in a feed row. It opens the place screen for the captured place
 * id, lbs id, coordinates and name, then resets the captured view.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

class NewLocationAdapter$4 implements View.OnClickListener {
	private String pid;
	private long lbsId;
	private long latitudePoi;
	private long longitudePoi;
	private String poiName;
	private View view;

	NewLocationAdapter$4(NewLocationAdapter adapter, String pid, long lbsId,
			long latitudePoi, long longitudePoi, String poiName, View view) {
		this.adapter = adapter;
		this.pid = pid;
		this.lbsId = lbsId;
		this.latitudePoi = latitudePoi;
		this.longitudePoi = longitudePoi;
		this.poiName = poiName;
		this.view = view;
	}
	private NewLocationAdapter adapter;
	@Override
	public void onClick(View v) {
		PoiFragment.launchPoi(adapter.activity, pid, lbsId, latitudePoi, longitudePoi, 0, poiName, 393);
		// view is the place-name TextView given by createPoiClickListener, not necessarily v.
		// Colour 0 makes its background transparent.
		view.setBackgroundColor(0);
		view.clearFocus();
	}
	}
