/*
 * Plain holder for one QuickAction entry: an icon, a title and a click listener. All three are
 * mutable through final setters, and the getters return exactly what was last set. Any of them may
 * be null because no setter checks its argument.
 */
package com.meltavex.mobile.android.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 当激活的时候QuickAction需要显示的项目，该类用来描述这些项目。
 * 每个项目应该包含一个图标，一个标题，还可以有点击事件。
 */
public class ActionItem {

	/**
	 * title
	 */
	private String title;
	/**
	 * icon
	 */
	private Drawable icon;
	/**
	 * onClickListener
	 */
	private View.OnClickListener clickListener;

	/**
	 * 创建一个新的actionitem
	 */
	public ActionItem() {
		
	}

	/**
	 * 
	 * 创建一个新的actionitem
	 * 
	 * @param icon
	 */
	public ActionItem(Drawable icon) {
		// The icon-only constructor leaves the title and the listener null until their setters
		// run.
		this.icon = icon;
	}

	/**
	 * 
	 * 设置该项的标题。
	 * 
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 
	 * 设置该项的图标。
	 * 
	 */
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * 
	 * 设置这个项目的点击事件。
	 * 
	 */
	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 
	 * 返回此次项目的标题。
	 * 
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * 
	 * 返回这个项目的图标。
	 * 
	 */
	public final Drawable getIcon() {
		return this.icon;
	}

	/**
	 * 
	 * 返回项目的点击事件。
	 * 
	 */
	public final View.OnClickListener getClickListener() {
		return this.clickListener;
	}
}
