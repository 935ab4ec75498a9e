/*
 * Background thread that loops until the fragment's running flag turns false, checking every 150
 * ms; it does no other work, so it serves only as a wait on that flag.
 */
package com.meltavex.mobile.android.publisher;

//线程等待
class InputPublisherFragment$LoadThread extends Thread {
    private InputPublisherFragment fragment;

    InputPublisherFragment$LoadThread(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Polls every 150 ms until the upload flag clears; interrupts are swallowed and the loop
        // continues.
        while (fragment.running) {
            try {
                Thread.sleep(150);
                Thread.yield();
            } catch (Exception e) {

            }
        }
    }
}
