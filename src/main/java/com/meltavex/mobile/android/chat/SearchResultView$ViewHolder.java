/*
 * Caches the child views of one search result row so a recycled row need not look them up again;
 * the adapter fills the view fields right after inflating.
 */
package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SearchResultView$ViewHolder {
    /**
     * 头像
     */
    ImageView avatar;
    /**
     * 标题
     */
    TextView nameView;
    /**
     * 内容
     */
    TextView subtitleView;
    /**
     * 网格头像
     */
    GroupChatPortraitView portraitView;
    /**
     * 有无头像
     */
    RelativeLayout contentLayout;
    RelativeLayout otherLayout;

	private SearchResultView owner;
	SearchResultView$ViewHolder(SearchResultView searchresultview){}
}
