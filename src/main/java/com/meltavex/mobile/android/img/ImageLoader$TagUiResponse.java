/*
 * UI response subclass that declares a tag field and can be built, with or without a view, only
 * through its private constructors.
 */
package com.meltavex.mobile.android.img;

import android.view.View;

public abstract class ImageLoader$TagUiResponse extends ImageLoader$UiResponse {
	private Object tag;

	private ImageLoader$TagUiResponse(final Object tag) {
		this(tag, null);
	}

	private ImageLoader$TagUiResponse(final Object tag, final View view) {
		super(view);
	}
}
