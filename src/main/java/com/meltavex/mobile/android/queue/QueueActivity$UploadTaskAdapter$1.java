/*
 * Receives sending status changes from the queue but does not redraw directly; it posts a runnable
 * to the application's main handler, which redraws the adapter there, so the list is only touched
 * on the main thread.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.android.base.RenrenApplication;

class QueueActivity$UploadTaskAdapter$1 implements QueueCommend.SendingStatusChangedCallback {
  private QueueActivity activity;
  final QueueActivity$UploadTaskAdapter adapter;

  QueueActivity$UploadTaskAdapter$1(QueueActivity$UploadTaskAdapter queueActivity$UploadTaskAdapter,
                                    QueueActivity queueActivity) {
    adapter = queueActivity$UploadTaskAdapter;
  }

  @Override
  public final void onSendingStatusChanged() {
    RenrenApplication.getMainHandler().post(
      new QueueActivity$UploadTaskAdapter$1$1(QueueActivity$UploadTaskAdapter$1.this));
  }
}
