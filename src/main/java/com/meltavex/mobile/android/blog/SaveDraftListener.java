/*
 * Saves the publisher's text as a draft when the publisher asks, keyed by the businessId and appId
 * fixed at construction.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

class SaveDraftListener implements MiniPublisherMode$onSaveModeListener {
    SaveDraftListener(BlogCommentFragment fragment, long businessId, long appId) {
        this.fragment = fragment;
        this.businessId = businessId;
        this.appId = appId;
    }

    private BlogCommentFragment fragment;
    private long businessId;
    private long appId;

    @Override
    public final void onSaveMode(MiniPublisherMode publisherMode) {
        MiniPublisherDraftDAO pushNotifyDAO = new MiniPublisherDraftDAO();
        // Same concatenation as createPublisherMode, so the draft is found again there; businessId
        // 0 and appId 0 give "00".
        String draftKey = String.valueOf(businessId) + String.valueOf(appId);
        pushNotifyDAO.insertDraft(fragment.getContext(), draftKey, publisherMode.getText());
    }

}
