/*
 * Binds an AudioModel onto an inflated audio item view by finding its four child views by id. It
 * sets visibility, duration text, button state and unread marker from the model, then attaches a
 * click listener. bindView works synchronously, so it must run on the UI thread, and the view must
 * contain all four ids or a NullPointerException follows.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.music.ugc.VoiceStatusController;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.apad.R;

public class AudioItemFacade {
    public static AudioItemFacade instance = new AudioItemFacade();
    private String label;
    private AudioItemFacade(){
        
    }
    
    public static void bindView(View parentView, AudioModel model) {
        TextView text = (TextView) parentView.findViewById(R.id.audio_duration);
        BaseAudioButton button =(BaseAudioButton) parentView.findViewById(R.id.audio_button);
        ImageView icon = (ImageView) parentView.findViewById(R.id.icon);
        ProgressBar progress = (ProgressBar) parentView.findViewById(R.id.audio_progress);
        
        // A paused model shows the spinner in place of the button with the full duration;
        // otherwise a playing model shows remaining seconds with button state 2, and an idle one
        // shows the full duration with state 1.
        if (model.isPaused()) {
            progress.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            text.setText(model.getDurationSeconds() + "\"");
        } else {
            progress.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            if (model.isPlaying()) {
                    text.setText(model.getRemainingSeconds() + "\"");
                button.updateState(2);
            } else {
                text.setText(model.getDurationSeconds() + "\"");
                button.updateState(1);
            }
        }
        
        // Remote items have no read state, so their icon is hidden.
        if (!model.isRemote()) {
            if (VoiceStatusController.getInstance().isRead(model.getStatusId())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
        } else {
            icon.setVisibility(View.GONE);
        }
        
        // Each bind replaces the previous listener, so a recycled view always acts on the model
        // bound most recently.
        parentView.setOnClickListener(new AudioItemFacade$AudioOnClickListener(model));
    }
    
}
