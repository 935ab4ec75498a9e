/*
 * A long-click listener that does nothing and returns false. bindView installs it as the default
 * for GIF rows.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

class ChatItemFacade_Gif$1 implements View.OnLongClickListener
{
    private ChatItemFacade_Gif owner;

    ChatItemFacade_Gif$1(ChatItemFacade_Gif owner) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
