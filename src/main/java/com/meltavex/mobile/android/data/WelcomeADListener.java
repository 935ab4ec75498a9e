/*
 * WelcomeAD calls onDurationElapsed when the display delay ends.
 */
package com.meltavex.mobile.android.data;

public interface WelcomeADListener {
	void onDurationElapsed();
	void onAdSkipped();
}
