/*
 * Table layout that closes the current custom popup whenever the view's configuration changes,
 * such as on rotation, once a popup has been registered with setPop.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.CustomPopupWindow;

public class PopViewLayout extends TableLayout {
	private CustomPopupWindow popupWindow;

	private CustomPopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public PopViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Methods.recordEvent("", "-----------dismiss pop window");
		if (this.popupWindow != null) {
			// dismissCurrent is called statically, so it closes whatever popup is current; the
			// stored reference only decides whether it is called.
			CustomPopupWindow.dismissCurrent();
		}
		return;
	}

	public void setPop(CustomPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
}
