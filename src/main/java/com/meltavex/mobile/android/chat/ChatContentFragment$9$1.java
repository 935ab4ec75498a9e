/*
 * Dialog button listener that only dismisses its dialog; the business-card confirmation uses it as
 * the cancel button.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

 class ChatContentFragment$9$1 implements DialogInterface.OnClickListener {
	 
	 private ChatContentFragment$9 outer;
	 @Override
	 public void onClick(DialogInterface arg0, int arg1) {
		 arg0.dismiss();
	 }

       	ChatContentFragment$9$1(ChatContentFragment$9 outer) {
		   
	    }
}
