/*
 * Wraps a newsfeed item about an app a user is using so the feed can render it. The body shows the
 * item's short title, and the second-level text, content text and first image all share one click
 * listener that opens the app link taken from the item's playing-app data. A long-press menu is
 * built as two parallel lists: titles and the actions at the same index.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedUserPlayingAppItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用封装
 */
public class NewsfeedUserPlayingApp extends NewsfeedEvent {
    /**
     * Wraps the item through the NewsfeedEvent constructor without a publish fragment.
     */
    public NewsfeedUserPlayingApp(NewsfeedItem item) {
        super(item);
    }

    /**
     * Private, so a fragment-bound instance can only be created from inside this class.
     */
    private NewsfeedUserPlayingApp(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * The title is built by parsing an empty string with the last activity as context, so no field
     * of the item reaches the title.
     */
    @Override
    public final PatchedSpannableStringBuilder buildTitleText() {
        final Context context = VarComponent.getLastActivity();
        return LinkAndEmotionParserUtil.getInstance()
                .parseText(context, "");
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        final PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();

        // With a null or empty short title, the returned builder stays empty rather than holding a
        // placeholder.
        if (!TextUtils.isEmpty(item.getShortTitle())) {
            sb.append(item.getShortTitle());
        }

        return sb;
    }

    /**
     * Titles and actions are appended in pairs, so index i of one list always matches index i of
     * the other. For example, a commentable, visible, deletable item yields exactly one pair: the
     * comment title with the share runnable.
     */
    @Override
    public final Pair<List, List> getMenuItems() {
        final Context context = VarComponent.getLastActivity();
        final Resources res = context.getResources();

        final List menuTitles = new ArrayList();
        final List menuActions = new ArrayList();

        if (item.isCommentable() && item.isVisible()) {
            menuTitles.add(res.getString(R.string.common_menu_item_comment));
            menuActions.add(createShareRunnable());
        }
        // The report entry needs a non-deletable item whose expire time differs from
        // Variables.lastUpdateTime; otherwise it is skipped.
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTitles.add(res.getString(R.string.common_menu_item_report));
            menuActions.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }

        return Pair.create(menuTitles, menuActions);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
    }

    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // The playing-app data is read once at bind time, and the listener checks it for null only
        // when a click happens.
        final NewsfeedUserPlayingAppItem ext = item.getPlayingApp();
        final View.OnClickListener userPlayingAppListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ext != null) {
                    final String url = ext.isFavoritedFlag();
                    // Besides null and empty, the literal text "null" is rejected, so a link that
                    // was serialised from a missing value is never opened.
                    if (url != null && !TextUtils.isEmpty(url) && !url.equals("null")) {
                        openLink(url);
                    }
                }
            }
        };

        // 第二层级
        holder.secondText.setOnClickListener(userPlayingAppListener);
        // 第三层级
        holder.contentText.setOnClickListener(userPlayingAppListener);
        // Only the image at index 0 gets the listener.
        holder.feedImage.setImageViewOnClickListener(0, userPlayingAppListener);
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        if (item.isCommentable() && item.isVisible()) {
        } 
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
        }
    }

}
