/*
 * Reports a shared feed item's send progress to its chat row with update codes 6, 8 and 7 for
 * start, success and failure. Start and failure also pop a short centered toast built from the
 * chat_top_toast layout over the most recent activity; success shows none.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;

public class FeedToTalkSendImpl implements MessageSendCallBack {

    private ChatMessageModel message = null;

    public FeedToTalkSendImpl(ChatMessageModel msg) {
        this.message = msg;
    }

    private static void showToast(){
        // If getLastActivity returns null, the getLayoutInflater call below throws
        // NullPointerException.
        BaseActivity activity = VarComponent.getLastActivity();
        // 加载布局
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.chat_top_toast, (ViewGroup) activity.findViewById(R.id.toast_root));
        Toast toastStart = new Toast(activity);
        toastStart.setView(toastRoot);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.show();
    }
    @Override
    public final void onSendSuccess() {
        message.notifyUpdate(8, 0);
    }

    @Override
    public final void onSendFailed() {
        message.notifyUpdate(7, 0);
        showToast();
    }

    @Override
    public final void onSendStart() {
        message.notifyUpdate(6, 0);
        showToast();
    }

}
