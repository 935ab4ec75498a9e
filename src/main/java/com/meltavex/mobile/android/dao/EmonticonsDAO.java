/*
 * Caches an emoticon image. It picks a file path named after the URL's hash code, on external
 * storage when mounted and in app-private storage otherwise, and creates an empty file there if
 * needed. It then decodes the image bytes and puts the drawable into Variables.pendingRequests
 * under the emoticon text.
 */
package com.meltavex.mobile.android.dao;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.io.File;
import java.io.IOException;

/**
 * 表情的DAO
 * 
 */
public class EmonticonsDAO implements DAO {
	/**
	 * 缓存表情图片
	 * 
	 * @return 是否缓存成功
	 */
	private static boolean cacheEmonticon(byte[] img, String url,
			String emoticon) {
		boolean result = false;
		// String.hashCode can be negative, so the file name may start with a minus sign, and
		// different URLs can share one name.
		String url_hash = String.valueOf(url.hashCode());
		Application app = RenrenApplication.getInstance();
		if (app != null) {
			String path = null;
			// With external storage mounted, the Emonticons folder and an empty file are created
			// if missing; a failure to create the file is only printed.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String fileFold = Environment.getExternalStorageDirectory()
						+ "/" + "Emonticons" + "/";
				path = fileFold + url_hash;
				File setModels=new File(fileFold);
				if(!setModels.exists())
				{
				   setModels.mkdirs();
				}
				File file = new File(path);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				path = RenrenApplication.getInstance().getFilesDir()
						.getAbsolutePath()
						+ "/" + url_hash;
			}
			if (path != null) {
				ContentValues values = new ContentValues();
				values.put("url", url_hash);
				values.put("img", img);
				values.put("size", img.length);
				values.put("emotion", emoticon);
				values.put("_data", path);
				// The decode and the put both run while holding the application object's monitor.
				synchronized (RenrenApplication.getInstance()) {
					Bitmap bmp = Methods.decodebBitmap("test", img);
					BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
					bmpDraw.getBitmap().getHeight();
					Variables.pendingRequests.put(emoticon, bmpDraw);
				}
				// Both branches set a path, so the result is true whenever the application
				// instance exists.
				result = true;
			}
		}
		return result;
	}

}
