/*
 * Left title-bar button handler that closes the shared-blog screen through closeHost, which pops
 * the fragment from whichever host activity holds it.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;

class ReturnTopClickListener implements View.OnClickListener {
	private ShareBlogContentFragment fragment;

	ReturnTopClickListener(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.closeHost();
	}
}
