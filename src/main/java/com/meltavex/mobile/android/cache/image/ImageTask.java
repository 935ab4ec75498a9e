/*
 * Loads one image by URL as a queueable job. run() tries the cache's file layer first; on a miss
 * it downloads the bytes, decodes them into a Bitmap, and stores both the bitmap and the raw bytes
 * in the cache. Tasks sort newest-first and are equal when their URLs match. The callback carries
 * no data and only signals completion.
 */
package com.meltavex.mobile.android.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class ImageTask implements Comparable, Runnable {
    
    private ImageCache cache;
    private String url;
    private String label;
    private ImageTaskBack callback;
    private long createdTime = System.currentTimeMillis();
    
    ImageTask(ImageCache cache, String url , ImageTaskBack callback){
        this.cache = cache;
        this.url = url; 
        this.callback = callback;
    }
    
    /**
     * Equal URLs give 0. Otherwise the later-created task ranks first: a task created at 2000 ms
     * compared with one created at 1000 ms gives -1, so the newer one sorts ahead.
     */
    private int comparePriority(ImageTask other) {
        if (url !=null && url.equals(other.url)) {
            return 0;
        } else {
            return this.createdTime>other.createdTime ? -1:1;
        }
    }
    @Override
    public int compareTo(Object o) {
        return comparePriority((ImageTask) o);
    }
    /*
     * 两个任务的URL相同即视为同一任务
     * 
     * */
    @Override
    public boolean equals(Object o) {
        
        if (o instanceof ImageTask) {
            
            ImageTask task = (ImageTask)o;
            
            return url.equals(task.url);
            
        }
        
        return super.equals(o);
        
    }
    
    @Override
    public void run() {
        if (url == null) {
            return;
        }
        if (callback == null) {
            return;
        } 
        
        
        // 从本地文件缓存中获取
        Bitmap bmp = cache.getFile(url);
        // A file-cache hit is copied into memory and returns early, so nothing is downloaded.
        if (bmp != null) {

            cache.putMemory(url, bmp);
            callback.onImageLoaded();
            return;
        }
        // The whole response is collected in 4096-byte reads before decoding, because
        // decodeByteArray needs the complete array.
        ByteArrayBuffer baf = new ByteArrayBuffer(4096);
        InputStream is = null;
        try {
            is = new URL(url).openStream();
            
            if (is == null) {
                return;
            }
            
            byte[] rb = new byte[4096];
            int readedLen = -1;
            while ((readedLen= is.read(rb)) != -1) {
                baf.append(rb, 0, readedLen);
            }
            
            bmp = null;
            // An OutOfMemoryError while decoding leaves bmp null, but the raw bytes are still
            // written to the file cache below.
            try {
            bmp=BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.length());
            } catch (OutOfMemoryError error) {
            }
            
            callback.onImageLoaded();
            
            cache.putMemory(url, bmp);
            cache.putFile(url, baf.toByteArray());
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {    
        } finally {
            // Runs on every path after the stream was opened, including caught errors.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
    }

}
