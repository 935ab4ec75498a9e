/*
 * Handler the fragment keeps in its handler field; the web view and chrome clients post and remove
 * timed callbacks through it.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

class LbsHomeNewFragment$12 extends Handler
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$12(LbsHomeNewFragment fragment1){
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
}
