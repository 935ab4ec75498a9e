/*
 * Holds the row views found in one inflated item layout, so getView looks them up only once per
 * row; getView fills all four fields after construction.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder 
{
	View itemView;
	ImageView thumbView;
	TextView titleView;
	TextView subtitleView;
	private LbsHomeNewFragment$NearbyIndexAdapter adapter;

	LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder(LbsHomeNewFragment$NearbyIndexAdapter owner)
	{
	}
}
