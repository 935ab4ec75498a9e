package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.utils.Methods;

final class SaveBitmapRunnable implements Runnable
{
    private Bitmap bitmap;
    
    SaveBitmapRunnable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    @Override
    public final void run() {
        String sdPath = null;
        // sdPath is null, so the name begins with the text "null". The toast also shows "null".
        String imgName = sdPath + System.currentTimeMillis() + ".jpg";
        String filePath = "filePath:" + imgName;
        
        if (DoodleUtil.saveBitmap(imgName, bitmap)) {
            Methods.showToast("图片保存在" + sdPath, false);
        }
    }
}
