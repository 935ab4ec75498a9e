/*
 * Shows the download progress of one emotion by polling a shared progress map through its handler.
 * start shows the bar and begins polling. stop hides the bar and drops pending polls; it runs when
 * progress reaches 99, when the key leaves the map, or when the shared GifView.isPlaying flag is
 * false.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;

public class GifProgressBar extends ProgressBar {

    int progress;
    String emotionKey;
    /**
     * Milliseconds between polls.
     */
    int maxDelay = 10;
    boolean running = true;
    
    Handler handler = new Handler() {   
        // dispatchMessage is overridden, so every message, whatever its code, lands here; a false
        // isPlaying hides the bar even mid-download.
        public void dispatchMessage(Message msg) {   
            if(!GifView.isPlaying){
                stop();
                return;
            }
            updateProgress();
        }   
    };  

    private void updateProgress(){
        if(!running){
            return;
        }
        if(GifEmotionPool.downloadProgress.containsKey(emotionKey)){
            progress = (Integer) GifEmotionPool.downloadProgress.get(emotionKey);
            setProgress(progress);
            // Map values are cast to Integer. Example: 98 schedules another poll, while 99 or more
            // hides the bar.
            if(progress<99){
                handler.sendEmptyMessageDelayed(0, maxDelay);
            }
            else{
                stop();
            }
        }
        else{
            stop();
        }

    }
    
    public GifProgressBar(Context context) {
        this(context, null, 0);
    }

    public GifProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void stop(){
        running = false;
        progress = 0; 
        setVisibility(GONE);
        // Dropping queued polls keeps a stopped bar from being updated again.
        handler.removeMessages(0);
    }
    
    public final void start(String key){
        running = true;
        emotionKey = key;
        if(GifEmotionPool.downloadProgress.containsKey(emotionKey)){
            progress = (Integer) GifEmotionPool.downloadProgress.get(emotionKey);
            setVisibility(VISIBLE);
            setProgress(progress);
            handler.sendEmptyMessage(0);
        }
        else{
            stop();
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

}
