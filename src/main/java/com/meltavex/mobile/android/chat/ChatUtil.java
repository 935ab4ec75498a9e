/*
 * Static chat helpers. Two factories build an outgoing MessageHistory in the sending state for a
 * single or group session, filling the sender's name and contact from values cached in Variables.
 * The remaining helpers check network and external storage, test whether a session is the one
 * currently open, and show or hide the soft keyboard.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.utils.Variables;

public class ChatUtil {

    /**
     * sessionId is toUserId as decimal text, so 12345 becomes "12345". fname and speaker reflect
     * whatever Variables holds at call time.
     */
    public static MessageHistory createSingleMessage(long toUserId, String data0, String data1, MessageType type, int duration) {
        MessageHistory msg = new MessageHistory();
        msg.type = type;
        msg.source = MessageSource.SINGLE;
        msg.status = MessageStatus.SEND_ING;
        msg.direction = MessageDirection.SEND_TO_SERVER;
        msg.sessionId = String.valueOf(toUserId);
        msg.data0 = data0;
        msg.data1 = data1;
        msg.fname = Variables.cachedText;
        msg.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
        if (type == MessageType.AUDIO) {
            msg.playTime = 0;
        }
        return msg;
    }

    /**
     * sessionId and room both come from room, so a null room throws NullPointerException at
     * room.roomId.
     */
    public static MessageHistory createGroupMessage(Room room, String data0, String data1, MessageType type, int duration) {
        MessageHistory msg = new MessageHistory();
        msg.type = type;
        msg.source = MessageSource.GROUP;
        msg.room = room;
        msg.status = MessageStatus.SEND_ING;
        msg.direction = MessageDirection.SEND_TO_SERVER;
        msg.sessionId = room.roomId;
        msg.data0 = data0;
        msg.data1 = data1;
        msg.fname = Variables.cachedText;
        msg.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
        if(type == MessageType.AUDIO) {
            msg.playTime = 0;
        }
        return msg;
    }


    public static String getResizedImageUrl(long iid, int width, int height) {
        String url= String.format("http://images.sample.example/gn?op=resize&w=%d&h=%d&p=%d", 200, 200, iid);

        return url;
    }

    /**
     * Returns false when there is no active network or it is reported unavailable. context must
     * supply a ConnectivityManager.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info =  manager.getActiveNetworkInfo();
        if(info == null || !info.isAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount gives false.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static boolean isChattingWith(long targetId) {
        // A null Variables.chatState short-circuits to false before any of its fields are read.
        if(Variables.chatState != null && targetId == Variables.chatState.sessionId && Variables.chatState.active == true){
            return true;
        }
        return false;
    }

    public static void hideKeyboard(View v, InputMethodManager m) {
        // Flag 0 hides the keyboard however it was shown. The view needs a window token, so it
        // must be attached.
        m.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(View v, InputMethodManager m) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may leave it
        // hidden.
        m.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

}
