/*
 * Broadcast receiver for feed deletions. It removes the event whose id equals "DELETE_FEED_ID"
 * from visitorEvents and seenIds and hands the list to the adapter. It shows the empty message
 * when nothing remains. Last, it deletes the matching row through the PROFILE_MINIFEED DAO.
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
 * Removes a deleted feed item from the list and cache; the total count is not changed.
 */
class ProfileContentFragment$30 extends BroadcastReceiver {

	private ProfileContentFragment fragment;

	ProfileContentFragment$30(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1.
		long feedId = intent.getLongExtra("DELETE_FEED_ID", -1);
		// Unlike the other delete receivers, there is no profile uid check, so any matching feed
		// id is removed.
		if (fragment.activity != null) {

			// goodId stays 0 when no event matched, and then no database call is made.
			long goodId = 0;
			if (fragment.visitorEvents != null
					&& fragment.visitorEvents.size() != 0) {
				// 删除内存中的数据（如果有）
				for (Object item : fragment.visitorEvents) {
					NewsfeedEvent event = (NewsfeedEvent) item;
					if (event.getId() == feedId) {
						// The break directly after this removal keeps the for-each from advancing
						// over the changed list.
						fragment.visitorEvents.remove(event);
						fragment.seenIds.remove(event.getId());
						goodId = event.getId();
						break;
					}
				}

			}
			// The adapter gets the list whether or not anything was removed.
			if (fragment.newsfeedAdapter != null) {
				fragment.newsfeedAdapter.setItems(fragment.visitorEvents);
			}
			// An empty list shows the default empty-state message.
			if (fragment.visitorEvents.size() == 0) {
				fragment.showErrorMessage();
				ErrorMessageUtils.showDefaultMessage(true);
			}
			// 删除数据库里的数据
			if (goodId != 0) {// 不等于0才删除
				// Only the row is cleared and no tip count is written, consistent with totalCount
				// being left as it was above.
				try {
					((ProfilePageDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.PROFILE_MINIFEED))
							.clearProfilePageOne(fragment.activity,
									"profile_minifeed",goodId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
