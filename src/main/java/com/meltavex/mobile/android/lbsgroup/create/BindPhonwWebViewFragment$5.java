/*
 * An object exposed to page JavaScript under the name "android". Its ProguardKeep methods let a
 * page open a publisher screen, or the welcome screen, from the most recent activity.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.content.Intent;

import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.VarComponent;

class BindPhonwWebViewFragment$5 {
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$5(BindPhonwWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@ProguardKeep
	public void showPublisher(int mode, String initialText) {
	    // Mode 0 opens the status publisher prefilled with the text. Mode 1 starts upload type 7
	    // with that text. Any other mode does nothing.
	    switch(mode) {
	    case 0:
	        InputPublisherActivity.startStatusPublisherWithText(VarComponent.getLastActivity(), initialText, 0);
	        break;
	    case 1:
	        VarComponent.getLastActivity().startUpload(7, "", initialText);
	        break;
	    default:
	        break;
	    }
	}
	@ProguardKeep
	public void showWelcomer() {
	    Intent intent = new Intent(VarComponent.getLastActivity(), WelcomeActivity.class);
	    fragment.startActivity(intent);
	}
}
