/*
 * Removes one status from the shown profile's visitor list when a delete broadcast arrives. It
 * runs only if the activity and model exist and the intent's PID equals the profile uid. The
 * matched event's time is then used to clear its cached row and to store the new count through the
 * profile-status DAO.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

import java.util.Iterator;

class ProfileContentFragment$33 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$33(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        // Events are matched on getTime(), so this extra is compared with an event time; it reads
        // as -1 when absent.
        long deleteFeedId = intent.getLongExtra("DELETE_PROFILE_STATUS_ID", -1L);
        long lPid = intent.getLongExtra("PID", -1L);
        if (this.fragment.activity != null && this.fragment.profileModel != null && lPid == this.fragment.profileModel.uid) {
            // Zero means nothing was removed and gates the DAO calls below, so an event whose time
            // is 0 would be dropped from the list but not from storage.
            long deleteNewsfeed = 0;
            Iterator it;
            NewsfeedEvent feed;
            if (!(this.fragment.visitorEvents == null || this.fragment.visitorEvents.size() == 0)) {
                it = this.fragment.visitorEvents.iterator();
                while (it.hasNext()) {
                    feed = (NewsfeedEvent) it.next();
                    if (feed.getTime() == deleteFeedId) {
                        // The element is removed through the list rather than the iterator, and
                        // break follows at once, so the iterator is never advanced after the
                        // change.
                        this.fragment.visitorEvents.remove(feed);
                        this.fragment.seenIds.remove(feed.getTime());
                        deleteNewsfeed = feed.getTime();
                        this.fragment.totalCount--;
                        this.fragment.refreshCount();
                        break;
                    }
                }
            }
            if (this.fragment.newsfeedAdapter != null) {
                this.fragment.newsfeedAdapter.setItems(this.fragment.visitorEvents);
            }
            // This runs even when no event matched, so an already empty list shows the empty
            // layout again.
            if (this.fragment.visitorEvents.size() == 0) {
                this.fragment.showErrorMessage();
                ErrorMessageUtils.setEmptyLayoutVisible(true);
            }
            if (deleteNewsfeed != 0) {
                try {
                    ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_STATUS)).clearProfilePageOne(this.fragment.activity, "profile_status", deleteNewsfeed);
                    ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_STATUS)).updateProfileTipCount(this.fragment.activity, "profile_status", this.fragment.totalCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
