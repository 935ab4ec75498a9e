/*
 * Opens DebugManagerActivity when the preference it is attached to is clicked, using the settings
 * screen as the launching context.
 */
package com.meltavex.mobile.android.ui;

import android.content.Intent;
import android.preference.Preference;

import com.meltavex.mobile.android.debugtools.DebugManagerActivity;

class OpenDebugManagerListener implements Preference.OnPreferenceClickListener{
    private SettingView settingView;
    OpenDebugManagerListener(SettingView settingView){
        super();
        this.settingView = settingView;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(settingView,DebugManagerActivity.class);
        settingView.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
