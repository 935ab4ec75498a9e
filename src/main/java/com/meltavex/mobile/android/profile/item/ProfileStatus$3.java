/*
 * Click handler for the forward layout that opens the mini publisher through
 * ProfileStatus.openMiniPublisher, choosing the mode and flag by whether the status body is blank.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.utils.Methods;

class ProfileStatus$3 implements View.OnClickListener {
	   private ProfileStatus status;
	   
	   ProfileStatus$3(ProfileStatus status) {
		   this.status = status;
		}

		@Override
		public void onClick(View v) {
			// A blank body gets a mode whose first argument is true, with flag false; otherwise
			// both are flipped, and the other mode arguments stay the same.
			if (Methods.isBlank(status.buildBodyText())) {
	              MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
	              status.openMiniPublisher(mode, false);

	          } else {

	              MiniPublisherMode mode = new MiniPublisherMode(false, 100, false, true, null, false, -1);
	              status.openMiniPublisher(mode, true);
	          }
		}
	   
}
