/*
 * The send callback for a secret image's read receipt: all three events are ignored, so no row
 * changes.
 */
package com.meltavex.mobile.android.chat.utils;

/** Send callback of a read receipt for a secret image: nothing is shown for it. */
public class ReadSecretMessageSendImpl implements MessageSendCallBack {
    @Override
    public final void onSendSuccess() {
    }

    @Override
    public final void onSendFailed() {
    }

    @Override
    public final void onSendStart() {
    }
}
