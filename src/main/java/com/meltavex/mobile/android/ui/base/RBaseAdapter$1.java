/*
 * Built per row with that row's user id and name. On click it reads the adapter's public activity
 * field at that moment and opens the profile only when the host is a DesktopActivity; otherwise
 * the click does nothing.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.profile.ProfileContentFragment;

/**
 * A click on a row's head opens that user's profile, when the adapter's host is the desktop.
 */
public class RBaseAdapter$1 implements View.OnClickListener {

	private final RBaseAdapter adapter;
	private final long userId;
	private final String userName;

	public RBaseAdapter$1(RBaseAdapter adapter, long userId, String userName) {
		this.adapter = adapter;
		this.userId = userId;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity instanceof DesktopActivity) {
			ProfileContentFragment.show((DesktopActivity) adapter.activity, userId, userName);
		}
	}
}
