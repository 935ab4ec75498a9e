package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.queue.QueueManager;
import com.meltavex.mobile.android.utils.ExifHelper;
import com.meltavex.mobile.android.utils.ExifUtil;
import com.meltavex.mobile.android.utils.FileTools;
import com.meltavex.mobile.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.valleto.jni.NativeImageUtils;

/**
 *  keep all images as jpg format in the disk, no matter whether it's original photo or uploaded photo
 *
 */
public class MultiImageManager {
    MultiImageManager$OnAllProcessOverCallback callback;
    boolean succeeded = true;

    /**
     * posts the overall result of a compress run back to the callback
     */
    Handler handler = new MultiImageManager$1(this);


    public MultiImageManager() {

    }

    @SuppressWarnings("deprecation")
    public static final int getImageId(Context ctx, String fileUrl){
        String[] projection = {MediaStore.Images.ImageColumns._ID};
        // Returns -1 when no row matches the path.
        Uri baseUri = MediaStore.Images.Media.getContentUri("external");
        // the path is bound as an argument so quotes in it are not parsed as SQL
        String constraint = "_data = ? ";
        Cursor cursor = MediaStore.Images.Media.query(ctx.getContentResolver(), baseUri, projection, constraint, new String[]{fileUrl}, null);
        cursor.moveToNext();
        int imageId = -1;
        if (cursor.getCount() == 0) {
            cursor.close();
            return imageId;
        }
        
        imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
        cursor.close();
        return imageId;

    }

    public static final Bitmap rotateBitmapByExif(String fileUrl, Bitmap bmp) {

        if (bmp == null) {
            return null;
        } else if (TextUtils.isEmpty(fileUrl)) {
            return bmp;
        }

        try {
            ExifInterface exif = new ExifInterface(fileUrl);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            int old_w = bmp.getWidth();
            int old_h = bmp.getHeight();
            // Rotation pivots on the bitmap centre, e.g. 100x60 pivots at (50, 30).
            int tran_x = old_w >> 1;
            int tran_y = old_h >> 1;
            
            Matrix matrix = null;

            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    // TODO Don't know what to do with this mode.
                    matrix = null;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                    matrix = null;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    //To flip an image horizontally about the y-axis, negate the x-coordinate of every point.
                    matrix = new Matrix();
                    matrix.setTranslate(old_w, 0);
                    matrix.preScale(-1, 1);

                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    //To flip an image vertically about the x-axis, negate the y-coordinate of every point.
                    matrix = new Matrix();
                    matrix.setTranslate(0, old_h);
                    matrix.preScale(1, -1);

                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix = new Matrix();
                    matrix.setTranslate(old_w, old_h);
                    matrix.preScale(-1, -1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix = new Matrix();
                    matrix.postRotate(90, tran_x, tran_y);
                    // when the rotation image was fliped, it also need to be translated.
                    matrix.postTranslate(tran_y - tran_x, tran_x - tran_y);
                    // Swaps width and height without a temporary, e.g. 100x60 becomes 60x100; the
                    // three steps must stay in this order.
                    old_w = old_w + old_h;
                    old_h = old_w - old_h;
                    old_w = old_w - old_h;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix = new Matrix();
                    matrix.setRotate(180, tran_x, tran_y);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix = new Matrix();
                    matrix.postRotate(270, tran_x, tran_y);
                    matrix.postTranslate(tran_y - tran_x, tran_x - tran_y);
                    // set ori_h as ori_w, set ori_w as ori_h please do not try to change the calling sequence
                    old_w = old_w + old_h;
                    old_h = old_w - old_h;
                    old_w = old_w - old_h;
                    break;
            }

            if (matrix != null && !matrix.isIdentity()) {
                // return image must be a mutable image
                Bitmap result = Bitmap.createBitmap(old_w, old_h, bmp.getConfig());
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                canvas.drawBitmap(bmp, matrix, paint);
                bmp.recycle();
                return result;
            } else {
                return bmp;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Methods.printError(e);
        }
        // On an EXIF read failure the bitmap comes back unrotated.
        return bmp;
    }
    
    public static final String getCachePath(int imageId){
        return getImageCacheDir() + imageId + ".jpg";
    }

    /**
     * writes a jpg copy of the file at path into the cache folder, named after imageId
     */
    final void compressImage(int imageId, String path) {
        Bitmap bmp = null;
        Bitmap rotatedBmp = null;
        int originWidth = -1;
        int originHeight = -1;
        FileOutputStream fos = null;
        String cachePath = getCachePath(imageId);
        try {
            if(!new File(path).exists()){
                return;
            }else{
                File file = new File(cachePath);
                if(!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } else if(!file.exists() || file.length() <= 0){
                    file.createNewFile();
                }
            }

            // A negative result makes the code fall back to decoding, rotating and JPEG-encoding
            // in Java at quality 80.
            int ret = NativeImageUtils.processImage(path, cachePath);

            if(ret < 0){
                Methods.recordWarning("hahaha>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                bmp = ImageUtil.loadBitmap(path, false);
                originHeight = bmp.getHeight();
                originWidth = bmp.getWidth();
                String wInfo = originWidth+", "+originHeight;
                rotatedBmp = rotateBitmapByExif(path, bmp);
                fos = new FileOutputStream(cachePath);
                if(rotatedBmp != null){
                    rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                }
            }

            // Exif data of the source is written onto the cache copy; after the Java fallback, orientation
            // is set to 1 because the pixels were already rotated.
            if(ExifHelper.cache.containsKey(path)){
                ExifInterface exifInterface = new ExifInterface(cachePath);
                ExifUtil exifUtil = new ExifUtil((String) ExifHelper.cache.get(path));
                exifUtil.getExifData().writeToExif(exifInterface);
                if(originHeight != -1 && originWidth != -1){
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                    exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, originWidth + "");
                    exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, originHeight + "");
                }
                exifInterface.saveAttributes();
            }

            // Maps the cache copy back to its source so later lookups can find the original.
            ExifHelper.cache.put(cachePath,path);


        } catch (Exception e) {
            e.printStackTrace();
            Methods.printError(e);
            // Any failure removes the partial cache file and marks the whole batch failed.
            deleteFile(cachePath);
            succeeded = false;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Methods.printError(e);
            deleteFile(cachePath);
            succeeded = false;
            Methods.showToast(RenrenApplication.getInstance().getString(R.string.gallery_out_of_memory), false);
        } finally {
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
            if(rotatedBmp != null && !rotatedBmp.isRecycled()){
                rotatedBmp.recycle();
            }
        }
    }



