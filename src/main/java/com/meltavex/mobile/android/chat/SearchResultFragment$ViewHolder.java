/*
 * Caches the views of one friend_list_item row; getView fills the fields and stores the holder as
 * the row's tag, so recycled rows skip findViewById.
 */
package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SearchResultFragment$ViewHolder {
    ImageView avatar;
    RelativeLayout contactLayout;
    GroupChatPortraitView groupPortrait;
    TextView nameView;
    RelativeLayout roomLayout;
    TextView subtitleView;
    private SearchResultFragment fragment;

    SearchResultFragment$ViewHolder(SearchResultFragment fragment2) {
    }
}
