/*
 * Lazily fetches the alarm and connectivity system services from TalkManager's context on first
 * request, then returns the cached instances. The lookup names "alarm" and "connectivity" equal
 * Context.ALARM_SERVICE and Context.CONNECTIVITY_SERVICE.
 */
package com.meltavex.mobile.android.network.talk.utils;

import android.app.AlarmManager;
import android.net.ConnectivityManager;

import com.meltavex.mobile.android.network.talk.TalkManager;

public final class SystemService
{
  private static AlarmManager alarmManager = null;
  private static ConnectivityManager connectivityManager = null;

  public static AlarmManager getAlarmManager()
  {
    if (alarmManager == null)
      alarmManager = (AlarmManager)TalkManager.INSTANCE.getContext().getSystemService("alarm");
    return alarmManager;
  }

  public static ConnectivityManager getConnectivityManager()
  {
    if (connectivityManager == null)
      connectivityManager = (ConnectivityManager)TalkManager.INSTANCE.getContext().getSystemService("connectivity");
    return connectivityManager;
  }
}
