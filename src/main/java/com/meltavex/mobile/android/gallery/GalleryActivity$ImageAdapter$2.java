/*
 * Checkbox click handler used in multi-photo mode, toggling one picture in or out of the
 * selection. Clicks while scroll-locked are ignored, and a checkbox marked -1 by a failed load
 * only shows a toast. Unchecking removes the picture from the parallel lists and lowers its
 * album's count. Checking appends it and raises that count, but only while canAddMore holds;
 * otherwise a toast names maxPhotoCount. Each click that gets past the guards reports the size of
 * selectedPaths through the adapter's callback.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;

import java.io.File;

class GalleryActivity$ImageAdapter$2 implements View.OnClickListener {
    private GalleryActivity$ImageAdapter adapter;
    private GalleryItem item;
    private String positionText;

    GalleryActivity$ImageAdapter$2(GalleryActivity$ImageAdapter adapter, GalleryItem item, String positionText) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.positionText = positionText;
    }

    public final void onClick(View view) {
        if(!this.adapter.scrollLocked) {
            ImageView checkView = (ImageView)view;
            if(checkView.getId() == -1) {
                Methods.showToast(this.adapter.activity.getString(R.string.gallery_image_not_selectable), false);
            } else {
                if(this.item.isChecked()) {
                    // indexOf returns -1 if the id was never in selectedIds, for example after an
                    // album reload; the item is then only unchecked.
                    int index = this.adapter.activity.selectedIds.indexOf(this.positionText);
                    if(index >= 0) {
                        String imagePath = (String)this.adapter.activity.selectedPaths.get(index);
                        String warning = "imagePath:" + imagePath;
                        Methods.recordWarning(warning);
                        // Entry index is removed from filterList, and selectedPaths drops the path
                        // that was read from that same index.
                        this.adapter.activity.filterList.remove(index);
                        this.adapter.activity.selectedPaths.remove(imagePath);
                    }
                    // The id is removed only after its index was used, so the lookup above still
                    // saw all three lists aligned.
                    this.adapter.activity.selectedIds.remove(this.positionText);
                    checkView.setImageResource(R.drawable.v5_7_gallery_unchecked);
                    this.item.setChecked(false);
                    String label = this.item.getLabel();
                    if(this.adapter.activity.albumMap.get(label) != null) {
                        AlbumItem album = (AlbumItem)this.adapter.activity.albumMap.get(label);
                        album.decrementSelectCount();
                        album.removePhotoId(this.positionText);
                    }
                } else if(this.adapter.activity.canAddMore) {
                    // canAddMore is maintained by the runnable that updateSelectedCount posts. For
                    // example, with 9 of 9 picked it is false, and a tenth check lands in the
                    // toast branch.
                    File file = new File(this.item.getPath());
                    if(!file.exists()) {
                        Methods.showToast(this.adapter.activity.getString(R.string.gallery_image_missing), false);
                        return;
                    }

                    // Appending to all three lists keeps the new id, its path and its "0" filter
                    // at the same index.
                    this.adapter.activity.selectedIds.add(this.positionText);
                    this.adapter.activity.selectedPaths.add(this.item.getPath());
                    this.adapter.activity.filterList.add("0");
                    checkView.setImageResource(R.drawable.v5_7_gallery_checked);
                    this.item.setChecked(true);
                    String label = this.item.getLabel();
                    if(this.adapter.activity.albumMap.get(label) != null) {
                        AlbumItem album = (AlbumItem)this.adapter.activity.albumMap.get(label);
                        album.incrementSelectCount();
                        album.addPhotoId(this.positionText);
                    }
                } else {
                    Methods.showToast(String.format(this.adapter.activity.getString(R.string.gallery_max_photo_count), new Object[]{Integer.valueOf(this.adapter.activity.maxPhotoCount)}), false);
                }

                if(this.adapter.selectCallback != null) {
                    this.adapter.selectCallback.onPictureSelected(this.adapter.activity.selectedPaths.size());
                }
            }
        }

    }
}
