/*
 * A switchable tab page with no behaviour of its own: it supplies no header mode, leaves
 * resetState and refresh3 empty, and leaves creation and view building to BaseFragment.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FragementContainer.SwitchItem;

public class RenRenChatFragement extends BaseFragment implements SwitchItem {

	@Override
	public Mode getMode(int position) {
		// No header mode is supplied for any position.
		return null;
	}

	public void resetState() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void refresh3() {
	}

}
