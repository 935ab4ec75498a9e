/*
 * Receives the three result messages on the handler's thread and folds them into the owner's
 * state: what 1 is the activity count, what 2 the friends count with the deflect coordinates, and
 * what 3 a friends list page. Each adds its bit (1, 2 or 4) to completedMask and to either
 * loadedMask or failedMask. Because the bits are added, the masks assume one message of each kind
 * per round.
 */
package com.meltavex.mobile.android.places;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class PlacesFragment$2 extends Handler {
	private PlacesFragment owner;

	PlacesFragment$2(PlacesFragment parent) {
		this.owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.completedMask += 1;
			// arg1 1 means the response was accepted; any other value is counted as a failure.
			if(msg.arg1 == 1){
				owner.loadedMask += 1;
			}else {
				owner.failedMask += 1;
			}
			break;
		case 2:
			owner.completedMask += 2;
			if (msg.arg1 == 1) {
				owner.pager.setRefreshing(true);

				owner.loadedMask += 2;
				// The sign-in message appears only when both counts are zero or less; nearbyCount
				// is still 0 here if message 1 has not arrived yet.
				if (owner.nearbyCount <= 0 && owner.placeCount <= 0) {
					owner.showMessage(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_places_signin), 0);
				}
				PlacesFragment$LatLonGps gps =(PlacesFragment$LatLonGps) msg.obj;
				// A coordinate equal to 255000000L skips the location update; distances are
				// refreshed only if the first friends page has already loaded.
				if (gps.getLat() != 255000000L && gps.getLon() != 255000000L) {
				owner.adapter.setLocation(gps.getLat(), gps.getLon());
					if ((owner.loadedMask & 4) == 4)
						owner.adapter.refreshDistance();
				}
			} else {
				// The failure text is shown only if bit 1 of failedMask is already set, meaning
				// message 1 failed first; otherwise nothing is shown for this failure.
				if ((owner.failedMask & 1) == 1) {
					// For code 20401, when the pager has more pages and is idle, both count
					// requests are rebuilt and run again under the pager lock.
					if (msg.arg2 == 20401) {
						if (!owner.pager.hasMore() || owner.pager.isBusy()) {
							owner.showMessage(true, RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_locate_near_fail), 1);
						}  else {
								synchronized (owner.pager.getLock()) {
									owner.pager.setRefreshing(false);
									// 重置加载状态后重新发起两个附近请求
									if (owner.pager.isAvailable() && !owner.pager.isBusy()) {
										owner.resetLoadState();
										owner.pendingRequests[0] = owner.createLocationRequest();
										owner.pendingRequests[1] = owner.createPlacesRequest(false);
										ServiceProvider.batchRun(owner.pendingRequests);
									}
								}
						}
					} else {
						owner.showMessage(true,RenrenApplication.getInstance().getResources().getString(R.string.errorlayer_server_update), 1);
						owner.pager.setLoading(false);
					}
				}
				owner.failedMask += 2;
			}
			// 此时才允许进入POI列表
			owner.poiListEnabled = true;
			break;
		case 3:
			owner.completedMask += 4;
			
			int page = msg.arg2;
			// Any pending tasks are cancelled on every friends page result, whether it succeeded
			// or failed.
			if(owner.hasPendingTasks()){owner.cancelPending();}
			// An accepted but empty page falls through to the last branch and is treated like a
			// failure.
			if (msg.arg1 == 1 && ((ArrayList<JsonObject>) msg.obj).size() > 0) {
				owner.friendsLoaded = true;
					owner.hideStatusLayout();
					if (page == 1) {
						owner.loadedMask += 4;
						owner.adapter.clear();
					}
					owner.adapter.addItems((ArrayList<JsonObject>)msg.obj);
			} else if (msg.arg1 == 2) {
				if (!owner.friendsLoaded) {
					owner.showDefaultStatus();
				}
				if (page == 1) {
					owner.failedMask += 4;
				}
			} else {
				if (!owner.friendsLoaded) {
					owner.showLoadFailure(RenrenApplication.getInstance().getResources().getString(R.string.places_loadfriend_exception));
				}
				if (page == 1) {
					owner.failedMask += 4;
				}
			}
		}
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return super.sendMessageAtTime(msg, uptimeMillis);
	}
}
