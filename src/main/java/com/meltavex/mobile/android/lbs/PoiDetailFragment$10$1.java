/*
 * Delayed task posted by the load-state handler. It refreshes the fragment's views only if the
 * fragment is still attached, so a late run after detach does nothing.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$10$1 implements Runnable {
    private final PoiDetailFragment$10 handler;

    PoiDetailFragment$10$1(PoiDetailFragment$10 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.fragment.isAttached()) {
            this.handler.fragment.refreshView();
        }
    }
}
