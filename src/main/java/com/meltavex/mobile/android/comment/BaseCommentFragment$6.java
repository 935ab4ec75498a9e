/*
 * Click listener for the confirm button of the dialog from showErrorDialog: it hands the typed
 * text to the fragment as reply text and submits it.
 */
package com.meltavex.mobile.android.comment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class BaseCommentFragment$6 implements View.OnClickListener{
	 private BaseCommentFragment fragment;
	 private Dialog dialog;
    BaseCommentFragment$6(BaseCommentFragment baseCommentFragment,
			Dialog dialog) {
		this.fragment=baseCommentFragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View view) {

        Start: {
            String text = ((EditText) dialog.findViewById(R.id.second_edit))
                    .getText().toString();
            // An empty field shows a toast and breaks out of the labelled block, so the dialog
            // stays open for another try; text made only of spaces is not empty and goes through.
            if (text == null || "".equals(text)) {
                Toast.makeText(
                        VarComponent.getCurrentActivity(),
                        RenrenApplication.getContext().getResources()
                                .getString(R.string.comment_reply_empty),
                        Toast.LENGTH_SHORT).show();
                break Start;
            }
            fragment.setReplyText(text);
            fragment.onCommentSubmitted();
            dialog.dismiss();
        }

    }
}
