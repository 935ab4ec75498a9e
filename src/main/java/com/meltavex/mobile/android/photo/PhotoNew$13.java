/*
 * Click handler that leaves the photo screen, first returning the data holder to the caller as an
 * OK result when pageIndex is 1.
 */
package com.meltavex.mobile.android.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PhotoNew$13 implements View.OnClickListener {
	
	private PhotoNew photo;
	PhotoNew$13(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(View v) {
		if (photo.mPicsData.pageIndex == 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Before the holder is returned, pageIndex becomes -1 and timestamp takes the pid at
			// the gallery's selected position. For example, selection 3 passes back pids.get(3).
			photo.mPicsData.pageIndex = -1;
			photo.mPicsData.timestamp = photo.mPicsData.pids.get(photo.gallery.getSelectedItemPosition());
			bundle.putParcelable("pics_data_holder", photo.mPicsData);
			intent.putExtras(bundle);
			photo.setResult(Activity.RESULT_OK, intent);
		}
		photo.exitPhoto();
	}
}
