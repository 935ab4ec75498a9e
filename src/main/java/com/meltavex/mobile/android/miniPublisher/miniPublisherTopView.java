/*
 * Root layout around a MiniPublisherView that turns outside touches and the back key into one
 * onClickOutside callback. It also reads the soft keyboard opening or closing from its own height
 * changes. dispatchSwitch arms the back-key and outside-touch handling, and the view clears it
 * each time it fires the callback, so the owner must arm it again. softInputShown, set from
 * onSizeChanged, also enables the outside-touch check. setView must be called before any touch
 * arrives while either flag is on, since the publisher's bounds are read from that view.
 */
package com.meltavex.mobile.android.miniPublisher;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.utils.Variables;

public class miniPublisherTopView extends LinearLayout {
	private MiniPublisherView publisherView;
	private miniPublisherTopView$onClickOutsideListener clickOutsideListener;
	private miniPublisherTopView$OnSoftInputOpenListener softInputListener;
	private String label;
	private boolean dispatchSwitch;
	private boolean softInputShown;
	@TargetApi(11)
	public miniPublisherTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		softInputShown = false;
	}
	
	public miniPublisherTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		softInputShown = false;
	}

	public miniPublisherTopView(Context context) {
		super(context);
		softInputShown = false;
	}
	/**
	 * Top of the visible display frame of the desktop activity's window. It stays 0 when there is
	 * no such activity.
	 */
	private static int getVisibleTopOffset() {
		Rect rect = new Rect();
		if(DesktopActivityManager.getInstance().getDesktopActivity() != null) {
			DesktopActivityManager.getInstance().getDesktopActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		return rect.top;
	}
	public final void removeFromParent() {
		ViewGroup parent = (ViewGroup) this.getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}
	/**
	 * With the switch armed and a listener set, the first back-key event (the press) fires
	 * onClickOutside, disarms the switch and is consumed. The matching release then falls through
	 * to normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {//底部弹出面板监听
		if (!dispatchSwitch) {
			return super.dispatchKeyEvent(event);
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (clickOutsideListener == null) {
				return super.dispatchKeyEvent(event);
			}else {
				clickOutsideListener.onClickOutside();
				dispatchSwitch = false;
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//软键盘弹出的时候点击非发布框内其他区域
		boolean result = false;
		// Children always receive the event first. The return value of super is dropped, so this
		// view reports false unless it consumes an outside press.
		super.dispatchTouchEvent(event);
		if (event != null && (dispatchSwitch || softInputShown)) {
			Rect r = new Rect();
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			publisherView.getGlobalVisibleRect(r);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press whose raw coordinates fall outside the publisher's global visible rect
				// is consumed even with no listener. Only the listener case disarms the switch.
				if (!r.contains(x, y)) {
					if (clickOutsideListener == null) {
						return true;
					}else {
						clickOutsideListener.onClickOutside();
						dispatchSwitch = false;
						return true;
					}
				}
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setPressed(true);
		this.setClickable(true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Without a listener it returns before super.onSizeChanged and leaves softInputShown as it
		// was.
		if (softInputListener == null) {
			return;
		}
		// A height change beyond this dimension counts as the keyboard, but a change equal to the
		// difference between the screen sides is treated as a rotation and ignored. For example,
		// on a 1080x1920 screen with a smaller threshold, a drop from 1800 to 1000 (800, not 840)
		// reports opened, while a drop of exactly 840 does not.
		int softHeight = getResources().getDimensionPixelSize(R.dimen.soft_out_height);
		if (!Variables.useViewWidthDelta) {
			if ((h + softHeight) < oldh && (oldh - h) != Math.abs(Variables.screenHeight - Variables.screenWidth)) {// 弹出
				softInputShown = true;
				softInputListener.onSoftInputOpened();
			}else if ((h - softHeight) > oldh && (h - oldh) != Math.abs(Variables.screenHeight - Variables.screenWidth)) {// 隐藏
				softInputShown = false;
				softInputListener.onSoftInputClosed();
			}
		}else {
			// In this branch the rotation test compares the height change with the view's own
			// width change instead of the screen dimensions.
			if ((h + softHeight) < oldh && (oldh - h != Math.abs(oldw - w))) {//弹出
				softInputShown = true;
				softInputListener.onSoftInputOpened();
			}else if ((h - softHeight) > oldh && (h - oldh != Math.abs(oldw - w))) {//隐藏
				softInputShown = false;
				softInputListener.onSoftInputClosed();
			}
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	public void setDispatchSwitch(boolean dispatch) {
		this.dispatchSwitch = dispatch;
	}
	//点击发布框以外区域或按返回键时回调
	public void setOnClickOutsideListener(
			miniPublisherTopView$onClickOutsideListener clickOutsideListener) {
		this.clickOutsideListener = clickOutsideListener;
	}
	//监听键盘状态的变化
	public void setOnSoftInputOpenListener(miniPublisherTopView$OnSoftInputOpenListener softInputListener) {
		this.softInputListener = softInputListener;
	}
	public void setView(MiniPublisherView publisherView) {
		this.publisherView = publisherView;
	}
}
