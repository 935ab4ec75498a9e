/*
 * Persists the mini publisher's current text as a draft when the publisher asks to save its mode.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

class SaveDraftListener implements MiniPublisherMode$onSaveModeListener {
	SaveDraftListener(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}
	
	private ShareBlogContentFragment fragment;
	@Override
	public final void onSaveMode(final MiniPublisherMode mode) {
		save(mode);
	}

	private void save(final MiniPublisherMode mode) {
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		// The key is blogId followed by userId as decimal text, so 12 and 345 give "12345".
		// createPublisherMode reads the draft back with the same key, so both places must build it
		// identically.
		String key = String.valueOf(fragment.blogId)
				+ String.valueOf(fragment.userId);
		dao.insertDraft(RenrenApplication.getInstance(), key, mode.getText());
	}
}
