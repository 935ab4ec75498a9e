/*
 * Runnable that PhotoNewAdapter$3.onFailed posts to the application's main handler; it shows the
 * error image and hides the progress bar of that holder.
 */
package com.meltavex.mobile.android.photo;

class PhotoNewAdapter$3$1 implements Runnable {
    private PhotoNewAdapter$3 owner;
    PhotoNewAdapter$3$1(PhotoNewAdapter$3 owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.adapter.showDefaultWithProgress(this.owner.holder.photoView, this.owner.holder.progressBar);
    }
}
