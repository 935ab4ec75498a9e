/*
 * Grid item click handler. A tap anywhere on a cell acts like a tap on its checkbox when the
 * checkbox is visible. The tapped picture's path is stored in lastClickedPath, which the done flow
 * later passes to finishWithResult.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.mobile.android.utils.Methods;

class GalleryActivity$LoadImageGalleryTask$3 implements AdapterView.OnItemClickListener {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$3(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        GalleryActivity$ViewHolder holder = (GalleryActivity$ViewHolder)view.getTag();
        if(holder != null && holder.checkView.getVisibility() == View.VISIBLE) {
            holder.checkView.performClick();
        }

        GalleryItem item = (GalleryItem)this.task.activity.adapter.getItem(position);
        this.task.lastClickedPath = item.getPath();
        String message = "clicked image path: " + this.task.lastClickedPath;
        Methods.recordWarning(message);
    }
}
