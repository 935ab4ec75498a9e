/*
 * Configures the input publisher for photo upload: apply stores the fragment and its views, hides
 * the back button, shows the divider, progress, at, send and emotion controls, and starts the
 * fragment's image thread. The click listener reads the stored fragment only when clicked, so
 * apply must run first; on click it syncs the at-friend list and then uploads the photos.
 */
package com.meltavex.mobile.android.publisher;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Variables;

/**
 * 上传照片theme
 * 
 *
 */
public class PhotoPublisherTheme extends PublisherTheme
{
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
				fragment.uploadPhotos();
				
			}
		};
	}

	@Override
	public final void apply(InputPublisherFragment fragment)
	{
		this.views = fragment.getViews();
		this.fragment = fragment;
		views.backButton.setVisibility(View.GONE);
		views.divider.setVisibility(View.VISIBLE);
        views.progressContainer.setVisibility(View.VISIBLE);
        
        fragment.checkLocateError();
        
        views.atButton.setVisibility(View.VISIBLE);
        views.sendButton.setVisibility(View.VISIBLE);
        views.emotionContainer.setVisibility(View.VISIBLE);
        // Both checks must hold for the tip to be set; otherwise the tip text is left as it was.
        if(!TextUtils.isEmpty(Variables.lastCacheKey) && Variables.lastRequestId != -1)
        {
        	views.tipText.setText(Variables.lastCacheKey);
        }
        fragment.imgThread.start();
	}

}
