/*
 * Records a voice play count for the feed whose time equals UPDATE_FEED_ID. It sets the audio
 * progress on the first matching event in both the visitor list and the share list. It then writes
 * the count to the profile-minifeed and profile-share tables. Missing extras read as 0, and there
 * is no PID check, only checks that the activity and model exist.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

import java.util.Iterator;

class ProfileContentFragment$39 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$39(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        long feedTime = intent.getLongExtra("UPDATE_FEED_ID", 0);
        int playCount = intent.getIntExtra("UPDATE_FEED_VOICE_COUNT", 0);
        if (this.fragment.activity != null && this.fragment.profileModel != null) {
            Iterator it = this.fragment.visitorEvents.iterator();
            NewsfeedEvent feed;
            while (it.hasNext()) {
                feed = (NewsfeedEvent) it.next();
                if (feed.getTime() == feedTime) {
                    feed.getItem().setAudioProgress(playCount);
                    break;
                }
            }
            // The two lists are searched independently, so a match in the visitor list does not
            // stop the search here.
            it = this.fragment.shareItems.iterator();
            while (it.hasNext()) {
                feed = (NewsfeedEvent) it.next();
                if (feed.getTime() == feedTime) {
                    feed.getItem().setAudioProgress(playCount);
                    break;
                }
            }
            // Both DAO writes share one try block, so if the first one throws, the second is
            // skipped.
            try {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_MINIFEED)).updateNewsfeedVoicePlayCount(this.fragment.activity, "profile_minifeed", false, feedTime, playCount);
                ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_SHARE)).updateNewsfeedVoicePlayCount(this.fragment.activity, "profile_share", false, feedTime, playCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
