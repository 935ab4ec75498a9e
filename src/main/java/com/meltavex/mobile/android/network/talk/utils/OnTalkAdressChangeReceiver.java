package com.meltavex.mobile.android.network.talk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver registered for the action below: the debug tools' chat server setting (host, HTTP and
 * socket port, under the DebugInfoItem.KEY names) becomes the chat server address.
 */
public class OnTalkAdressChangeReceiver extends BroadcastReceiver
{
  private static String TALK_CONFIG_ACTION = "com.meltavex.mobile.android.network.talk.TALK_CONFIG_ACTION";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (TALK_CONFIG_ACTION.equals(intent.getAction()) && intent.getStringExtra("TALK_HOST") != null)
    {
      Config.updateServer(intent.getStringExtra("TALK_HOST"), intent.getIntExtra("TALK_HTTP_PORT", Config.httpPort),
          intent.getIntExtra("TALK_SOCKET_PORT", Config.socketPort));
    }
  }
}
