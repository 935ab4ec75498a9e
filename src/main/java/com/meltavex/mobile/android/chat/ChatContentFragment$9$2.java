/*
 * Confirm-button listener for the business-card dialog. It holds the card fields that the outer
 * receiver read and, on click, passes them unchanged to the fragment's sendBusinessCardMessage.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

 class ChatContentFragment$9$2 implements DialogInterface.OnClickListener {

     private ChatContentFragment$9 outer;
     
     /**
      * cardType and cardSubtype arrive as strings made from the intent's int extras, and avatarUrl
      * is the resized image URL built from cardUid.
      */
     private long cardUid;
     private String cardName;
     private String avatarUrl;
     private String cardDesc;
     private String cardType;
     private String cardSubtype;

       	ChatContentFragment$9$2(ChatContentFragment$9 outer,
               long cardUid ,
               String cardName,
               String avatarUrl,
               String cardDesc,
               String cardType,
               String cardSubtype
       ) {
		this.outer = outer;
		this.cardUid = cardUid;
		this.cardName = cardName;
		this.avatarUrl = avatarUrl;
		this.cardDesc = cardDesc;
		this.cardType = cardType;
		this.cardSubtype = cardSubtype;
	    }

	@Override
	 public void onClick(DialogInterface arg0, int arg1) {
		// Reaches the fragment through the outer receiver's final field. AlertDialog dismisses
		// itself after a button click, so no dismiss call is made here.
		this.outer.fragment.sendBusinessCardMessage(this.cardUid, this.cardName,
				this.avatarUrl, this.cardDesc, this.cardType, this.cardSubtype);
		 
	 }
}
