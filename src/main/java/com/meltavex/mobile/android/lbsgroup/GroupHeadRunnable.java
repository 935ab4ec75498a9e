/*
 * Runs on the main handler that GroupHeadResponse posts it to and puts the downloaded bitmap into
 * that response's image view.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.graphics.Bitmap;

class GroupHeadRunnable implements Runnable
{
    private GroupHeadResponse owner;

    private Bitmap bitmap;

    GroupHeadRunnable(GroupHeadResponse owner, Bitmap drawable)
    {
        this.owner = owner;
        this.bitmap = drawable;
    }

    public void run()
    {
        owner.imageView.setImageBitmap(bitmap);
    }
}
