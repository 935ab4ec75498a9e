/*
 * Exposes a message node's id and its last-message id as strings.
 */
package com.meltavex.mobile.android.network.talk.xmpp;

public abstract interface IMessageNode
{
  public abstract String getMsgId();

  public abstract String getLastMsgId();
}
