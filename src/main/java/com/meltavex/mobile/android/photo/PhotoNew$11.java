/*
 * Click handler that collapses the full description back into its compact row. The "more"
 * indicator appears only when the full text runs to more than one line.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoNew$11 implements View.OnClickListener {
	private PhotoNew photo;
	PhotoNew$11(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(View v) {
		// For example, a one-line caption gives a line count of 1, so the indicator is hidden.
		int lineCount = photo.fullDescriptionText.getLineCount();
		photo.descriptionLayout.setVisibility(View.VISIBLE);
		if (lineCount > 1) {
			photo.moreIndicator.setVisibility(View.VISIBLE);
		} else {
			photo.moreIndicator.setVisibility(View.GONE);
		}
		photo.fullDescriptionText.setVisibility(View.GONE);
	}
}
