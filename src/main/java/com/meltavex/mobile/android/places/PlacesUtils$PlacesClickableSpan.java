/*
 * Span that forwards each click to the given listener and draws its text in a fixed colour.
 */
package com.meltavex.mobile.android.places;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PlacesUtils$PlacesClickableSpan extends ClickableSpan {
	private View.OnClickListener listener;
	private int color;

	PlacesUtils$PlacesClickableSpan(int color, View.OnClickListener listener) {
		super();
		this.listener = listener;
		this.color = color;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the colour is set; the default underline is not drawn.
		ds.setColor(color);
	}
}
