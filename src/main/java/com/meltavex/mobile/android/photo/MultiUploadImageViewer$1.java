/*
 * Listener for the negative button of the confirmation dialog built in
 * MultiUploadImageViewer.onCreate; its click handler is empty, so pressing the button only closes
 * the dialog.
 */
package com.meltavex.mobile.android.photo;

import android.content.DialogInterface;

class MultiUploadImageViewer$1 implements DialogInterface.OnClickListener {
	private MultiUploadImageViewer viewer;

	MultiUploadImageViewer$1(MultiUploadImageViewer multiuploadimageviewer) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
