/*
 * Sets a group's height from a dp value and walks its descendants, resizing each leaf view by its
 * tag. Leaves tagged "orichange" get the group height less 10 dp when adjust is true, and
 * wrap_content otherwise. "fillparent" leaves fill the parent, and every other leaf wraps its
 * content. Nested groups keep their own height and are only recursed into.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 作用：设置一个ViewGroup 内的所有view 元素的高度 对于需要修整大小的元素必须要 setTag("orichange");
 * 才能达到效果 tag 1. 为true 则根据ViewGroup height 进行修整
 * 2.为false 不做修整，高度设置为 wrap_content
 *
 */
public class ViewAdjuster {

	private static int MIN_HEIGHT_DP = 40;
	private static int DEFAULT_HEIGHT_DP = 48;

	private static String ORIGINAL_TAG = "orichange";
	private static String FILL_PARENT_TAG ="fillparent";

	private static int HEIGHT_OFFSET_DP = 10;

	/**
	 * 设置ViewGroup 高度，并调整其子视图的高度
	 *
	 * @param view
	 *            ViewGroup
	 * @param height
	 *            高度(dp)
	 * @param adjust
	 *            是否修整带 "orichange" tag 的子视图
	 */
	private static void setGroupHeight(ViewGroup view, int height,
			Context context,boolean adjust) {
		// dp to pixels, truncated to int: 48 dp at density 1.5 gives 72 px.
		int pixelHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height, context.getResources()
						.getDisplayMetrics());
		// Requires existing layout params; every view resized here must already carry them.
		view.getLayoutParams().height = pixelHeight;
		view.requestLayout();
		applyHeightToChildren(view, height, context,adjust);
	}

	private static void applyHeightToChildren(ViewGroup view, int height,
			Context context,boolean adjust) {
		// Computed once per level: 48 dp gives 38 dp, which is 76 px at density 2.0, for tagged
		// leaves.
		int pixelOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, height - HEIGHT_OFFSET_DP, context
						.getResources().getDisplayMetrics());
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (child instanceof ViewGroup) {
				// The original dp height, not the reduced one, is passed down, so every depth uses
				// the same 10 dp reduction.
				applyHeightToChildren((ViewGroup) child, height, context,adjust);

			} else if (child.getTag() != null) {
				if (child.getTag().equals(ORIGINAL_TAG)) {
					if (adjust) {
						child.getLayoutParams().height = pixelOffset;
						child.requestLayout();
					}else {
						child.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
						child.requestLayout();
					}
				}else if (child.getTag().equals(FILL_PARENT_TAG)) {
					child.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
					child.requestLayout();
				} else {
					child.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
					child.requestLayout();
				}
			}else {
				child.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				child.requestLayout();
			}
		}
	}

}
