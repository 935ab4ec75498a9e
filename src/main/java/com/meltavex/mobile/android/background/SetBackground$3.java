/*
 * Cancel button listener; it closes the background screen by finishing the activity without saving
 * anything.
 */
package com.meltavex.mobile.android.background;

import android.view.View;

class SetBackground$3 implements View.OnClickListener {
	
		private SetBackground activity;

		SetBackground$3(SetBackground activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.activity.finish();

		}

	}
