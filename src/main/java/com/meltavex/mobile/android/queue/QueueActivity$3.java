/*
 * Closes the queue screen from the title bar's back image, using the same close animation pair as
 * the hardware back key in the activity.
 */
package com.meltavex.mobile.android.queue;

import com.meltavex.mobile.android.R;
import android.view.View;

class QueueActivity$3 implements View.OnClickListener {

  private QueueActivity activity;
  QueueActivity$3(QueueActivity queueActivity) {
    activity = queueActivity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
    activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
  }
}
