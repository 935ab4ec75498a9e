/*
 * Handles the push-setting reply on the main thread. On code 1 it flips the notify checkbox to the
 * new state, stores the setting on the local room and passes both types to the static
 * privacy-and-push listener. Any other code shows the summary as a toast.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.widget.Toast;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupSettingFragment$16$1 implements Runnable {

	private JsonObject object;
	private LbsGroupSettingFragment$16 outer;

    LbsGroupSettingFragment$16$1(LbsGroupSettingFragment$16 o, JsonObject object)
    {
        this.outer = o;
    	this.object = object;
    }

    public void run()
    {
        int errorCode = (int)object.getNum("code");
        final String errorString = object.getString("summary");
        
        if ( errorCode == 1 ) {
        	// The checkbox changes only here, after success. Example: with the box checked, $7
        	// asks for notifyType 2, and this then unchecks it.
        	if (outer.fragment.notifyCheckBox.isChecked()) {
        		outer.fragment.notifyCheckBox.setChecked(false);
			} else {
				outer.fragment.notifyCheckBox.setChecked(true);
			}
        	// 当发信息成功后，给 room 对应的 PUSH 开关赋值
        	 switch (outer.fragment.notifyType) {
    		 case 1 :{
    			 // Type 1 saves isSendNotification true and type 2 saves false; with no local
    			 // room, only the checkbox and the listener are updated.
    			 if (outer.fragment.room != null) {
    				 outer.fragment.room.isSendNotification = true;
    				 outer.fragment.room.save();
    				 }
    		 }break;
    		 case 2 :{
    			 if (outer.fragment.room != null) {
    				 outer.fragment.room.isSendNotification = false;
    				 outer.fragment.room.save();
    			 }
    		 }break;
    		 }
        	if(LbsGroupSettingFragment.privacyAndPushListener != null) {
        		LbsGroupSettingFragment.privacyAndPushListener.onPrivacyChanged(outer.fragment.notifyType, outer.fragment.privacyType);
        	}
		} else {
			Toast.makeText(outer.fragment.activity, errorString, Toast.LENGTH_SHORT).show();
		}
		
    }

}
