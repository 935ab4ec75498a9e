/*
 * UI-thread task that shows the friends count button with placeCount, or hides the button when the
 * count is zero or less.
 */
package com.meltavex.mobile.android.places;

class PlacesFragment$7$1 implements Runnable {
	private PlacesFragment$7 owner;
	
	PlacesFragment$7$1(PlacesFragment$7 parent) {
		owner = parent;
	}

	@Override
	public void run() {
		if (owner.owner.placeCount <= 0) {
			owner.owner.showFriendsCount(false, 00);
		} else {
			owner.owner.showFriendsCount(true, owner.owner.placeCount);
		}
	}
}
