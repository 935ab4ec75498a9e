/*
 * Drives one feed card tied to photos and an album. It turns the inherited item into body text, a
 * chat-share record, a long-press menu and a comment request, and attaches tap handlers that open
 * album comments, the album, the mini publisher or a publisher. Most choices branch on how many
 * timestamps the item holds: one or fewer targets getTimestamps()[0] with 22, more target
 * getUpdateTime() with 136. Menu labels and their Runnables are kept as two parallel lists, so
 * each label's action sits at the same index. The bind methods only attach listeners, and the work
 * they start runs on tap.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.AlbumCommentModel;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NewsfeedPagePhotoPublish extends NewsfeedEvent{
    
    /**
     * Private, so outside code must build this card through the two-argument constructor that also
     * takes the MiniPublishFragment helper.
     */
    private NewsfeedPagePhotoPublish(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPagePhotoPublish(NewsfeedItem item, MiniPublishFragment helper) {
       super(item, helper);
    }
    
    
    
    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        if(item.isCommentable()) {
            item.isVisible();
        }
        if(!item.isDeletable()){
            if(item.getExpireTime() != (Variables.lastUpdateTime)){
            }
        } 
    }
    /**
     * Builds the body from the first non-empty thumb URL entry followed by the group name.
     * Example: thumb URLs ["", "b"] use "b"; ["", ""] with Variables.showNewsfeedPhoto false use
     * the placeholder string instead.
     */
    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // Index 0 must exist: an empty array throws ArrayIndexOutOfBoundsException before the
        // fallback is checked.
        String groupName = item.getThumbUrls()[0];
        // TextUtils.isEmpty treats null and "" alike, and the length check keeps the fallback from
        // reading past a one-element array.
        if (TextUtils.isEmpty(groupName)&&item.getThumbUrls().length>1) {
            groupName = item.getThumbUrls()[1];
        }
        PatchedSpannableStringBuilder feedTextSpan = new PatchedSpannableStringBuilder();
        // Always 0 because the builder is new; it marks where the span below starts.
        int firstCharPosition = feedTextSpan.length();
        if (!TextUtils.isEmpty(groupName)) {
            feedTextSpan
                    .append(LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), groupName));
        } else if (!Variables.showNewsfeedPhoto) {
            feedTextSpan.append(VarComponent.getCurrentActivity().getResources()
                    .getString(R.string.newsfeed_photo_placeholder));
        }
        // String.valueOf turns a null group name into the four characters null, which are then
        // parsed and appended.
        CharSequence source = item.getGroupName();
        feedTextSpan
                .append(LinkAndEmotionParserUtil.getInstance().parseText(RenrenApplication.getInstance(), String.valueOf(source)));
        // The span covers everything appended so far, from 0 to the current length, and gets a
        // null listener; EXCLUSIVE_EXCLUSIVE keeps later appends outside it.
        if (item.getTimestamps().length > 1) {
            int lastCharPosition = feedTextSpan.length();
            feedTextSpan
                    .setSpan(new TextViewClickableSpan(RenrenApplication.getInstance()
                            .getColor(R.color.black),null), firstCharPosition,
                            lastCharPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return feedTextSpan;
    }
    /**
     * Labels and timestamps must each hold at least one element, or the [0] reads throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    protected final MessageHistory getHistory() {
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.data0 = this.getCacheKey();
        messageHistory.data1 = item.getNickname();
        messageHistory.data2 = item.getGroupName();
        messageHistory.data3 = item.getLabels()[0];
        messageHistory.data4 = String.valueOf(item.getTimestamps()[0]);
        // getType() is the format argument of the newsfeed_uploaded_photos_count string.
        messageHistory.data5 = RenrenApplication.getInstance().getString(R.string.newsfeed_uploaded_photos_count, item.getType());
        return messageHistory;
    }

    /**
     * Order is report, collect, comment, hide user feeds, and only collect is always present. For
     * a deletable, non-commentable item the result is one label and one Runnable.
     */
    @Override
   public final Pair getMenuItems() {
        List<String> menuList = new ArrayList<String>();
        List<Runnable> runList = new ArrayList<Runnable>();
        Resources res = RenrenApplication.getInstance().getResources();

        // Each branch adds a label and its Runnable together; adding only one would shift every
        // later action onto the wrong label. The report label runs createRefreshRunnable().
        if (!item.isDeletable()) {
            menuList.add(res.getString(R.string.feed_menu_report));
            runList.add(createRefreshRunnable());
        }
        menuList.add(res.getString(R.string.feed_menu_collect));
        runList.add(new Runnable() {
                public void run() {
                    // The timestamp count is read when the entry is tapped, not when the menu is
                    // built. Fewer than two targets getTimestamps()[0] with 22 and the photo text;
                    // two or more target getUpdateTime() with 136 and the album text.
                    if (item.getTimestamps().length < 2) {
                        startPublisher(
                                VarComponent.getCurrentActivity(),
                                22,
                                item.getTimestamps()[0],
                                item.getExpireTime(),
                                RenrenApplication.getInstance().getResources()
                                        .getString(R.string.newsfeed_page_photo_collect_text),
                                        "收藏");
                    } else {
                        startPublisher(VarComponent.getCurrentActivity(), 136, item.getUpdateTime(), 
                                item.getExpireTime(), RenrenApplication.getInstance().getResources()
                                        .getString(R.string.newsfeed_page_album_collect_text), "收藏");
                    }
                }
            });
        
        // Both flags must hold; this label runs createShareRunnable().
        if (item.isCommentable() && item.isVisible()) {
            menuList.add(res.getString(R.string.feed_menu_comment));
            runList.add(createShareRunnable());
        }

        if (!item.isDeletable()) {
            // Offered only when the item is not deletable and getExpireTime() differs from
            // Variables.lastUpdateTime; createBlockRunnable gets that same value and the nickname.
            if (item.getExpireTime() != (Variables.lastUpdateTime)) {
                menuList.add(res.getString(R.string.feed_menu_hide_user_feeds));
                runList.add(createBlockRunnable(item.getExpireTime(), item.getNickname()));
            }
        }
        return Pair.create(menuList, runList);        
    }
   /**
    * Posts the text in msg.obj, which must be a String or the cast throws ClassCastException, with
    * msg.arg1, getUpdateTime() and getExpireTime(). The log params flag whether getAudioId() is 0
    * and carry getAudioSize().
    */
   @Override
   public final void sendComment(Message msg, INetResponse response) {
       ServiceProvider.addPhotoComment(
               item.getUpdateTime(),
               0,
               item.getExpireTime(),
               0,
               (String) msg.obj,
               msg.arg1,
               response, 
               false,
               Methods.buildLogParams(VarComponent.getCurrentActivity(), 0,
              item.getAudioId() == 0,item.getAudioSize()));
   }
   
   /**
    * The comment bar opens album comments; the first text line opens the album.
    */
   @Override
   public final void bindContent(final NewsfeedHolder holder) {
       OnClickListener commentListener = new OnClickListener() {
            /**
             * 底部评论跳转专辑评论
             */
            public void onClick(View v) {
                // Here the CPC log goes out before navigating, and only when isCommentLoaded() is
                // true.
                if (item.isCommentLoaded()) {
                    new CPCLogSubmitter().execute(new URL[]{CPCLogBuilder.buildUrl(item)});
                }

                // Built from the item field; the local declared below shadows that field for the
                // rest of this method.
                AlbumCommentModel albumCommentModel = new AlbumCommentModel(
                        item.getKey(), item.getNickname(), 0, false,
                        getFeedSource(), item.getViewCount(), 0, item.getGroupName(),
                        item.getLabels(), item.getThumbUrls(), item
                                .getType(), item.getDataVersion(),
                        item.getVideoUrl(), item.getPlainText(), item.getQuoteText(),
                        item.getStateTime(), item.getLastModified(), item
                                .getExpireTime(), item.getUpdateTime(), null, item.getTimestamps(), item.isLiked(), false, item.getCommentCount());

                // From here on, item means getItem(), so the model's like state, position, count,
                // title and indexes come from it.
                NewsfeedItem item = getItem();

                albumCommentModel.initLike(item.getShareText(), item
                        .isPinned(), item.getLevel(), item.getExpireTime());

                albumCommentModel.setPosition(item.getPageIndex());
                albumCommentModel.setCount(item.getPageCount());
                albumCommentModel.setTitle(item
                        .getSummary());
                albumCommentModel.setIndexes(item.getFlags());
                AlbumCommentFragment.openAlbumComment(VarComponent.getCurrentActivity(),
                        albumCommentModel);
            }
        };
        holder.commentLayout.setOnClickListener(commentListener);
        holder.firstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album by getExpireTime(), nickname and getUpdateTime(), with the
                // remaining arguments null, zero or empty and -100 last.
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getExpireTime(),
                        item.getNickname(), item.getUpdateTime(), 0,
                        item.getGroupName(), null, null, null, null, null, null,
                        null, null, 0, "", 0, 0,
                        -100);
                // Here the log is sent after the album opens, the reverse of the comment handler's
                // order.
                if (item.isCommentLoaded()) {
                    new CPCLogSubmitter().execute(new URL[]{CPCLogBuilder.buildUrl(item)});
                }
            }
        });
   }


   @Override
   public final void bindExtra(NewsfeedHolder holder) {
       holder.forwardLayout.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               // The mode arguments are fixed, so each card of this class opens the mini publisher
               // the same way.
               MiniPublisherMode mode = new MiniPublisherMode(
                       true,
                       100,
                       false,
                       true,
                       null, 
                       false,
                       -1);
               showMiniPublisher(mode, false);  
           }
       });
       holder.likeLayout.setOnClickListener(new OnClickListener() {
           public void onClick(View v) {
               // Same branching as the collect menu entry, but with the share texts: fewer than
               // two timestamps shares getTimestamps()[0] with 22, more share getUpdateTime() with
               // 136.
               if (item.getTimestamps().length < 2){
                   startPublisher(
                           VarComponent.getCurrentActivity(),
                           22,
                           item.getTimestamps()[0],
                           item.getExpireTime(),
                           RenrenApplication.getInstance().getResources()
                           .getString(R.string.newsfeed_page_photo_share_text),
                           "分享");
               }
               else {
                   startPublisher(VarComponent.getCurrentActivity(), 136, item.getUpdateTime(), item.getExpireTime(),
                           RenrenApplication.getInstance().getResources()
                           .getString(R.string.newsfeed_page_album_share_text), "分享");
               }
           }});

          holder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
              
              @Override
              public boolean onLongClick(View v) {
                  showMenuDialog();
                  // Returning true consumes the long press, so the share click above does not also
                  // fire.
                  return true;
              }
          });
   }


}
