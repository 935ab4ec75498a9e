/*
 * Click listener that opens the chat background settings screen.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatBgSettingFragment;

class FreshmanGroupProfileFragment$13 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$13(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// No group data is passed; hostActivity is cast to Context, so it must be one.
    	ChatBgSettingFragment.launch((Context) fragment.hostActivity);
    }
}
