/*
 * Positive-button handler of the viewer's confirmation dialog. It removes the currently shown
 * image from disk and from each of the viewer's parallel lists and the rotation map. It then
 * either runs confirm() when no image is left, or refreshes the title and the pager.
 */
package com.meltavex.mobile.android.photo;

import android.content.DialogInterface;

import com.meltavex.mobile.android.network.talk.utils.L;

import java.io.File;

/**
 * 删除当前图片。
 */
class MultiUploadImageViewer$2 implements DialogInterface.OnClickListener {

	private MultiUploadImageViewer viewer;

	MultiUploadImageViewer$2(MultiUploadImageViewer multiuploadimageviewer) {
		viewer = multiuploadimageviewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Evicts the cached bitmap first, while currentIndex still points at the image being
		// removed.
		viewer.evictBitmap(viewer.currentIndex);

		// A failed delete is swallowed, and the entries are removed from the lists either way.
		try {
			File file = new File(viewer.imageUrls.get(viewer.currentIndex));
			file.delete();
		} catch (Exception e) {

		}

		// The map key is read before imageUrls.remove, because afterwards the same index points at
		// the next image.
		viewer.reverseCounts.remove(viewer.imageUrls.get(viewer.currentIndex));
		viewer.imageIndexes.remove(viewer.currentIndex);
		viewer.imageFilters.remove(viewer.currentIndex);
		viewer.imageUrls.remove(viewer.currentIndex);
		L.info("reverse time:%d", viewer.currentIndex);
		// Republishes the count label and the activity result with the shortened lists.
		viewer.warnUnimplemented();
		if (viewer.imageUrls.isEmpty()) {
			viewer.confirm();
		} else {
			// currentIndex is left unchanged, so the next image moves into the same slot; for
			// example, deleting index 1 of 4 shows 2/3.
			viewer.mTitleText.setText(viewer.formatTitle(viewer.currentIndex + 1,
					viewer.imageUrls.size()));

			viewer.imageAdapter.notifyDataSetChanged();
		}
	}
}
