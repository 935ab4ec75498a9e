/*
 * Pauses thumbnail loading in the album list while it scrolls, but only when there are more than
 * ten albums; with ten or fewer, loading is never paused.
 */
package com.meltavex.mobile.android.gallery;

import android.widget.AbsListView;

class AlbumActivity$2
    implements android.widget.AbsListView.OnScrollListener
{

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }
    
    private AlbumActivity activity;

    AlbumActivity$2(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if(activity.albumCount > 10)
        {
            // The cases are the AbsListView scroll states: 0 idle, 1 touch scroll, 2 fling.
            switch(i)
            {
            case 0: // '\0'
                activity.adapter.setPauseImageLoading(false);
                // Redrawing the rows after unpausing makes getView start the thumbnail loads it
                // skipped during the scroll.
                activity.adapter.notifyDataSetChanged();
                break;

            case 1: // '\001'
            	activity.adapter.setPauseImageLoading(true);
                break;

            case 2: // '\002'
            	activity.adapter.setPauseImageLoading(true);
                break;
            }
        } else
        {
        	activity.adapter.setPauseImageLoading(false);
        }
    }
    
}
