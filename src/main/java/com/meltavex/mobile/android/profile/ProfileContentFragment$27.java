/*
 * Broadcast receiver that applies an album deletion to the profile being shown. The event whose id
 * equals "DELETE_PROFILE_ALBUM_ID" is removed from visitorEvents and seenIds. totalCount then
 * drops by one and is redisplayed, and the adapter gets the list again. The PROFILE_ALBUM DAO
 * deletes the cached row and saves the new count.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;

/**
 * Removes a deleted album from the shown list, the count and the local cache.
 */
class ProfileContentFragment$27 extends BroadcastReceiver {

	private ProfileContentFragment fragment;

	ProfileContentFragment$27(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras default to -1, so an intent without them matches no event.
		long albumId = intent.getLongExtra("DELETE_PROFILE_ALBUM_ID", -1);
		long pid = intent.getLongExtra("PID", -1);
		// Only deletions for the profile currently shown are applied.
		if (fragment.activity != null && fragment.profileModel != null
				&& pid == fragment.profileModel.uid) {

			// goodId stays 0 unless an event matched, and 0 leaves the database alone.
			long goodId = 0;

			if (fragment.visitorEvents != null
					&& fragment.visitorEvents.size() != 0) {
				// 删除内存中的数据（如果有）
				for (Object item : fragment.visitorEvents) {
					NewsfeedEvent event = (NewsfeedEvent) item;
					if (event.getId() == albumId) {
						// break follows this removal directly, so the for-each never continues
						// over the changed list.
						fragment.visitorEvents.remove(event);
						fragment.seenIds.remove(event.getId());
						goodId = event.getId();
						// totalCount falls by one per matched delete; for example, 12 albums
						// become 11 before refreshCount shows the new number.
						fragment.totalCount--;
						fragment.refreshCount();
						break;
					}
				}

			}
			// Unlike the blog and gossip receivers, this one shows no empty message when the list
			// becomes empty.
			if (fragment.newsfeedAdapter != null) {
				fragment.newsfeedAdapter.setItems(fragment.visitorEvents);
			}
			// 删除数据库里的数据
			if (goodId != 0) {// 不等于0才删除
				// The DAO is fetched from the factory separately for each call. A failure in the
				// clear skips the count update and is only printed.
				try {
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_ALBUM))
							.clearProfilePageOne(fragment.activity,
									"profile_album", goodId);
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_ALBUM))
							.updateProfileTipCount(fragment.activity,
									"profile_album",
									fragment.totalCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
