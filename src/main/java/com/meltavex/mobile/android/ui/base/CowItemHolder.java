/*
 * Carries one item's display state in public fields that callers read and write directly; a new
 * holder starts visible, enabled and not dismissed.
 */
package com.meltavex.mobile.android.ui.base;

import android.graphics.drawable.Drawable;
import android.view.View;

public class CowItemHolder {
	public String title;

	public int position;

	public Drawable icon;

	public View.OnClickListener clickListener;

	public boolean selected;
	public boolean visible = true;
	public boolean enabled = true;
	public boolean dismissed = false;
}
