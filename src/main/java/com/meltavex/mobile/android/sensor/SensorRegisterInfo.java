/*
 * Holds the sensor and listener of one sensor registration so that the code that registered them
 * can later unregister the same pair. Only getSensor and getListener are public, and the other
 * accessors are private. reset clears the object by setting both ints to -1 and every reference to
 * null.
 */
package com.meltavex.mobile.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

public class SensorRegisterInfo {

    // 记录传感器注册需要的信息
    
    private int sensorType = 8;      //  传感器类型
    private int delay = 3;           //  延迟
    private Sensor sensor = null;
    private SensorEventListener listener = null;
    private Handler handler = null;
    private Handler callbackHandler = null;
    
    /**
     * SpeakerEarcapSwitcher.register builds this only after registerListener has succeeded. It
     * holds the proximity sensor and the listener that unregister later passes to
     * unregisterListener.
     */
    public SensorRegisterInfo(int type, int delay, Sensor sensor, SensorEventListener listener, Handler handler, Handler callbackHandler){
        
        this.sensor = sensor;
        this.listener = listener;
        this.handler = null;
        this.callbackHandler = callbackHandler;
    }

    private void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    private void setDelay(int delay) {
        this.delay = delay;
    }

    private void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    private void setListener(SensorEventListener listener) {
        this.listener = listener;
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }
    
    private int getSensorType() {
        return sensorType;
    }

    private int getDelay() {
        return delay;
    }

    private Handler getHandler() {
        return handler;
    }

    private Handler getCallbackHandler() {
        return callbackHandler;
    }

    public final Sensor getSensor() {
        return sensor;
    }

    public final SensorEventListener getListener() {
        return listener;
    }

    /**
     * SpeakerEarcapSwitcher.unregister calls this after removing the listener and just before
     * dropping its reference. After reset, getSensor and getListener return null, so read the pair
     * before calling it.
     */
    public final void reset() {
        sensorType = -1;
        delay = -1;
        sensor = null;
        listener = null;
        handler = null;
        callbackHandler = null;
    }

}
