/*
 * Map button listener for the title bar: while poiListEnabled is true it opens PoiListFragment
 * with a bundle holding htf 391 and an empty title, and otherwise the click is ignored.
 */
package com.meltavex.mobile.android.places;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class PlacesFragment$1 implements View.OnClickListener {	
	 private PlacesFragment owner;

   PlacesFragment$1(PlacesFragment parent) {
       this.owner = parent;
   }
	
   @Override
   public void onClick(View v) {
		if (owner.poiListEnabled) {
			Bundle bundle = new Bundle();
			bundle.putInt("htf", 391);
			bundle.putString("title", "");
			TerminalIndependenceActivity.startFragmentWithBundle(owner.activity,
					PoiListFragment.class, bundle, true, false, 0);
		}
	}
}
