/*
 * Saves the mini publisher's text as this page's draft whenever the publisher reports a save.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;

class BaseCommentFragment$14        implements MiniPublisherMode$onSaveModeListener
		{
          private BaseCommentFragment fragment;
			BaseCommentFragment$14(BaseCommentFragment BaseCommentFragment)
			{
                this.fragment=BaseCommentFragment;
			}
			@Override
			public final void onSaveMode(MiniPublisherMode mode) 
			{
	            MiniPublisherDraftDAO mpDraftDao = new MiniPublisherDraftDAO();
	            // The key is the source id's digits followed by the owner id's, with no separator:
	            // source 12 and owner 345 give "12345", the key the fragment reads drafts back
	            // with.
	            StringBuilder sourceKey = new StringBuilder();
	            sourceKey.append(fragment.getSourceId());
	            sourceKey.append(fragment.getOwnerId());
	            mpDraftDao.insertDraft(fragment.getContext(), sourceKey.toString(), mode.getText());
			}
		}
