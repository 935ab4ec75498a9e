/*
 * A callback fired from onPause when the fragment was launched with the bind-phone tag.
 */
package com.meltavex.mobile.android.lbsgroup.create;

public interface BindPhonwWebViewFragment$OnBindPhoneListener {
    void onBindPhone();
}
