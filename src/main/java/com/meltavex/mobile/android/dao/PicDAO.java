/*
 * Caches image bytes keyed by url.hashCode(), keeping per-image rows (url hash, file path in
 * _data, byte size) in the provider at PicModel's uri. Bytes are written and read through the
 * provider's streams. Files go under sdFilePath when external storage is mounted, otherwise under
 * the app's files directory. choosePath switches between two external directories once the cache
 * grows past 500 entries, clearing the old one, and keeps the choice in the "picStore"
 * preferences. sdFilePath is per-instance state read by saveImage and clearPicStore, so choosePath
 * must run first for them to use the stored directory. onAppDestory can start a background
 * clearPicStore on exit.
 */
package com.meltavex.mobile.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.contentprovider.BaseProvider;
import com.meltavex.mobile.android.model.PicModel;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

public class PicDAO implements DAO {
    /**
     * The two directories choosePath switches between when the cache grows too large.
     */
    private static final String SD_PHOTO_PATH1 = Environment.getExternalStorageDirectory() + "/PicStore/";
    private static final String SD_PHOTO_PATH2 = Environment.getExternalStorageDirectory() + "/PicStores/";
    /**
     * Starts at the first directory and is reloaded from preferences only by choosePath.
     */
    private String sdFilePath = SD_PHOTO_PATH1;

    /**
     * Entry count (rows, or files when there are no rows) above which choosePath clears the cache.
     */
    private static final int MAX_PHOTO_NUMBER = 500;
    BaseProvider.DatabaseHelper dbHelper;

    /**
     * Preferences key under which choosePath keeps the current directory.
     */
    private String key = "SD_Photo_Path";

