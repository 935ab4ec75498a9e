/*
 * Applies one parsed page to the fragment. It advances the page counter, replaces or appends
 * users, then refreshes the adapter and footer. It shows the empty tip when nothing is listed and
 * sets the title from the page's gender.
 */
package com.meltavex.mobile.android.friends.nearby;

class NearbyUserResponseUpdater implements Runnable{
	
	private NearbyUserResponseListener outer;
	private NearbyUsersFragement.NearbyUserResponseData data;
	public NearbyUserResponseUpdater(final NearbyUserResponseListener outer, final NearbyUsersFragement.NearbyUserResponseData data) {
		this.outer = outer;
		this.data = data;
	}
	
	@Override
	public void run() {
		// Only successful pages advance the counter. A refresh sends page 0, success sets
		// pageIndex3 to 0 and the next load-more sends page 1; a failed load resends the same
		// page.
		this.outer.fragment.pageIndex3++;
		if (this.outer.reset) {
			this.outer.fragment.users.clear();
		}
		if (this.data.users != null) {
			this.outer.fragment.users
					.addAll(this.data.users);
		}
		this.outer.fragment.listAdapter.notifyDataSetChanged();
		if (this.data.hasMore) {
			this.outer.fragment.mUserListView.setShowFooter();
		} else {
			this.outer.fragment.mUserListView.setHideFooter();
		}
		this.outer.fragment.mUserListView.resetFooter();
		if (this.outer.fragment.users.size() == 0) {
			this.outer.fragment.showEmptyTip();
		}
		// findMode is set before the title because getFindModeText reads it.
		this.outer.fragment.findMode = this.outer.page;
		// update title
		this.outer.fragment
				.setTitle(this.outer.fragment
						.getFindModeText());
	}
}
