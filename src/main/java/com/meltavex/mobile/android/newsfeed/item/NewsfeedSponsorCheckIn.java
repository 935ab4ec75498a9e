/*
 * Builds the feed card for a check-in item from the `item` field inherited from NewsfeedEvent. It
 * produces body text from the first thumb-URL string and a summary whose plain text is a clickable
 * span that opens a place detail screen, with an optional recommend icon. It supplies a menu of up
 * to three actions, posts comments through ServiceProvider.postCheckInComment, and attaches click
 * handlers to the holder's comment, title, forward and like views. Each click handler reads `item`
 * when it fires, not when it is bound.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.base.RenrenApplication;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedSponsorCheckIn extends NewsfeedEvent {

    private NewsfeedSponsorCheckIn(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public NewsfeedSponsorCheckIn(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
        super(newsfeedItem, fragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {

        PatchedSpannableStringBuilder mainText = new PatchedSpannableStringBuilder();

        // The array from getThumbUrls() must be non-null with at least one element, or this index
        // throws.
        String pic = item.getThumbUrls()[0];
        if (!TextUtils.isEmpty(pic)) {
            // When the first entry is non-empty, the parsed result is returned directly and the
            // empty mainText is discarded; otherwise an empty builder is returned.
            return LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), pic);
        }
        return mainText;
    }

    @Override
    public final Pair getMenuItems() {

        Resources r = RenrenApplication.getInstance().getResources();
        // The two lists are parallel: the label at index i pairs with the listener at index i.
        // Both must always be added together to keep them aligned.
        List<String> items = new ArrayList<String>();
        List<Object> listeners = new ArrayList<Object>();
        // Order is comment, report, block. The comment label gets createShareRunnable, report gets
        // createBlockRunnable and block gets createFavoriteRunnable.
        if (item.isCommentable() && item.isVisible()) {
            items.add(r.getString(R.string.newsfeed_item_menu_comment));
            listeners.add(createShareRunnable());
        }
        // When getExpireTime() equals Variables.lastUpdateTime, both this entry and the block
        // entry are skipped. Only the comment entry can remain.
        if (!item.isDeletable()
                && item.getExpireTime() != Variables.lastUpdateTime) {
            items.add(r.getString(R.string.newsfeed_item_menu_report));
            listeners.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
        }
        if (!Methods.isInternalUid(item.getExpireTime())
                && item.getExpireTime() != Variables.lastUpdateTime) {
            items.add(r.getString(R.string.newsfeed_item_menu_block));
            listeners.add(createFavoriteRunnable(item.getExpireTime()));
        }
        return new Pair<List<String>, List<Object>>(items, listeners);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // msg.obj must hold a String or the cast throws; msg.arg1 is passed through unchanged.
        // getExpireTime() is supplied for two separate parameters.
        ServiceProvider.postCheckInComment(0, item.getTimestamps()[0],
                item.getExpireTime(), item.getExpireTime(), (String) msg.obj, msg.arg1,
                response, false, null);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        OnClickListener feedCommentEvent = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is built on every tap, so it reflects the item's values at click time.
                PhotoCommentModel commentModel=new PhotoCommentModel(item.getKey(), item.getNickname(),
                        item.getExpireTime(), 0, false, getFeedSource(),
                        item.getViewCount(), 0, item.getThumbUrls(),item.getLabels(),item.getImageUrls(),item.getTimestamps()[0],null,item.getGroupName(),
                        item.getDataVersion(),item.getVideoUrl(),item.getPlainText(),item.getQuoteText(),item.getStateTime(),item.getLastModified(),item.getUpdateTime(),false,item.getCommentCount());

                // audio info
                if (item.getAudioId() != 0 && item.getAudioUrl() != null
                        && !"".equals(item.getAudioUrl())) {
                    // Audio details are attached only when the id is non-zero and the URL is
                    // non-null and non-empty. A zero id or empty URL leaves the model without
                    // audio.
                    commentModel.setPhotoInfo(item.getAudioId(),
                            item.getAudioUrl(), item.getAudioSize(),
                            item.getAudioDuration(), item.getAudioQuality(),
                            item.getAudioFormat());
                }
                NewsfeedItem targetItem = getItem();
                // These values come from getItem() rather than the `item` field and are set after
                // construction through separate setters.
                commentModel.initLike(targetItem.getShareText(), targetItem.isPinned(), targetItem.getLevel(),targetItem.getExpireTime());
                commentModel.setPosition(targetItem.getPageIndex());
                commentModel.setIndex(targetItem.getPageCount());
                commentModel.setCaption(targetItem.getSummary());
                commentModel.setTagIds(targetItem.getFlags());
                PhotoCommentFragment.launch(VarComponent.getCurrentActivity(),commentModel);

            }
        };

        holder.commentLayout.setOnClickListener(feedCommentEvent);

        holder.firstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CPC log is sent only when isCommentLoaded() is true. The album opens on
                // every tap either way.
                if (item.isCommentLoaded()) {
                    new CPCLogSubmitter().execute(CPCLogBuilder.buildUrl(item));
                }
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), item.getUpdateTime(),
                        0L, item.getGroupName(), null, null, null, null, null, null,
                        null, null, 0, "", 0, 0, -100);
            }
        });
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This card passes true as the first mode argument and false to showMiniPublisher.
                // The share card passes the opposite values for both.
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1);
                showMiniPublisher(mode, false);
            }
        });

        holder.likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key joins three item values with colons. For example, comment count 5, item
                // id 42 and sub text "x" give "5:42:x".
                String likeKey = item.getCommentCount() + ":" + item.getItemId() + ":" + item.getSubText();
                startPublisher(VarComponent.getCurrentActivity(), 151, item.getTimestamps()[0], item.getExpireTime(), likeKey, "分享");
            }
        });
    }


    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // Shows the button if any menu condition could hold. The first two clauses repeat
        // getMenuItems; the third passes Variables.lastUpdateTime to isInternalUid instead of the
        // item's value.
        boolean showMenuButton =
                (item.isCommentable() && item.isVisible())
                        || (!item.isDeletable() && item.getExpireTime() != Variables.lastUpdateTime)
                        || (!Methods.isInternalUid(Variables.lastUpdateTime) && item.getExpireTime() != Variables.lastUpdateTime);
        if (!showMenuButton) {
            // This method only hides the button; nothing here sets it back to visible.
            holder.menuButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final PatchedSpannableStringBuilder buildSummaryText() {
        PatchedSpannableStringBuilder postText = new PatchedSpannableStringBuilder();
        // st is always 0 because the builder starts empty. For plain text "Cafe", the clickable
        // span covers 0 to 4.
        int st = postText.length();
        if (!TextUtils.isEmpty(item.getPlainText())) {
            postText.append(item.getPlainText());
            int ed = postText.length();
            OnClickListener locationListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new CPCLogSubmitter().execute(CPCLogBuilder.buildUrlWithAction(item, 1, 1));
                    // Logs the tap with action arguments 1, 1 before opening the place detail
                    // screen.
                    PoiDetailFragment.startPoiDetail(VarComponent.getCurrentActivity(), item.getVideoUrl(),
                            item.getPlainText(), item.getDataVersion(), 3, item.getLastModified(), item.getStateTime(), 0,393);
                }
            };
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
            // not join the span.
            postText.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.newsfeed_shareback_text_color), locationListener), st, ed, 33);
        }
        if (item.isRecommend()) {
            Drawable recommendDrawable = VarComponent.getResources().getDrawable(R.drawable.common_attribute_newsfeed_recommend_icon);
            // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size.
            // Without this, the bounds stay empty and nothing is drawn.
            recommendDrawable.setBounds(0, 0, recommendDrawable.getIntrinsicWidth(), recommendDrawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(recommendDrawable, ImageSpan.ALIGN_BASELINE);
            int idx = postText.length();
            // The icon replaces one appended space. With text length 4, the image span covers 4 to
            // 5; with no plain text, it covers 0 to 1.
            postText.append(" ");
            int endIdx = postText.length();
            postText.setSpan(imageSpan, idx, endIdx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return postText;
    }
}
