/*
 * Feeds the album rows to the list. It binds each AlbumItem from activity.albums to a recycled row
 * view, writes the title and check icon, and starts the thumbnail load. The row count comes from
 * activity.albumCount, so the albums must be loaded before the list asks for rows.
 * pauseImageLoading, set by the scroll listener, skips thumbnail loads and makes check-box taps do
 * nothing. getView also rewrites the activity's selected and unselected id lists from each item's
 * flag as rows are drawn.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.utils.Methods;

class AlbumActivity$AlbumAdapter extends BaseAdapter
{

	final AlbumActivity activity;
    /**
     * Read directly by the check-box listener; true only while the scroll listener has paused
     * loading.
     */
    boolean pauseImageLoading;
    private LayoutInflater inflater;
    private LazyGalleryLoader imageLoader;
    private Drawable placeholder;
    private Context context;

    public AlbumActivity$AlbumAdapter(AlbumActivity albumactivity, Context context)
    {
        super();
        pauseImageLoading = false;
        this.activity = albumactivity;
        this.context = context;
        // The string is the layout inflater service name, the value of
        // Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)albumactivity.getSystemService("layout_inflater");
        imageLoader = new LazyGalleryLoader();
        placeholder = albumactivity.getResources().getDrawable(R.drawable.v5_7_queue_image_default);
    }

    public final void setPauseImageLoading(boolean flag)
    {
        pauseImageLoading = flag;
    }

    public final int getCount()
    {
        return activity.albumCount;
    }

    public final Object getItem(int position)
    {
        return activity.albums.get(position);
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        AlbumActivity$AlbumViewHolder viewHolder  = null;
        // A new row is inflated and its three views cached in a holder stored as the view tag; a
        // recycled row reuses that holder.
        if(view == null)
        {
            viewHolder = new AlbumActivity$AlbumViewHolder(activity, (byte) 0);
            view = inflater.inflate(R.layout.v5_7_gallery_album_item, null);
            viewHolder.thumbnail = (ImageView)view.findViewById(R.id.gallery_album_preview);
            viewHolder.title = (TextView)view.findViewById(R.id.gallery_album_name);
            viewHolder.checkBox = (ImageView)view.findViewById(R.id.gallery_album_checkbox);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (AlbumActivity$AlbumViewHolder)view.getTag();
            // 复用的列表项先显示占位图，避免短暂显示其他相册的封面
            if(viewHolder.thumbnail.getId() != position)
                viewHolder.thumbnail.setImageDrawable(placeholder);
        }
        // The image view's id records which row it now shows; the load callback compares against
        // it to drop stale bitmaps.
        viewHolder.thumbnail.setId(position);
        final AlbumActivity$AlbumViewHolder holder = viewHolder;
        final AlbumItem item = (AlbumItem)activity.albums.get(position);
        String name = item.getName();
        int pendingCount = item.getPendingCount();
        if(name != null)
            holder.title.setText((new StringBuilder()).append(name).append("(").append(pendingCount).append(")").toString());
        String albumId = item.getAlbumId();
        // Drawing a row also brings the id lists in line with the item's flag, so an album
        // selected by readAlbumsFromIntent without being listed gets added here.
        if(item.isSelected())
        {
            if(!activity.selectedAlbumIds.contains(albumId))
            	activity.selectedAlbumIds.add(albumId);
            if(activity.unselectedAlbumIds.contains(albumId))
            	activity.unselectedAlbumIds.remove(albumId);
            holder.checkBox.setImageResource(R.drawable.v5_7_gallery_checked);
        } else
        {
            if(activity.selectedAlbumIds.contains(albumId))
            	activity.selectedAlbumIds.remove(albumId);
            if(!activity.unselectedAlbumIds.contains(albumId))
            	activity.unselectedAlbumIds.add(albumId);
            holder.checkBox.setImageResource(R.drawable.v5_7_gallery_unchecked);
        }
        if(!pauseImageLoading)
        {
            try
            {
                // A bitmap returned at once is shown immediately; otherwise the AlbumAdapter$1
                // callback shows it later, if the row still has this position.
                Bitmap bitmap = imageLoader.loadThumbnailAsync(context, item.getCount(), item.getCoverPath(), position, new AlbumActivity$AlbumAdapter$1(this, holder));
                if(bitmap != null)
                {
                    holder.thumbnail.setId(position);
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Methods.printError(exception);
            }
            catch(OutOfMemoryError outofmemoryerror)
            {
                // Running out of memory here ends the screen with a toast; no result is set before
                // finish().
                outofmemoryerror.printStackTrace();
                Methods.printError(outofmemoryerror);
                Methods.showToast(activity.getString(R.string.gallery_out_of_memory), false);
                activity.finish();
                activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            }
            
            // The listener is rebuilt on each bind so it holds this row's item, album id and
            // holder; it is attached only when loading is not paused.
            holder.checkBox.setOnClickListener(new AlbumActivity$AlbumAdapter$2(this, item, albumId, holder));
        }
        return view;
    }
    
}
