/*
 * Renders one newsfeed entry for a shared video and wires its taps, reading the inherited item
 * field each time a handler runs. The body is the group name as a clickable span; the span and the
 * feed image branch on item.getTagCount(): 0 opens the web video player, 1 builds a
 * VideoShareCommentModel and opens VideoShareCommentFragment, and other counts do nothing. The
 * comment area always opens that fragment. Every launcher reads the current activity from
 * VarComponent at click time and acts only for a DesktopActivity or a
 * TerminalIndependenceActivity. getMenuItems, getHistory and sendComment supply the long-press
 * menu, the chat-share record and comment posting to NewsfeedEvent.
 */
package com.meltavex.mobile.android.newsfeed.item;

import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedPageShareVideo extends NewsfeedEvent {
    /**
     * Java allows this constructor only inside this class, so outside code must use the public
     * constructor that also takes a fragment.
     */
    private NewsfeedPageShareVideo(NewsfeedItem item) {
        super(item);
    }
    /**
     * Hands both the item and the MiniPublishFragment to NewsfeedEvent.
     */
    public NewsfeedPageShareVideo(NewsfeedItem item,MiniPublishFragment fragment) {
        super(item,fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder spannable = new PatchedSpannableStringBuilder();
        // The builder starts empty, so start is 0 and end is the group name's length; a group name
        // of "Trip" gives a span covering 0 to 4.
        int start = spannable.length();
        spannable.append(item.getGroupName());
        int end = spannable.length();

        // Tag count is read when the user taps, not when the body is built, so a later change to
        // the item changes what the tap opens.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both launch paths read getImageUrls()[0], so this entry assumes at least one
                // image URL.
                if (item.getTagCount() == 0) {
                    if(VarComponent.getCurrentActivity() instanceof DesktopActivity){
                        System.out.println("DesktopActivity____>getVideUrl----->"+item.getTagType()+"getUrlByShare-------->"+item.getTagName());
                        VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回", item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
                    }else{
                        if(VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity){
                            System.out.println("DesktopActivity____>getVideUrl----->"+item.getTagType()+"getUrlByShare-------->"+item.getTagName());
                            VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回", item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
                        }
                    }
                } else if (item.getTagCount() == 1) {
                    // The constructor is positional and many neighbouring arguments share a type,
                    // so argument order has to match the model's constructor exactly.
                    VideoShareCommentModel model = new VideoShareCommentModel(item.getKey(),
                            item.getNickname(), 0, false, getFeedSource(),
                            item.getViewCount(), 0, buildTitleText().toString(), item
                            .getBrief(), item.getTagCount(), item
                            .getTagType(), item.getTagName(), item
                            .getGroupName(), item.getImageUrls()[0],
                            item.getCommentTotal(), item.getUpdateTime(), item
                            .getExpireTime(), item.getLastUpdate(), 1, false,
                            item.getCommentCount());
                    // From here on, item means the getItem() result and hides the outer item field
                    // used to build the model.
                    NewsfeedItem item = getItem();
                    model.initLike(item.getShareText(), item.isPinned(),item.getLevel(), item.getExpireTime());
                    // Reply count is taken from getPageIndex and like count from getPageCount, so
                    // the fragment shows those two values under these names.
                    model.setReplyCount(item.getPageIndex());
                    model.setLikeCount(item.getPageCount());
                    model.setVideoTitle(item.getSummary());
                    // The start method needs the concrete activity type, hence the casts; if the
                    // current activity is neither type, the tap has no effect.
                    if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
                        VideoShareCommentFragment.start(((DesktopActivity) VarComponent.getCurrentActivity()), model);
                    else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
                        VideoShareCommentFragment.start(((TerminalIndependenceActivity) VarComponent.getCurrentActivity()), model);
                }
            }
        };
        // Text inside the span is drawn in the newsfeed_title color, and a tap on it runs the
        // listener above.
        TextViewClickableSpan span = new TextViewClickableSpan(VarComponent
                .getResources().getColor(R.color.newsfeed_title), listener);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge of the group name out of the
        // clickable range.
        spannable.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    protected final MessageHistory getHistory() {
        // The chat-share record holds the cache key, nickname, group name, first image URL and tag
        // type in data0 to data4, and also needs at least one image URL.
        MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.data0 = getCacheKey();
        history.data1 = item.getNickname();
        history.data2 = item.getGroupName();
        history.data3 = item.getImageUrls()[0];
        history.data4 = item.getTagType();
        return history;
    }

    @Override
    public final Pair<List<String>, List<Runnable>> getMenuItems() {
        // Labels are resolved through the last activity's resources, while the actions launched
        // later use the current activity.
        Resources res = VarComponent.getLastActivity().getResources();
        // The two lists run in parallel: the label at index i belongs to the action at index i, so
        // each add to one list must be matched by an add to the other.
        List<String> menuTexts = new ArrayList<String>();
        List<Runnable> menuActions = new ArrayList<Runnable>();

        // The report entry appears only for items that are not deletable.
        if (! item.isDeletable()) {
            menuTexts.add(res.getString(R.string.newsfeed_menu_report));
            menuActions.add(createRefreshRunnable());
        }

        // The favorite entry is added unconditionally, so this menu is never empty.
        menuTexts.add(res.getString(R.string.newsfeed_menu_favorite));
        menuActions.add(new Runnable() {
            @Override
            public void run() {
            	RenrenApplication.getInstance().getResources().getString(R.string.feed_operator_fav);
            	startPublisher(VarComponent.getCurrentActivity(),23, item.getUpdateTime(),item.getExpireTime(),item.getTagName(),"收藏");
            }
        });

        // The comment entry appears only when the item is both commentable and visible.
        if (item.isCommentable() && item.isVisible()) {
            menuTexts.add(res.getString(R.string.newsfeed_menu_comment));
            menuActions.add(createShareRunnable());
        }

        // The subscribe entry needs a non-deletable item whose expire time differs from the global
        // Variables.lastUpdateTime.
        if (! item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {
            menuTexts
                    .add(res.getString(R.string.newsfeed_menu_subscribe_friend));
            menuActions.add(createBlockRunnable(
                    item.getExpireTime(), item.getNickname()));
        }

        // For a deletable, commentable and visible item the result is [favorite, comment] with
        // their two actions.
        return Pair.create(menuTexts, menuActions);
    }

    @Override
    public final void sendComment(Message msg,INetResponse target) {
        // item.getExpireTime() fills both of the first two arguments, the update time fills the
        // third, and the message text comes from msg.obj.
        ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(),
                item.getUpdateTime(), (String) msg.obj, target, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }

    @Override
    public final void bindHolder(final NewsfeedHolder holder) {
        // Uses the same tag-count branching as the body span, so taps on the image and on the
        // group name open the same screen.
        View.OnClickListener imageClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (item.getTagCount() == 0) {
                    if (VarComponent.getCurrentActivity() instanceof DesktopActivity) {
                        VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回", item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
                    } else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                        VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "返回", item.getGroupName(), item.getTagType(), item.getImageUrls()[0], item.getTagName(), false);
                    }
                } else if (item.getTagCount() == 1) {
                    VideoShareCommentModel model = new VideoShareCommentModel(item.getKey(),
                            item.getNickname(), 0, false, getFeedSource(),
                            item.getViewCount(), 0, buildTitleText().toString(), item
                            .getBrief(), item.getTagCount(), item
                            .getTagType(), item.getTagName(), item
                            .getGroupName(), item.getImageUrls()[0],
                            item.getCommentTotal(), item.getUpdateTime(), item
                            .getExpireTime(), item.getLastUpdate(), 1, false,
                            item.getCommentCount());
                    NewsfeedItem item_model = getItem();
                    model.initLike(item_model.getShareText(), item_model.isPinned(), item_model.getLevel(), item_model.getExpireTime());
                    model.setReplyCount(item_model.getPageIndex());
                    model.setLikeCount(item_model.getPageCount());
                    model.setVideoTitle(item_model.getSummary());
                    if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
                        VideoShareCommentFragment.start(((DesktopActivity) VarComponent.getCurrentActivity()), model);
                    else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
                        VideoShareCommentFragment.start(((TerminalIndependenceActivity) VarComponent.getCurrentActivity()), model);
                }
            }
        };
        // Index 0 attaches the listener to the first image slot of the feed image view.
        holder.feedImage.setImageViewOnClickListener(0, imageClickListener);
        // Unlike the image listener, this one does not check the tag count, so the comment area
        // opens the comment fragment for every tag count.
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                VideoShareCommentModel model = new VideoShareCommentModel(item.getKey(),
                        item.getNickname(), 0, false, getFeedSource(),
                        item.getViewCount(), 0, buildTitleText().toString(), item
                        .getBrief(), item.getTagCount(), item
                        .getTagType(), item.getTagName(), item
                        .getGroupName(), item.getImageUrls()[0],
                        item.getCommentTotal(), item.getUpdateTime(), item
                        .getExpireTime(), item.getLastUpdate(), 1, false,
                        item.getCommentCount());
                NewsfeedItem item_model = getItem();
                model.initLike(item_model.getShareText(), item_model.isPinned(), item_model.getLevel(), item_model.getExpireTime());
                model.setReplyCount(item_model.getPageIndex());
                model.setLikeCount(item_model.getPageCount());
                model.setVideoTitle(item_model.getSummary());
                if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
                    VideoShareCommentFragment.start(((DesktopActivity) VarComponent.getCurrentActivity()), model);
                else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
                    VideoShareCommentFragment.start(((TerminalIndependenceActivity) VarComponent.getCurrentActivity()), model);
            }
        };
        holder.commentLayout.setOnClickListener(commentClickListener);
    }

    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // Opens the publisher with the item's update time, expire time and tag name.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenrenApplication.getInstance().getResources().getString(R.string.feed_operator_forward);
                startPublisher(VarComponent.getCurrentActivity(), 23, item.getUpdateTime(),item.getExpireTime(),item.getTagName(), "分享");
            }
        });

        // Returning true consumes the long press, so no click is delivered after the menu dialog
        // opens.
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
                // Opens the mini publisher with a fixed mode; the second argument passed to
                // showMiniPublisher is false.
                MiniPublisherMode miniMode = new MiniPublisherMode(true,
                        100, false,
                        true, null, false, -1);
                showMiniPublisher(miniMode, false);
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        if (item.isCommentable() && item.isVisible()) {

        }
        if (!item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {

        }
    }
}
