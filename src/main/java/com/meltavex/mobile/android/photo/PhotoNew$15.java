/*
 * Click listener whose onClick returns without taking any action.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$15 implements View.OnClickListener {
	
	private PhotoNew photo;
	PhotoNew$15(PhotoNew photo){
	}
	
	@Override
	public void onClick(View v) {
	}
}
