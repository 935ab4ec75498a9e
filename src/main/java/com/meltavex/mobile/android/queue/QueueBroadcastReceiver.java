/*
 * On a broadcast whose isSendSuccess extra is true, opens the newsfeed with a fixed
 * comma-separated string. Otherwise, including when the extra is missing, it starts the queue
 * screen in a new task, clearing any activities above an existing instance, and forwards the
 * broadcast's data URI.
 */
package com.meltavex.mobile.android.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.desktop.DesktopActivityManager;

public class QueueBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    boolean isSendSuccess = intent.getBooleanExtra("isSendSuccess", false);
    if (isSendSuccess) {
      DesktopActivityManager.getInstance().openNewsfeed(context, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216");
    }else{
      Intent queueActivity = new Intent(context, QueueActivity.class);
      queueActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      queueActivity.setData(intent.getData());
      context.startActivity(queueActivity);
    }
  }
}
