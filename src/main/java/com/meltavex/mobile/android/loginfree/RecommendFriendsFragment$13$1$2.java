/*
 * Runnable that sleeps 100 ms on whatever thread runs it, then sends an empty message with what 1
 * through the handler reached via the listener's outer field. If the sleep is interrupted, only
 * the stack trace is printed and no message is sent.
 */
package com.meltavex.mobile.android.loginfree;

class RecommendFriendsFragment$13$1$2 implements Runnable {
    private RecommendFriendsFragment$13$1 listener;
    
    RecommendFriendsFragment$13$1$2(RecommendFriendsFragment$13$1 listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(100l);
            listener.outer.handler.sendEmptyMessage(1);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
