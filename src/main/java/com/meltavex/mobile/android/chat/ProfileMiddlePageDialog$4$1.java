/*
 * Main-thread task that loads the dialog's cover image from the dialog's current cover URL.
 */
package com.meltavex.mobile.android.chat;

class ProfileMiddlePageDialog$4$1 implements Runnable 
{
	private ProfileMiddlePageDialog$4 owner;
	
	ProfileMiddlePageDialog$4$1(ProfileMiddlePageDialog$4 owner)
	{
		this.owner = owner;
	}
	
    public void run() 
    {
	    owner.dialog.loadImage(owner.dialog.coverImage, owner.dialog.coverUrl);
    }
}
