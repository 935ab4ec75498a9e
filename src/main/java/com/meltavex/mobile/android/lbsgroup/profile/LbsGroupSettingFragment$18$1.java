/*
 * Handles the privacy-setting reply on the main thread. When the reply's result field is 1, it
 * flips the privacy checkbox, saves privacyType as the room's visible state and tells the static
 * privacy-and-push listener. Otherwise it toasts the summary.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.widget.Toast;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupSettingFragment$18$1 implements Runnable {

	private JsonObject object;
	private LbsGroupSettingFragment$18 outer;

    LbsGroupSettingFragment$18$1(LbsGroupSettingFragment$18 o, JsonObject object)
    {
        this.outer = o;
    	this.object = object;
    }

    public void run()
    {
        // Success here is read from the result key, not from code as in the other reply handlers.
        int errorCode = (int)object.getNum("result");
        final String errorString = object.getString("summary");
        //返回成功
        if(errorCode == 1){
        	// A checked box makes $8 request type 0, and this then unchecks it.
        	if (outer.fragment.privacyCheckBox.isChecked()){
        		outer.fragment.privacyCheckBox.setChecked(false);
			} else {
				outer.fragment.privacyCheckBox.setChecked(true);
			}
        	if (outer.fragment.room != null) {
        		outer.fragment.room.groupVisibleState = outer.fragment.privacyType;
        		outer.fragment.room.save();
        	}
        	if(LbsGroupSettingFragment.privacyAndPushListener != null) {
        		LbsGroupSettingFragment.privacyAndPushListener.onPrivacyChanged(outer.fragment.notifyType, outer.fragment.privacyType);
        	}
        } else {
        	//返回错误信息
        	Toast.makeText(outer.fragment.activity, errorString, Toast.LENGTH_SHORT).show();
        }
      
    }

}
