package com.meltavex.mobile.android.video;

import android.text.SpannableString;

import com.meltavex.mobile.android.comment.ShareCommentModel;

public class VideoShareCommentModel extends ShareCommentModel {
    
    /** The share's page url (resolved first when videoSupport is 1) and the playable video url. */
    public String url;

    public String videoUrl;

    public String userName;

    public int videoSupport;

    public String shareUrl3;

    public String title;

    public String coverUrl;

    /** Position of the video in its list ("type" argument of the comment screen). */
    public int type;

    public long sourceId;

    public long ownerId;

    public long fromId;

    public int mode;

    public boolean fromMessage;

    public int feedType;

    /** Size of the cover picture; 0 until known, which shows it square. */
    private int imageWidth;

    private int imageHeight;
    
    private String videoTitle;
    
    private int replyCount;

    private int likeCount2;
    
    /**
     * @param shareIdParam
     * @param sourceNameParam
     * @param shareContentParam
     * @param fromTypeParam
     * @param mechantableParam
     * @param mTitle
     * @param mType
     * @param userNameParam
     * @param userUrlParam
     * @param typeParam
     * @param thumbUrlParam
     * @param shareUrl3Param
     * @param summaryParam
     * @param sourceParam
     * @param pageIndexParam
     * @param mCreatetimeParam
     * @param mViewcountParam
     * @param mDurationParam
     * @param mLikecountParam
     * @param mPublishedParam
     * @param mLikeflagParam
     */
    public VideoShareCommentModel(String shareIdParam, String sourceNameParam,
            int shareContentParam, Boolean fromTypeParam,
            SpannableString mechantableParam, int mTitle, int mType,
            String userNameParam, String userUrlParam, int typeParam,
            String thumbUrlParam, String shareUrl3Param, String summaryParam,
            String sourceParam, int pageIndexParam,
            long mCreatetimeParam, long mViewcountParam, long mDurationParam,
            int mLikecountParam, boolean mPublishedParam, int mLikeflagParam) {
        // The shareContent and type arguments are passed to the parent as 0 rather than the given
        // values, and the parent receives the outer sourceName parameter.
        super(shareIdParam, sourceNameParam, 0,
                fromTypeParam, mechantableParam, mTitle, 0,
                 userNameParam, userUrlParam, mLikeflagParam);
        
        url = shareIdParam;
        userName = sourceNameParam;
        videoSupport = typeParam;
        videoUrl = thumbUrlParam;
        shareUrl3 = shareUrl3Param;
        title = summaryParam;
        coverUrl = sourceParam;
        type = pageIndexParam;
        sourceId = mCreatetimeParam;
        ownerId = mViewcountParam;
        fromId = mDurationParam;
        // Mode is always 1 on construction regardless of the parameters.
        mode = 1;
        
        // The like count parameter is not stored here; likeCount2 stays 0 until setLikeCount is
        // called.
        fromMessage = mPublishedParam;
        feedType = mLikeflagParam;
    }
    public final int getReplyCount() {
        return this.replyCount;
    }
    
    public final void setReplyCount(final int replyCount) {
        this.replyCount = replyCount;
    }

    private String getVideoTitle() {
        return videoTitle;
    }
    
    public final int getLikeCount() {
        return this.likeCount2;
    }
    
    public final void setLikeCount(int likeCount) {
        this.likeCount2 = likeCount;
    }
    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
