/*
 * Send handler for the password dialog opened from the comment area. An empty entry leaves the
 * dialog open and posts a toast. A non-empty entry closes the dialog and opens the comment screen
 * with a model built from the item and the typed text.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$2$1 implements View.OnClickListener {


private ProfileBlog$2 owner;
private Dialog dialog;

ProfileBlog$2$1(ProfileBlog$2 owner, Dialog dialog) {
	this.owner = owner;
	this.dialog = dialog;
}

		@Override
		public void onClick(View v) {
			String pwdText = ((EditText) (dialog
					.findViewById(R.id.set_pwd)))
					.getText().toString();
			// The dialog stays shown on the empty branch, so the user can type again; the toast is
			// posted through runOnUiThread on the current activity.
			if (pwdText == null || "".equals(pwdText)) {
				VarComponent.getCurrentActivity().runOnUiThread(
						new ProfileBlog$2$1$1(this));
			} else {
				dialog.dismiss();
				// The arguments are the same as on the outer listener's direct path, except that
				// the typed text goes in the slot where that path passes null.
				BlogCommentModel model = new BlogCommentModel(
						owner.blog.item.getKey(),
						owner.blog.item.getNickname(), 0, false,
						owner.blog.buildAuthorText(),
						owner.blog.item.getViewCount(), 0,
						owner.blog.item.getGroupName(),
						owner.blog.item.getThumbnail(),
						owner.blog.item.getCommentTime(),
						pwdText, owner.blog.item.getUpdateTime(),
						owner.blog.item.getExpireTime(),
						BlogCommentModel.KIND_FOUR,
						owner.blog.item.getCommentCount());

				// Like state comes from the full item that getItem returns and is set on the model
				// before launch.
				NewsfeedItem originItem = owner.blog.getItem();
				model.initLike(
						originItem.getShareText(),
						originItem.isPinned(),
						originItem.getLevel(),
						originItem.getExpireTime());
				BlogCommentFragment.launch(
						VarComponent.getCurrentActivity(),
						model);
			}
		}
	}
