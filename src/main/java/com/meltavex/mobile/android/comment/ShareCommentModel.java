/*
 * Holds a share comment: the base comment fields plus a share title and URL, carried through a
 * Parcel. writeToParcel writes the base fields first and then the two strings, and readFromParcel
 * reads them back in that same order, so the two methods must change together. CREATOR rebuilds an
 * instance with the protected no-argument constructor and then readFromParcel.
 */
package com.meltavex.mobile.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

public class ShareCommentModel extends BaseCommentModel{
    public String shareTitle;
    public String shareUrl;

    /**
     * createFromParcel always builds a ShareCommentModel, whatever subclass wrote the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {
       
        @Override
        public ShareCommentModel[] newArray(int size) {
            return new ShareCommentModel[size];
        }
        
        @Override
        public ShareCommentModel createFromParcel(Parcel in) {
            ShareCommentModel shareModel = new ShareCommentModel();
            shareModel.readFromParcel(in);
            return shareModel;
        }
        
    };
    
    protected ShareCommentModel() {
    }
    
    public ShareCommentModel(String authorName, String content, int authorId,
            Boolean is_orignal, SpannableString replyToStr, int uid,
            int sourceCount, String shareTitle, String shareUrl, int friendToken) {
        super(authorName, content, authorId, is_orignal, replyToStr, uid,
                sourceCount,friendToken);
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.shareTitle = in.readString();
        this.shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareUrl);
    }

    /**
     * Returns the base class value unchanged.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }


}
