/*
 * Opens the profile of the tapped nearby user. List positions include header rows, so the position
 * is shifted by the header count before indexing users. Taps that fall outside the users range, or
 * come from another list, are ignored.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.friends.nearby.data.NearbyUserData;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class NearbyUserItemClickListener implements AdapterView.OnItemClickListener {
	NearbyUsersFragement fragment;

	NearbyUserItemClickListener(final NearbyUsersFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (parent == this.fragment.mUserListView) {
			// With one header, position 3 maps to users index 2, and a tap on the header gives -1,
			// which the range check drops.
			final int index = position
					- this.fragment.mUserListView.getHeaderViewsCount();
			if ((index >= 0) && (index < this.fragment.users.size())) {
				final NearbyUserData data = this.fragment.users.get(index);
				ProfileContentFragment.show((BaseActivity)this.fragment.getActivity(), data.id , data.name);
				
				
			}
		}
	}
}
