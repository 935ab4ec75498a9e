/*
 * Publisher theme for comments: apply keeps the fragment and its views and always hides the emoji
 * button. For contentType 4 the @ button is removed with GONE and the send listener skips
 * syncAtFriends; otherwise the @ button is shown. apply must run before any send, since the
 * listener reads inputFragment.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

public class CommentPublisherTheme extends PublisherTheme {
    private InputPublisherViews viewsHolder;
    InputPublisherFragment inputFragment;

    @Override
	public final View.OnClickListener getOnClickListener() {
		return new CommentPublisherTheme$1(this);
	}

	@Override
	public final void apply(InputPublisherFragment fragment) {
            viewsHolder = fragment.getViews();
            this.inputFragment = fragment;

            viewsHolder.emojiButton.setVisibility(View.INVISIBLE);
        	if (this.inputFragment.contentType == 4) {
                    viewsHolder.atButton.setVisibility(View.GONE);
        	} else {
                    viewsHolder.atButton.setVisibility(View.VISIBLE);
        	}
	}
    
    
}
