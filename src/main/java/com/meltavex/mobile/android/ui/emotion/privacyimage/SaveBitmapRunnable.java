package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.graphics.Bitmap;
import android.os.Environment;

import com.meltavex.mobile.android.utils.Methods;

final class SaveBitmapRunnable implements Runnable
{
    private Bitmap bitmap;
    
    SaveBitmapRunnable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    @Override
    public final void run() {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // The image is saved in the root of external storage, and the toast shows that directory.
        String imgName = sdPath + System.currentTimeMillis() + ".jpg";
        String filePath = "filePath:" + imgName;
        
        if (DoodleUtil.saveBitmap(imgName, bitmap)) {
            Methods.showToast("图片保存在" + sdPath, false);
        }
    }
}
