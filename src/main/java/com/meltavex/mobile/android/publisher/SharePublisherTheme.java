/*
 * Publisher theme for shares. apply stores the fragment and its views, hides the emoji button, and
 * shows the at button unless contentType is 4. The click listener reads the stored fragment, so
 * apply must run before any click.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

public class SharePublisherTheme extends PublisherTheme {
	private InputPublisherViews views;
	InputPublisherFragment fragment;
	@Override
	public final View.OnClickListener getOnClickListener() {
		return new SharePublisherTheme$1(this);
	}

	@Override
	public final void apply(InputPublisherFragment tmfragment) {
		views = tmfragment.getViews();
		fragment = tmfragment;
		views.emojiButton.setVisibility(View.INVISIBLE);
		// Content type 4 also skips syncAtFriends in the send listener, in line with the hidden at
		// button.
		if(fragment.contentType == 4){
			views.atButton.setVisibility(View.GONE);
		}else{
			views.atButton.setVisibility(View.VISIBLE);
		}
	}
}
