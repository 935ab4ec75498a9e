/*
 * Click listener for the map header's right button that only hands the back-navigation Runnable to
 * the fragment's runOnUi.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiMapFragment$1
	implements View.OnClickListener
{
	final PoiMapFragment fragment;

	PoiMapFragment$1(PoiMapFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.runOnUi(new PoiMapFragment$1$1(this));
	}
}
