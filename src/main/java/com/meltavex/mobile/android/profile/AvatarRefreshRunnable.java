/*
 * Deferred task whose run makes the owner's fragment refresh its profile views; the owner is fixed
 * at construction.
 */
package com.meltavex.mobile.android.profile;

class AvatarRefreshRunnable implements Runnable {

	private ProfileContentFragment$24 owner;

	AvatarRefreshRunnable(ProfileContentFragment$24 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.refreshProfileViews();
	}} // 用更新后的avatarModel的引用更新avatarImageView
