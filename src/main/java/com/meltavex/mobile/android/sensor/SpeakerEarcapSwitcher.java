/*
 * Switches call audio between loudspeaker and earpiece based on proximity sensor readings. A
 * reading below 1 puts the AudioManager into a call mode with the speakerphone off, and any other
 * non-negative reading tries to restore MODE_NORMAL. register drops any earlier registration,
 * stores the callback handler and returns a SensorRegisterInfo or null. unregister restores
 * MODE_NORMAL if this class changed the mode, then removes the listener. The shared speakerOn flag
 * records whether this class set a call mode. When the current mode is not one the class expects,
 * it posts message 11 to the callback handler instead of changing the mode.
 */
package com.meltavex.mobile.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class SpeakerEarcapSwitcher{

    private static final String TAG = "SpeakerEarcapSwitcher";
    
    private static int earcapMessage = 11; //贴耳

    private Context context = null;
    private SensorManager sensorManager = null;
    private SensorRegisterInfo registerInfo;

    /**
     * Set by register. While it is null, notifyHandler posts nothing, so failures go unreported
     * before the first register call.
     */
    private Handler callbackHandler = null;
    
    /**
     * Assigned only after a listener registers successfully. The listener's null checks cover
     * events that arrive before that assignment. unregister reaches it only when registerInfo is
     * non-null, which is set just before it.
     */
    AudioManager audioManager;

    /**
     * Set true when this class switches to a call mode and false when it restores MODE_NORMAL. The
     * readiness checks use it to accept a call mode only when this class set it, and unregister
     * uses it to decide whether to undo the mode.
     */
    boolean speakerOn;
    
    public SpeakerEarcapSwitcher(Context context) {
        this.context = context;
    }
    
    /**
     * This is the only way failures reach the owner of the switcher. It posts an empty message to
     * the handler given to register.
     */
    private void notifyHandler(int message) {
        if (null != callbackHandler) {
            // 发送回调消息
            callbackHandler.sendEmptyMessage(11);//来自耳机的监听
        }
    }
    
    @SuppressWarnings("unused")
    private boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getCallState())
        {
        case TelephonyManager.CALL_STATE_IDLE:
            return false;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            return true;
        case TelephonyManager.CALL_STATE_RINGING:
            return true;
        default:
            return false;
        }
    }

    /**
     * && binds tighter than ||, so this reads as NORMAL || (IN_CALL && speakerOn). Example:
     * MODE_IN_CALL with speakerOn false returns false, so a call mode entered by something else is
     * never overridden.
     */
    final boolean isCommunicationModeReady() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return (audioManager.getMode() == AudioManager.MODE_NORMAL ||  
                audioManager.getMode() == AudioManager.MODE_IN_CALL && speakerOn);
    }
    
    /**
     * 完美兼容小米手机
     */
    final boolean isInCallModeReady() {
        // Same test as isCommunicationModeReady, but it accepts MODE_IN_COMMUNICATION instead of
        // MODE_IN_CALL. That is the mode set on the model matched by Build.MODEL.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return (audioManager.getMode() == AudioManager.MODE_NORMAL ||  
                audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION && speakerOn);
    }
    
    private void switchToEarpiece() {
    	if("MI 2".equals(Build.MODEL)){
    		if (!isInCallModeReady()) {
                notifyHandler(11);
        	} else if (null != audioManager) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
                speakerOn = true;
        	}
    	}else{
            if (!isCommunicationModeReady()) {
                notifyHandler(11);
        	} else if (null != audioManager) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
                speakerOn = true;
        	}
    	}
    }
    
    private void restoreNormalMode() {
    	if (!isCommunicationModeReady()) {
    		if("MI 2".equals(Build.MODEL)){
    			if(!isInCallModeReady()){
    				notifyHandler(11);
    				return;
    			}
    		}else{
    			notifyHandler(11);
    			return;
    		}
        }
		if (null != audioManager) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            speakerOn = false;
    	}
    }
     
    /**
     * Synchronized with unregister, so a new registration always starts by tearing down the
     * previous one. callbackHandler is replaced before the mode check, so even a refused register
     * reports to the new handler. Returns null, keeping no SensorRegisterInfo, when the mode check
     * fails, there is no proximity sensor, or registerListener returns false.
     */
    @SuppressWarnings("deprecation")
	public final synchronized SensorRegisterInfo register(Handler handler) {
        // Removes any earlier listener and restores MODE_NORMAL if this class had changed it. This
        // keeps at most one listener registered per instance.
        unregister();
        this.callbackHandler = handler;
        
       // unregister has just cleared speakerOn, so only MODE_NORMAL passes here. Any call or
       // communication mode posts message 11 and returns null.
       if (!isCommunicationModeReady()) {
            notifyHandler(11);
            return null;
        } else {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Returns null on devices without a proximity sensor, and register then returns null
            // below.
            final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            SensorEventListener myListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    
                    // Example: a reading of 0.0 takes the near branch and 5.0 takes the far
                    // branch, while negative readings change nothing.
                    float distance = event.values[0];
                    
                    if (distance < 0) {
                        // 无效距离, 不处理
                    } else if(distance < 1){ //贴耳
                    	// Near branch. On the model matched by Build.MODEL it uses
                    	// MODE_IN_COMMUNICATION and isInCallModeReady; elsewhere it uses
                    	// MODE_IN_CALL and isCommunicationModeReady. Either way the speakerphone
                    	// is turned off and speakerOn is set, so the next readiness check accepts
                    	// the mode just set.
                    	if("MI 2".equals(Build.MODEL)){
                    		if (!isInCallModeReady()) {
                                notifyHandler(11);
                        	} else if (null != audioManager) {
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                audioManager.setSpeakerphoneOn(false);
                                speakerOn = true;
                        	}
                    	}else{
                            if (!isCommunicationModeReady()) {
                                notifyHandler(11);
                        	} else if (null != audioManager) {
                                audioManager.setMode(AudioManager.MODE_IN_CALL);
                                audioManager.setSpeakerphoneOn(false);
                                speakerOn = true;
                        	}
                    	}
                    }else{ //拿远
                    	// Far branch. It goes on if isCommunicationModeReady passes, or, on the
                    	// matched model, if isInCallModeReady passes. Otherwise it posts message
                    	// 11 and leaves the mode alone. Example: on another model in
                    	// MODE_IN_COMMUNICATION the first check fails and the method returns.
                    	if (!isCommunicationModeReady()) {
                    		if("MI 2".equals(Build.MODEL)){
                    			if(!isInCallModeReady()){
                    				notifyHandler(11);
                    				return;
                    			}
                    		}else{
                    			notifyHandler(11);
                    			return;
                    		}
                        }
                		// Clearing speakerOn here means a later unregister will not reset the mode
                		// a second time.
                		if (null != audioManager) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            audioManager.setSpeakerphoneOn(false);
                            speakerOn = false;
                    	}
                    }
                    
                }
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    
                }
            };
            if (null != sensor) {
                // If registerListener returns false, register returns null and no
                // SensorRegisterInfo is recorded.
                if (sensorManager.registerListener(myListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                    registerInfo = new SensorRegisterInfo(Sensor.TYPE_PROXIMITY, SensorManager.SENSOR_DELAY_NORMAL, sensor, myListener, null, callbackHandler);
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return registerInfo;
    }
    
    /**
     * Does nothing when no registration is held, so repeated calls are harmless. It restores
     * MODE_NORMAL with the speakerphone off only when speakerOn shows this class switched the
     * mode.
     */
    public final synchronized void unregister() {
        if (null != registerInfo) {
            if (speakerOn) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                speakerOn = false;
            }
            // The listener and sensor are read before reset(), which nulls both.
            sensorManager.unregisterListener(registerInfo.getListener(), registerInfo.getSensor());
            registerInfo.reset();
            registerInfo = null;
        }
    }
    
}
