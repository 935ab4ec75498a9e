/*
 * Handles the title bar's right button by passing the activity to the queue manager's
 * handleQueueClick, with true as the second argument.
 */
package com.meltavex.mobile.android.queue;

import android.view.View;

class QueueActivity$2 implements View.OnClickListener {
  private QueueActivity activity;
  QueueActivity$2(QueueActivity queueActivity) {
    activity = queueActivity;
  }
  @Override
  public final void onClick(View view) {
    QueueManager.getInstance().handleQueueClick(activity, true);
  }
}
