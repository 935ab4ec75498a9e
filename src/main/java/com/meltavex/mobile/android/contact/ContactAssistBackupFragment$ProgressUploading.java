/*
 * Worker thread for a first upload: it cancels any earlier upload, checks the network, starts the
 * tick timer over 97 to 98 and sends the upload request. The reply ends up in applyUploadResult
 * and onComplete. With no network it only reports a message through the listener.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.content.Context;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 上传通讯录并显示进度的线程
 */
class ContactAssistBackupFragment$ProgressUploading extends ContactAssistBackupFragment$ProgressThread
    implements IBackkeyHandler {


    final ContactAssistBackupFragment owner3;

    public ContactAssistBackupFragment$ProgressUploading(ContactAssistBackupFragment f,
        int nBegin, int nEnd, ContactAssistBackupFragment$ProgressListener l) {
      super(f, 100 - 3, 98, l, R.string.contact_backup_preparing);    
      owner3 = f;
    }

    @Override
    public final boolean handleBackKey() {
      // Back is always consumed while this stage is the handler, so the back key cannot leave
      // during the upload.
      return true;
    }

    @Override
    public void run() {
      if (owner3.uploadRequest != null) {
        owner3.uploadRequest.cancel();
      }
      // With no network the timer is not started, and this thread never calls onComplete.
      boolean available = Methods.checkNetwork((Context) owner3.activity, false);
      if (available) {
        startTimer();
        INetResponse response = new ContactAssistBackupFragment$ProgressUploading$1(this);
        owner3.uploadRequest = ServiceProvider.uploadContacts((Contact[]) null, response);
      } else {
        listener.onMessage(owner3.resources.getString(
            R.string.contact_backup_uploading));
      }
    }
  
  void applyUploadResult(JsonObject object) {
    long isSucceed = object.getNum("is_succeed");
    // Only 1 counts as success; any other value, including 0, leaves uploadSucceeded false.
    owner3.uploadSucceeded = (isSucceed == 1);
  }
  
}
