/*
 * Click handler for a background tile that still needs downloading: it shows the tile's progress
 * bar and hides its label, acting only on the view holder captured when the tile was bound.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class ChatBgSettingFragment$BackgroundSelectorAdapter$1 implements View.OnClickListener {
    private ChatBgSettingFragment$BackgroundSelectorAdapter adapter;

    private ChatBgSettingFragment$ViewHolder holder;

    ChatBgSettingFragment$BackgroundSelectorAdapter$1(ChatBgSettingFragment$BackgroundSelectorAdapter adapter, ChatBgSettingFragment$ViewHolder viewHolder) {
        // The adapter argument is not stored, because only the holder is needed.
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        //下载背景
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.typeView.setVisibility(View.GONE);
    }
}
