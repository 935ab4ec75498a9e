package com.meltavex.mobile.android.profile.item;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile feed card for a shared or collected photo. Menu and click handlers read newsfeedItem at
 * click time, so they see its state then, not at bind time.
 */
public class ProfileSharePhoto extends NewsfeedEvent implements VoiceStatusStatiticsListener {

    private ProfileSharePhoto(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public ProfileSharePhoto(NewsfeedItem newsfeedItem, MiniPublishFragment fragment) {
        super(newsfeedItem, fragment);
    }

    /**
     * 更新提交到评论页面的的数据
     *
     * @return
     */
    private SharePhotoCommentModel createCommentModel() {
        // Each array field falls back to "" or 0 only when the array is null. A non-null but empty
        // array still throws on index 0, so callers must supply at least one element.
        SharePhotoCommentModel model = new SharePhotoCommentModel(newsfeedItem.getFeedType(), newsfeedItem.getActorName(),
                0, false, getTimeText(), newsfeedItem.getHeadUrl(), 0, getSubtitle().toString(), getContent().toString(),
                newsfeedItem.getPhotoDescriptions() == null ? "" : newsfeedItem.getPhotoDescriptions()[0],
                newsfeedItem.getThumbUrls() == null ? "" : newsfeedItem.getThumbUrls()[0], newsfeedItem.getAlbumTitle(),
                newsfeedItem.getActorId(), newsfeedItem.getSourceId(), newsfeedItem.getPhotoOwnerId(),
                newsfeedItem.getPhotoIds() == null ? 0 : newsfeedItem.getPhotoIds()[0], newsfeedItem.getAlbumId(),
                newsfeedItem.getImageWidth(), newsfeedItem.getImageHeight(), newsfeedItem.getLargeImageWidth(),
                newsfeedItem.getLargeImageHeight(), newsfeedItem.getShareCount(), newsfeedItem.getCommentCount(),
                0, false, newsfeedItem.getSourceType());
        // getItem() is used here while the constructor call above reads the newsfeedItem
        // field. If these can differ, the origin, like and tag data may come from another item
        // than the rest of the model.
        NewsfeedItem item = getItem();
        model.setOriginInfo(item.getOriginId(), item.getOriginOwnerId(), item.getOriginOwnerName(), item.getActorId());
        model.setLikeData(item.getLikeData());
        model.setLikeCount(item.getLikeCount());
        model.setTags(item.getTags());
        model.setPrivacyInfo(item.getPrivacyInfo());
        return model;
    }

    /*
     * 多媒体展区域
    */
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {

    }

    /*
     * Feed的标题
    */

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // A title cached in NewsfeedTitlePool for this feed id wins, and everything below is
        // skipped. A changed description will not show until that entry is gone.
        if (NewsfeedTitlePool.getTitle(newsfeedItem.getId()) != null) {
            return NewsfeedTitlePool.getTitle(newsfeedItem.getId());
        }

        PatchedSpannableStringBuilder ret = new PatchedSpannableStringBuilder();
        // The builder is new, so this is always 0. The span below starts at the first character of
        // the photo text.
        int stopOfText = ret.length();

        if (!TextUtils.isEmpty(newsfeedItem.getPhotoDescription())) {
            ret.append(newsfeedItem.getPhotoDescription());
        } else if (!Variables.showNewsfeedPhoto) {
            ret.append(VarComponent.getLastActivity().getResources()
                    .getString(R.string.newsfeed_stuff_album_photo));
        }
        if (NewsfeedTitlePool.containsTitle(newsfeedItem.getId())) {
            if (NewsfeedTitlePool.isLinkTitle(newsfeedItem.getId())) {
            } else {
            }
        } else {
            // The id is recorded only the first time, with the emotion flag as it stands then.
            // Later calls leave the existing entry unchanged.
            NewsfeedTitlePool.markTitle(newsfeedItem.getId(), EmotionTools.hasEmotion);
        }
        int stopOfPhoto = ret.length();
        // photoLink is built here but never attached to photoSpan or any view, so this handler
        // does not run from the title.
        View.OnClickListener photoLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenrenApplication application = (RenrenApplication) VarComponent
                        .getCurrentActivity().getApplication();
                application.setCachedBitmap(Methods.getImageViewBitmap(v));
                PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(),
                        newsfeedItem.getPhotoOwnerId(), newsfeedItem.getPhotoOwnerName(), 0, "",
                        newsfeedItem.getPhotoIds()[0], 0, v, createCommentModel());
            }
        };
        TextViewClickableSpan photoSpan = new TextViewClickableSpan(VarComponent.getResources()
                .getColor(R.color.newsfeed_blue_title), null);
        // A span over an empty range is skipped. The check is true only when some photo text was
        // appended.
        if (stopOfText != stopOfPhoto) {
            ret.setSpan(photoSpan, stopOfText, stopOfPhoto,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // parse() gets plain text from toString(), so photoSpan and other spans set above do not
        // reach the returned builder. The result also depends on the parser alone.
        ret = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
                ret.toString());

        return ret;
    }

    @Override
    public final Pair getMenuItems() {
        Resources resources = VarComponent.getLastActivity().getResources();
        List<String> titles = new ArrayList<String>();
        List<Runnable> actions = new ArrayList<Runnable>();
        titles.add(resources.getString(R.string.newsfeed_CollectPhoto));
        actions.add(new Runnable() {

            @Override
            public void run() {
                // Collecting goes through the share dialog with the same type value, 2, that the
                // share button passes. Only the two label strings differ.
                openShareDialog(VarComponent.getCurrentActivity(), 2, newsfeedItem.getSourceId(),
                        newsfeedItem.getActorId(), "收藏照片", "收藏");
            }
        });

        // 是自己的分享
        if (newsfeedItem.isOwnShare()) {
            titles.add(resources.getString(R.string.newsfeed_menu_delete_share));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    INetResponse response = new INetResponse() {
                        @Override
                        public final void onResponse(INetRequest request, JsonValue value) {
                            // Any reply that is not a JsonObject is dropped without feedback.
                            if (value instanceof JsonObject) {
                                JsonObject object = (JsonObject) value;
                                if (!Methods.handleRequestError(request, object)) {
                                    VarComponent.getCurrentActivity().showErrorToast(object);
                                } else if ((int) object.getNum("result") == 1) {
                                    StatisticsManager.deleteStatistics(1, String.valueOf(NewsfeedEvent.logFrom),
                                            String.valueOf(newsfeedItem.getId()),
                                            String.valueOf(newsfeedItem.getSourceType()));
                                    Methods.showToast("删除成功", false);
                                    // 分享和收藏各用自己的广播
                                    String action = newsfeedItem.getShareKind() == 1
                                            ? "com.meltavex.mobile.android.DELETE_PROFILE_SHARE"
                                            : "com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION";
                                    String idKey = newsfeedItem.getShareKind() == 1
                                            ? "DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";
                                    Intent intent = new Intent(action);
                                    intent.putExtra(idKey, newsfeedItem.getId());
                                    // "PID" is added only when the current screen is a
                                    // DesktopActivity or TerminalIndependenceActivity. Receivers
                                    // elsewhere get no "PID" extra.
                                    if (VarComponent.getCurrentActivity() instanceof DesktopActivity
                                            || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                                        intent.putExtra("PID", newsfeedItem.getPid());
                                    }
                                    VarComponent.getCurrentActivity().sendBroadcast(intent);
                                }
                            }
                        }
                    };
                    // The delete type is the reverse of share kind: kind 1 sends 0 and every other
                    // kind sends 1.
                    int type = newsfeedItem.getShareKind() == 1 ? 0 : 1;
                    ServiceProvider.deleteShare(newsfeedItem.getSourceId(), type, response, false);
                }
            });
        }
        // Reporting is left out for actors that isInternalUid accepts, and for an actor id equal
        // to Variables.lastUpdateTime.
        if (!Methods.isInternalUid(newsfeedItem.getActorId())
                && newsfeedItem.getActorId() != Variables.lastUpdateTime) {
            titles.add(resources.getString(R.string.newsfeed_menu_report_bad_info));
            actions.add(createFavoriteRunnable(newsfeedItem.getActorId()));
        }
        // The Pair holds two lists of the same length, titles first and actions second, in display
        // order.
        return Pair.create(titles, actions);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        View.OnClickListener photoListener = new View.OnClickListener() {
            public void onClick(View v) {
                RenrenApplication application = (RenrenApplication) VarComponent
                        .getCurrentActivity().getApplication();
                application.setCachedBitmap(Methods.getImageViewBitmap(v));
                PhotoNew.startPhotoWithModel(VarComponent.getCurrentActivity(),
                        newsfeedItem.getPhotoOwnerId(), newsfeedItem.getPhotoOwnerName(), 0, "",
                        newsfeedItem.getPhotoIds()[0], 0, v, createCommentModel());
            }
        };
        // Index 0 is the only image slot wired up, which matches the single photo id used by the
        // listener.
        holder.feedImage.setImageViewOnClickListener(0, photoListener);

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isQuickComment is 0 for share kind 1 and 1 for every other kind.
                int isQuickComment = newsfeedItem.getShareKind() == 1 ? 0
                        : 1;
                // This model is built without the null fallbacks of createCommentModel. It uses
                // the single photo description and the large image URLs, so a null or empty
                // getImageUrls() or getPhotoIds() throws here. It also adds voice info, which
                // createCommentModel does not.
                SharePhotoCommentModel model = new SharePhotoCommentModel(newsfeedItem.getFeedType(),
                        newsfeedItem.getActorName(), 0, false, getTimeText(),
                        newsfeedItem.getHeadUrl(), 0, getSubtitle().toString(), getContent().toString(),
                        newsfeedItem.getPhotoDescription(), newsfeedItem.getImageUrls()[0], newsfeedItem
                        .getAlbumTitle(),
                        newsfeedItem.getActorId(), newsfeedItem.getSourceId(), newsfeedItem.getPhotoOwnerId(),
                        newsfeedItem.getPhotoIds()[0],
                        newsfeedItem.getAlbumId(), newsfeedItem.getImageWidth(), newsfeedItem.getImageHeight(),
                        newsfeedItem.getLargeImageWidth(), newsfeedItem.getLargeImageHeight(),
                        newsfeedItem.getShareCount(), newsfeedItem.getCommentCount(), isQuickComment, false,
                        newsfeedItem.getSourceType());

                // Voice data is attached only when both the id is non-zero and the URL is
                // non-empty. An id without a URL is ignored.
                if (newsfeedItem.getVoiceId() != 0 && newsfeedItem.getVoiceUrl() != null
                        && !"".equals(newsfeedItem.getVoiceUrl())) {
                    model.setVoiceInfo(newsfeedItem.getVoiceId(), newsfeedItem.getVoiceUrl(),
                            newsfeedItem.getVoiceLength(), newsfeedItem.getVoicePlayCount(),
                            newsfeedItem.getVoiceSize(), newsfeedItem.getVoiceRate());
                }

                NewsfeedItem item = getItem();
                model.setOriginInfo(item.getOriginId(), item.getOriginOwnerId(), item.getOriginOwnerName(),
                        item.getActorId());
                model.setLikeData(item.getLikeData());
                model.setLikeCount(item.getLikeCount());
                model.setTags(item.getTags());
                model.setPrivacyInfo(item.getPrivacyInfo());
                SharePhotoCommentFragment.launchWithModel(VarComponent
                        .getCurrentActivity(), model);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // This opens the whole album, not one photo. Tapping the first text line leads to
                // the album view.
                PhotosNew.show(VarComponent.getCurrentActivity(), newsfeedItem.getPhotoOwnerId(),
                        newsfeedItem.getPhotoOwnerName(), newsfeedItem.getAlbumId(), 0,
                        newsfeedItem.getAlbumTitle(), null,
                        null, null, null, null, null, null, null, 0,
                        "", 0, 0,
                        -100);

            }
        };
        holder.firstText.setOnClickListener(listener);
    }

    @Override
    public final void sendComment(Message msg, INetResponse response) {
        // The actor id is passed for both of the first two arguments. msg.obj must be non-null,
        // since toString() is called on it.
        ServiceProvider.shareFeed(newsfeedItem.getActorId(), newsfeedItem.getActorId(), newsfeedItem.getSourceId(), msg.obj
                .toString(), response, Methods.buildLogParams(VarComponent
                .getCurrentActivity(), 0, newsfeedItem.getVoiceId() == 0, 0));
    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog(VarComponent.getCurrentActivity(), 2, newsfeedItem.getSourceId(),
                        newsfeedItem.getActorId(), "分享照片", "分享");
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // An empty publisher box opens in the first mode with false as the second
                // argument. Existing text opens the other mode and passes true, which keeps the
                // draft.
                if (Methods.isBlank(getPublisherText())) {
                    MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false,
                            true, null, false, -1);
                    showMiniPublisher(publisherMode, false);
                } else {
                    MiniPublisherMode publisherMode = new MiniPublisherMode(false, 100, false,
                            true, null, false, -1);
                    showMiniPublisher(publisherMode, true);
                }
            }
        };
        holder.forwardLayout.setOnClickListener(listener);
    }

    @Override
    public final void onPlayStarted() {
        Methods.logAction("10912");
    }

    @Override
    public final void onStatusChanged(int status) {
        new StringBuilder().append("dev, @onStartDownloadVoice, incCount=")
                .append(1).toString();
        // The broadcast is posted to the handler so it is sent from that handler's thread. It
        // carries the play count as it stands when the Runnable runs, and the count is not raised
        // here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                intent.putExtra("UPDATE_FEED_ID", newsfeedItem.getId());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT",
                        newsfeedItem.getVoicePlayCount());
                VarComponent.getCurrentActivity().sendBroadcast(intent);
            }
        });
        // The server-side count is raised by 1 for the first owner id only. With no owner ids, no
        // request is sent, but the broadcast above is still posted.
        long[] ids = newsfeedItem.getVoiceOwnerIds();
        if (ids != null && ids.length > 0) {
            ServiceProvider.updateVoicePlayCount(ids[0], newsfeedItem.getVoiceId(), 1,
                    null);
        }
    }
}
