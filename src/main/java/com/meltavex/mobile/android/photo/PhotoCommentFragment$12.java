/*
 * Save listener that stores the mini publisher's current text as a draft whenever the publisher
 * saves its mode. The draft key is the two ids concatenated as decimal strings.
 * createPublisherMode passes its placePicId and placeId here and reads drafts back with the same
 * concatenation.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

class PhotoCommentFragment$12 implements
                MiniPublisherMode$onSaveModeListener {
    private PhotoCommentFragment fragment;
    private long photoId;
    private long placePicId;
    PhotoCommentFragment$12(PhotoCommentFragment fragment, long photoId, long placePicId) {
        this.fragment = fragment;
        this.photoId = photoId;
        this.placePicId = placePicId;
    }
    
    @Override
    public final void onSaveMode(MiniPublisherMode publisherMode) {
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // Example: photoId 12 and placePicId 3 give the key "123", and 0 and 0 give "00".
        String tableID = String.valueOf(photoId) + String.valueOf(placePicId);
        dao.insertDraft(fragment.getContext(), tableID, publisherMode.getText());
    }
}
