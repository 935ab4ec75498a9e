/*
 * Turns the compress task's result message into a callback: arg1 of -1 means some image failed, 0
 * means all succeeded, and any other value is ignored.
 */
package com.meltavex.mobile.android.gallery;

import android.os.Handler;
import android.os.Message;

class MultiImageManager$1 extends Handler {
  private MultiImageManager manager;

  MultiImageManager$1(MultiImageManager manager) {
    this.manager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.arg1 == -1) {
      if (manager.callback != null) {
        manager.callback.onAllFailed();
      }
    } else if (msg.arg1 == 0) {
      if (manager.callback != null) {
        manager.callback.onAllSucceeded();
      }
    }
  }
}