    /**
     * Deletes each file named in _data, then needClearPath (only if external storage is mounted),
     * then the app files directory, then every row. Returns false if the application instance is
     * null or any step throws.
     */
    private boolean clearPhotoCache(String needClearPath, Context context) {
        Cursor cursor=null;
        if(RenrenApplication.getInstance() == null){
            return false;
        }
        try {
            cursor=context.getContentResolver().query(PicModel.getInstance().getUri(), new String[]{"_data"},
                    null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                int dataRows = cursor.getColumnIndexOrThrow("_data");
                do {
                    new File(cursor.getString(dataRows)).delete();
                } while(cursor.moveToNext());
            }
            // choosePath passes a null path only when storage is not mounted, so that null never
            // reaches deleteDir.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                deleteDir(new File(needClearPath));
            }
            // The app files directory is emptied on every clear, even one that targets an external
            // directory.
            deleteDir(new File(RenrenApplication.getInstance().getFilesDir().getAbsolutePath()+"/"));
            context.getContentResolver().delete(PicModel.getInstance().getUri(), null, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes depth-first, then the given entry itself. A plain file is simply deleted. The return
     * value covers only that final delete.
     */
    private boolean deleteDir(File dirFile) {
        if (dirFile.isDirectory()) {
            String[] dirList = dirFile.list();
            // The foreach loop can't assure variable's value is not null
            for (int i = 0; dirList != null && i < dirList.length; i++) {
                File oneFile = new File(dirFile, dirList[i]);
                if (oneFile.isDirectory()) {
                    // recursion to traversal file tree
                    deleteDir(oneFile);
                } else {
                    oneFile.delete();
                }
            }
        }
        return dirFile.delete();
    }

    /**
     * The count starts as the number of provider rows. Without external storage, a cache over the
     * limit is cleared outright and the method returns. Otherwise the stored directory is loaded
     * and, if over the limit, swapped. Example: stored PicStore with 501 rows switches to
     * PicStores, saves that, and clears PicStore, all rows and the files directory.
     */
    public void choosePath(Context context) {
        Cursor cursor = RenrenApplication.getInstance().getContentResolver()
                .query(PicModel.getInstance().getUri(),null,null,null,null);
        int count = cursor.getCount();
        cursor.close();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (count == 0) {
                // Files are counted only when there are no rows. listFiles gives null for a
                // missing or unreadable directory, which counts as 0.
                count = new File(RenrenApplication.getInstance().getFilesDir().getAbsolutePath() + "/")
                        .listFiles() == null ? 0 : new File(RenrenApplication.getInstance().getFilesDir()
                        .getAbsolutePath() + "/").listFiles().length;
            }
            if (count > MAX_PHOTO_NUMBER) {
                clearPhotoCache(null,context);
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences("picStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Reads the persisted directory on each call, so a swap made earlier survives a restart.
        sdFilePath = sp.getString(key, SD_PHOTO_PATH1);
        if (count == 0) {
            count = new File(sdFilePath).listFiles() == null ? 0 : new File(sdFilePath).listFiles().length;
        }
        if (count > MAX_PHOTO_NUMBER) {
            // The new directory is saved with commit before the old one is cleared, so later saves
            // already go to the new directory.
            if (SD_PHOTO_PATH1.equals(sp.getString(key, SD_PHOTO_PATH1))) {
                sdFilePath = SD_PHOTO_PATH2;
                editor.putString(key, SD_PHOTO_PATH2).commit();
                clearPhotoCache(SD_PHOTO_PATH1,context);
            } else {
                sdFilePath = SD_PHOTO_PATH1;
                editor.putString(key, SD_PHOTO_PATH1).commit();
                clearPhotoCache(SD_PHOTO_PATH2,context);
            }
        }
    }

    /**
     * Unlike clearPhotoCache, this removes only the top-level entries of the current sdFilePath. A
     * subdirectory that still holds files is not removed, because File.delete fails on a non-empty
     * directory.
     */
    public boolean clearPicStore(Context context) {
        Cursor cursor=null;
        try {
            cursor=context.getContentResolver().query(PicModel.getInstance().getUri(), new String[]{"_data"}
                    , null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                int dataRows = cursor.getColumnIndexOrThrow("_data");
                do {
                    String fPath=cursor.getString(dataRows);
                    File picFile=new File(fPath);
                    picFile.delete();
                } while(cursor.moveToNext());
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File folder = new File(sdFilePath);
                File[] files = folder.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                folder.delete();
            }
            // Rows are deleted last; a failure in the earlier steps returns false with the rows
            // still present.
            context.getContentResolver().delete(PicModel.getInstance().getUri(),null,null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches rows by the unquoted hash, for example "url = -12345". Only rows are deleted here;
     * this method removes no file.
     */
    public void delUnrelatedImgData(String url) {
        if(RenrenApplication.getInstance() == null){
            return;
        }
        int urlHashCode = url.hashCode();
        RenrenApplication.getInstance().getContentResolver().delete(PicModel.getInstance().getUri(),
                "url = " + urlHashCode, null);
    }

    /**
     * Reads the image from the row with the lowest _id among those for the url's hash. Returns
     * null when the application instance is null, there is no row, reading fails or memory runs
     * out. A FileNotFoundException from opening the stream reaches the caller.
     */
    public byte[] getImageData(String url) throws FileNotFoundException {
        byte[] photoData = null;
        Cursor cursor = null;
        InputStream is = null;
        String[] cols = new String[] { "url", "_data", "_id" };
        if(RenrenApplication.getInstance() == null){
            return photoData;
        }
        try {
            cursor = RenrenApplication.getInstance().getContentResolver()
                    .query(PicModel.getInstance().getUri(), cols, "url = '"+url.hashCode()+"'", null, "_id ASC");
            if (cursor == null) {
                return photoData;
            }
            if (!cursor.moveToFirst()) {
                return photoData;
            }
            final int _id=cursor.getInt(cursor.getColumnIndex("_id"));
            is =RenrenApplication.getInstance().getContentResolver().openInputStream(Uri.withAppendedPath(PicModel.getInstance().getUri(), String.valueOf(_id)));
            try {
                photoData = Methods.readAllBytes(is);
            } catch (Exception e) {
                e.printStackTrace();
                photoData = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                photoData = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (is != null) {
                try {
                    is.close();
                    is=null;
                } catch (IOException e) {
                }
            }
        }
        return photoData;
    }

    /**
     * Resets the start and debug flags and sums the size column. It then starts a thread running
     * clearPicStore when the total is over 1 MiB (1048576 bytes) or the exit-clean preference is
     * on. Example: rows of 600000 and 500000 bytes total 1100000, which starts the clear.
     */
    public void onAppDestory(final Context context, boolean clearFlag) {
        Cursor cursor=null;
        if(Variables.isDebugMode){
            Variables.isDebugMode=false;
        }
        Variables.isStarted=false;
        long totalPicSize=0;
        try {
            cursor=context.getContentResolver().query(PicModel.getInstance().getUri(), new String[]{"size"}
                    , null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                int sizeColumn = cursor.getColumnIndexOrThrow("size");
                do {
                    totalPicSize+= cursor.getLong(sizeColumn);
                } while(cursor.moveToNext());
            }
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            if (totalPicSize > 1024*1024 || sp.getBoolean("bt_on_exit_clean_cache", false)) {
                // clearPicStore runs on its own thread and may finish after this method returns;
                // it uses sdFilePath as it is at that moment.
                new Thread(){
                    public void run(){
                        clearPicStore(context);
                    }
                }.start();
            }
            dbHelper=null;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns false for a null application instance or null content. The path is sdFilePath or the
     * files directory plus the hash, for example ".../PicStore/-12345". Each call inserts a new
     * row, so saving the same url twice leaves two rows, and getImageData reads the one with the
     * lower _id.
     */
    public boolean saveImage(byte[] content,String url) {
        int urlsHashCode = url.hashCode();
        boolean flag = false;
        if(RenrenApplication.getInstance() == null){
            return flag;
        }
        if(content==null){
            return flag;
        }
        String imageFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imageFile = sdFilePath + urlsHashCode;
            File f = new File(sdFilePath);
            if (!f.exists()) {
                // On external storage, the directory and an empty file are created ahead of time;
                // a failure to create the file is only logged.
                f.mkdirs();
            }
            f = new File(imageFile);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            imageFile = RenrenApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + urlsHashCode;
        }
        ContentValues values = new ContentValues();
        values.put("url", String.valueOf(urlsHashCode));
        values.put("_data", imageFile);
        // Length in bytes; onAppDestory sums this column to decide whether to clear.
        values.put("size", content.length);

        // Locking on the application instance keeps each row insert and its write together across
        // threads using this lock.
        synchronized (RenrenApplication.getInstance()) {
            Uri uri = RenrenApplication.getInstance().getContentResolver().insert(PicModel.getInstance().getUri(), values);
            try {
                // The "rwt" mode opens for read-write and truncates existing content.
                OutputStream beginWrite = RenrenApplication.getInstance().getContentResolver().openOutputStream(uri, "rwt");
                beginWrite.write(content);
                beginWrite.close();
            } catch (FileNotFoundException e) {
                // When the stream can't be opened, the new row is removed; on a write IOException
                // the row is kept and false is returned.
                RenrenApplication.getInstance().getContentResolver().delete(uri, null, null);
                return false;
            } catch (IOException e) {
                return false;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Fills the given set on a new thread, so it may still be empty or partly filled when this
     * method returns. Failures are swallowed.
     */
    public void setImageCacheKey(final HashSet cacheHashSet) {
        new Thread(){
            public void run(){
                Cursor cursor=null;
                if (RenrenApplication.getInstance() == null) {
                    return;
                }
                try {
                    cursor=RenrenApplication.getInstance().getContentResolver().query(PicModel.getInstance().getUri(), null,
                            null, null, null);
                    if(cursor != null && cursor.moveToFirst()){
                        final int rows=cursor.getColumnIndex("url");
                        do {
                            // saveImage stores the url column as String.valueOf(hash); reading it
                            // with getInt and appending "" gives the same text, so entries match
                            // String.valueOf(url.hashCode()).
                            final int sCookiesKey=cursor.getInt(rows);
                            cacheHashSet.add(sCookiesKey+"");
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.start();
    }

}
