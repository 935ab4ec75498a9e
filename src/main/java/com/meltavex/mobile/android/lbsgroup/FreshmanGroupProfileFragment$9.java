/*
 * Listener that receives the new introduction text from the edit-introduction fragment and writes
 * that string into both the fragment's descText view and its groupInfo model.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener;

/**
 * Keeps the shown introduction and groupInfo.description in step after the description changes.
 */
class FreshmanGroupProfileFragment$9 implements FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$9(FreshmanGroupProfileFragment freshmanGroupProfileFragment) {
        this.fragment = freshmanGroupProfileFragment;
    }

    @Override
    public final void onDescriptionChanged(String str) {
        this.fragment.descText.setText(str);
        // Writing to groupInfo as well as the label means later reads of groupInfo.description
        // return the edited text instead of the previously loaded one.
        this.fragment.groupInfo.description = str;
    }
}
