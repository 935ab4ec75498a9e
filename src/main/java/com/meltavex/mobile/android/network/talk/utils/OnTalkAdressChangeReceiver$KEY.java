/*
 * Constants whose names match the intent extra keys that OnTalkAdressChangeReceiver reads.
 */
package com.meltavex.mobile.android.network.talk.utils;

public enum OnTalkAdressChangeReceiver$KEY
{
  TALK_HOST, TALK_HTTP_PORT, TALK_SOCKET_PORT;
}
