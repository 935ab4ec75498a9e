/*
 * Friends content fragment whose final loadData and refreshContent do nothing, so subclasses
 * cannot add loading.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.friends.FriendsBaseContentFragment;

public class AssignGroupFragment extends FriendsBaseContentFragment{
	@Override
	protected final void loadData(boolean isDownWard) {
	}
	
	@Override
	public final void refreshContent() {
	}

}
