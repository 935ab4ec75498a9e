package com.meltavex.mobile.android.contact;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Watches the phone's address book while "isContactUpload" is on (started at boot and from the
 * news feed) and, a while after it changes, uploads it again for the logged-in account.
 */
public class ContactObserveService extends Service {
    /** Changes come in bursts while the address book is edited; one upload follows the last. */
    static final long UPLOAD_DELAY = 30 * 1000;

    private final Handler handler = new Handler();
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            uploadContacts();
        }
    };
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            handler.removeCallbacks(upload);
            handler.postDelayed(upload, UPLOAD_DELAY);
        }
    };
    private boolean observing;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!observing) {
            observing = true;
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        }
        return START_STICKY;
    }

    final void uploadContacts() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isContactUpload", true)) {
            stopSelf();
            return;
        }
        if (Variables.lastUpdateTime == 0 || ServiceProvider.sessionKey == null) {
            return;
        }
        ServiceProvider.uploadContacts(ContactManager.getInstance(this).loadAllContacts(), new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(upload);
        if (observing) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
