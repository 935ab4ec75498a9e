package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.CustomPopupWindow;

/**
 * Table layout that closes the open custom popup on configuration changes such as rotation.
 */
public class PopViewLayout extends TableLayout {
	private CustomPopupWindow popupWindow;

	private CustomPopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public PopViewLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	protected void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		Methods.recordEvent("", "-----------dismiss pop window");
		// Only a popup set through setPop triggers the close, and it closes the current global
		// popup, not necessarily that one.
		if (this.popupWindow != null) {
			CustomPopupWindow.dismissCurrent();
		}
		return;
	}

	public void setPop(CustomPopupWindow paramCustomPopupWindow) {
		this.popupWindow = paramCustomPopupWindow;
	}
}
