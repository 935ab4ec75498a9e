/*
 * Friends count button listener that opens the nearby friends list in the owner's activity.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

class PlacesFragment$5 implements View.OnClickListener {
	private PlacesFragment owner;

   PlacesFragment$5(PlacesFragment parent) {
       this.owner = parent;
   }
	
   @Override
   public void onClick(View v) {
		NearbyFriendsListFragment.show(owner.activity);
	}
}
