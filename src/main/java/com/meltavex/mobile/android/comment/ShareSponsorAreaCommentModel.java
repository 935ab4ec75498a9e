/*
 * Extends the shared-photo model with a sponsor logo and badge, which are set after construction
 * through setters and read back through getters. Neither field is written by the inherited
 * writeToParcel, so they are not carried across a Parcel.
 */
package com.meltavex.mobile.android.comment;

import android.text.SpannableString;

public class ShareSponsorAreaCommentModel extends SharePhotoCommentModel {
    
    private String sponsorLogo;
    private String sponsorBadge;
   
    /**
     * Forwards most arguments unchanged but passes fixed values for verified (0), position (0),
     * viewType (0) and anonymous (false), so those four arguments have no effect.
     */
    public ShareSponsorAreaCommentModel(String headUrl, String authorId, int verified,
            Boolean isStar, SpannableString nameSpannable, int layoutType, int position,
            final String titleString, final String url, String sponsorName, String sponsorUrl,
            String photoOutDesStr, long shareId, long likeCount, long shareCreateTime, long shareTime,
            long sequenceNumber, long userId, String userName, String plainText,
            String photoDescription, long visitCount, long shareCount, int viewType,
            boolean anonymous, int shareLikeStatus) {
        super(headUrl, authorId, 0, isStar, nameSpannable, layoutType, 0, titleString, url, sponsorName,
                sponsorUrl, photoOutDesStr, shareId, likeCount, shareCreateTime, shareTime, sequenceNumber,
                userId, userName, plainText, photoDescription, visitCount, shareCount, 0, false,
                shareLikeStatus);
    }
    
    public final void setSponsorLogo(final String sponsorLogo) {
    	this.sponsorLogo = sponsorLogo;
    }
    
	public final void setSponsorBadge(final String sponsorBadge) {
		this.sponsorBadge = sponsorBadge;
	}
	
	public final String getSponsorLogo(){
		return sponsorLogo;
	}
	
	public final String getSponsorBadge(){
		return sponsorBadge;
	}
	
}
