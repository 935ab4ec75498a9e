/*
 * Sets up the shared publisher views for messages and makes the send click go to the fragment.
 * apply hides the emoji button and the checkbox and clears the checkbox. It also stores the
 * fragment, so apply must run before the listener can handle a click.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

public class MessagePublisherTheme extends PublisherTheme {

	private InputPublisherViews views;

	@Override
	public final void apply(final InputPublisherFragment fragment) {
		views = fragment.getViews();
		this.fragment = fragment;
		views.emojiButton.setVisibility(View.INVISIBLE);
		views.checkBox.setVisibility(View.INVISIBLE);

		views.checkBox.setChecked(false);
	}

	InputPublisherFragment fragment;

	@Override
	public final View.OnClickListener getOnClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.onSendClick();
			}
		};
	}

}
