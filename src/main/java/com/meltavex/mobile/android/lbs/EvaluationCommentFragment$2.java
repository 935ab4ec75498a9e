/*
 * Click handler for the place-name span built in initEmptyView. It opens the place detail page for
 * the fragment's poiId and poiName as they are at click time, with no check of poiUnavailable.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class EvaluationCommentFragment$2 implements View.OnClickListener {
    
	private EvaluationCommentFragment fragment;
	
	EvaluationCommentFragment$2(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
	public void onClick(View v) {
		PoiDetailFragment.startPoiDetail(fragment.activity, fragment.poiId, fragment.poiName, 0L,
                3, 255000000L, 255000000L,
                0, 0x189);
	}
}
