/*
 * Main-thread task that updates the like box above the comments from a count and a ready-made
 * text.
 */
package com.meltavex.mobile.android.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

class BaseCommentFragment$CommentLikeUiUpdater$1 implements Runnable{
	 private  BaseCommentFragment$CommentLikeUiUpdater updater;
	 private int count;
     private String text;
	BaseCommentFragment$CommentLikeUiUpdater$1(BaseCommentFragment$CommentLikeUiUpdater  BaseCommentFragment$CommentLikeUiUpdater,int count,String text){
		this.updater=BaseCommentFragment$CommentLikeUiUpdater;
		this.count=count;
		this.text=text;
	}
	@Override
	public void run() {
		ViewGroup likeContainer = (ViewGroup) updater.getView();
        // A count of 0 hides the whole box; any other count shows it and puts the text in
        // like_text, so a box hidden once reappears on the next non-zero update.
        if (count == 0)
        {
            likeContainer.setVisibility(View.GONE);
        } else
        {
            likeContainer.setVisibility(View.VISIBLE);

            TextView liketext = (TextView) likeContainer
                    .findViewById(R.id.like_text);
            liketext.setText(text);

        }
		
	}

}