    /**
     * delete the file if it exists in cache folder
     */
    public static final void deleteIfInCache(String fileUrl) {
        // Only files inside the image cache folder are deleted, so source photos are left alone.
        if (fileUrl.startsWith(getImageCacheDir())) {
            deleteFile(fileUrl);
        }
    }

    /**
     * @return true if there are enough space
     */
    public static final boolean hasEnoughStorage() {
        File extDir = RenrenApplication.getApplication().getExternalCacheDir();
        File intDir = RenrenApplication.getApplication().getCacheDir();

        String path = null;
        if (extDir != null) {
            path = Environment.getExternalStorageDirectory().toString();
        } else if (intDir != null) {
            path = "/data/data";
        }
        
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        // Free space in MB; the check needs more than 10 MB.
        long sdAvailSize = (long) stat.getAvailableBlocks() * blockSize / 1024 / 1024;
        
        String info = "storage size: " + sdAvailSize;

        return sdAvailSize > 10;
    }

    public static final String getImageCacheDir() {
        Context app = RenrenApplication.instance;
        File extDir = app.getExternalCacheDir();
        File intDir = app.getCacheDir();
        if (extDir == null) {
            if (intDir != null) {
                extDir = intDir;
            } else {
                // Null when no cache dir exists; callers concatenating it then build paths
                // starting with "null".
                return null;
            }
        }

        String path = extDir + File.separator + "image" + File.separator;

        // make nomedia file
        File nomedia = new File(path, ".nomedia");
        if (!nomedia.exists()) {
            nomedia.getParentFile().mkdirs();
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Methods.printError(e);
            }
        }
        return path;
    }

    static final void deleteFile(String fileUrl) {
        File f = new File(fileUrl);
        if (f.exists()) {
            f.delete();
        }

    }

    /**
     * set the callback for this object, used to invoke outer behaviors when all tasks are done
     */
    public final void setCallback(MultiImageManager$OnAllProcessOverCallback caller) {
        callback = caller;
    }

    /**
     * compress the given images into the cache folder asynchronously
     * 
     * @param imageIds
     *            hold a list of images in MediaStore to compress
     * @param fileUrls
     *            the source file paths, in the same order as imageIds
     */
    public final void compressImages(ArrayList imageIds, ArrayList fileUrls) {
        // call compress Method
        MultiImageManager$ImageCompressThread task = new MultiImageManager$ImageCompressThread(this);
        task.setInputs(imageIds, fileUrls);

        task.execute();
    }

    /**
     * If the queue is empty, clear the cache.
     * 
     */
    public static final void clearCacheIfQueueEmpty() {
        QueueManager.getInstance().resumeQueue();
        if (QueueManager.getInstance().getQueueSize() <= 0) {
            FileTools.getInstance(RenrenApplication.instance).deleteRecursively(getImageCacheDir());
        }
    }

}
