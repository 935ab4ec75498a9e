/*
 * UI-thread step that shows the quit-fans result message as a short toast on the action's
 * activity. The stored success flag is read but does not change what is shown.
 */
package com.meltavex.mobile.android.lbs;

import android.widget.Toast;

class PoiDetailFragment$QuiteFansAction$1$2 implements Runnable {



	private PoiDetailFragment$QuiteFansAction$1 parent;

	private String message;

	private boolean success;



	PoiDetailFragment$QuiteFansAction$1$2(PoiDetailFragment$QuiteFansAction$1 parent, String text, boolean success) {

		this.parent = parent;

		this.message = text;

		this.success = success;

	}



	@Override

	public void run() {

		Toast.makeText(this.parent.action.activity, this.message, Toast.LENGTH_SHORT).show();

		boolean success = this.success;

	}



}
