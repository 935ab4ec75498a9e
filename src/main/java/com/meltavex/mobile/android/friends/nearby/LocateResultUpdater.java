/*
 * Applies a located position to the fragment by storing both coordinates scaled to whole
 * millionths. When the locate was a refresh, it then loads users, or only hides progress if the
 * position equals the unset marker.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;

class LocateResultUpdater implements Runnable{
	
	private LocateResponseListener outer;
	private LocateResultResponseData data;
	
	public LocateResultUpdater(final LocateResponseListener outer, final LocateResultResponseData data) {
		this.outer = outer;
		this.data = data;
	}
	

	@Override
	public void run() {
		// The long cast drops any remaining fraction; a longitude of 116.4 becomes 116400000.
		this.outer.outer.fragment.longitude = (long) (this.data.longitude * 1000000);
		this.outer.outer.fragment.latitude = (long) (this.data.latitude * 1000000);
		if (this.outer.outer.refresh) {
			// 255000000 is the value the fragment's coordinates start with, so a reply that scales
			// to it counts as no position.
			if ((this.outer.outer.fragment.longitude != 255000000)
					&& (this.outer.outer.fragment.latitude != 255000000)) {
				this.outer.outer.fragment.loadUsers(true);
			} else {
				this.outer.outer.fragment.hideProgress();
			}
		}
	}
}
