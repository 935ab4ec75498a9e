/*
 * Image-load callback for one ImageView and url. On success it shows the bitmap only while the
 * view is still tagged with that url, posting a ContactAdapter$24$1 to the main handler. On
 * failure it shows the default head image.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class ContactAdapter$24 extends ImageLoader$TagResponse {
    private ContactAdapter owner;
    private String url;
    /**
     * Not private, so the posted Runnable can set the bitmap on it.
     */
    final ImageView imageView;

    ContactAdapter$24(ContactAdapter adapter, String requestTag, String url, ImageView imageView) {
        super(requestTag);
        this.url = url;
        this.imageView = imageView;
    }

    private void postIfTagMatches(Bitmap bitmap, String tag) {
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$24$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
        Log.d("MARK", "setHeadImageForLBSGroup - CALL-BACK FAILED - failed");
        // The failure path sets the default head image directly, with no url or tag check and no
        // post to the main handler.
        this.imageView.setImageResource(R.drawable.common_default_head);
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object tagObject) {
        String tag = (String) tagObject;
        // A null bitmap, or a view now tagged with a different url, leaves the view as it is.
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ContactAdapter$24$1(this, bitmap));
        }
    }
}
