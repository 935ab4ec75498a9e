/*
 * Callback that a WritingThread invokes at the end of its run.
 */
package com.meltavex.mobile.android.contact;

interface OnWritingFinishedListener {
	public void onWritingFinished();
}
