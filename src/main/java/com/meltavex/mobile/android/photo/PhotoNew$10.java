/*
 * Click handler that swaps the compact description row for the full description text by hiding the
 * first and showing the second.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$10 implements View.OnClickListener {
	
	private PhotoNew photo;
	PhotoNew$10(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(View v) {
		photo.descriptionLayout.setVisibility(View.GONE);
		photo.fullDescriptionText.setVisibility(View.VISIBLE);
	}
}
