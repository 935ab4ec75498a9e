/*
 * Flattens a doodle into JPEG bytes and saves images. captureDoodle has captureBitmap compose one
 * w×h bitmap, compresses it at quality 90 and recycles the bitmap. The bitmap holds the photo
 * view, then the canvas view's drawing cache at the origin, then the text field's cache at the
 * field's position. saveBytesToCache writes such bytes to a timestamp-named file under the app
 * cache directory, and saveBitmap writes a bitmap as JPEG to a given path. Errors are printed and
 * reported as null or false instead of thrown.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DoodleUtil {

    //封装异步存储图片为File的接口
    private static String saveBitmapAsync(Bitmap b) {
        // A null bitmap returns an empty string. Otherwise the save runs on a new thread and null
        // is returned at once, before the file exists.
        if (null == b) {
            return "";
        }
        new Thread(new SaveBitmapRunnable(b)).start();
        return null;
    }

    /**
     * 把图片数据写入缓存目录下的jpg文件
     * @return - 写入的文件路径
     */
    public static String saveBytesToCache(byte[] data) {
        if (null == data) {
            return null;
        }

        String imgName;
        // The name is the current time in milliseconds, so two saves in the same millisecond use
        // the same file.
        String dataDir = RenrenApplication.getInstance().getCacheDir().getPath();
        String savePath = FileUtil.getInstance().getDirectoryPath(dataDir, "");
        String fileName = "" + System.currentTimeMillis() + ".jpg";
        imgName = savePath + fileName;
        String saveFilePath = "filePath:" + imgName;
        File file = new File(imgName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            String size = "data.length:" + data.length;
            out.write(data, 0, data.length);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the write failed.
        return imgName;
    }
    
    private static void layoutViewAt(int left, int top, int right, int bottom, View v) {
        // Moves the view by setting margins on its parent's RelativeLayout params and clearing
        // CENTER_IN_PARENT so the margins apply. The parent must be a RelativeLayout holding
        // RelativeLayout params, or the casts throw.
        RelativeLayout.LayoutParams p = 
                (RelativeLayout.LayoutParams) ((RelativeLayout) v.getParent()).getLayoutParams();
        p.setMargins(left, top, right, bottom);
        p.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;

        ((RelativeLayout)(v.getParent())).requestLayout();

        //显示该View
        v.setVisibility(View.VISIBLE);
    }
    
    /**
     * 把一个view绘制到给定的bitmap上
     */
    private static void drawViewToBitmap(ImageView v, Bitmap b) {
        // Draws the view at its current size onto the bitmap, starting at the bitmap's origin.
        Canvas c = new Canvas(b);
        v.draw(c);
    }
    
    /**
     * 存储图片到File
     * @param filePath
     * @param bitmap
     */
    public static boolean saveBitmap(String filePath, Bitmap bitmap) {
        try {
            File file = new File(filePath);
            // Its result is ignored; FileOutputStream creates or truncates the file either way.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // True means the stream was written and closed without an exception.
            return true;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        }
        return false;
    }

    private static byte[] compressToBytes(Bitmap bitmap, int size) {
        try {
            // Compresses in memory to JPEG at quality 90 and returns null on an IO error.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] data = baos.toByteArray();
            baos.close();
            String finalSize = "bitmap send size:" + (data.length/1024) + " KB";
            return data;
        }catch(FileNotFoundException f) {
            f.printStackTrace();
        }catch(IOException io) {
            io.printStackTrace();
        }
        return null;
    }
    
    /**
     * 获得照片
     * @param photo - 组合照片
     * @param p - 画板
     * @param t - 文字输入层
     * @return
     */
    public static byte[] captureDoodle(ImageView photo, View p, EditText t, int w, int h) {
        Bitmap image = captureBitmap(photo, p, t, w, h);
        byte[] imageForStorage = null;
        if (image != null) {
            imageForStorage = compressToBytes(image, 90);	//以JPEG质量90压缩
            // Frees the composed bitmap's pixels once compression is done; the returned bytes are
            // independent of it.
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
        return imageForStorage;
    }

    private static Bitmap captureBitmap(ImageView photo, View p, EditText t, int w, int h) {
        if (null != photo) {
            // Drawing caches must be enabled before getDrawingCache returns each view's current
            // content.
            photo.setDrawingCacheEnabled(true);
        }
        if (null != p) {
            p.setDrawingCacheEnabled(true);
        }
        if (null != t) {
            t.setDrawingCacheEnabled(true);
            t.setFocusable(false);
        }
        // A field holding only whitespace is left out of the composite.
        if (null != t && t.getText().toString().trim().equals("")) 
            t = null;
        
        Bitmap image = null;
        try {
            int width = w;
            int height = h;
            // ARGB_8888 uses four bytes per pixel, so 1080×1920 needs about 8.3 MB. An
            // OutOfMemoryError from here on is caught and gives a null result.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Matrix matrix = new Matrix();

            if (null != photo) {
                // The photo is drawn first so the doodle and text layers land on top of it.
                drawViewToBitmap(photo, result);
            }

            if (null != p) {
                // The canvas view's cache is drawn at the origin with an identity matrix, so it
                // must share the bitmap's origin.
                Bitmap drawImage = p.getDrawingCache();
                if (null != drawImage)
                    canvas.drawBitmap(drawImage, matrix, null);
            }
            
            if (null != t) {
                Bitmap textImage = t.getDrawingCache();
                if (null != textImage) {
                    // Placed at the field's left and top within its own parent.
                    canvas.drawBitmap(textImage, t.getLeft(), t.getTop(), null);
                }
            }
            
            canvas.save();
            // Caches are disabled again only on success; after an OutOfMemoryError they stay
            // enabled.
            if (null != photo) 
                photo.setDrawingCacheEnabled(false);
            if (null != p)
                p.setDrawingCacheEnabled(false);
            if (null != t) 
                t.setDrawingCacheEnabled(false);
            image = result;
        }catch(OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return image;
    }
}
