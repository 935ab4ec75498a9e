/*
 * Handles the member-role change reply on the main thread: on code 1 it shows the server's summary
 * as a toast, and other codes show nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.widget.Toast;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupSettingFragment$20$1 implements Runnable {

	private JsonObject object;
	private LbsGroupSettingFragment$20 outer;

    LbsGroupSettingFragment$20$1(LbsGroupSettingFragment$20 o, JsonObject object)
    {
        this.outer = o;
    	this.object = object;
    }

    public void run()
    {
        int errorCode = (int)object.getNum("code");
        final String errorString = object.getString("summary");
        if (errorCode == 1) {
            // A null or empty summary skips the toast.
            if(errorString != null && errorString.length() > 0)
                Toast.makeText(outer.fragment.activity, errorString, Toast.LENGTH_SHORT).show();
        }
    }

}
