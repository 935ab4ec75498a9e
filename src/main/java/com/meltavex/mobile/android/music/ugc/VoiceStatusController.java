/*
 * Keeps the ids of listened voices as strings in a set held in memory. That set is copied to a
 * private SharedPreferences file under "ids" on every mark. getInstance loads the stored ids once,
 * with the application context. markVoiceRead retries the load with the caller's context if that
 * first load had no context. All access goes through the instance lock.
 */
package com.meltavex.mobile.android.music.ugc;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which voice statuses the user has listened to (kept in preferences, so it lasts across
 * starts); a listened voice shows as read.
 */
public class VoiceStatusController {
    private static final String PREFS = "voice_status_read";
    private static VoiceStatusController instance;
    private final Set<String> readIds = new HashSet<String>();
    private SharedPreferences prefs;

    public static synchronized VoiceStatusController getInstance() {
        if (instance == null) {
            instance = new VoiceStatusController();
            instance.load(RenrenApplication.getContext());
        }
        return instance;
    }

    private void load(Context context) {
        // Loads only once. If the application context was null at first, prefs stays null, and
        // isRead answers false for every id until a mark loads with a real context.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The stored set is copied into readIds rather than kept itself, so it is never
            // changed after being read.
            readIds.addAll(prefs.getStringSet("ids", new HashSet<String>()));
        }
    }

    public synchronized boolean isRead(long voiceId) {
        return readIds.contains(String.valueOf(voiceId));
    }

    public synchronized void markVoiceRead(Context context, long voiceId, VoiceStatusController$SetVoiceStatusListener listener) {
        load(context);
        // Ids are stored as their decimal text, so voice 42 is the entry "42"; adding the same id
        // twice changes nothing.
        readIds.add(String.valueOf(voiceId));
        if (prefs != null) {
            // Each commit writes a new copy of the whole set. commit writes synchronously, on the
            // caller's thread, while the lock is held.
            prefs.edit().putStringSet("ids", new HashSet<String>(readIds)).commit();
        }
        if (listener != null) {
            // The listener is told even when there were no prefs and the id is only held in
            // memory.
            listener.onStatusSet();
        }
    }
}
