package com.meltavex.mobile.android.publisher;

//线程等待
class InputPublisherFragment$16 extends Thread {
    private InputPublisherFragment fragment;

    InputPublisherFragment$16(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Polls every 150 ms until the upload flag clears; interrupts are swallowed and the loop
        // continues.
        while (fragment.waitingForUpload) {
            try {
                Thread.sleep(150);
                Thread.yield();
            } catch (Exception e) {

            }
        }
    }
}
