/*
 * UI-thread task posted after a gallery update. It refreshes the fragment's views only while the
 * fragment is still attached.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$20$1 implements Runnable {
    private final PoiDetailFragment$20 task;

    PoiDetailFragment$20$1(PoiDetailFragment$20 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.fragment.isAttached()) {
            this.task.fragment.refreshView();
        }
    }
}
