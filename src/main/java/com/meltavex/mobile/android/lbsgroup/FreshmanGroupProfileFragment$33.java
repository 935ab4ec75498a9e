/*
 * Runnable that writes the member count as "count/max", for example "12/50", and then recolours
 * the text through setCountColor.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$33 implements Runnable {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$33(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped while groupInfo is null, since the maximum comes from it.
        if (this.fragment.groupInfo != null) {
            fragment.memberCountText.setText(fragment.memberCountValue + "/" + fragment.groupInfo.maxMemberCount);
            fragment.setCountColor(fragment.memberCountText);
        }

    }
}
