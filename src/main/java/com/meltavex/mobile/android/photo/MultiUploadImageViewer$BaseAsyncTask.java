/*
 * Base for the viewer's background tasks. Before the work starts it shows the shared progress
 * dialog and raises the reversing flag. Once the work ends it hides the dialog and clears the
 * flag, and both of these callbacks run on the UI thread.
 */
package com.meltavex.mobile.android.photo;

import android.os.AsyncTask;

abstract class MultiUploadImageViewer$BaseAsyncTask extends
		AsyncTask<Object, Object, Object> {

	private MultiUploadImageViewer viewer;

	MultiUploadImageViewer$BaseAsyncTask(MultiUploadImageViewer multiuploadimageviewer) {
		viewer = multiuploadimageviewer;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// progressDialog is created in the viewer's onCreate, so a task can only be started after
		// that.
		viewer.progressDialog.show();
		viewer.reversing.set(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Dismisses the dialog only while it is still showing.
		if (viewer.progressDialog.isShowing()) {
			viewer.progressDialog.dismiss();
		}
		viewer.reversing.set(false);
	}
}
