/*
 * FrameLayout whose onSizeChanged compares its new and old heights and calls the registered
 * callback. In landscape it always reports the keyboard hidden. In portrait only a height change
 * of at least 70 dp counts, with a shrink meaning shown and a growth meaning hidden. onLayout and
 * onMeasure only defer to FrameLayout.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.service.VarComponent;

/**
 * 通过对自身的高度变化进行监听，来判断是否有虚拟键盘的出现
 */
public class FriendsFrameLayout extends FrameLayout{
    public FriendsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null until set; while it is null, size changes are ignored.
     */
    private FriendsFrameLayout$OnSizeChangeCallBack sizeChangeCallBack=null;
    public void setSizeChangeCallBack(FriendsFrameLayout$OnSizeChangeCallBack sizeChangeCallBack) {
        this.sizeChangeCallBack = sizeChangeCallBack;
    }

    //container尺寸发生改变时触发
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(null!=sizeChangeCallBack){
            // Reads the current activity's display rather than this view's, so
            // VarComponent.getCurrentActivity must not return null here.
            Display display = VarComponent.getCurrentActivity().getWindowManager()
                    .getDefaultDisplay();
            // Landscape means width strictly greater than height, so a square display is treated
            // as portrait.
            if (display.getWidth() > display.getHeight()) {// 横屏
            	sizeChangeCallBack.onKeyboardHidden();
            } else {
                // At density 3.0, 70 dp is 210 px. A drop from 1800 to 1000 (800 px) reports
                // shown, while a 100 px change reports nothing.
                if(Math.abs(h-oldh)>=(int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 70,
                        VarComponent.getResources().getDisplayMetrics())){//尺寸变化超过70dp,则判定有虚拟键盘的弹出或消失
                    if(h<oldh){//高度减少,有虚拟键出现
                    	sizeChangeCallBack.onKeyboardShown();
                    }else{//高度增加,有虚拟键盘隐藏
                    	sizeChangeCallBack.onKeyboardHidden();
                    }
                }
            }
        }
    }
}
