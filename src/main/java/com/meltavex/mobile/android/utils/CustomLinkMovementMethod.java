/*
 * Lets tapping a ButtonSpan or other ClickableSpan in a TextView fire its onClick, and hands out
 * one shared instance that is created on first use. On ACTION_DOWN it records the time, maps the
 * touch to a character offset and selects the span under it; a ButtonSpan is also drawn pressed.
 * On ACTION_UP it fires onClick only if less than 500 ms have passed since the down, and it
 * releases a ButtonSpan. ButtonSpans are checked before other clickable spans. Touches that hit no
 * span, and every other action, go on to LinkMovementMethod.
 */
package com.meltavex.mobile.android.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
	/**
	 * Created on the first getInstance call and then reused, so lastClickTime is shared by every
	 * TextView given this instance.
	 */
	private static CustomLinkMovementMethod instance;
	/**
	 * Time in ms of the latest ACTION_DOWN, compared on ACTION_UP; it stays 0 until the first
	 * down.
	 */
	private long lastClickTime = 0;

	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new CustomLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		int action = event.getAction();
		// 只处理按下和抬起事件
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

			int x = (int) event.getX();
			int y = (int) event.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				lastClickTime = System.currentTimeMillis();
			}
			// Converts view coordinates into layout coordinates by removing padding and adding
			// scroll, e.g. x=50 with 10 px left padding and 20 px scrolled gives 60.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// Both lookups use an empty range at the touched offset, so they return spans that
			// cover that character position.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			ButtonSpan[] buttonSpan = buffer.getSpans(off, off, ButtonSpan.class);
			if (buttonSpan.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// 按下不足500毫秒才视为点击
					if (System.currentTimeMillis() - this.lastClickTime < 500) {
						buttonSpan[0].onClick(widget);
					}
 					buttonSpan[0].setPressed(false);
					widget.postInvalidate();
				} else if (action == MotionEvent.ACTION_DOWN) { 
					 Selection.setSelection(buffer,
							 buffer.getSpanStart(buttonSpan[0]),
					 buffer.getSpanEnd(buttonSpan[0])); 
					 buttonSpan[0].setPressed(true);
					 widget.postInvalidate(); 
				}
 			    // Consumes both down and up over a ButtonSpan, so neither the link branch nor
 			    // LinkMovementMethod sees them.
 			    return true;
			}
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// 按下不足500毫秒才视为点击
					if (System.currentTimeMillis() - this.lastClickTime < 500) {
						links[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
				}
				return true;
			}else{
				// 未点中任何链接，清除选中状态
				Selection.removeSelection(buffer);

			}
		}
		
		
		return super.onTouchEvent(widget, buffer, event);
	}

}
