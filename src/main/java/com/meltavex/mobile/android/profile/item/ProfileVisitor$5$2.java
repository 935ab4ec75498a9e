/*
 * Posted when adding a friend is cancelled; it sets the item's cursor to 1, the same state
 * ProfileVisitor$3 sets, and refreshes the adapter when one is present.
 */
package com.meltavex.mobile.android.profile.item;

class ProfileVisitor$5$2 implements Runnable {
    private ProfileVisitor$5 owner;

	ProfileVisitor$5$2(ProfileVisitor$5 owner) {
	    this.owner = owner;
	}

	@Override
	public void run() {
		owner.visitor.item.cursor = 1;
        if (owner.visitor.adapter != null) {
            owner.visitor.adapter.notifyDataSetChanged();
        }	}
}
