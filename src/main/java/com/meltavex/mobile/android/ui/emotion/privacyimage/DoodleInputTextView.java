/*
 * A text field the user can drag within its parent while touch handling is on. A down event
 * records the raw touch point, and each move shifts the view by the delta, clamped to the screen
 * minus bottomLimit. On an up event a drag is committed as top-left FrameLayout margins; a tap
 * instead focuses the field and asks for the soft keyboard. setLocation stores the bounds that the
 * up handler turns into layout params, and setInputM supplies the keyboard service, without which
 * the keyboard calls are skipped.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.utils.Methods;

/**
 * 涂鸦的文本输入框控件，可进行拖动
 */
public class DoodleInputTextView extends EditText{
    
    /**
     * Screen size is read once when the view is created and serves as the drag bounds.
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    private int screenWidth = displayMetrics.widthPixels;
    private int screenHeight = displayMetrics.heightPixels;
    private boolean touchEnabled = true;

    private int lastTouchX; //上一次触摸的横向位置
    private int lastTouchY;	//上一次触摸的纵向位置
    
    /**
     * Set once the finger passes the threshold during a gesture. On up it decides between
     * committing the position and opening the keyboard.
     */
    private boolean isMoved = false;
    
    private InputMethodManager inputMethodManager = null;
    
    public DoodleInputTextView(Context context) {
        super(context);
    }

    public DoodleInputTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DoodleInputTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Last bounds passed to setLocation, reused as the left, top, right and bottom margins when
     * layout params are rebuilt.
     */
    private int locLeft;
    private int locTop;
    private int locRight;
    private int locBottom;

    /**
     * Copies the measured size into the new params so the size does not change. Top-left gravity
     * makes the left and top margins act as the position.
     */
    private void applyLayoutParams() {
        ViewGroup.MarginLayoutParams marginParams =
            new ViewGroup.MarginLayoutParams(getLayoutParams());
        marginParams.height = getMeasuredHeight();
        marginParams.width = getMeasuredWidth();

        marginParams.setMargins(locLeft, locTop, locRight, locBottom);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(layoutParams);
    }
    
    private boolean isTouchEnabled() {
        return touchEnabled;
    }
    
    /**
     * Pixels kept free at the bottom of the screen. Dragging stops with the bottom edge at
     * screenHeight minus this value.
     */
    int bottomLimit;
    
    public final void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }
    
    /**
     * 返回最近一次设定的控件顶端位置
     */
    private int getMarginTop() {
        return locTop;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled the EditText handles the event normally; otherwise every event is
        // consumed.
        if (! touchEnabled) {
            return super.onTouchEvent(event);
        }

        boolean eaten = true;

        String isMoveLog = "";
        // The action is not masked, so secondary-pointer events fall to the default branch and are
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指压下屏幕
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                isMoved = false;
                break;
            
            case MotionEvent.ACTION_MOVE: //手指在屏幕上移动
                int dx = (int)event.getRawX() - lastTouchX;
                int dy = (int)event.getRawY() - lastTouchY;
                String moveLog = "editText move:" + dy;
                //横向或纵向移动超过阈值时标记为已拖动
                if (isMoved == false && (Math.abs(dx) > Methods.scaleInt(1) || Math.abs(dy) > Methods.scaleInt(1))) {
                    isMoveLog = "set isMove true->" + dy;
                    isMoved = true;
                }
                // The view moves on every move event, even below the threshold; the flag only
                // changes what happens on up.
                int left = getLeft() + dx;
                int bottom = getBottom() + dy;
                int right = getRight() + dx;
                int top = getTop() + dy;
                
                // Clamping keeps the size. Example: screenWidth 1080, width 200 and right 1100
                // give right 1080 and left 880. Because the checks run in order, a view larger
                // than the space ends up positioned by the later check.
                if (left < 0) {   //已经移动到屏幕左边缘
                    left = 0;
                    right = left + getWidth();
                }
                if (top < 0) {    //移动到屏幕上边缘
                    top = 0;
                    bottom = top + getHeight();
                }
                if (right > screenWidth) {    //移动到屏幕右边缘
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (bottom > (screenHeight-bottomLimit)) {  //移动到屏幕下边缘
                    bottom = (screenHeight-bottomLimit);
                    top = bottom - getHeight();
                }
                
                //设定新控件位置
                setLocation(left, top, right, bottom);

                //移动结束后，记录下上次触摸点的位置
                lastTouchX = (int) event.getRawX();
                // Resetting the reference point makes each move use the delta since the previous
                // event, not since down.
                lastTouchY = (int) event.getRawY();
                //请求重绘
                postInvalidate();
                break;
            
            case MotionEvent.ACTION_UP: 	//手指离开屏幕
                // After a drag, the bounds are written into layout params so the position holds
                // through later layout passes. A tap without a drag focuses the field instead.
                if (isMoved) {
                    //保证布局参数与控件的大小一致
                    ViewGroup.MarginLayoutParams marginParams =
                        new ViewGroup.MarginLayoutParams(getLayoutParams());
                    marginParams.height = getMeasuredHeight();
                    marginParams.width = getMeasuredWidth();
                    //使用新的宽度，高度和当前位置创建新布局参数
                    marginParams.setMargins(locLeft, locTop, locRight, locBottom);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    //设置新的布局参数
                    setLayoutParams(layoutParams);
                    isMoved = false;
                }else{
                    String openFocuse = "openFocuse:" + isMoved;
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    if (null != inputMethodManager) {
                        // Flag 1 is SHOW_IMPLICIT.
                        inputMethodManager.showSoftInput(this, 1);
                    }
                }
                break;
            default:
                eaten = true;
                break;
        }
        return eaten;
    }
    
    public void setInputM(InputMethodManager inputM) {
        this.inputMethodManager = inputM;
    }
    
    /**
     * Positions the view at once with layout() and keeps the bounds for the next layout-params
     * update.
     */
    public void setLocation(int left, int top, int right, int bottom) {
        locLeft = left;
        locTop = top;
        locRight = right;
        locBottom = bottom;
        layout(left, top, right, bottom);
    }

    public void setTouch(boolean touch) {
        touchEnabled = touch;
    }
    
    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // The keyboard is hidden only if a manager was supplied through setInputM.
        setFocusable(false);
        if (null != inputMethodManager)
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 1);
    }
 
    /**
     * 强制打开输入法
     */
    private void showKeyboard() {
        // Same steps as the tap branch of onTouchEvent.
        String openFocuse = "openFocuse:" + isMoved;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        if (null != inputMethodManager)
            inputMethodManager.showSoftInput(this, 1);
    }
    
    private InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }
}
