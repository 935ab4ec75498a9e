/*
 * Applies a new-comment broadcast to one feed on the shown profile. It finds the visitor event
 * whose time equals UPDATE_FEED_ID and rewrites its preview so it ends with the new comment. It
 * then pushes the list to the adapter and saves the arrays and comment count through the
 * profile-minifeed DAO. The item's large-URL, original-URL and photo-ID arrays serve as parallel
 * arrays of commenter, text and time. Nothing happens unless the activity and model exist and PID
 * equals the profile uid.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.utils.Variables;

import java.util.Iterator;

class ProfileContentFragment$38 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$38(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("UPDATE_FEED_CONTENT");
        long feedTime = intent.getLongExtra("UPDATE_FEED_TIME", -1);
        long feedId = intent.getLongExtra("UPDATE_FEED_ID", -1);
        long profileId = intent.getLongExtra("PID", -1);
        // The count arrives as an int extra that defaults to 0, and it widens to long for the DAO
        // call.
        long commentCount = intent.getIntExtra("UPDATE_FEED_COMMENT_COUNT", 0);
        if (this.fragment.activity != null && this.fragment.profileModel != null && profileId == this.fragment.profileModel.uid) {
            // This stays -1 when no event matches, and that skips the DAO write below.
            long targetFeed = -1;
            String[] comments = null;
            String[] uids = null;
            long[] times = null;
            if (!(this.fragment.visitorEvents == null || this.fragment.visitorEvents.size() == 0)) {
                Iterator it = this.fragment.visitorEvents.iterator();
                while (it.hasNext()) {
                    NewsfeedEvent feed = (NewsfeedEvent) it.next();
                    if (feed.getTime() == feedId) {
                        String[] uidsex = feed.getItem().getLargeUrls();
                        String[] names = feed.getItem().getOriginalUrls();
                        long[] uidCommentTime = feed.getItem().getPhotoIds();
                        // Keep the first existing comment and append the new one after it
                        if (uidsex == null || uidsex.length <= 0 || names == null || names.length <= 0 || uidCommentTime == null || uidCommentTime.length <= 0) {
                            // This branch runs when any of the three arrays is null or empty. The
                            // preview then holds only the new entry: Variables.cachedText, the new
                            // content and feedTime.
                            uids = new String[1];
                            uids[0] = Variables.cachedText;
                            comments = new String[1];
                            comments[0] = content;
                            times = new long[1];
                            times[0] = feedTime;
                        } else {
                            // For example, arrays of length 3 become length 2: index 0 of each is
                            // kept and entries 1 and 2 are dropped.
                            uids = new String[2];
                            uids[0] = uidsex[0];
                            uids[1] = Variables.cachedText;
                            comments = new String[2];
                            comments[0] = names[0];
                            comments[1] = content;
                            times = new long[2];
                            times[0] = uidCommentTime[0];
                            times[1] = feedTime;
                        }
                        feed.getItem().setLargeUrls(uids);
                        feed.getItem().setOriginalUrls(comments);
                        feed.getItem().setPhotoIds(times);
                        targetFeed = feed.getTime();
                        break;
                    }
                }
            }
            // The adapter is refreshed even when no event matched.
            if (this.fragment.newsfeedAdapter != null) {
                this.fragment.newsfeedAdapter.setItems(this.fragment.visitorEvents);
            }
            try {
                if (!(targetFeed == -1 || TextUtils.isEmpty(uids.toString()) || TextUtils.isEmpty(comments.toString()) || TextUtils.isEmpty(times.toString()))) {
                    ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_MINIFEED)).updateNewsfeedComments(this.fragment.activity, "profile_minifeed", false, targetFeed, uids, comments, times, commentCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
