/*
 * Gallery selection listener that requests more photos when the selection comes near either end of
 * the loaded set. It also installs a move listener tied to the newly selected position.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.widget.AdapterView;

class PhotoNew$17 implements AdapterView.OnItemSelectedListener {
	final PhotoNew photo;
	
	PhotoNew$17(PhotoNew photo){
		this.photo = photo;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// 靠近头部或尾部时加载更多
		if (photo.isNearHead(position)) {
			if (photo.canLoadHead(photo.mPicsData.loadedCount)) {
				String string = "in to head = " + position;
				// Argument 0 asks for the head side and 1 for the tail side.
				photo.loadMore(0);
			}
		} else if (photo.isNearTail(position) && photo.canLoadTail(photo.mPicsData.totalCount)) {
			String string = "in to tail = " + position;
			photo.loadMore(1);
		}
		// This listener is replaced on every selection, so later move callbacks report the latest
		// position.
		photo.imgMoveListener = new PhotoNew$17$1(this, position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
