/*
 * Defines the event codes and the observer contract for a playable voice item. The codes are 0, 1
 * and 3 to 7, with no code 2; AudioModel sends them with a null argument, a count of seconds or an
 * ErrorEvent.
 */
package com.meltavex.mobile.android.music.ugc.model;

public  interface AudioSubject
{
	 
    /** 
     * 重置语音播放状态 
     */  
    public static final int EVENT_RESET = 0;
    
    /** 
     * 更新播放进度 
     */  
    public static final int EVENT_PROGRESS = 1;   

    /** 
     * 语音状态已设置 
     */  
    public static final int EVENT_PREPARE = 3;

    /** 
     * 播放错误消息 
     */  
    public static final int EVENT_ERROR = 4;
    
    /** 
     * 开始播放
     */  
    public static final int EVENT_START = 5;
    
    /** 
     * 停止播放
     */  
    public static final int EVENT_STOP = 6;
    
    /** 
     * 暂停播放
     */  
    public static final int EVENT_PAUSE = 7;
    
    public void notifyObserver(int type, Object obj);
     
    public void setObserver(AudioObserver observer);
    
    /**
     * AudioModel uses this only to trigger the observer's refresh.
     */
    public void onProgress(int seconds);
    
    public void removeObserver(AudioObserver observer);
    
    public  long getId()  ;
	   
}
