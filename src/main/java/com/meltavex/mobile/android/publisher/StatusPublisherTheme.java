package com.meltavex.mobile.android.publisher;

import android.view.View;

/**
 * Status publisher style. It restores pending content and starts the fragment's background task.
 */
public class StatusPublisherTheme extends PublisherTheme {
	private InputPublisherViews views;
	InputPublisherFragment fragment;

	private int state;
	private int mode;
	@Override
	public final View.OnClickListener getOnClickListener() {
		return new StatusPublisherTheme$1(this);
	}

	@Override
	public final void apply(InputPublisherFragment tmfragment) {
		views = tmfragment.getViews();
		fragment = tmfragment;

		views.backButton.setVisibility(View.GONE);
		views.divider.setVisibility(View.VISIBLE);
		views.progressContainer.setVisibility(View.VISIBLE);

		// Locating starts before the input controls are made visible, unless a restored draft
		// place is still being resolved.
		if(fragment.isReady()) {
			fragment.onLocateToggle();
		}

		views.atButton.setVisibility(View.VISIBLE);
		views.sendButton.setVisibility(View.VISIBLE);
		views.emotionContainer.setVisibility(View.VISIBLE);

		// This starts the image task made for this fragment, so apply should run once per fragment.
		fragment.imgThread.start();
	}
}
