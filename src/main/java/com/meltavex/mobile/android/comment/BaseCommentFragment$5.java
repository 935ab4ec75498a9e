/*
 * Cancel listener for the same dialog, run when the cancelable dialog is cancelled instead of
 * answered; it dismisses the dialog and pops the fragment through whichever of the two host
 * activity types is present, and does nothing more for other hosts.
 */
package com.meltavex.mobile.android.comment;

import android.content.DialogInterface;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class BaseCommentFragment$5 implements DialogInterface.OnCancelListener {
    private BaseCommentFragment fragment;

    BaseCommentFragment$5(BaseCommentFragment baseCommentFragment) {
        this.fragment=baseCommentFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
         dialog.dismiss();
         if(fragment.activity instanceof DesktopActivity){
         ((DesktopActivity) fragment.activity).popFragment();
         }else if(fragment.activity instanceof TerminalIndependenceActivity){
        ((TerminalIndependenceActivity) fragment.activity).popBackFragment();
         }
    }

}
