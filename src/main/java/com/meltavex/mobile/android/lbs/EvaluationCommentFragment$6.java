/*
 * Stores the publisher's text as a draft when the mini publisher reports its save event. The key
 * is built from the two ids that createPublisherMode passes in.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

class EvaluationCommentFragment$6 implements MiniPublisherMode$onSaveModeListener {
    
	private EvaluationCommentFragment fragment;
	private long firstId;
	private long secondId;
	
	EvaluationCommentFragment$6(EvaluationCommentFragment fragment,long firstId,long secondId) {
        this.fragment = fragment;
        this.firstId = firstId;
        this.secondId = secondId;
    }

	@Override
	public final void onSaveMode(MiniPublisherMode arg0) {
        MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
        // The key is the two ids written as decimal text and joined, the same form
        // createPublisherMode uses to read drafts; ids 12 and 345 give "12345".
        String key = String.valueOf(firstId) + String.valueOf(secondId);
        dao.insertDraft(fragment.getContext(), key,
                arg0.getText());
    }
}
