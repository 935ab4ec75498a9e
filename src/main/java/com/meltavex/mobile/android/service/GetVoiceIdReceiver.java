/*
 * Marks a voice message as read through VoiceStatusController when a broadcast with the
 * get-voice-id action carries its id. broadcastVoiceId is the sending side and stores the id under
 * the "voice_id" extra.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.music.ugc.VoiceStatusController;

public class GetVoiceIdReceiver extends BroadcastReceiver{

    //listen to this action
    private static String voiceIdAction = "com.meltavex.mobile.android.music.ugc.get_voice_id_action";
    
    
    private static final String voiceIdExtra = "voice_id";
    
    public static void broadcastVoiceId(Context context,long voiceId) {
        Intent intent = new Intent("com.meltavex.mobile.android.music.ugc.get_voice_id_action");
        intent.putExtra(voiceIdExtra, voiceId);
        context.sendBroadcast(intent);
    }

    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.meltavex.mobile.android.music.ugc.get_voice_id_action".equals(intent.getAction())) {
            long voiceId = intent.getLongExtra(voiceIdExtra, 0);
            // A missing extra reads as 0, and ids below 1 are ignored, so only positive ids reach
            // the controller. An id already marked read is skipped without calling markVoiceRead.
            if (voiceId >= 1) {
                VoiceStatusController controller = VoiceStatusController.getInstance();
                if (!controller.isRead(voiceId)) {
                    VoiceStatusController.getInstance().markVoiceRead(context, voiceId, null);
                }
            }
        }
    }

}
