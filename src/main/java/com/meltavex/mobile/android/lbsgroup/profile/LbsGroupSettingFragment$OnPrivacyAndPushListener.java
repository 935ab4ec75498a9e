/*
 * Callback that receives the current push and privacy types after either one changes.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

public interface LbsGroupSettingFragment$OnPrivacyAndPushListener {
    void onPrivacyChanged(int notifyType, int privacyType);
}
