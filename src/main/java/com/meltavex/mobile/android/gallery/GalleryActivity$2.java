/*
 * Click handler for the header's right button, which opens the album picker. When albums are
 * disabled, or no album was found, it only shows a toast. Otherwise it clears the activity's
 * unselected-album list and packs every album, the selected photo ids, the two first-run flags and
 * the text into an intent. It then starts AlbumActivity for a result, which onActivityResult
 * handles under albumRequestCode.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;

class GalleryActivity$2 implements View.OnClickListener {
    private GalleryActivity activity;

    GalleryActivity$2(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if(!this.activity.albumEnabled) {
            Methods.showToast(this.activity.getString(R.string.gallery_albums_unavailable), false);
        } else if(this.activity.albumMap.size() > 0) {
            this.activity.unselectedAlbumIds.clear();
            Intent intent = new Intent(this.activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            ArrayList albums = new ArrayList();
            Iterator iterator = this.activity.albumMap.values().iterator();

            while(iterator.hasNext()) {
                AlbumItem item = (AlbumItem)iterator.next();
                item.getSelectCount();
                albums.add(item);
            }

            // AlbumItem values must be Parcelable for putParcelableArrayList. They come out in
            // albumMap's insertion order, which follows the cursor's date-descending order.
            bundle.putParcelableArrayList("album_list", albums);
            bundle.putStringArrayList("photo_id_list", this.activity.selectedIds);
            bundle.putBoolean("first_in", this.activity.firstIn);
            bundle.putBoolean("first_in_all_check", this.activity.firstInAllChecked);
            intent.putExtra("data", bundle);
            intent.putExtra("text", this.activity.text);
            this.activity.startActivityForResult(intent, GalleryActivity.albumRequestCode);
        } else {
            Methods.showToast(this.activity.getString(R.string.gallery_no_albums), false);
        }

    }
}
