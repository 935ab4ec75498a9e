/*
 * Wraps a LikeData together with a view and a way to run code on the UI thread, taken from either
 * an Activity or a Fragment. Both public constructors wrap their host in a RunOnUiThreadHandler
 * and pass it to the private constructor, which stores it. runOnUiThread then sends each runnable
 * through that handler.
 */
package com.meltavex.mobile.android.like;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class AbsLikeUiUpdater extends AbsLikeDataWrapper {

    /**
     * Every runnable is posted through the activity's runOnUiThread, with no lifecycle check.
     */
    public AbsLikeUiUpdater(LikeData likeData, View thisView, final Activity activity) {
        this(likeData, thisView, new RunOnUiThreadHandler() {
            @Override
            public void runOnUiThread2(Runnable runnable) {
                activity.runOnUiThread(runnable);
            }
        });
    }

    public AbsLikeUiUpdater(LikeData likeData, View thisView, final Fragment fragment) {
        this(likeData, thisView, new RunOnUiThreadHandler() {
            @Override
            public void runOnUiThread2(Runnable runnable) {
                // Posts only while the fragment reports isAdded() true; otherwise the runnable is
                // dropped without running.
                if (fragment.isAdded())
                    fragment.getActivity().runOnUiThread(runnable);
            }
        });
    }

    /**
     * Rejects a null handler; thisView is stored unchecked and may be null.
     */
    private AbsLikeUiUpdater(LikeData likeData, View thisView, RunOnUiThreadHandler runOnUiThreadHandler) {
        super(likeData);
        if (runOnUiThreadHandler == null) {
            throw new IllegalArgumentException("runOnUiThreadHandler should not be null");
        }
        this.runOnUiThreadHandler = runOnUiThreadHandler;
        view = thisView;
    }

    /**
     * Whether the runnable runs depends on the handler: the fragment form drops it once the
     * fragment is detached.
     */
    public final void runOnUiThread(Runnable runnable) {
        runOnUiThreadHandler.runOnUiThread2(runnable);
    }

    public final View getView() {
        return view;
    }

    private View view;

    /**
     * Host-specific strategy for reaching the UI thread, chosen by which public constructor was
     * used.
     */
    public static interface RunOnUiThreadHandler {
        void runOnUiThread2(Runnable runnable);
    }

    private RunOnUiThreadHandler runOnUiThreadHandler;

}
