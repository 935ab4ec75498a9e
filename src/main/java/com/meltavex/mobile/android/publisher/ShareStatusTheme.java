/*
 * Status sharing theme. apply stores the fragment and its views, makes the emoji button invisible,
 * and shows the at button and check box. The send listener uses the stored fragment, so apply must
 * run first.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

public class ShareStatusTheme extends PublisherTheme {
	
	private InputPublisherViews views;
	
	InputPublisherFragment fragment;
	
	
	@Override
	public final View.OnClickListener getOnClickListener() {
		return new ShareStatusTheme$1(this);
	}

	@Override
	public final void apply(InputPublisherFragment staFragment) {
		views = staFragment.getViews();
		fragment = staFragment;
		// INVISIBLE hides the emoji button but keeps its space in the layout.
		views.emojiButton.setVisibility(View.INVISIBLE);
		views.atButton.setVisibility(View.VISIBLE);
		views.checkBox.setVisibility(View.VISIBLE);
		
	}
}
