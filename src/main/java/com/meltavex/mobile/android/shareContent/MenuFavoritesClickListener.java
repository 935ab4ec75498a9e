/*
 * Handles the right title-bar button of ShareBlogContentFragment. It repeats the fragment's
 * visibility and load checks and, when they pass, forwards with the share_state_forward label.
 */
package com.meltavex.mobile.android.shareContent;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class  MenuFavoritesClickListener implements View.OnClickListener{
	private ShareBlogContentFragment fragment;

	MenuFavoritesClickListener(ShareBlogContentFragment shareBlogContentFragment){
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.visibleMode == -100) {
			return;
		}

		if (!fragment.loaded) {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.share_content_load_error), false);
			return;
		}

		// A visibleMode of 0 is promoted to 99, so 0 and 99 both reach forwardTo, while any other
		// value only shows the share_forward_weibo toast.
		if (fragment.visibleMode == 0) {
			fragment.visibleMode = 99;
		}

		if (fragment.visibleMode != 99) {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.share_forward_weibo), true);
		} else {
			fragment.forwardTo(RenrenApplication.getInstance().getResources().getString(R.string.share_state_forward));
		}
	
	}

}
