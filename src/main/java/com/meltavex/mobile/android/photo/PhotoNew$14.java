/*
 * Click handler that opens the options dialog and then records a statistics event tagged with the
 * data holder's sortId as a string.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class PhotoNew$14 implements View.OnClickListener {
	
	private PhotoNew photo;
	PhotoNew$14(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(View v) {
		photo.showOptionsDialog();
		StatisticsManager.relationBarStatistics(1, "1", photo.mPicsData.sortId + "");
	}
}
