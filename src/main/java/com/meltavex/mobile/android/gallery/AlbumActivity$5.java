/*
 * Clears the selection of every album when the header's right action is tapped. Each selected
 * album moves from selectedAlbumIds to unselectedAlbumIds. If its selectCount is above zero, each
 * of its photo ids is queued once in photoIdsToDelete. The list is then redrawn so the boxes show
 * unchecked. For example, selected album A with selectCount 2 and photos p1 and p2, plus selected
 * album B with selectCount 0, leave p1 and p2 queued and both ids unselected.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class AlbumActivity$5
    implements android.view.View.OnClickListener
{
    private AlbumActivity activity;

    AlbumActivity$5(AlbumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view)
    {
        for(int i = 0; i < activity.albums.size(); i++)
        {
            AlbumItem albumitem = (AlbumItem)activity.albums.get(i);
            if(albumitem.isSelected())
            {
                String albumId = albumitem.getAlbumId();
                if(activity.selectedAlbumIds.contains(albumId))
                	activity.selectedAlbumIds.remove(albumId);
                if(!activity.unselectedAlbumIds.contains(albumId))
                	activity.unselectedAlbumIds.add(albumId);
                if(albumitem.getSelectCount() > 0)
                {
                    // Locks the same list that the adapter's check-box listener locks while it
                    // adds or removes ids.
                    synchronized(activity.photoIdsToDelete)
                    {
                        ArrayList photoIdsInAlbum = albumitem.getPhotoIds();
                        Iterator iterator = photoIdsInAlbum.iterator();
                        do
                        {
                            if(!iterator.hasNext())
                                break;
                            String photoId = (String)iterator.next();
                            if(!activity.photoIdsToDelete.contains(photoId))
                            	activity.photoIdsToDelete.add(photoId);
                        } while(true);
                    }
                }
                albumitem.setSelected(false);
            }
        }

        if(activity.adapter != null)
        	activity.adapter.notifyDataSetChanged();
    }
}
