/*
 * Broadcast receiver that applies a visitor deletion to the profile being shown. It finds the
 * event whose id matches "DELETE_PROFILE_VISITOR_ID" and drops it from visitorEvents and seenIds.
 * It then lowers totalCount, refreshes the count and hands the list to the adapter. Last, it
 * deletes the cached row and stores the new count through the PROFILE_VISITOR DAO.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

/**
 * Removes a deleted visitor record from the shown list, the count and the local cache.
 */
class ProfileContentFragment$26 extends BroadcastReceiver {

	private ProfileContentFragment fragment;

	ProfileContentFragment$26(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, so only an event whose id is -1 could match.
		long visitorId = intent.getLongExtra("DELETE_PROFILE_VISITOR_ID", -1);
		long pid = intent.getLongExtra("PID", -1);
		if (fragment.activity != null && fragment.profileModel != null
				&& pid == fragment.profileModel.uid) {
			// goodId stays 0 when nothing matched, which skips the database step. An event whose
			// own id is 0 would be dropped from memory but not from the database.
			long goodId = 0;
			for (Object item : fragment.visitorEvents) {
				NewsfeedEvent event = (NewsfeedEvent) item;
				if (event.getId() == visitorId) {
					// The removal inside the for-each is followed at once by break, so the
					// iterator never advances over the changed list.
					fragment.visitorEvents.remove(event);
					fragment.seenIds.remove(event.getId());
					goodId = event.getId();
					fragment.totalCount--;
					fragment.refreshCount();
					break;
				}
			}
			if (fragment.newsfeedAdapter != null) {
				// The adapter gets the list again even when nothing was removed.
				fragment.newsfeedAdapter.setItems(fragment.visitorEvents);
			}
			if (fragment.visitorEvents.size() == 0) {
				// Only showErrorMessage is called here; the blog, gossip, feed, share and
				// collection receivers also call ErrorMessageUtils.showDefaultMessage.
				fragment.showErrorMessage();
			}
			if (goodId != 0) {
				try {
					// One DAO instance serves both calls. If the clear throws, the count update is
					// skipped and the error is only printed.
					ProfilePageDAO dao = (ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_VISITOR);
					dao.clearProfilePageOne(fragment.activity, "profile_visitor", goodId);
					// The stored count becomes the decremented in-memory total: 5 visitors before
					// the delete store 4.
					dao.updateProfileTipCount(fragment.activity, "profile_visitor", fragment.totalCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
