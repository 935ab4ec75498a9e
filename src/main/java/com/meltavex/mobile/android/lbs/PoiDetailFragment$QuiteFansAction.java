/*
 * Command that sends a quit-fans request for the target user id through the service. The reply
 * goes to a callback that shows the result and closes the screen.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;

public class PoiDetailFragment$QuiteFansAction implements PoiDetailFragment$Action {



	final PoiDetailFragment fragment;

	private long targetUserId;

	/**
	 * The callback uses this activity for error toasts and the result toast.
	 */
	BaseActivity activity;



	private PoiDetailFragment$QuiteFansAction(PoiDetailFragment fragment, BaseActivity baseActivity, long userId) {

		this.fragment = fragment;

		this.activity = baseActivity;

		this.targetUserId = userId;

	}



	@Override

	public final void execute() {

		PoiDetailFragment$QuiteFansAction$1 callback = new PoiDetailFragment$QuiteFansAction$1(this);

		ServiceProvider.quitFans(targetUserId, callback, false);

	}



}
