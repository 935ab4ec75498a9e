/*
 * Text label that counts whole seconds up to a total set through setSumTime. startTimer runs a
 * java.util.Timer whose task increments elapsed each second and posts to uiHandler, which shows
 * the count while it is below the total and the total itself afterwards; stopTimer cancels the
 * timer and clears the total and the running flag.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时文本
 */
public class AudioChatTimeTextView extends TextView {

    int elapsed = 0;

    boolean running = false;

    Handler uiHandler;
    /**
     * Total in seconds; stopTimer sets it back to 0, so it has to be set again before the next
     * count.
     */
    int sumTime;
    private Timer timer;
    
    private void initHandler(){
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                case 0:
                    setText("  "+elapsed);
                    invalidate();
                    if (elapsed == sumTime) {
                        running = false;
                        stopTimer();
                    }
                    break;
                case 1:
                    setText("  "+sumTime);
                    break;
                }
            }           
        };
    }
    
    public AudioChatTimeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AudioChatTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Of the three constructors only this one creates uiHandler, bound to the thread that
        // creates the view.
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                case 0:
                    setText("  "+elapsed);
                    invalidate();
                    if (elapsed == sumTime) {
                        running = false;
                        stopTimer();
                    }
                    break;
                case 1:
                    setText("  "+sumTime);
                    break;
                }
            }           
        };
    }

    public AudioChatTimeTextView(Context context) {
        super(context);
    }

    /**
     * 得到全部时间
     */
    private int getSumTime() {
        return sumTime;
    }
    /**
     * 启动计时器
     */
    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                elapsed++;
                Message msg = new Message();
                // With sumTime 5, ticks 1 to 4 show "  1" to "  4" and from the fifth tick on the
                // label shows "  5"; with sumTime 0 every tick shows "  0".
                if(elapsed<sumTime){
                    msg.what = 0;
                }else{
                    msg.what = 1;
                }
                uiHandler.sendMessage(msg);
            }
        };
        // First tick runs at once, then every second.
        timer.schedule(task, 0, 1000);
    }
    private boolean isRunning() {
        return running;
    }
    
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // elapsed is not reset here, so a later count continues from its old value.
        sumTime = 0;
        running = false;
    }
    /**
     * 设定全部的时间
     */
    public void setSumTime(int sumTime){
        this.sumTime = sumTime;
    }

}
