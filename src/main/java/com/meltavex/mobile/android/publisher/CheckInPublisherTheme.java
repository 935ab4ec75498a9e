/*
 * Publisher theme for check-ins: apply keeps the fragment and its views, shows the @ button and
 * hides the emoji button with INVISIBLE, which keeps its space. apply must run before the click
 * listener fires, since the listener reads inputFragment.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

public class CheckInPublisherTheme extends PublisherTheme {
    private InputPublisherViews viewsHolder;
    InputPublisherFragment inputFragment;

    @Override
	public final View.OnClickListener getOnClickListener() {
		return new CheckInPublisherTheme$1(this);
	}

	@Override
	public final void apply(InputPublisherFragment fragment) {
		viewsHolder = fragment.getViews();
        this.inputFragment = fragment;

        viewsHolder.atButton.setVisibility(View.VISIBLE);
        viewsHolder.emojiButton.setVisibility(View.INVISIBLE);
	}
    
    
}
