/*
 * Callback that receives the new group name once the server accepts a rename.
 */
package com.meltavex.mobile.android.lbsgroup.manage;

public interface FreshmanGroupEditNameFragment$OnGroupNameEditListener {
    public void onNameEdited(String name);
}
