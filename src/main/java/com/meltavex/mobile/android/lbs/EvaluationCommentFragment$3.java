/*
 * Opens the same place detail page as the span listener, but only while poiUnavailable is false.
 * That flag is true when the arguments held no pid, and turns false once a load succeeds.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class EvaluationCommentFragment$3 implements View.OnClickListener {
    
	private EvaluationCommentFragment fragment;
	
	EvaluationCommentFragment$3(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
    public void onClick(View v) {
        if (!fragment.poiUnavailable) {
        	PoiDetailFragment.startPoiDetail(fragment.activity, fragment.poiId, fragment.poiName, 0L,
                    3, 255000000L, 255000000L,
                    0, 0x189);
        }
    }
}
