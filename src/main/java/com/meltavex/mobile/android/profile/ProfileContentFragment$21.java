/*
 * Runs on its own thread to replace the stored profile head with the content of
 * fragment.profileModel: it clears the "profile_pagehead" rows and then inserts the model.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;

/**
 * Rewrites the cached profile head rows from fragment.profileModel off the UI thread; old rows are
 * cleared first so only the current model stays stored.
 */
class ProfileContentFragment$21 extends Thread {
	private ProfileContentFragment fragment;

	ProfileContentFragment$21(ProfileContentFragment profileContentFragment) {
		this.fragment = profileContentFragment;
	}

	@Override
	public void run() {
		// The clear must come before the insert so the table holds a single copy. profileModel is
		// read when the insert runs, not when the thread was created, so any change made in
		// between is what gets stored.
		try {
			((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).clearProfileHead(
							fragment.activity, "profile_pagehead");
			((ProfileHeadDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PROFILE_PAGEHEAD)).insertProfileHead(
							fragment.profileModel, fragment.activity,
							"profile_pagehead");
		} catch (Exception e) {
			// Any DAO failure is only logged, so a clear followed by a failed insert leaves no
			// cached head.
			e.printStackTrace();
		}
	}
}//根据属性profileModel中的内容更新的数据库数据,从而同步更新.
