/*
 * UI-thread task run after a rejected friends page. For error codes -99 and -97 it marks the
 * message with arg1 2 and posts the default status text to the list if the list still exists. For
 * later pages it also shows that text as a toast.
 */
package com.meltavex.mobile.android.places;

import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class PlacesFragment$9$2 implements Runnable {
	private PlacesFragment$9 owner;
	private Message message;
	private JsonObject json;
	
	PlacesFragment$9$2(PlacesFragment$9 parent,JsonObject json,Message message) {
		owner = parent;
		this.json = json;
		this.message = message;
	}

	@Override
	public void run() {
		long error_code = json.getLong("error_code");
		if (error_code == -99 || error_code == -97) {
			message.arg1 = 2;
			if(owner.owner.listView != null)
				owner.owner.listView.postMessage(owner.owner.defaultStatusText);
			
			if (!owner.isFirstPage) {
				Methods.showToast(owner.owner.defaultStatusText, false);
			}
		}
	}
}
