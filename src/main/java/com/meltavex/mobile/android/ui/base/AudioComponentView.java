/*
 * Compound layout that shows one audio clip's play button, progress spinner, duration text and
 * unread marker, and reacts to player callbacks as an AudioObserver. onFinishInflate looks up the
 * four child views, so events must arrive only after inflation. The alternate-icon flag comes from
 * a styled attribute in the two-argument constructor. onEvent maps numeric codes to helpers, and
 * every code except 0 is applied through a Runnable posted to the view, so child-view changes run
 * on the UI thread whichever thread delivers the event.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.music.ugc.model.AudioObserver;
import com.meltavex.mobile.android.music.ugc.model.ErrorEvent;
import com.meltavex.mobile.apad.R;

public class AudioComponentView extends RelativeLayout implements AudioObserver {
    BaseAudioButton audioButton;
    TextView durationText;
    ProgressBar progressBar;
    ImageView iconView;
    boolean useAltIcon;
    
    /**
     * Identifier returned through the AudioObserver tag methods; stays 0 until setTagId is called.
     */
    private long tagId = 0;
    private String label;
    private static String TAG = "AudioController";
    
    /**
     * Shows the unread marker when isReaded is false and hides it, keeping its space, when true;
     * iconView is null until onFinishInflate runs.
     */
    public void setAudioStatusFlag(boolean isReaded) {
        if (!isReaded) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    public AudioComponentView(Context context) {
        super(context);
    }

    public AudioComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute in the AudioController styleable; after recycle the
        // TypedArray must not be read again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioController);
        this.useAltIcon = a.getBoolean(0, false);
        a.recycle();
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        audioButton = (BaseAudioButton) findViewById(R.id.audio_button);
        
        durationText = (TextView) findViewById(R.id.audio_duration);
        progressBar = (ProgressBar) findViewById(R.id.audio_progress);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    /**
     * Changes the views directly on the calling thread instead of posting, so it must be called on
     * the UI thread.
     */
    private void updateIconState() {
        if( useAltIcon ) {
            audioButton.setImageResource(R.drawable.v5_6_voice_player_play_for_photo);
        } else {
            audioButton.setImageResource(R.drawable.audio_btn_play_bg_selector);
        }
        progressBar.setVisibility(View.INVISIBLE);
        audioButton.setVisibility(View.VISIBLE);
    }
    
    private void showDuration(int secs) {
        post(new AudioComponentView$2(this, secs));
    }
    
    private void showDurationLater(int secs) {
        post(new AudioComponentView$5(this, secs));
    }
    
    private void showButtonOnly() {
        post(new AudioComponentView$3(this));
    }
    
    private void showProgressOnly() {
        post(new AudioComponentView$4(this));
    }
    
    private void hideIcon () {
        post(new AudioComponentView$6(this));
    }
    
    private void showError(ErrorEvent event) {
        String error = "dev, errorEvent.getmErrorType():" + event.getErrorType();
        post(new AudioComponentView$7(this, event));
        
    }
    
    private void refreshIcon(String url) {
        audioButton.post(new AudioComponentView$1(this, url));
    }
    
    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
    
    private void hideProgress(String url, int progress) {
        if (!TextUtils.isEmpty(url) && url.equals(null)) {
            hideProgressBar();
        }
    }
    
    @Override
    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    @Override
    public long getTagId() {
        return tagId;
    }

    @Override
    public void onRefresh() {
    }

    // Dispatches player events by their numeric code
    @Override
    public void onEvent(int what, Object data) {
        // Codes 1 and 6 expect an Integer (a null one throws on unboxing) and code 4 an
        // ErrorEvent; code 2 and unlisted codes do nothing. For example, what=6 with data 15 posts
        // a Runnable that sets button state 1 and shows 15".
        switch (what) {
        case 0:
            audioButton.reset();
            break;
        case 1:
            showDurationLater((Integer) data);
            break;
        case 3:
            hideIcon();
            break;
        case 4:
            showError((ErrorEvent) data);
            break;
        case 5:
            showButtonOnly();
            break;
        case 6:
            showDuration((Integer) data);
            break;
        case 7:
            showProgressOnly();
            break;
        default:
            break;
        }
        
    }
}
