/*
 * A UI-thread task whose run method does nothing.
 */
package com.meltavex.mobile.android.places;

class PlacesFragment$9$3 implements Runnable {
	private PlacesFragment$9 owner;
	
	PlacesFragment$9$3(PlacesFragment$9 parent) {
	}

	@Override
	public void run() {
	}
}
