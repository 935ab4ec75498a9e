/*
 * Save-button handler for FreshmanGroupEditIntroduceFragment. It reads the editor, removes
 * newlines, and then goes back, sends the update or shows an error dialog. It writes
 * groupDescription and errorMessage on the fragment, and ResponseListener and
 * ShowConfirmDialogRunnable later read them.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

class ConfirmClickListener implements View.OnClickListener {
    final FreshmanGroupEditIntroduceFragment fragment;
    ConfirmClickListener(FreshmanGroupEditIntroduceFragment task) {
        this.fragment = task;
    }
    @Override
    public void onClick(View vIew) {
        // While the static editListener is null, a click does nothing.
        if (FreshmanGroupEditIntroduceFragment.editListener != null) {
            fragment.groupDescription = fragment.editText.getText().toString();
            // Line breaks are removed before the text is compared and measured, so text typed over
            // two lines is checked and sent as one.
            fragment.groupDescription = fragment.groupDescription.replace("\n", "");
            if (fragment.groupDescription.equals(fragment.originalDescription)) {
                Methods.hideKeyboard(fragment.introView);
                // This is an ACTION_DOWN (0) event for KEYCODE_BACK (4) with repeat count 1,
                // passed to the activity's onKeyDown so the screen is left without a request.
                KeyEvent backEvent = new KeyEvent(100L, 100L, 0, 4, 1);
                fragment.activity.onKeyDown(KeyEvent.KEYCODE_BACK, backEvent);
            } else if (fragment.groupDescription.length() >= 10 && fragment.groupDescription.length() <= 100) { //字数合适
                if (fragment.isAttached()) {
                    fragment.hideSoftInput();//如果键盘弹出则干掉
                }
                if (!Methods.checkNetwork((Context) fragment.activity, true)) {
                    // With no network, no request is sent; the content is hidden on the UI thread.
                    fragment.runOnUi(new HideContentRunnable(fragment));
                } else {
                    ServiceProvider.updateGroupInfo(new ResponseListener(fragment), fragment.groupId,
                            fragment.groupName, fragment.groupDescription, false);
                }
            } else {
                // Too short and too long both use the same lbs_group_intro_length message.
                if (fragment.groupDescription.length() < 10) {
                    fragment.errorMessage = fragment.getResources().getString(R.string.lbs_group_intro_length);
                } else if (fragment.groupDescription.length() > 100) {
                    fragment.errorMessage = fragment.getResources().getString(R.string.lbs_group_intro_length);
                }
                fragment.runOnUi(new ShowConfirmDialogRunnable(this));
            }
        }
    }
}
