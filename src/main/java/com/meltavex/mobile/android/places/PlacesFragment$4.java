/*
 * Activity count button listener: it logs action 10066, then opens the nearby activity list with
 * an empty string and 0.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class PlacesFragment$4 implements View.OnClickListener {
	private PlacesFragment owner;

   PlacesFragment$4(PlacesFragment parent) {
       this.owner = parent;
   }
	
   @Override
   public void onClick(View v) {
		Methods.logAction("10066");
		NearbyActivityListFragment.show(owner.activity, "", 0);
	}
}
