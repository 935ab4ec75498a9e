package com.meltavex.mobile.android.network.talk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver registered for the action below; it currently ignores every broadcast.
 */
public class OnTalkAdressChangeReceiver extends BroadcastReceiver
{
  private static String TALK_CONFIG_ACTION = "com.meltavex.mobile.android.network.talk.TALK_CONFIG_ACTION";

  @Override
  public void onReceive(Context context, Intent intent)
  {
  }
}
