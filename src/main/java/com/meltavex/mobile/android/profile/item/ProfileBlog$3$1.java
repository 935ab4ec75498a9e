/*
 * Send handler for the password dialog opened from the first text line: it reads the entered text,
 * dismisses the dialog and opens the protected blog view with that text and the item's fields, the
 * same steps as the title-link send handler.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.DateFormat;

class ProfileBlog$3$1 implements View.OnClickListener {


private ProfileBlog$3 owner;
private Dialog dialog;

ProfileBlog$3$1(ProfileBlog$3 owner, Dialog dialog) {
	this.owner = owner;
	this.dialog = dialog;
}

		@Override
		public void onClick(View v) {
			String pwdText = ((EditText) (dialog
					.findViewById(R.id.set_pwd)))
					.getText().toString();
			dialog.dismiss();
			// The null and 1 arguments are fixed here, just as they are in the title-link send
			// handler.
			BlogContentFragment.startProtectedBlog(
					VarComponent.getCurrentActivity(),
					owner.blog.item.getExpireTime(), owner.blog.item.getNickname(),
					owner.blog.item.getUpdateTime(),
					owner.blog.item.getGroupName(), owner.blog.item.getThumbnail(), ""
							+ DateFormat
									.formatRelativeTime(owner.blog.item
											.getSequenceNo()),
					null, 1, pwdText, owner.blog.item.getCommentCount());
		}
	}
