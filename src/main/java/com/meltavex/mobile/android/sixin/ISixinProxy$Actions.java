/*
 * Action strings that SixinProxy sets on the intents it sends.
 */
package com.meltavex.mobile.android.sixin;

public interface ISixinProxy$Actions {
    public static final String actionSession = "com.meltavex.mobile.chat.ACTION_SESSION";

    public static final String actionChat = "com.meltavex.mobile.chat.ACTION_CHAT";
}
