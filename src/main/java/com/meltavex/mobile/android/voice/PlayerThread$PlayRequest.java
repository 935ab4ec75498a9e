/*
 * A file path and an optional listener; the notify methods forward to the listener only when one
 * is set. PlayerThread tells requests apart by path alone.
 */
package com.meltavex.mobile.android.voice;

public class PlayerThread$PlayRequest {
    public String path = null;
    public PlayerThread$OnPlayerListenner listener = null;

    @Override
    public Object clone() {
        // Builds a fresh request that shares the same listener, instead of calling super.clone().
        PlayerThread$PlayRequest request = new PlayerThread$PlayRequest();
        request.path = this.path;
        request.listener = this.listener;
        return request;
    }

    private PlayerThread$PlayRequest copy() {
        PlayerThread$PlayRequest request = new PlayerThread$PlayRequest();
        request.path = this.path;
        request.listener = this.listener;
        return request;
    }

    public final void notifyStarted() {
        if(this.listener != null) {
            this.listener.onStart();
        }
    }

    public final void notifyFinished() {
        if(this.listener != null) {
            this.listener.onFinish();
        }
    }

    private void notifyCancelled() {
        if(this.listener != null) {
            this.listener.onCancel();
        }

    }
}
