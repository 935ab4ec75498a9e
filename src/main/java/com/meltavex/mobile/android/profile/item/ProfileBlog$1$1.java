/*
 * Handles the send button of the password dialog opened from the title link: it reads the typed
 * text, closes the dialog and opens the protected blog view, passing that text along with fields
 * of the owning item.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.DateFormat;

class ProfileBlog$1$1 implements View.OnClickListener {


private ProfileBlog$1 owner;
private Dialog dialog;

ProfileBlog$1$1(ProfileBlog$1 owner, Dialog dialog) {
	this.owner = owner;
	this.dialog = dialog;
}

@Override
public void onClick(View v) {
	// An empty entry is passed on as it is, because this handler does no emptiness check, unlike
	// the comment-area send handler.
	String pwdText = ((EditText) (dialog
			.findViewById(R.id.set_pwd)))
			.getText().toString();
	dialog.dismiss();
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
