/*
 * Lets comment code send a comment, refresh, show or hide a progress indicator, and reach the
 * host's ListView and Context.
 */
package com.meltavex.mobile.android.comment;

import android.content.Context;
import android.widget.ListView;

public interface CommentInterface {

    public void sendComment(String body, long replyId, long uid, int commentId);

    public void refresh2();

    public void showProgress(boolean visible);   

    public ListView getListView();

    public Context getContext();
}
