/*
 * Broadcast receiver that asks the user to confirm sending a business card to the open chat. It
 * reads the card's uid, name, description, type and subtype from the intent and builds a 200 by
 * 200 avatar URL from the uid. It then shows an AlertDialog whose confirm button hands these
 * values to ChatContentFragment$9$2 and whose cancel button uses ChatContentFragment$9$1.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatContentFragment$9 extends BroadcastReceiver {
	/**
	 * Final and package-visible so that ChatContentFragment$9$2 can reach the fragment through it.
	 */
	final ChatContentFragment fragment;

	ChatContentFragment$9(ChatContentFragment fragment) {
	        this.fragment = fragment;
	    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Acts only when the fragment is added, then refreshes the activity reference from
		// getActivity().
		if(this.fragment.isAdded()){
	    	this.fragment.activity = this.fragment.getActivity();
	    	    
	    	    // getActivity can still return null, and then no dialog is shown.
	    	    if (this.fragment.activity != null) {
	    	        
	    	        // A missing card_uid reads as 0 and is still used to build the avatar URL.
	    	        long cardUid = intent.getLongExtra("card_uid" , 0L);
	                String cardName = intent.getStringExtra("card_name");
	                String avatarUrl = ChatUtil.getResizedImageUrl(cardUid, 200, 200);
	                String cardDesc = intent.getStringExtra("card_desc");
	                // Both values default to 0 and are turned into strings; for example, a
	                // card_type of 3 becomes "3".
	                String cardType = String.valueOf(intent.getIntExtra("card_type", 0));
	                String cardSubtype = String.valueOf(intent.getIntExtra("card_subtype", 0));
	                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
	        
	                builder.setMessage("确定发送" + cardName + "的名片到当前的聊天？");
	                builder.setPositiveButton("确定", new ChatContentFragment$9$2(this ,  cardUid , cardName , avatarUrl , cardDesc , 
	                		cardType , cardSubtype)).setNegativeButton(R.string.chat_send_card_cancel, new ChatContentFragment$9$1(this)).create()
	                        .show();
	            } 
		}
	}
}
