/*
 * Marks the visitor item as greeted by setting its cursor to 1 and, when an adapter is set, calls
 * notifyDataSetChanged so the list rebinds with the new state.
 */
package com.meltavex.mobile.android.profile.item;

class ProfileVisitor$3 implements Runnable {
    private ProfileVisitor visitor;

	ProfileVisitor$3(ProfileVisitor visitor) {
		this.visitor = visitor;
	}

	@Override
	public void run() {
		visitor.item.cursor = 1;
        if (visitor.adapter != null) {
            visitor.adapter.notifyDataSetChanged();
        }
	}
}
