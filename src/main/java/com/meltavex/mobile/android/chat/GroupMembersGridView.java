/*
 * GridView whose measuring replaces the height constraint from its parent; the constructors only
 * forward to GridView.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GroupMembersGridView extends GridView {

	public GroupMembersGridView(Context context) {
		super(context);
	}

	public GroupMembersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GroupMembersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The width spec is passed through unchanged, so the width still follows the parent while the
	 * height limit from the parent is ignored.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//高度使用足够大的 AT_MOST 值，让 GridView 按全部内容的高度测量
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));   
	}

}
