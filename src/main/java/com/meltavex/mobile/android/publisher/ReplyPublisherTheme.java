/*
 * Reply mode: apply hides the keyboard, keeps the fragment and its views, and shows the at button
 * and the checkbox. The listener reads the kept fragment at click time, so apply must run first;
 * on click it syncs the at-friend list and then sends.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.view.View;

/**
 * 回复时模式
 * 
 *
 */
public class ReplyPublisherTheme extends PublisherTheme
{
	private Activity activity;
	private InputPublisherViews views;
	InputPublisherFragment fragment;

	@Override
	public final View.OnClickListener getOnClickListener()
	{
		return new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				fragment.syncAtFriends();
				fragment.onSendClick();
			}
		};
	}

	@Override
	public final void apply(InputPublisherFragment fragment)
	{
		// The keyboard is hidden before the views are read and made visible.
		fragment.hideKeyboard();
		this.fragment = fragment;
		this.views = fragment.getViews();
		
		views.atButton.setVisibility(View.VISIBLE);
		views.checkBox.setVisibility(View.VISIBLE);
	}

}
