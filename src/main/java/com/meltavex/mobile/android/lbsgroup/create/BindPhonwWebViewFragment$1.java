/*
 * A Handler owned by the fragment whose empty handleMessage ignores messages; here it schedules
 * and cancels the load-timeout runnable.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.os.Handler;
import android.os.Message;

class BindPhonwWebViewFragment$1 extends Handler
{
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$1(BindPhonwWebViewFragment fragment) {
		this.fragment =fragment;
	}

	@Override
    public void handleMessage(Message msg)
    {
    }
}
