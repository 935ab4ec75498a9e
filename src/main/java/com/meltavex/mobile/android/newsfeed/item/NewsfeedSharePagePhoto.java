/*
 * Adapts a shared-photo newsfeed item for display and interaction, following the blog variant's
 * layout but opening photo, comment and album screens. buildCommentModel is the shared step: the
 * image tap and the comment tap each build a new SharePhotoCommentModel from the item. The image,
 * comment and first-text taps each first submit a CPC log when the item's like data is loaded.
 * Many reads take index 0 of the thumb URL, label and timestamp arrays, so those arrays must hold
 * at least one element or the calls throw ArrayIndexOutOfBoundsException.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NewsfeedSharePagePhoto extends NewsfeedEvent {
    private NewsfeedSharePagePhoto(NewsfeedItem item) {
        super(item);
    }

    public NewsfeedSharePagePhoto(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    /**
     * Passes the item's fields to the long constructor in its fixed argument order. It then sets
     * like state, page index as position, page count as status, summary as photo tag and flags as
     * tagged user ids. It is called at tap time, so each launched screen gets its own model.
     */
    private SharePhotoCommentModel buildCommentModel() {
        SharePhotoCommentModel model = new SharePhotoCommentModel(item.getKey(), item.getNickname(), 0, false, getFeedSource(), item.getViewCount(), 0, buildTitleText().toString(), buildBodyText().toString(), item.getThumbUrls()[0], item.getLabels()[0], item.getGroupName(), item.getExpireTime(), item.getUpdateTime(), item.getLastUpdate(), item.getTimestamps()[0], item.getSeqTime(), item.getDataVersion(), item.getVideoUrl(), item.getPlainText(), item.getQuoteText(), item.getStateTime(), item.getLastModified(), 0, false, item.getCommentCount());
        // This local shadows the field, so every setter below reads from getItem() rather than
        // from the field used in the constructor call.
        NewsfeedItem item = getItem();
        model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
        model.setPosition(item.getPageIndex());
        model.setStatus(item.getPageCount());
        model.setPhotoTag(item.getSummary());
        model.setTagUserIds(item.getFlags());
        return model;
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
        int start = builder.length();
        if (!TextUtils.isEmpty(item.getThumbUrls()[0])) {
            builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), item.getThumbUrls()[0]));
        } else if (!Variables.showNewsfeedPhoto) {
            builder.append(VarComponent.getCurrentActivity().getResources().getString(R.string.newsfeed_photo_placeholder));
        }

        int end = builder.length();
        // The span colors the text black and has a null click listener.
        TextViewClickableSpan span = new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.black), null);
        // Skipping the span when nothing was appended avoids a zero-length span. For example, an
        // empty first thumb URL with showNewsfeedPhoto true leaves start and end both at 0.
        if (start != end) {
            builder.setSpan(span, start, end, 33);
        }

        return builder;
    }

    @Override
    protected final MessageHistory getHistory() {
        MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.data0 = this.getCacheKey();
        history.data1 = item.getNickname();
        history.data2 = item.getThumbUrls()[0];
        history.data3 = item.getLabels()[0];
        history.data4 = String.valueOf(item.getTimestamps()[0]);
        return history;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List labels = new ArrayList();
        List actions = new ArrayList();
        if (!item.isDeletable()) {
            labels.add(resources.getString(R.string.feed_menu_report));
            actions.add(this.createRefreshRunnable());
        }

        labels.add(resources.getString(R.string.feed_menu_collect));
        actions.add(new Runnable() {
            @Override
            public void run() {
                // Uses the constant 22 and two fixed title strings; the share button in
                // bindContent passes 22 as well.
                startPublisher(VarComponent.getCurrentActivity(), 22, item.getUpdateTime(), item.getExpireTime(), "收藏照片", "收藏");
            }
        });
        if (item.isCommentable() && item.isVisible()) {
            labels.add(resources.getString(R.string.feed_menu_comment));
            actions.add(this.createShareRunnable());
        }

        if (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime) {
            labels.add(resources.getString(R.string.feed_menu_hide_user_feeds));
            actions.add(this.createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }

        return Pair.create(labels, actions);
    }

    @Override
    public final void sendComment(Message message, INetResponse response) {
        // Unlike the blog variant, the third log flag is true only when the item's audio id is
        // zero.
        ServiceProvider.addShareComment(item.getExpireTime(), item.getExpireTime(), item.getUpdateTime(), (String)message.obj, response, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, item.getAudioId() == 0L, 0));
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        // Listener slot 0 of the feed image opens the photo viewer, passing timestamps[0] and a
        // freshly built comment model.
        holder.feedImage.setImageViewOnClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CPC log is submitted only when isLikeLoaded is true; the same check comes
                // first in each of the three taps in this method.
                if (item.isLikeLoaded()) {
                    (new CPCLogSubmitter()).execute(new URL[]{CPCLogBuilder.buildUrl(getItem())});
                }

                ((RenrenApplication)VarComponent.getCurrentActivity().getApplication()).setCachedBitmap(Methods.getImageViewBitmap(view));
                // By the time this launch runs, the clicked view's bitmap has already been stored
                // on the application.
                PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(), item.getLastUpdate(), item.getBrief(), 0L, "", item.getTimestamps()[0], 0, view, buildCommentModel());
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isLikeLoaded()) {
                    (new CPCLogSubmitter()).execute(new URL[]{CPCLogBuilder.buildUrl(getItem())});
                }

                // Opens the comment screen directly with a freshly built model, without going
                // through the photo viewer.
                SharePhotoCommentFragment.launchWithModel(VarComponent.getCurrentActivity(), buildCommentModel());
            }
        });
        holder.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isLikeLoaded()) {
                    (new CPCLogSubmitter()).execute(new URL[]{CPCLogBuilder.buildUrl(getItem())});
                }

                // Opens the album with the item's last update, brief, sequence time and group
                // name; every other argument is a fixed null or constant.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getLastUpdate(), item.getBrief(), item.getSeqTime(), 0L, item.getGroupName(), null, null, null, null, null, null, null, null, 0, "", 0, 0, -100);
            }
        });
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPublisher(VarComponent.getCurrentActivity(), 22, item.getUpdateTime(), item.getExpireTime(), "分享照片", "分享");
            }
        });
        holder.likeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenuDialog();
                return true;
            }
        });
        // Forward opens the mini publisher with the same fixed mode the blog variant uses.
        holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });
    }

    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // fallback is false and fills both else branches; canShare and canSayHi follow the same
        // rules as the comment and hide-feeds menu entries.
        boolean fallback = false;
        boolean canShare;
        if (!item.isCommentable()) {
            canShare = fallback;
        } else {
            canShare = item.isVisible();
        }

        boolean canSayHi;
        if (!item.isDeletable()) {
            canSayHi = item.getExpireTime() != Variables.lastUpdateTime;
        } else {
            canSayHi = fallback;
        }

    }
}
