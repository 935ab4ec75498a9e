/*
 * Toggles one album's selection when its check box is tapped. It keeps the item's flag, the
 * activity's selected and unselected id lists, the photoIdsToDelete queue and the check icon in
 * step. Selecting moves the id into selectedAlbumIds and, when selectCount is above zero, takes
 * the album's photo ids back out of the queue; deselecting does the reverse. Taps are ignored
 * while the adapter has image loading paused, which also covers row taps forwarded through
 * performClick.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class AlbumActivity$AlbumAdapter$2
    implements android.view.View.OnClickListener
{
    private AlbumActivity$AlbumAdapter adapter;
    private AlbumItem item;
    private String albumId;
    private AlbumActivity$AlbumViewHolder holder;

    AlbumActivity$AlbumAdapter$2(AlbumActivity$AlbumAdapter albumAdapter, AlbumItem albumitem, String id, AlbumActivity$AlbumViewHolder holder)
    {
    	adapter = albumAdapter;
        item = albumitem;
        albumId = id;
        this.holder = holder;
    }

    public final void onClick(View view)
    {
        if(adapter.pauseImageLoading)
            return;
        if(!item.isSelected())
        {
            item.setSelected(true);
            // Only albums with selectCount above zero had photos queued, so only they have ids to
            // take back; for example, photos p1 and p2 queued when the album was unchecked are
            // both removed here when it is checked again.
            if(item.getSelectCount() > 0)
            {
                // Synchronized on the queue itself, the same lock AlbumActivity$5 takes.
                synchronized(adapter.activity.photoIdsToDelete)
                {
                    ArrayList photoIdsInAlbum = item.getPhotoIds();
                    Iterator iterator = photoIdsInAlbum.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        String photoId = (String)iterator.next();
                        if(adapter.activity.photoIdsToDelete.contains(photoId))
                        	adapter.activity.photoIdsToDelete.remove(photoId);
                    } while(true);
                }
            }
            if(!adapter.activity.selectedAlbumIds.contains(albumId))
            	adapter.activity.selectedAlbumIds.add(albumId);
            if(adapter.activity.unselectedAlbumIds.contains(albumId))
            	adapter.activity.unselectedAlbumIds.remove(albumId);
            holder.checkBox.setImageResource(R.drawable.v5_7_gallery_checked);
            // Returning here keeps the deselect code below from running on an album that was just
            // selected.
            return;
        }
        // The album is already selected: if it has any selected photos, its photo ids are queued
        // for removal from the result, then it is deselected.
        if(item.getSelectCount() > 0)
        {
            synchronized(adapter.activity.photoIdsToDelete)
            {
                ArrayList photoIdsInAlbum = item.getPhotoIds();
                Iterator iterator = photoIdsInAlbum.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    String photoId = (String)iterator.next();
                    if(!adapter.activity.photoIdsToDelete.contains(photoId))
                    	adapter.activity.photoIdsToDelete.add(photoId);
                } while(true);
            }
            item.setSelected(false);
            String currentAlbumId = item.getAlbumId();
            if(adapter.activity.selectedAlbumIds.contains(currentAlbumId))
            	adapter.activity.selectedAlbumIds.remove(currentAlbumId);
            if(!adapter.activity.unselectedAlbumIds.contains(currentAlbumId))
            	adapter.activity.unselectedAlbumIds.add(currentAlbumId);
            holder.checkBox.setImageResource(R.drawable.v5_7_gallery_unchecked);
        } else
        {
            // With selectCount at zero no photo ids are queued; only the flag, the id lists and
            // the icon change.
            item.setSelected(false);
            if(adapter.activity.selectedAlbumIds.contains(albumId))
            	adapter.activity.selectedAlbumIds.remove(albumId);
            if(!adapter.activity.unselectedAlbumIds.contains(albumId))
            	adapter.activity.unselectedAlbumIds.add(albumId);
            holder.checkBox.setImageResource(R.drawable.v5_7_gallery_unchecked);
        }
    }
}
