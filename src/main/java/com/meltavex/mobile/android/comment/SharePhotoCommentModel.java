/*
 * Carries the data of one shared-photo item on top of ShareCommentModel and moves it across
 * Android Parcels. The public constructor fills the share, owner and count fields and strips HTML
 * from the plain text, while photo size, position, status and tags arrive afterwards through
 * setters. CREATOR rebuilds an instance by calling the no-argument constructor and then
 * readFromParcel. readFromParcel must consume values in exactly the order writeToParcel emits
 * them, after the superclass's own section in both directions.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;

public class SharePhotoCommentModel extends ShareCommentModel {
 
          
    /**
     * Filled from the constructor's shareId argument and read back through getSourceId.
     */
    public long      sourceId;
    public String    photoTag;
    public int[]     tagUserIds;
    
    public long      shareTime;
    /**
     * Despite its name, the constructor fills this from its likeCount argument.
     */
    public long      commentCount;
    public boolean   anonymous; //是否匿名
    
    /**
     * The fields from photoId to thumbHeight stay at their defaults (0 or null) until
     * setPhotoDetails or readFromParcel assigns them; the constructor never touches them.
     */
    private long photoId;
    private String photoCaption;
    private int photoWidth;
    private int photoHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Set only by setStatus or readFromParcel.
     */
    private int status;
    private long ownerId;
    private String ownerName;
    private long sequenceNumber;
    private long createTime;
    private long visitCount;
    private long shareCount;
    /**
     * The constructor hands its position argument to the superclass only; this field changes
     * solely through setPosition or readFromParcel, so getPosition returns 0 on a freshly
     * constructed instance.
     */
    private int position;
    private int viewType;
    private String sponsorName;
    private String sponsorUrl;
    private String sourceContent;
    private String plainText;
    private String photoDesc; 
    
    
    /**
     * Maps several arguments onto differently named fields: photoOutDesStr to sourceContent,
     * shareId to sourceId, likeCount to commentCount, shareCreateTime to createTime, and userId
     * and userName to ownerId and ownerName.
     */
    public SharePhotoCommentModel(final String headUrl, final String authorId, final int verified, final Boolean isStar,
            final SpannableString nameSpannable, final int layoutType, final int position,
            final String titleString,final String url,
            final String sponsorName, final String sponsorUrl, final String photoOutDesStr, final long shareId,
            final long likeCount, final long shareCreateTime,final long shareTime,
            final long sequenceNumber,final long userId, final String userName,
            final String plainText,final String photoDescription, final long visitCount, final long shareCount, 
            final int viewType ,final boolean anonymous, final int shareLikeStatus) {
    	super(headUrl, authorId, verified, isStar, nameSpannable, layoutType, position, titleString, url, shareLikeStatus);
    	this.sponsorName = sponsorName;
    	this.sponsorUrl = sponsorUrl;
    	this.sourceContent = photoOutDesStr;
    	this.sourceId      = shareId;
    	this.commentCount  = likeCount;
    	this.createTime    = shareCreateTime;
    	this.shareTime     = shareTime;
    	this.ownerId       = userId;
    	this.ownerName     = userName;
        // Null and empty input both become "", so getPlainText returns non-null after
        // construction; otherwise Html.fromHtml renders the markup and toString keeps only the
        // visible text, for example <b>Hi</b> becomes Hi.
        if (null == plainText || "".equals(plainText)) {
        	this.plainText = "";
        } else {
        	this.plainText = Html.fromHtml(plainText).toString();
        }
    	this.photoDesc     = photoDescription;
    	this.visitCount    = visitCount;
    	this.shareCount	   = shareCount;
    	this.viewType = viewType;
    	this.anonymous = anonymous;
    	this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Leaves every field at its default; CREATOR fills the instance through readFromParcel right
	 * after calling this, and subclasses can reach it too.
	 */
	protected SharePhotoCommentModel(){
    	
    }

    public final long getOwnerId(){
    	return ownerId;
    }
    
    public final String getOwnerName(){
    	return ownerName;
    }
    
    private long getVisitCount(){
    	return visitCount;
    }
    
    private long getShareCount(){
    	return shareCount;
    }
    
    private int[]getTagUserIds(){
    	return tagUserIds;
    }
    
    public final String getSponsorName() {
		return sponsorName;
	}

    
    public final void setPosition(final int position) {
		this.position = position;
	}
    
    /**
     * Besides readFromParcel, this is the only way to set the photo and thumbnail dimensions;
     * values are stored as given with no range check.
     */
    public final void setPhotoDetails(final long photoId, final String photoCaption,
			final int photoWidth, final int photoHeight,
			final int thumbWidth, final int thumbHeight) {
		this.photoId = photoId;
		this.photoCaption = photoCaption;
		this.photoWidth = photoWidth;
		this.photoHeight = photoHeight;
		this.thumbWidth = thumbWidth;
		this.thumbHeight = thumbHeight;
	}

    public final void setPhotoTag(final String photoTag){
    	this.photoTag = photoTag;
    }
    
    /**
     * Keeps the caller's array reference, so later changes to that array show up here and in the
     * next writeToParcel.
     */
    public final void setTagUserIds(final int[] tagUserIds) {
		this.tagUserIds = tagUserIds;
	}
    
	public final String getSponsorUrl() {
		return sponsorUrl;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
     

    /**
     * Raw Creator type, so createFromParcel returns Object and callers must cast; newArray sizes a
     * typed SharePhotoCommentModel array.
     */
    public final static Parcelable.Creator CREATOR = new Creator() {

        @Override
        public final Object createFromParcel(final Parcel parcel) {
            final SharePhotoCommentModel sharePhotoCommentModel = new SharePhotoCommentModel();
            sharePhotoCommentModel.readFromParcel(parcel);
            return sharePhotoCommentModel;
        }

        @Override
        public final Object[] newArray(final int size) {
            return new SharePhotoCommentModel[size];
        }
    };
    
    /**
     * Must read exactly the sequence writeToParcel writes; one missing or reordered read shifts
     * every later value, for example a long read where an int was written.
     */
    @Override
    public final void readFromParcel(final Parcel parcel) {
    	super.readFromParcel(parcel);
    	this.sponsorName = parcel.readString();
    	this.sponsorUrl = parcel.readString();
    	this.position = parcel.readInt();
    	this.status = parcel.readInt();
    	this.photoTag = parcel.readString();
    	// writeToParcel writes -1 when there are no tags, so any length of 0 or below skips the
    	// array and leaves tagUserIds as it was, which is null on an instance from CREATOR; an
    	// empty array therefore comes back as null.
    	final int length = parcel.readInt();
    	
        if (length > 0) {
            tagUserIds = new int [length];
            // Parcel.readIntArray reads its own length prefix and throws if it differs from the
            // array size, so the explicit count read above has to match it.
            parcel.readIntArray(tagUserIds);
        }
        
    	this.sourceContent = parcel.readString();
        this.sourceId = parcel.readLong();
        this.commentCount = parcel.readLong();
    	this.createTime = parcel.readLong();
    	this.shareTime = parcel.readLong();
        this.ownerId = parcel.readLong();
    	this.ownerName = parcel.readString();
        this.plainText = parcel.readString();
    	this.photoDesc = parcel.readString();
        this.visitCount = parcel.readLong();
    	this.shareCount = parcel.readLong();
    	this.viewType = parcel.readInt();
    	// Paired with writeBool in writeToParcel; both are inherited from the superclass.
    	this.anonymous = readBool(parcel);
    	this.sequenceNumber = parcel.readLong();
        
        // Photo details are the last block in the stream, matching the tail of writeToParcel.
        this.photoId = parcel.readLong();
    	this.photoCaption = parcel.readString();
        this.photoWidth = parcel.readInt();
    	this.photoHeight = parcel.readInt();
        this.thumbWidth = parcel.readInt();
    	this.thumbHeight = parcel.readInt();
    }
    
    public final String getSourceContent() {
		return sourceContent;
	}

	public final long getSourceId() {
		return sourceId;
	}

	/**
	 * Adds nothing to the superclass's flags.
	 */
	@Override
    public int describeContents() {
        return super.describeContents();
    }


    public final long getCommentCount() {
        return commentCount;
    }

	public final long getCreateTime() {
        return createTime;
    }

    public final long getShareTime() {
        return shareTime;
    }

	public final String getPlainText() {
        return plainText;
    }
	public final String getPhotoDesc() {
        return photoDesc;
    }

    public final int getViewType() {
        return viewType;
    }

    public final long getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * @return the photoId
     */
    public final long getPhotoId() {
        return photoId;
    }

    /**
     * @return the photoCaption
     */
    public final String getPhotoCaption() {
        return photoCaption;
    }

    /**
     * @return the photoWidth
     */
    public final int getPhotoWidth() {
        return photoWidth;
    }

    /**
     * @return the photoHeight
     */
    public final int getPhotoHeight() {
        return photoHeight;
    }

    /**
     * @return the thumbWidth
     */
    public final int getThumbWidth() {
        return thumbWidth;
    }

    /**
     * @return the thumbHeight
     */
    public final int getThumbHeight() {
        return thumbHeight;
    }

    public final int getPosition() {
        return position;
    }

    public final int getStatus() {
        return status;
    }
    
    public final String getPhotoTag() {
    	return this.photoTag;
    }
    
    /**
     * Writes the superclass section first, then this class's fields in the same order
     * readFromParcel reads them; a new field needs a matching write and read at the same place in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	super.writeToParcel(parcel, flags);
        parcel.writeString(this.sponsorName);
        parcel.writeString(this.sponsorUrl);
        parcel.writeInt(this.position);
        parcel.writeInt(this.status);
        parcel.writeString(this.photoTag);
        
        // -1 marks a missing or empty tag list
        if (tagUserIds != null && tagUserIds.length > 0) {
    		// The count goes out before writeIntArray, which adds its own length prefix, so {7, 9}
    		// is written as 2, 2, 7, 9.
    		parcel.writeInt(tagUserIds.length);
    		parcel.writeIntArray(tagUserIds);
    	} else {
    		parcel.writeInt(-1);
    	}
        
    	parcel.writeString(sourceContent);
        parcel.writeLong(sourceId);
        parcel.writeLong(commentCount);
    	parcel.writeLong(createTime);
    	parcel.writeLong(shareTime);
        parcel.writeLong(ownerId);
    	parcel.writeString(ownerName);
        parcel.writeString(plainText);
    	parcel.writeString(photoDesc);
        parcel.writeLong(visitCount);
    	parcel.writeLong(shareCount);
    	parcel.writeInt(viewType);
    	writeBool(parcel, anonymous);
    	parcel.writeLong(sequenceNumber);
    	
        parcel.writeLong(photoId);
    	parcel.writeString(photoCaption);
        parcel.writeInt(photoWidth);
    	parcel.writeInt(photoHeight);
        parcel.writeInt(thumbWidth);
    	parcel.writeInt(thumbHeight);
    }
}
