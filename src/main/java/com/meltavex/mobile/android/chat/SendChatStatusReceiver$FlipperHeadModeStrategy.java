/*
 * Maps a connection state code to the title text, progress flag and click behaviour of a flipper
 * header mode, changing the Mode object passed at construction in place and returning it. The last
 * state applied is also kept in the static sConnectionState, which all instances share. Codes 1 to
 * 4 match the MODE_ constants; any other code leaves the mode untouched apart from that record.
 */
package com.meltavex.mobile.android.chat;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;

public class SendChatStatusReceiver$FlipperHeadModeStrategy {

    private BaseFlipperHead.Mode mode;
    public SendChatStatusReceiver$FlipperHeadModeStrategy(BaseFlipperHead.Mode m) {
        this.mode = m;
    }

    public BaseFlipperHead.Mode applyConnectionState(int connectionState, String customText, Handler handler) {
        // The state is recorded before the switch, so even an unknown code is stored.
        SendChatStatusReceiver$FlipperHeadModeStrategy.sConnectionState = connectionState;
        String logText = "mConnectionState=" + connectionState;

        Resources resources = VarComponent.getResources();
        switch (connectionState) {
        case 1: // MODE_IN_PROGRESS
            mode.titleText = resources.getString(R.string.chat_UI_flipper_in_progress);
            mode.showProgress = true;
            mode.headerClickListener = null;
            break;
            
        case 2: // MODE_SUCCESS
            mode.titleText = resources.getString(R.string.chat_UI_flipper_success);
            mode.showProgress = false;
            mode.headerClickListener = null;
            
            // On success, a message with what = 1 is sent to the handler after DELAY_MS (1000 ms);
            // a null handler skips it.
            if (handler != null) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessageDelayed(message, DELAY_MS);
            }
            
            break;
            
        case 3: // MODE_FAILURE
            mode.titleText = resources.getString(R.string.chat_UI_flipper_failure);
            mode.showProgress = false;
            // Only failure turns autoHide off and sets a click listener, which lets the user
            // retry; the other states set the listener back to null but do not restore autoHide.
            mode.autoHide = false;
            mode.headerClickListener = new ReconnectClickListener(this);
            break;
            
        case 4: // MODE_CUSTOM
            mode.titleText = customText;
            mode.showProgress = false;
            mode.headerClickListener = null;
            break;
            
        default:
            break;
            
        }
        
        return mode;
    }
    
    /**
     * 连接服务器进度状态
     */
    private static int MODE_IN_PROGRESS = 0x00000001;
    
    /**
     * 连接服务器完成的状态
     */
    private static int MODE_SUCCESS = 0x00000002;
    
    /**
     * 连接服务器失败的状态
     */
    private static int MODE_FAILURE = 0x00000003;
    
    /**
     * 用于状态栏自定义提示
     */
    private static int MODE_CUSTOM = 0x00000004;

    public static int sConnectionState = 0;

    private static int DELAY_MS = 1000;
}
