package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment$OnGroupNameEditListener;

/**
 * Keeps the shown group name and the cached group info in step after an edit.
 */
class FreshmanGroupProfileFragment$8 implements FreshmanGroupEditNameFragment$OnGroupNameEditListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$8(FreshmanGroupProfileFragment freshmanGroupProfileFragment) {
        this.fragment = freshmanGroupProfileFragment;
    }

    @Override
    public final void onNameEdited(String str) {
        // Both the label and groupInfo.groupName must change together, or later saves use the stale
        // name.
        this.fragment.groupNameText.setText(str);
        this.fragment.groupInfo.groupName = str;
    }
}
