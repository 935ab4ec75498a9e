/*
 * Builds a newsfeed event whose body is a single link made from the item's group name, or from the
 * tag name when there is no group name. The link, the menu, comment sending and the forward and
 * like buttons all read the item inherited from NewsfeedEvent. getMenuItems returns two parallel
 * lists, where the label at index i belongs to the runnable at the same index. Comments go out
 * through ServiceProvider.addPhotoComment, and all click wiring for the card happens in
 * bindContent, since bindHolder has an empty body here.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 车稳·相册
 */
public class NewsfeedChewenPhotos extends NewsfeedEvent {
    
    public NewsfeedChewenPhotos(NewsfeedItem item) {
        super(item);
    }
    
    /**
     * Takes a MiniPublishFragment and forwards it to the parent constructor; being private, it can
     * only be called from inside this class.
     */
    private NewsfeedChewenPhotos(NewsfeedItem item, MiniPublishFragment publishFragment) {
        super(item, publishFragment);
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder();
        
        // The builder is new, so start is 0 and the span covers exactly the appended name; for a
        // group name "Cars" the span runs from 0 to 4.
        int start = sb.length();
        if (!TextUtils.isEmpty(item.getGroupName())) {
            sb.append(item.getGroupName());
        } else {
            // A null tag name becomes the empty string, so nothing null is appended; in that case
            // start equals end.
            sb.append(item.getTagName() == null ? "" : item.getTagName());
        }
        int end = sb.length();
        OnClickListener listener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The link URL is read when the user clicks, not when the body is built.
                openLink(item.getLinkUrl());
            }
        };
        // The clickable span is coloured with a color resource and covers only the name appended
        // above.
        sb.setSpan(new TextViewClickableSpan(VarComponent.getResources().getColor(R.color.v5_0_1_light_blue), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public final Pair getMenuItems() {
        Resources res = VarComponent.getLastActivity().getResources();
        List<String> contentList = new ArrayList<String>();
        List<Runnable> listenerList = new ArrayList<Runnable>();
        // Each label is added together with its runnable, so both lists always have the same
        // length; if the item is not both commentable and visible, both lists are empty.
        if (item.isCommentable() && item.isVisible()) {
            contentList.add(res.getString(R.string.feed_menu_comment));
            listenerList.add(createShareRunnable());
        }
        return Pair.create(contentList, listenerList);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // msg.obj must hold a String, or the cast throws ClassCastException; msg.arg1 is passed on
        // along with the item's update and expire times and zeros for the other two numeric
        // arguments.
        ServiceProvider.addPhotoComment(item.getUpdateTime(), 0L, item.getExpireTime(), 0L,
                (String) msg.obj, msg.arg1, response, false, Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, true, 0));
    }
    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        boolean showMenuButton = (item.isCommentable() && item.isVisible())
                | (!item.isDeletable()
                        && item.getExpireTime() != Variables.lastUpdateTime);
    }
    
    /**
     * Overrides with an empty body and no super call, so this type binds nothing in bindHolder.
     */
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
    }
    
    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from the check-in card's forward button only in the third constructor
                // argument, which is true here.
                MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, true, true, null, false, -1);
                showMiniPublisher(publisherMode, false);
            }

        });
        holder.likeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the publisher with type 8, the item's update and expire times, and two
                // fixed escaped string literals.
                startPublisher(VarComponent.getCurrentActivity(), 8, item.getUpdateTime(),
                        item.getExpireTime(), "\u5206\u4eab\u76f8\u518c", "\u5206\u4eab");
            }
        });

    }
    
    /**
     * Click handler that holds an event and a URL and sends the URL to that event's openLink.
     */
    static class CarListener implements View.OnClickListener {
        private NewsfeedChewenPhotos photos;
        private String url;

        private CarListener(NewsfeedChewenPhotos photos, String url) {
            this.photos = photos;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // A null or empty URL makes the click do nothing.
            if (!TextUtils.isEmpty(url)) {
                photos.openLink(url);
            }
        }
    }
}
