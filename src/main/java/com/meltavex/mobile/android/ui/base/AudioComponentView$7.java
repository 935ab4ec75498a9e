/*
 * Runnable posted by showError that turns an ErrorEvent into a short toast on the UI thread. Known
 * error codes map to fixed localized strings from the application resources. Codes 3000 through
 * 3003 share one file-error message, and any other code falls back to the event's own message
 * text.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.content.res.Resources;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.music.ugc.model.ErrorEvent;
import com.meltavex.mobile.android.utils.Methods;

class AudioComponentView$7 implements Runnable {
    private AudioComponentView owner;

    AudioComponentView$7(AudioComponentView audioControler, ErrorEvent evt) {
        this.owner = audioControler;
        this.event = evt;
    }
    
    private ErrorEvent event;
    
    @Override
    public void run() {
        Resources res = RenrenApplication.getInstance().getResources();
        // The code is read when the Runnable runs: type 2001 shows the download-failed string,
        // while an unlisted type such as 4000 shows getMessage() instead.
        switch (this.event.getErrorType()) {
        case 1000:
            Methods.showToast(res.getString(R.string.audio_record_start_failed), false);
            break;
        case 1001:
            Methods.showToast(res.getString(R.string.audio_record_failed), false);
            break;
        case 2000:
            Methods.showToast(res.getString(R.string.audio_play_failed), false);
            break;
        case 2001:
            Methods.showToast(res.getString(R.string.audio_download_failed), false);
            break;
        case 3000:
        case 3001:
        case 3002:
        case 3003:
            Methods.showToast(res.getString(R.string.audio_file_error), false);
            break;
        default:
            // 其他错误归到message
            Methods.showToast(this.event.getMessage(), false);
            break;
        }
    }
    
};
