/*
 * FrameLayout that, on each layout pass with a listener set, reports the window's visible height
 * and its own height to the listener. It skips laying out its children when the listener's visible
 * height is below its own height.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FeedShareDialogResizeFrameLayout extends FrameLayout {
    /**
     * 可视区域的尺寸
     */
    private Rect visibleFrame = new Rect();
    private FeedShareDialog$FeedShareDialogLayoutChangeListener layoutChangeListener;

    public FeedShareDialogResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedShareDialogResizeFrameLayout(Context context) {
        super(context);
    }

    private FeedShareDialog$FeedShareDialogLayoutChangeListener get__mLayoutChangeListener() {
        return layoutChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if( get__mLayoutChangeListener() != null){
            this.getWindowVisibleDisplayFrame(this.visibleFrame);
            // A visible frame from top 50 to bottom 1230 gives 1180. The second argument is this
            // view's own height, bottom minus top.
            int mWindowHeight = ((this.visibleFrame.bottom - this.visibleFrame.top) );
            get__mLayoutChangeListener().onLayoutChange((int)mWindowHeight, bottom - top);
            // Skipping super.onLayout leaves the children where they were for this pass. For
            // example, a visible height of 700 against a view height of 1180 skips it.
            if(get__mLayoutChangeListener().getVisibleHeight() < (bottom - top)){
                return;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnLayoutChangeListener(FeedShareDialog$FeedShareDialogLayoutChangeListener listener) {
        layoutChangeListener = listener;
    }
}
