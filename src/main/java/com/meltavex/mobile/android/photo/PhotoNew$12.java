/*
 * Click handler that posts an empty message with code 5 to the activity's menu handler.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$12 implements View.OnClickListener {
	
	private PhotoNew photo;
	PhotoNew$12(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(View v) {
		photo.menuHandler.sendEmptyMessage(5);
	}
}
