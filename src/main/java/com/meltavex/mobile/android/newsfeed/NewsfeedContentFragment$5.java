/*
 * Click handler that acts only inside DesktopActivity. While the new-group icon is showing, a
 * click clears that flag in memory and preferences, refreshes home and swaps the flipper icon to
 * the chat head; otherwise it asks the desktop to refresh the flipper layout.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.utils.Variables;

class NewsfeedContentFragment$5 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$5(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.activity instanceof DesktopActivity) {
            if (this.fragment.newGroupIconShowing) {
                long elapsed = System.currentTimeMillis() - NewsfeedContentFragment.lastLocationTime;
                this.fragment.newGroupIconShowing = false;
                this.fragment.prefs.edit().putBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", this.fragment.newGroupIconShowing).commit();
                // Only a click after locationCacheMillis restamps lastLocationTime: with a 60000
                // ms window, a click 90000 ms after the last fix restamps it.
                if (elapsed < this.fragment.locationCacheMillis) {
                    DesktopActivity desktopActivity = ((DesktopActivity) fragment.activity);
                    double longitude = this.fragment.cachedLongitude;
                    double latitude = this.fragment.cachedLatitude;
                    desktopActivity.onHomeRefresh();
                } else {
                    ((DesktopActivity) fragment.activity).onHomeRefresh();
                    NewsfeedContentFragment.lastLocationTime = System.currentTimeMillis();
                    this.fragment.prefs.edit().putLong(Variables.lastUpdateTime + "lastTime", NewsfeedContentFragment.lastLocationTime).commit();
                }

                this.fragment.flipperMode.iconDrawable = this.fragment.activity.getResources().getDrawable(R.drawable.v5_9_5_flipper_head_chat);
                // The bubble is only set here, never cleared, so a zero count keeps any earlier
                // value.
                if (DesktopActivity.chatBubbleCount != 0) {
                    this.fragment.flipperMode.showBubble = true;
                }
            } else {
                ((DesktopActivity) fragment.activity).refreshFlipperLayout();
            }
        }
    }
}
