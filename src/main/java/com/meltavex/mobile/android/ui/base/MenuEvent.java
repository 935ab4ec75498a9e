/*
 * Nests callback interfaces for refresh and return-to-top actions, plus an empty ExitCallback.
 */
package com.meltavex.mobile.android.ui.base;


public class MenuEvent {
	public interface RefreshCallback {
		void refresh();
	}
	

	public interface ReturnTopCallback {
		void returnTop();
	}

	public interface ExitCallback {
	}
}
