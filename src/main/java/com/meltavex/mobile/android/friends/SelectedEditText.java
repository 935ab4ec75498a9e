/*
 * Places the text cursor at the character under a touch. On each finger-down it maps the touch
 * point to a line and then to a character offset in the laid-out text, stores that offset and
 * selects it, and then lets the normal EditText touch handling run.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.mobile.android.utils.Methods;

public class SelectedEditText extends EditText{
	/**
	 * Offset from the last finger-down; other touch actions leave it unchanged.
	 */
	public int offset;
	
	public SelectedEditText(Context context, AttributeSet attrs) {
	
		super(context, attrs);
	}

	public SelectedEditText(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Layout layout = getLayout();
			Methods.recordEvent("renren", "---getScrollY=="+getScrollY()+",event.getY()=="+event.getY());
			// getScrollY is added because event Y is measured from the visible top, not from the
			// top of the text.
			int line = layout.getLineForVertical(getScrollY() + (int) event.getY()); // 获得竖直方向上的点击位置在第几行
			Methods.recordEvent("renren", "--line=="+line+",event.getX()=="+event.getX());
			offset = layout.getOffsetForHorizontal(line, (int) event.getX()); // 获得横向的字符位置
			Methods.recordEvent("renren", "--------off=="+offset);
			Selection.setSelection(this.getEditableText(), offset); // 设置光标
			break;
		
	}
		super.onTouchEvent(event);
		return true;
	}
	

}
