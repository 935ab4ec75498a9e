/*
 * Backs the title bar's left button and pops the fragment through navigateBack, which does nothing
 * when the activity is neither of its two known types.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    private AllLBSGroupFragment fragment;
    BackClickListener(AllLBSGroupFragment fragment)
    {this.fragment = fragment;}
    public void onClick(View v)
    {
        fragment.navigateBack();
    }
}
