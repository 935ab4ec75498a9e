/*
 * Wraps a response so that it can be cancelled before or while a request is in flight. All methods
 * synchronize on the instance, so cancel() and onResponse() never interleave. After cancel()
 * returns, no later reply reaches the delegate, though responded is still set.
 */
package com.meltavex.mobile.android.service;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

public class ServiceProvider$CommunicationProgress implements INetResponse {

    private boolean cancelled = false;
    private boolean responded = false;
    private INetResponse delegate;


    public ServiceProvider$CommunicationProgress(
            INetResponse delegate) {
        this.delegate = delegate;
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * True until a reply arrives or the wrapper is cancelled, whichever comes first.
     */
    private synchronized boolean isPending() {
        return (!responded) && (!cancelled);
    }

    public final synchronized void cancel() {
        cancelled = true;
    }

    @Override
    public final synchronized void onResponse(INetRequest request,
            JsonValue value) {
        if (!cancelled) {
            delegate.onResponse(request, value);
        }
        responded = true;
    }

    public final synchronized boolean isResponded() {
        return responded;
    }

}
