/*
 * Broadcast receiver for collection deletions on the shown profile. It removes the event whose id
 * equals "DELETE_PROFILE_COLLECTION_ID" from visitorEvents and seenIds, then decrements and
 * redisplays totalCount. The adapter is refreshed, and the empty message appears when the list is
 * empty. Last, it deletes the cached row and saves the count through the PROFILE_COLLECTION DAO.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

/**
 * Removes a deleted collection item from the shown list, the count and the local cache.
 */
class ProfileContentFragment$32 extends BroadcastReceiver {

	private ProfileContentFragment fragment;

	ProfileContentFragment$32(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The id defaults to -1 when absent, so nothing is removed.
		long collectionId = intent.getLongExtra("DELETE_PROFILE_COLLECTION_ID",
				-1);
		// A missing "PID" gives -1, which does not equal a real uid, so the broadcast is ignored.
		long pid = intent.getLongExtra("PID", -1);
		// Ignores deletions that belong to another user's profile.
		if (fragment.activity != null && fragment.profileModel != null
				&& pid == fragment.profileModel.uid) {
			// 0 after the loop means no collection item matched, and the database is left alone.
			long goodId = 0;
			// Without a loaded, non-empty list the search is skipped and goodId stays 0.
			if (fragment.visitorEvents != null
					&& fragment.visitorEvents.size() != 0) {
				// 删除内存中的数据（如果有）
				for (Object item : fragment.visitorEvents) {
					NewsfeedEvent event = (NewsfeedEvent) item;
					if (event.getId() == collectionId) {
						// Removal is followed at once by break, so the for-each never advances
						// over the modified list.
						fragment.visitorEvents.remove(event);
						fragment.seenIds.remove(event.getId());
						goodId = event.getId();
						// For example, 9 collected items become 8, and refreshCount then shows 8.
						fragment.totalCount--;
						fragment.refreshCount();
						break;
					}
				}

			}
			// setItems runs whether or not a match was found.
			if (fragment.newsfeedAdapter != null) {
				fragment.newsfeedAdapter.setItems(fragment.visitorEvents);
			}
			// When the list becomes empty the default empty message is shown.
			if (fragment.visitorEvents.size() == 0) {
				fragment.showErrorMessage();
				ErrorMessageUtils.showDefaultMessage(true);
			}
			// 删除数据库里的数据
			if (goodId != 0) {// 不等于0才删除
				// Both DAO calls share one try; an exception in the clear means the count is not
				// stored either.
				try {
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_COLLECTION))
							.clearProfilePageOne(fragment.activity,
									"profile_collection",
									goodId);
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_COLLECTION))
							.updateProfileTipCount(fragment.activity,
									"profile_collection",
									fragment.totalCount);
				} catch (Exception e) {
					// Errors are printed only, so the cached rows may keep the deleted item.
					e.printStackTrace();
				}
			}

		}
	}

}
