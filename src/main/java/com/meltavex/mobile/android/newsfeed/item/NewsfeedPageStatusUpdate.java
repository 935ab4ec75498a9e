/*
 * Renders one newsfeed status-update entry: the body is the group name run through the
 * link-and-emotion parser, and the comment area opens a StatusCommentFragment built from the
 * item's fields. getHistory packs the entry for a chat share and prefers a non-empty recommend
 * reason over the group name, recording that choice in data3. getMenuItems builds the long-press
 * menu as parallel label and action lists, sendComment posts text through
 * ServiceProvider.addStatusComment, and bindExtra hides the quote area when neither the comment
 * entry nor the subscribe entry would apply.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedPageStatusUpdate extends NewsfeedEvent {

    private NewsfeedPageStatusUpdate(NewsfeedItem item) {
        super(item);
    }
    public NewsfeedPageStatusUpdate(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }
    
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder spannable = new PatchedSpannableStringBuilder();
        // The parser's result is returned as is, so links and emotions in the group name come from
        // the parser and no other span is added here.
        return LinkAndEmotionParserUtil.getInstance().parseText(
                VarComponent.getLastActivity(), item.getGroupName());
    }

    @Override
    protected final MessageHistory getHistory() {
        MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.data0 = getCacheKey();
        history.data1 = item.getNickname();
        history.data2 = item.getGroupName();
        // With a null or empty recommend reason, data2 stays the group name and data3 is "0"; a
        // reason of "x" replaces data2 with "x" and sets data3 to "1".
        if (item.getRecommendReason() != null
                && item.getRecommendReason().length() > 0) {
            history.data2 = item.getRecommendReason();
            history.data3 = "1";
        } else {
            history.data3 = "0";
        }
        return history;
    }

    @Override
    public final Pair<List<String>, List<Runnable>> getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        List<String> menuTexts = new ArrayList<String>();
        List<Runnable> menuActions = new ArrayList<Runnable>();

        // Uses the same conditions as the shared-video menu but has no favorite entry, so the menu
        // can be empty: a deletable item that is not both commentable and visible yields two empty
        // lists.
        if (! item.isDeletable()) {
            menuTexts.add(res.getString(R.string.newsfeed_menu_report));
            menuActions.add(createRefreshRunnable());
        }

        if (item.isCommentable() && item.isVisible()) {
            menuTexts.add(res.getString(R.string.newsfeed_menu_comment));
            menuActions.add(createShareRunnable());
        }

        if (! item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTexts
                    .add(res.getString(R.string.newsfeed_menu_subscribe_friend));
            menuActions.add(createBlockRunnable(
                    item.getExpireTime(), item.getNickname()));
        }

        return Pair.create(menuTexts, menuActions);
    }

    @Override
    public final void sendComment(Message msg,INetResponse target) {
        // The update time goes first and the expire time second, with 0L fixed as the third
        // argument; msg.obj must hold the comment text as a String.
        ServiceProvider.addStatusComment(item.getUpdateTime(), item.getExpireTime(),0L, (String) msg.obj, target, false, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                StatusCommentModel model = new StatusCommentModel(item
                        .getKey(), item.getNickname(), 0, false,
                        getFeedSource(), item.getViewCount(), 0, item
                                .getGroupName(), item.getBrief(), item
                                .getRecommendReason(), item.getPlainText(),
                                item.getQuoteText(), item.getVideoUrl(), item
                                .getExpireTime(), item.getLastUpdate(),
                                item.getUpdateTime(), item.getDataVersion(), item.getStateTime(), 
                                item.getLastModified(), 0,
                                StatusCommentModel.TYPE_PLAIN, item
                                .getCommentCount());
                // This local item hides the item field for the rest of the handler and is used
                // only for the like state.
                NewsfeedItem item = getItem();
                model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
                StatusCommentFragment.start(VarComponent
                        .getCurrentActivity(), model);
            }
        };
        holder.commentLayout.setOnClickListener(commentClickListener);
        // Removes any click listener previously set on the root view, so a tap on the row itself
        // runs no action from this entry.
        holder.rootView.setOnClickListener(null);
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = "进入分享:"
                        + item.getNickname() + ";"
                        + NewsfeedPageStatusUpdate.this.buildTitleText().toString();
                // Builds the forward publisher's title from the same buildTitleText() that the
                // comment model uses elsewhere.
                InputPublisherActivity.startSharePublisherForward(
                        VarComponent.getCurrentActivity(), item
                                .getUpdateTime(), item.getExpireTime(), item
                                .getNickname(),
                                NewsfeedPageStatusUpdate.this.buildTitleText()
                                        .toString(),
                                1);
            }
        });

        // Returning true consumes the long press, so the like click does not also fire.
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                return true;
            }
        });

        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiniPublisherMode miniMode = new MiniPublisherMode(true,
                        100, false,
                        true, null, false, -1);
                showMiniPublisher(miniMode, false);
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // The quote area is hidden only when both interaction conditions are false; this method
        // never makes it visible again, so another step has to restore it when needed.
        boolean isInteractShowing = false;
        if (item.isCommentable() && item.isVisible()) {
            isInteractShowing = true;
        }
        if (!item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {
            isInteractShowing = true;
        }

        if (!isInteractShowing) {
        	holder.quoteLayout.setVisibility(View.GONE);
        }
    }
}
