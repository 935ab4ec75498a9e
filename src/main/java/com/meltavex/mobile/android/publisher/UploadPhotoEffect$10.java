/*
 * Runnable that shows a confirm/cancel dialog before the group head is changed; confirm runs
 * UploadPhotoEffect$10$2 and cancel runs UploadPhotoEffect$10$1.
 */
package com.meltavex.mobile.android.publisher;

import android.app.AlertDialog;

class UploadPhotoEffect$10 implements Runnable {
    /**
     * Both button handlers reach the activity through this field.
     */
    final UploadPhotoEffect effect;

    UploadPhotoEffect$10(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    @Override // java.lang.Runnable
    public void run() {
        new AlertDialog.Builder(this.effect).setTitle("确定修改群头像？").setPositiveButton("确定", new UploadPhotoEffect$10$2(this)).setNegativeButton("取消", new UploadPhotoEffect$10$1(this)).create().show();
    }
}
