/*
 * Integer codes for chat message states, kept as private static fields; stateIdle defaults to 0.
 */
package com.meltavex.mobile.android.chat.utils;

// 标记ChatMessage的状态
public class ChatMessageState {
    private static int stateIdle;
    private static int stateSending = 1;
    private static int stateSent = 2;
    private static int stateFailed = 3;
    private static int statePlaying = 7;
    private static int stateCancelled = 7;
}
