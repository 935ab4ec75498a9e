/*
 * Task started by confirm(). Off the UI thread it writes each rotated image back to its file
 * through unregisterAllReceivers. On completion the base class hides the progress dialog and
 * clears the flag, and then the activity finishes.
 */
package com.meltavex.mobile.android.photo;

class MultiUploadImageViewer$ConfirmTask extends
		MultiUploadImageViewer$BaseAsyncTask {
	private MultiUploadImageViewer viewer;

	MultiUploadImageViewer$ConfirmTask(MultiUploadImageViewer multiuploadimageviewer) {
		super(multiuploadimageviewer);
		viewer = multiuploadimageviewer;
	}

	@Override
	protected Object doInBackground(Object params[]) {

		viewer.unregisterAllReceivers();
		return null;
	}

	@Override
	protected void onPostExecute(Object obj) {// 线程结束
		super.onPostExecute(obj);
		// finish is called after super, so the dialog is dismissed before the activity closes.
		viewer.finish();
	}

}
