/*
 * GLSurfaceView that registers itself as its own touch listener. While the processing flag is set,
 * the listener declines each touch by returning false; otherwise it runs GLSurfaceView's
 * onTouchEvent and returns that result.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.filter.gpuimage.GPUImageRenderer;

public class TouchSurfaceView extends GLSurfaceView implements View.OnTouchListener{

    private GPUImageRenderer renderer;

    private boolean processing;
    
    public TouchSurfaceView(Context context, AttributeSet attrs){
        super(context,attrs);
        bindTouchListener();
    }
    
    public TouchSurfaceView(Context context){
        super(context);
        bindTouchListener();
    }

    private void bindTouchListener(){
        setOnTouchListener(this);
    }
    
    public void setRenderer(GPUImageRenderer renderer) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false marks the touch as not handled by the listener, and the view's dispatch
        // still offers it to onTouchEvent.
        if(processing){
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
