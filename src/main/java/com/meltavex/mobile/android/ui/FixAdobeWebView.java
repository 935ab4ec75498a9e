/*
 * Covers a web view with a white surface and a full-screen loading dialog until a child with one
 * specific class name is first drawn. The constructor shows the dialog at once. Dismissing it,
 * from drawChild or by a caller through getDialog, removes the white surface through the dismiss
 * listener. drawChild skips that child's first draw and records an event; from then on every child
 * draws normally.
 */
package com.meltavex.mobile.android.ui;

import com.meltavex.mobile.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.meltavex.mobile.android.utils.Methods;

public class FixAdobeWebView extends WebView {

    /**
     * Becomes true on the first matching draw and is never reset, so the class-name check runs
     * only until then.
     */
    private boolean flashBlocked;
    View whiteSurface;
    private Dialog blockingDialog;

    class WhiteSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
        private FixAdobeWebView owner;

        public WhiteSurfaceView(FixAdobeWebView owner1, Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // lockCanvas can return null when the surface is not ready, so painting is skipped
            // then; each size or format change repaints it opaque white.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(0xffffffff);
                holder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    public final Dialog getDialog() {
        return blockingDialog;
    }

    public FixAdobeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        whiteSurface = new WhiteSurfaceView(this, context);
        blockingDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        blockingDialog.setContentView(R.layout.v5_0_1_video_loading);
        blockingDialog.show();
        blockingDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface v) {
                        // The white surface covers the page only while the dialog is up.
                        FixAdobeWebView.this.removeView(whiteSurface);
                    }
                });
        // AbsoluteLayout params at 0,0 that fill the parent place the surface over the whole web
        // view.
        whiteSurface.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT,
                AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));
        addView(whiteSurface);
    }

    // The first time the Flash surface is drawn, skip it and close the tip dialog.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!flashBlocked) {
            if (child.getClass().getName()
                    .equals("com.adobe.flashplayer.FlashPaintSurface")) {
                Methods.recordEventPair(null,
                        "dev", "FlashPaintSurface");
                flashBlocked = true;
                // Dismissing fires the listener above, which takes the white surface out of this
                // view.
                if (blockingDialog.isShowing()) {
                    blockingDialog.dismiss();
                }
                // Returning without calling super skips drawing this child on this pass only.
                return false;
            }

        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
