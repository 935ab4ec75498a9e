/*
 * A support Fragment switch item that returns a null mode for every position and ignores refresh3.
 */
package com.meltavex.mobile.android.chat;

import android.support.v4.app.Fragment;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.FragementContainer.SwitchItem;

public class RenRenGroupFragement extends Fragment implements SwitchItem {

	@Override
	public Mode getMode(int position) {
		return null;
	}

	@Override
	public void refresh3() {
	}

}
