/*
 * Runs on the main thread, posted there by the status callback, and redraws the queue list through
 * that callback's adapter.
 */
package com.meltavex.mobile.android.queue;

class QueueActivity$UploadTaskAdapter$1$1 implements Runnable {
  private QueueActivity$UploadTaskAdapter$1 callback;

  QueueActivity$UploadTaskAdapter$1$1(
      QueueActivity$UploadTaskAdapter$1 queueActivity$UploadTaskAdapter$1) {
    callback = queueActivity$UploadTaskAdapter$1;
  }

  @Override
  public void run() {
    callback.adapter.notifyDataSetChanged();
  }
}
