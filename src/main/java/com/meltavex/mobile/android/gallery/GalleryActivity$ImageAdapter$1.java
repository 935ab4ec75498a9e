/*
 * Checkbox click handler used in single-photo mode, where at most one picture is selected. Clicks
 * while the grid is scroll-locked do nothing, and a checkbox whose id was set to -1 after a failed
 * load only shows a toast. Picking an unchecked picture replaces any previous choice: the old item
 * and its checkbox image are unchecked and its album's count is cleared. The three parallel lists
 * are then reset to hold only the new id, path and a "0" filter entry.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

class GalleryActivity$ImageAdapter$1 implements View.OnClickListener {
    private GalleryActivity$ImageAdapter adapter;
    private GalleryItem item;
    private String positionText;

    GalleryActivity$ImageAdapter$1(GalleryActivity$ImageAdapter adapter, GalleryItem item, String positionText) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.positionText = positionText;
    }

    public final void onClick(View view) {
        Methods.recordWarning("mScrollLock:" + this.adapter.scrollLocked);
        if(!this.adapter.scrollLocked) {
            ImageView checkView = (ImageView)view;
            if(checkView.getId() == -1) {
                Methods.showToast(this.adapter.activity.getString(R.string.gallery_image_not_selectable), false);
            } else {
                // Tapping the picture that is already selected only calls its album's
                // markSingleSelect and addPhotoId again; nothing is unchecked.
                if(this.item.isChecked()) {
                    String label = this.item.getLabel();
                    if(this.adapter.activity.albumMap.get(label) != null) {
                        AlbumItem album = (AlbumItem)this.adapter.activity.albumMap.get(label);
                        album.markSingleSelect();
                        album.addPhotoId(this.positionText);
                    }
                } else {
                    File file = new File(this.item.getPath());
                    // A file deleted since the cursor was read cannot be picked. The click returns
                    // before any list changes and before the callback runs.
                    if(!file.exists()) {
                        Methods.showToast(this.adapter.activity.getString(R.string.gallery_image_missing), false);
                        return;
                    }

                    this.adapter.activity.selectedIds.clear();
                    this.adapter.activity.selectedPaths.clear();
                    this.adapter.activity.filterList.clear();
                    // selectedItem and selectedView remember the previous pick, so its checkbox
                    // image can be reset directly.
                    if(this.adapter.activity.selectedItem != null) {
                        this.adapter.activity.selectedItem.setChecked(false);
                        if(this.adapter.activity.selectedView != null) {
                            this.adapter.activity.selectedView.setImageResource(R.drawable.v5_7_gallery_unchecked);
                            this.adapter.activity.selectedView.setVisibility(View.VISIBLE);
                            this.adapter.activity.selectedView.invalidate();
                            // lastSelectedId takes the old checkbox's id, which is its grid
                            // position. If the previous pick sat at position 0, it becomes 0 and
                            // the grid is refreshed below; any other position skips the refresh.
                            this.adapter.lastSelectedId = this.adapter.activity.selectedView.getId();
                        }

                        String previousLabel = this.adapter.activity.selectedItem.getLabel();
                        if(this.adapter.activity.albumMap.get(previousLabel) != null) {
                            AlbumItem previousAlbum = (AlbumItem)this.adapter.activity.albumMap.get(previousLabel);
                            previousAlbum.clearSelectCount();
                            previousAlbum.removePhotoId(this.positionText);
                        }
                    }

                    // Index 0 of selectedIds, selectedPaths and filterList now describes the same,
                    // single picture.
                    this.adapter.activity.selectedIds.add(this.positionText);
                    this.adapter.activity.selectedPaths.add(this.item.getPath());
                    this.adapter.activity.filterList.add("0");
                    checkView.setImageResource(R.drawable.v5_7_gallery_checked);
                    this.item.setChecked(true);
                    String label = this.item.getLabel();
                    if(this.adapter.activity.albumMap.get(label) != null) {
                        AlbumItem album = (AlbumItem)this.adapter.activity.albumMap.get(label);
                        album.markSingleSelect();
                        album.addPhotoId(this.positionText);
                    }

                    this.adapter.activity.selectedItem = this.item;
                    this.adapter.activity.selectedView = checkView;
                    if(this.adapter.lastSelectedId == 0) {
                        this.adapter.notifyDataSetChanged();
                    }
                }

                // The callback receives the size of selectedPaths, 1 after a new pick. In this
                // activity it forwards that size to updateSelectedCount.
                if(this.adapter.selectCallback != null) {
                    this.adapter.selectCallback.onPictureSelected(this.adapter.activity.selectedPaths.size());
                }
            }
        }

    }
}
