/*
 * Runnable posted to the main thread that sets a downloaded avatar bitmap on the image view held
 * by its owning response object.
 */
package com.meltavex.mobile.android.contact;

import android.graphics.Bitmap;

class ContactGridViewAdapter$1$1 implements Runnable {
    private ContactGridViewAdapter$1 owner;
    private android.graphics.Bitmap bitmap;
    
    ContactGridViewAdapter$1$1(ContactGridViewAdapter$1 adapter$1, android.graphics.Bitmap bitmap) {
        this.owner = adapter$1;
    	this.bitmap = bitmap;
    }

	@Override
	public void run() {
		owner.imageView.setImageBitmap(bitmap);
	}

}
