/*
 * Supplies the text views for the count TextSwitcher: the switcher calls makeView when the factory
 * is set, and each call builds a centered TextView with 5-pixel side padding and the normal text
 * style.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltavex.mobile.android.R;

class PlacesFragment$3 implements ViewSwitcher.ViewFactory {
	private PlacesFragment owner;
	private Activity activity;

   PlacesFragment$3(PlacesFragment parent, Activity activity) {
       this.activity = activity;
   }

   @Override
   public View makeView() {
		TextView naView = new TextView(this.activity);
		naView.setPadding(5, 0, 5, 0);
		naView.setGravity(Gravity.CENTER);
		// noinspection ResourceType
		naView.setTextAppearance(this.activity, R.style.Font_TextNormal);
		return naView;
	}
}
