/*
 * Builds the news feed entry for a single public photo, which may carry a voice clip. buildBody
 * prefers a title already held in NewsfeedTitlePool and otherwise parses the first thumb-url slot,
 * or a placeholder, for emotions and then links. getMenuItems returns parallel label and Runnable
 * lists. Comment and text clicks submit a CPC log entry when comments are loaded, then open the
 * photo comment screen or the album. As a VoiceStatusStatiticsListener it logs playback starts,
 * and on each status change it updates the shown play count, broadcasts it and reports one play to
 * the server.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.photo.PhotosNew;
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

public class NewsfeedUserPhotoPublicOne extends NewsfeedEvent implements VoiceStatusStatiticsListener {

    private NewsfeedHolder holder;

    public NewsfeedUserPhotoPublicOne(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public NewsfeedUserPhotoPublicOne(NewsfeedItem newsfeedItem, MiniPublishFragment mpf) {
        super(newsfeedItem, mpf);
    }

    @Override
   public final void onPlayStarted() {
        Methods.logAction("10912");
    }


    @Override
   public final PatchedSpannableStringBuilder buildBody() {
        if (NewsfeedTitlePool.getTitle(this.item.getItemId()) != null) {
            return NewsfeedTitlePool.getTitle(this.item.getItemId());
        } else {
            String text = this.item.getThumbUrls()[0];
            PatchedSpannableStringBuilder patchedSpannableStringBuilder = new PatchedSpannableStringBuilder();;
            if(!TextUtils.isEmpty(text)){
                patchedSpannableStringBuilder.append(text);
            }else if(!Variables.showNewsfeedPhoto){
                patchedSpannableStringBuilder.append(VarComponent.getCurrentActivity().getResources().getString(R.string.newsfeed_photo_placeholder));

            }

             PatchedSpannableStringBuilder patchedSpan=
                     LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), patchedSpannableStringBuilder.toString());
             // The second pass runs parseBuilderLinks on the already parsed builder, so link spans
             // are added on top of the emotion parsing.
             patchedSpan=LinkAndEmotionParserUtil.getInstance().parseBuilderLinks(VarComponent.getCurrentActivity(), patchedSpan);
            
            return patchedSpan;
        }
    }

    @Override
   public final PatchedSpannableStringBuilder buildBodyText() {
       PatchedSpannableStringBuilder patchedSpan=
               super.buildBodyText();
       patchedSpan= LinkAndEmotionParserUtil.getInstance().parseBuilderLinks(VarComponent.getCurrentActivity(), patchedSpan);
        return patchedSpan;
    }

    @Override
    protected final MessageHistory getHistory() {
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.data0 = getCacheKey();
        //nickname
        messageHistory.data1 = this.item.getNickname();
        messageHistory.data2 = this.item.getThumbUrls()[0];
        messageHistory.data3 = this.item.getLabels()[0];
        messageHistory.data4 = Long.toString(this.item.getTimestamps()[0]);
        return messageHistory;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        boolean canDelete = this.item.isDeletable();
        if (!canDelete) {
            arrayList.add(resources.getString(R.string.feed_menu_report));
            arrayList2.add(createRefreshRunnable());
        }

        arrayList.add(resources.getString(R.string.feed_menu_collect));
        arrayList2.add(new Runnable() {
            @Override
            public void run() {
                //type2 = 2
                startPublisher(VarComponent.getCurrentActivity(), 2, item.getTimestamps()[0], item.getExpireTime(), "收藏照片", "收藏");
            }
        });

        if (this.item.isCommentable() && this.item.isVisible()) {
            arrayList.add(resources.getString(R.string.feed_menu_comment));
            arrayList2.add(createShareRunnable());
        }
        if (!canDelete && this.item.getExpireTime() != Variables.lastUpdateTime) {
            arrayList.add(resources.getString(R.string.feed_menu_hide_user_feeds));
            arrayList2.add(createBlockRunnable(this.item.getExpireTime(), this.item.getNickname()));
        }
        if (!Methods.isInternalUid(this.item.getExpireTime()) && this.item.getExpireTime() != Variables.lastUpdateTime) {
            arrayList.add(resources.getString(R.string.feed_menu_report_user));
            arrayList2.add(createFavoriteRunnable(this.item.getExpireTime()));
        }
        return Pair.create(arrayList, arrayList2);
    }
    @Override
    public final void sendComment(Message msg, INetResponse iNetResponse) {
        // The first and fourth arguments are fixed at 0, the second comes from getTimestamps()[0]
        // and the third from getExpireTime(). The log params flag is true only when getAudioId()
        // is 0. msg.obj must be a String.
        long time =0L;
        long uid =this.item.getTimestamps()[0] ;

        long ownerId = this.item.getExpireTime();
        long albumId = 0;
        int type = msg.arg1;
        String sourceStr = (String) msg.obj;
        ServiceProvider.addPhotoComment(time, uid, ownerId, albumId, sourceStr, type, iNetResponse, false,
                Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, this.item.getAudioId()==0, 0));

    }

    @Override
   public final void bindHolder(NewsfeedHolder newsfeedHolder) {
        OnClickListener commentLayoutEvent = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCommentLoaded()) {
                    new CPCLogSubmitter().execute(CPCLogBuilder.buildUrl(item));
                }
                PhotoCommentModel photoCommentModel = new PhotoCommentModel(item.getKey(), item.getNickname(), item.getExpireTime(), 0, false, getFeedSource(), item.getViewCount(),
                        0, item.getThumbUrls(), item.getLabels(), item.getImageUrls(), item.getTimestamps()[0], null, item.getGroupName(), item.getDataVersion(), item.getVideoUrl(),
                        item.getPlainText(), item.getQuoteText(), item.getStateTime(), item.getLastModified(), item.getUpdateTime(), false, item.getCommentCount());   
                // Voice details are attached only when the audio id is non-zero and the audio url
                // is neither null nor empty.
                if (item.getAudioId() != 0 && item.getAudioUrl() != null && !"".equals(item.getAudioUrl())) {
                    photoCommentModel.setPhotoInfo(item.getAudioId(), item.getAudioUrl(), item.getAudioSize(), item.getAudioDuration(),
                            item.getAudioQuality(), item.getAudioFormat());
                }
                NewsfeedItem sItem = getItem();
                photoCommentModel.initLike(sItem.getShareText(), sItem.isPinned(), sItem.getLevel(), sItem.getExpireTime());
                photoCommentModel.setPosition(sItem.getPageIndex());
                photoCommentModel.setIndex(sItem.getPageCount());
                photoCommentModel.setCaption(sItem.getSummary());
                photoCommentModel.setTagIds(sItem.getFlags());
                PhotoCommentFragment.launch(VarComponent.getCurrentActivity(), photoCommentModel);
            }
        };
        newsfeedHolder.commentLayout.setOnClickListener(commentLayoutEvent);
        newsfeedHolder.firstText.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCommentLoaded()) {
                    new CPCLogSubmitter().execute(CPCLogBuilder.buildUrl(item));
                }
                PhotosNew.startAlbum(VarComponent.getCurrentActivity(), item.getExpireTime(), item.getNickname(), item.getUpdateTime(), 0, item.getGroupName(), null, null, null,  null, null, null, null, null, 0, "", 0, 0, -100);
            }
        });
    }

    @Override
    public final void onStatusChanged(int soundStatus) {
        final int incCount = 1;
        // The count update and broadcast run later on the handler's thread, while the server
        // update below runs at once on the calling thread, so the server call can start before the
        // UI changes.
        handler.post(new Runnable() {
            /**
             * 更新UI显示的声音播放次数
             */
            @Override
            public void run() {
                incrementViewCount(1);
                item.getAudioDuration();
                //发送广播通知修改声音播放次数
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                // Receivers of this action match the entry by getItemId() and read the value from
                // getAudioDuration() under the count key.
                intent.putExtra("UPDATE_FEED_ID", item.getItemId());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getAudioDuration());
                VarComponent.getCurrentActivity().sendBroadcast(intent);
            }
        });

        long  [] ids = item.getIds();
        // No server update is sent when getIds() is null or empty; otherwise it reports incCount,
        // which is 1, for ids[0] and the audio id.
        if(ids != null && ids.length > 0){
            //更新声音播放量到服务器
            ServiceProvider.updateVoicePlayCount(ids[0],item.getAudioId(),incCount,null);
        }
    }

    @Override
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {
    
        newsfeedHolder.forwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniPublisherMode miniPublisherMode = new MiniPublisherMode(false, 100, true, true, null, false, -1);
                showMiniPublisher(miniPublisherMode,true);
            }

        });
        OnClickListener likeLayoutEvents=
        new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublisher(VarComponent.getCurrentActivity(), 2, item.getTimestamps()[0], item.getExpireTime(), "分享照片", "分享");
            }
        };
        newsfeedHolder.likeLayout.setOnClickListener(likeLayoutEvents);
        newsfeedHolder.likeLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenuDialog();
                return true;
            }
        });
        
    }    

    @Override
    protected final void bindExtra(NewsfeedHolder newsfeedHolder) {
        boolean isCommentInvisible = false;
        // isCommentInvisible ends up true only when the item is both commentable and visible.
        if (this.item.isCommentable()) {
            isCommentInvisible = this.item.isVisible();
        }

        boolean invisibleDelete = false;
        // invisibleDelete is true only for a non-deletable item whose getExpireTime() equals
        // Variables.lastUpdateTime.
        if (!this.item.isDeletable()) {
            invisibleDelete = this.item.getExpireTime() == Variables.lastUpdateTime;
        }

    }


}
