/*
 * Click listener that opens the owner's profile page, then stops any sound that is playing,
 * loading or suspended.
 */
package com.meltavex.mobile.android.comment;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class BaseCommentFragment$7 implements View.OnClickListener
{
    private BaseCommentFragment fragment;
	BaseCommentFragment$7(BaseCommentFragment BaseCommentFragment)
	{
        this.fragment=BaseCommentFragment;
	}
	@Override
	public void onClick(View v)
	{
	    if (fragment.ownerName == null)
	       fragment.ownerName = ""; 

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        ProfileContentFragment.show((BaseActivity)fragment.activity, fragment.ownerId, fragment.ownerName);
        BaseCommentFragment.stopSoundPlayback();
	}
}
