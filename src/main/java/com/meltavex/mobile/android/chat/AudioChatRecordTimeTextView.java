/*
 * Text label that counts recording seconds and reports when a limit is passed. startTimer runs a
 * java.util.Timer that increments elapsed once per second and posts to uiHandler, which updates
 * the text or, past sunTime, notifies the listener and stops the timer; stopTimer cancels the
 * timer and resets the count.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltavex.mobile.android.network.talk.utils.CyLog;

import java.util.Timer;
import java.util.TimerTask;

public class AudioChatRecordTimeTextView extends TextView {

    /**
     * Seconds counted since startTimer; written on the timer thread and read by the handler when
     * it formats the text.
     */
    int elapsed = 0;
    /**
     * Limit in seconds; set through setSunTime before startTimer, since each tick compares against
     * it.
     */
    int sunTime;
    private Timer timer;
    Handler uiHandler;
    /**
     *  Callback when time limit reached 
     */

    private AudioChatRecordTimeListener timeListener;
    
    private void initHandler(){
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                case 0:
                    setText(elapsed + "\"");
                    break;
                case 1:
                    notifyTimeLimitReached();
                    stopTimer();
                    break;
                }
            }           
        };
    }
    
    public AudioChatRecordTimeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AudioChatRecordTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Of the three constructors only this one creates uiHandler, which startTimer's task sends
        // to; it is bound to the thread that creates the view.
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                case 0:
                    setText(elapsed + "\"");
                    break;
                case 1:
                    notifyTimeLimitReached();
                    stopTimer();
                    break;
                }
            }           
        };
    }

    public AudioChatRecordTimeTextView(Context context) {
        super(context);
   }

    /**
     * 得到持续时间
     */
    private int getElapsed() {
        return elapsed;
    }

    /**
     * 录音全部时间 。
     */
    private int getSunTime(){
        return sunTime;
    }

    protected final void notifyTimeLimitReached() {
        if (timeListener != null) {
            timeListener.onTimeLimitReached();
        }
    }
    /** 开启计时器 **/
    public final void startTimer() {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    elapsed++;
                    Message msg = new Message();
                    // With sunTime 60 the label shows 1" up to 60"; the 61st tick sends message 1,
                    // which fires the listener and stops the timer.
                    if(elapsed <= sunTime){
                        msg.what = 0;
                    }else{
                        msg.what = 1;
                    }
                    uiHandler.sendMessage(msg);
                }
            };
            CyLog.info("Timer==========>AudioChatRecordTimeTextView.starTimeIncreased");
            // First tick after one second, then every second.
            timer.schedule(task, 1000, 1000);
     }
    /** 停止计时器*/
    public final void stopTimer() {
        // Resetting elapsed lets the next startTimer count from 1 again; a cancelled
        // java.util.Timer cannot be rescheduled, so startTimer always makes a new one.
        elapsed = 0;
        timer.cancel();
    }
    /**
     * 监听录音时间
     */
    public void setOnAudioChatRecordTimeListener(AudioChatRecordTimeListener listener) {
        this.timeListener = listener;
    }
    /**
     *计时时间，超过时间要提示
     */
    public void setSunTime(int sunTime){
        this.sunTime = sunTime;
    }

}
