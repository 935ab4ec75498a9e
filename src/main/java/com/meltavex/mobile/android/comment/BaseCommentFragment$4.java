/*
 * Click listener for the cancel button of the dialog that showErrorDialog builds.
 */
package com.meltavex.mobile.android.comment;

import android.app.Dialog;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

class BaseCommentFragment$4 implements View.OnClickListener
{
    private BaseCommentFragment fragment;
	private Dialog dialog;
	BaseCommentFragment$4(BaseCommentFragment baseCommentFragment,
			Dialog dialog) {
		this.fragment=baseCommentFragment;
		this.dialog=dialog;
	}

	/**
	 * Hides the keyboard, closes the dialog and pops the fragment, through whichever host activity
	 * type is in use.
	 */
	@Override
	public void onClick(View v) {
		Methods.hideKeyboard(v);
		dialog.dismiss();
		// Only these two host types are handled; with any other activity, or none, the dialog
		// closes but the fragment stays in place.
		if(fragment.activity instanceof DesktopActivity){
		((DesktopActivity) fragment.activity).popFragment();
		}else if(fragment.activity instanceof TerminalIndependenceActivity){
		((TerminalIndependenceActivity) fragment.activity).popBackFragment();
		}
	}
}
