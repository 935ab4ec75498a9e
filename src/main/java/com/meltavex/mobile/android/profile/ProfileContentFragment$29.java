/*
 * Broadcast receiver for gossip deletions on the shown profile. It removes the event whose id
 * equals "DELETE_PROFILE_GOSSIP_ID" from visitorEvents and seenIds, then decrements and redisplays
 * totalCount. The adapter is refreshed, and the empty message appears when nothing is left. Last,
 * it deletes the cached row and saves the count through the PROFILE_GOSSIP DAO.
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
 * Removes a deleted gossip entry from the shown list, the count and the local cache.
 */
class ProfileContentFragment$29 extends BroadcastReceiver{

	private ProfileContentFragment fragment;
	ProfileContentFragment$29(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id defaults to -1.
		long gossipId = intent.getLongExtra("DELETE_PROFILE_GOSSIP_ID", -1);
		long pid = intent.getLongExtra("PID", -1);
		// A missing "PID" defaults to -1, which matches no profile uid.
		if (fragment.activity != null && fragment.profileModel != null
				&& pid == fragment.profileModel.uid) {
			// goodId is still 0 after the loop when no event matched, and the database step is
			// skipped.
			long goodId = 0;
			// The null and size check lets an unloaded list fall straight through to the adapter
			// and the empty-list test.
			if (fragment.visitorEvents != null
					&& fragment.visitorEvents.size() != 0) {
				// 删除内存中的数据（如果有）
				for (Object item : fragment.visitorEvents) {
					NewsfeedEvent event = (NewsfeedEvent) item;
					if (event.getId() == gossipId) {
						// The break right after this removal keeps the for-each from iterating the
						// modified list.
						fragment.visitorEvents.remove(event);
						fragment.seenIds.remove(event.getId());
						goodId = event.getId();
						// For example, a count of 7 becomes 6 here and refreshCount shows 6.
						fragment.totalCount--;
						fragment.refreshCount();
						break;
					}
				}

			}
			// The adapter receives the list even when no id matched.
			if (fragment.newsfeedAdapter != null) {
				fragment.newsfeedAdapter.setItems(fragment.visitorEvents);
			}
			// Shows the empty-list message once the last entry is gone.
			if (fragment.visitorEvents.size() == 0) {
				fragment.showErrorMessage();
				ErrorMessageUtils.showDefaultMessage(true);
			}
			// 删除数据库里的数据
			if (goodId != 0) {// 不等于0才删除
				// Both DAO calls sit in one try; if clearProfilePageOne throws,
				// updateProfileTipCount does not run.
				try {
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_GOSSIP))
							.clearProfilePageOne(fragment.activity,
									"profile_gossip", goodId);
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_GOSSIP))
							.updateProfileTipCount(fragment.activity,
									"profile_gossip",
									fragment.totalCount);
				} catch (Exception e) {
					// Failures are printed only, so the in-memory list may then differ from what
					// is stored.
					e.printStackTrace();
				}
			}
		}
	}

}
