/*
 * UI-thread task that shows nearbyCount in the count switcher, or hides the activity button when
 * the count is zero or less.
 */
package com.meltavex.mobile.android.places;

class PlacesFragment$8$1 implements Runnable {
	private PlacesFragment$8 owner;
	
	PlacesFragment$8$1(PlacesFragment$8 parent) {
		owner = parent;
	}

	@Override
	public void run() {
		if (owner.owner.nearbyCount <= 0) {
			owner.owner.showCount(false, 00);
		} else {
			owner.owner.showCount(true, owner.owner.nearbyCount);
		}
	}
}
