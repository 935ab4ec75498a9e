/*
 * Marks a message as sent to the server or received from it.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum MessageDirection {
    SEND_TO_SERVER,    //发送消息到服务器
    RECV_FROM_SERVER    //从服务器收到
}
