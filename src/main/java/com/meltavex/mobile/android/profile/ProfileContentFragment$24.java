/*
 * Receives the profile avatar from the image loader. onBitmap stores the bitmap in
 * profileModel.headBitmap and asks the fragment to redraw it through runOnUi with an
 * AvatarRefreshRunnable. On the user's own profile it also writes the image as a PNG and sends
 * ACTION_MODIFY_HEAD_PHOTO so other views reload it. The global Variables.cachedUrl is the shared
 * state that decides whether a save happens. updateAvatar performs the same steps as onBitmap.
 */
package com.meltavex.mobile.android.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.ui.base.ProfileHeadView;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Image loader callback for the profile avatar; stores the bitmap in the model and, for one's own
 * profile, saves it and notifies other views.
 */
class ProfileContentFragment$24 extends ImageLoader$TagResponse {

	/**
	 * Set once, the fragment supplies the model, the save, the UI-thread hand-off and the context
	 * for the broadcast.
	 */
	final ProfileContentFragment fragment;

	/**
	 * s is passed to the TagResponse constructor unchanged.
	 */
	ProfileContentFragment$24(ProfileContentFragment profileContentFragment, String s) {
		super(s);
		this.fragment = profileContentFragment;
	}

	private void updateAvatar(Bitmap bitmap1) {
		if (bitmap1 != null) {
			fragment.profileModel.headBitmap = bitmap1;
			fragment.runOnUi(new AvatarRefreshRunnable(this));
			// This string is built but never read; removing it has no effect.
			String str = "----------Variables.lastUpdateTime: "
					+ Variables.lastUpdateTime + ", staticModel.uid: "
					+ fragment.profileModel.uid;
			// Saving and broadcasting happen only on one's own profile, when a cached URL exists
			// and differs from the new head URL.
			if (fragment.isSelfProfile()
					&& !TextUtils.isEmpty(Variables.cachedUrl)
					&& !fragment.profileModel.headUrl
							.equals(Variables.cachedUrl)) {
				// Updating the cached URL first means the same head URL is saved and broadcast
				// only once.
				Variables.cachedUrl = fragment.profileModel.headUrl;
				// The broadcast is sent only if the PNG was saved, so listeners never read a
				// missing file.
				if (fragment.saveHeadPhoto(Methods.bitmapToPng(bitmap1))) {
					Methods.recordEventPair(this, "tag", "个人主页更换头像发送广播，让侧栏修改");
					fragment.activity.sendBroadcast(new Intent(
							ProfileHeadView.ACTION_MODIFY_HEAD_PHOTO));
				}
			}
		}
	}

	// 加载成功时更新profileModel中的头像并刷新头像视图.
	@Override
	protected final void onBitmap(Bitmap bitmap1, Object obj) {
		// A null bitmap is ignored, so the previous avatar stays.
		if (bitmap1 != null) {
			fragment.profileModel.headBitmap = bitmap1;
			// The redraw is handed to fragment.runOnUi rather than touching views in this
			// callback.
			fragment.runOnUi(new AvatarRefreshRunnable(this));
			String str = "----------Variables.lastUpdateTime: "
					+ Variables.lastUpdateTime + ", staticModel.uid: "
					+ fragment.profileModel.uid;
			// Example: with cachedUrl "u1" and a new headUrl "u2", the image is saved and
			// cachedUrl becomes "u2". A second callback for "u2" then fails the equals test and
			// does nothing more.
			if (fragment.isSelfProfile()
					&& !TextUtils.isEmpty(Variables.cachedUrl)
					&& !fragment.profileModel.headUrl
							.equals(Variables.cachedUrl)) {
				Variables.cachedUrl = fragment.profileModel.headUrl;
				// bitmapToPng encodes the bitmap and saveHeadPhoto reports whether the write
				// worked. A false result skips the event and the broadcast, but cachedUrl has
				// already changed, so the same URL is not saved again later.
				if (fragment.saveHeadPhoto(Methods.bitmapToPng(bitmap1))) {
					// The event pair is recorded only after a successful save, just before the
					// broadcast.
					Methods.recordEventPair(this, "tag", "个人主页更换头像发送广播，让侧栏修改");
					fragment.activity.sendBroadcast(new Intent(
							ProfileHeadView.ACTION_MODIFY_HEAD_PHOTO));
				}
			}
		}

	}

	/**
	 * A failed load leaves the current avatar unchanged.
	 */
	@Override
	public final void onFailed() {
	}

}
