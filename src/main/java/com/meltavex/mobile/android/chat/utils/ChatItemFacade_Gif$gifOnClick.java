/*
 * A click listener that opens GifPreViewActivity for a GIF row in a failure state. It passes the
 * marker path from bindView as gif_path and the message content as msg.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ChatItemFacade_Gif$gifOnClick implements View.OnClickListener{
    private ChatItemFacade_Gif owner;
    private String gifPath;
    private String message;

    public ChatItemFacade_Gif$gifOnClick(ChatItemFacade_Gif owner, String gifPath,String msg){
        this.owner = owner;
        this.gifPath = gifPath;
        this.message = msg;
    }

    @Override
    public void onClick(View v) {
        // Empty content has nothing to preview, so the click is ignored.
        if(TextUtils.isEmpty(message)){
            return ;
        }

        if(owner.context != null ){
            ///gifemotion/errorcode 和  /gifemotion/failed 表示错误类型
            String log ="onLong click "+gifPath;
            Intent intent = new Intent(owner.context, GifPreViewActivity.class);
            // This flag is needed to start an activity from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gif_path", gifPath);
            intent.putExtra("msg",message);
            owner.context.startActivity(intent);
        }

    }
}
