/*
 * Returns the default display's width in pixels when isX is true and its height otherwise, read
 * through the WindowManager system service.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

	public static int getDisplayDimension(Context context, boolean isX) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		return isX ? screenWidth : screenHeight;

	}

}
