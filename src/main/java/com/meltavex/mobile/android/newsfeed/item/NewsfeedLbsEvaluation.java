/*
 * Renders a check-in or review feed entry whose body is the item's getQuoteAuthor() text, run
 * through the link and emotion parser, and wires its menu, comment and forward actions. Each
 * override is a hook of NewsfeedEvent and reads the inherited item field at the moment it runs.
 * getMenuItems builds labels and Runnables in step, so position i in one list belongs to position
 * i in the other. bindExtra hides the menu button when none of its three checks pass. Tapping the
 * comment area builds an EvaluationCommentModel from the item and opens EvaluationCommentFragment.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/* 签到和点评 */
public class NewsfeedLbsEvaluation extends NewsfeedEvent {


    /**
     * Builds the event without a MiniPublishFragment; being private, only this class can call it.
     */
    private NewsfeedLbsEvaluation(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    /**
     * Hands both the item and the fragment to NewsfeedEvent.
     */
    public NewsfeedLbsEvaluation(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
        super(newsfeedItem, fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        final PatchedSpannableStringBuilder ssb = new PatchedSpannableStringBuilder();
        String result = item.getQuoteAuthor();
        // TextUtils.isEmpty is true for both null and "", so either case returns the empty builder
        // made above instead of parsing nothing.
        if (TextUtils.isEmpty(result)) {
            return ssb;
        }
        // For non-empty text the parser's result is returned and the empty ssb built above is not
        // used.
        return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), result);
    }

    @Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        // Two parallel lists: each branch below adds exactly one label and one handler, keeping
        // the indexes aligned.
        final List<String> scrollDialogItems = new ArrayList<String>();
        final List<Runnable> actionHandlers = new ArrayList<Runnable>();
        // 喜欢
        if (item.isCommentable() && item.isVisible()) {
            scrollDialogItems.add(res.getString(R.string.menu_like));
            actionHandlers.add(createShareRunnable());
        }
        // 分享
        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            scrollDialogItems.add(res.getString(R.string.menu_share));
            actionHandlers.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        // 举报
        if (!Methods.isInternalUid(item.getExpireTime()) && item.getExpireTime() != Variables.lastUpdateTime) {
            scrollDialogItems.add(res.getString(R.string.menu_report));
            actionHandlers.add(createFavoriteRunnable(item.getExpireTime()));
        }
        // Returns a raw Pair whose first element is the label list and whose second is the handler
        // list; both may be empty.
        return Pair.create(scrollDialogItems, actionHandlers);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // The cast requires msg.obj to be a String, otherwise it throws ClassCastException;
        // msg.arg1 and response are passed through unchanged, and the last argument is fixed at
        // false.
        ServiceProvider.sendEvaluationComment(item.getExpireTime(), item.getDataVersion(), (String) msg.obj, msg.arg1, response, false);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The model is built inside the click handler, so it captures the item's values at
                // tap time rather than at bind time.
                final EvaluationCommentModel mode = new EvaluationCommentModel(item.getKey(),
                        item.getNickname(),
                        0,
                        false,
                        getFeedSource(),
                        item.getViewCount(),
                        0,
                        item.getQuoteAuthor(),
                        item.getPlainText(),
                        item.getQuoteText(),
                        item.getVideoUrl(),
                        item.getStateTime(),
                        item.getLastModified(),
                        item.getExpireTime(),
                        item.getUpdateTime(),
                        EvaluationCommentModel.TYPE_PLAIN,
                        item.getCommentCount());

                // Like data is attached after construction through initLike, taking the share
                // text, pinned flag, level and expire time from getItem().
                NewsfeedItem targetNewsfeedItem = getItem();
                mode.initLike(targetNewsfeedItem.getShareText(),
                        targetNewsfeedItem.isPinned(),
                        targetNewsfeedItem.getLevel(),
                        targetNewsfeedItem.getExpireTime());
                EvaluationCommentFragment.start(VarComponent.getCurrentActivity(), mode);
            }
        });
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each forward tap builds a fresh MiniPublisherMode with fixed arguments and opens
                // the mini publisher with it.
                final MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // Every check runs only while showMenu is still false, so evaluation stops at the first
        // check that passes.
        boolean showMenu = false;
        if (!showMenu && item.isCommentable() && item.isVisible()) {
            showMenu = true;
        }
        if (!showMenu && (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime)) {
            showMenu = true;
        }
        // 举报
        if (!showMenu && (!Methods.isInternalUid(Variables.lastUpdateTime) && item.getExpireTime() != Variables.lastUpdateTime)) {
            showMenu = true;
        }
        // This method can only hide the button; it never sets it back to visible.
        if (!showMenu) {
            holder.menuButtonLayout.setVisibility(View.GONE);
        }
    }


}
