/*
 * Runnable that empties both HeadPhotoUtil caches when its Handler runs it.
 */
package com.meltavex.mobile.android.contact;

/**
 * 头像清除
 */
 class ClearCacheRunnable implements Runnable{

    private HeadPhotoUtil owner;
    ClearCacheRunnable (HeadPhotoUtil owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clearCache();
    }


}
