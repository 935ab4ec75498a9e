/*
 * Grid adapter over the activity's imageItems, building each cell from a thumbnail and a checkbox
 * image. getView sizes the cell from itemWidth, resolves a missing media id and wires the single-
 * or multi-photo click handler. It also reflects the checked state and starts an asynchronous
 * load, whose callbacks compare the view id with the requested position. While scrollLocked is
 * set, it skips the handlers and loads and updates only the checkbox image. It reads and writes
 * shared activity state such as the selection lists, selectedItem and selectedView.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;

import java.io.FileNotFoundException;

public class GalleryActivity$ImageAdapter extends BaseAdapter {
    final GalleryActivity activity;
    LazyGalleryLoader imageLoader;
    /**
     * Set to the old checkbox's id when a single-photo pick replaces another; it starts at -1. A
     * value of 0 makes the single-photo handler refresh the whole grid.
     */
    int lastSelectedId;
    private LayoutInflater inflater;
    /**
     * Set while a gallery of more than 20 pictures is scrolling, and by the done and camera flows
     * before compressing. getView and both click handlers check it.
     */
    boolean scrollLocked;
    /**
     * Told the selection size after checkbox clicks; the load task's instance forwards it to
     * updateSelectedCount.
     */
    GalleryActivity$SelectPictureCallback selectCallback;

    public GalleryActivity$ImageAdapter(GalleryActivity activity, GalleryActivity$SelectPictureCallback selectCallback) {
        super();
        this.scrollLocked = false;
        this.lastSelectedId = -1;
        this.activity = activity;
        this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        this.selectCallback = selectCallback;
        this.imageLoader = new LazyGalleryLoader();
    }

    public final int getCount() {
        return this.activity.imageItems.size();
    }

    public final Object getItem(int position) {
        return this.activity.imageItems.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        GalleryActivity$ViewHolder holder;
        // A new cell stores its holder as the view tag, so a recycled cell finds its two image
        // views without another lookup.
        if(convertView == null) {
            holder = new GalleryActivity$ViewHolder(this.activity, (byte)0);
            convertView = this.inflater.inflate(R.layout.v5_7_gallery_item, (ViewGroup)null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.thumbImage);
            holder.checkView = (ImageView)convertView.findViewById(R.id.itemCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (GalleryActivity$ViewHolder)convertView.getTag();
            // A recycled cell still shows its old picture. It is blanked only when it last held a
            // different position, so redrawing the same position does not flash empty.
            if(holder.imageView.getId() != position) {
                holder.imageView.setImageBitmap((Bitmap)null);
            }
        }

        // Both views carry the position as their id. Load callbacks compare that id with their
        // tag, and the click handlers treat -1 as not selectable, so the ids must be set before
        // any load starts.
        holder.checkView.setId(position);
        holder.imageView.setId(position);
        final GalleryItem imageItem = (GalleryItem)this.activity.imageItems.get(position);
        // The item's position field holds the media id, and -1 means the id must be looked up from
        // the path. If that lookup also gives -1, the cell stays blank and unselectable and
        // returns before any handler or load is wired.
        if(imageItem.getPosition() == -1) {
            int imageId = MultiImageManager.getImageId(this.activity, imageItem.getPath());
            if(imageId == -1) {
                if(holder.imageView.getId() == position) {
                    holder.checkView.setId(-1);
                    holder.imageView.setImageBitmap((Bitmap)null);
                }

                return convertView;
            }

            imageItem.setPosition(imageId);
            // The id found is stored on the item so the lookup runs once, and the activity's
            // adapter is notified so the cells are redrawn.
            this.activity.adapter.notifyDataSetChanged();
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.activity.itemWidth, this.activity.itemWidth);
        // New params only for a new size: the grid marks the params of the cell it measured first, which it must add to
        // the window (with new params that cell was never attached, and a touch on it did nothing).
        if (convertView.getLayoutParams() == null || convertView.getLayoutParams().width != this.activity.itemWidth) {
            convertView.setLayoutParams(params);
        }
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(this.activity.itemWidth, this.activity.itemWidth);
        holder.imageView.setLayoutParams(params2);
        String sizeLog = "bitmap3:" + this.activity.itemWidth + ";" + this.activity.itemWidth;
        // While scrollLocked is set, only the checkbox image is updated below. No handler is
        // attached and no bitmap is loaded, so cells that scroll in stay blank until the idle
        // refresh from the scroll listener.
        if(!this.scrollLocked) {
            final int imageId2 = imageItem.getPosition();
            final String imageIdString = String.valueOf(imageId2);
            // In single-photo mode, the first checked item drawn becomes the tracked selection if
            // none is recorded yet, so a preselected picture can be replaced later.
            if(this.activity.singlePhoto) {
                if(this.activity.selectedView == null && imageItem.isChecked()) {
                    this.activity.selectedItem = imageItem;
                    this.activity.selectedView = holder.checkView;
                }

                holder.checkView.setOnClickListener(new GalleryActivity$ImageAdapter$1(this, imageItem, imageIdString));
            } else {
                holder.checkView.setOnClickListener(new GalleryActivity$ImageAdapter$2(this, imageItem, imageIdString));
            }

            // Ids in uploadedIds load through loadActivityImageAsync, with a callback that falls
            // back to a thumbnail. All other ids go straight to loadThumbnailAsync.
            if(this.activity.uploadedIds.contains(imageIdString)) {
                if(imageItem.isChecked()) {
                    holder.checkView.setImageResource(R.drawable.v5_7_gallery_checked);
                    if(this.activity.singlePhoto) {
                        this.activity.selectedItem = imageItem;
                        this.activity.selectedView = holder.checkView;
                    }
                } else {
                    holder.checkView.setImageResource(R.drawable.v5_7_gallery_unchecked);
                }

                try {
                    Bitmap bitmap = this.imageLoader.loadActivityImageAsync(this.activity, imageItem.getPath(), position, new GalleryActivity$ImageAdapter$3(this, holder, imageId2, imageItem));
                    if(bitmap != null) {
                        String sizeText = "bitmap:" + bitmap.getWidth() + ";" + bitmap.getHeight();
                        holder.imageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    // Any exception leaves the cell blank and marks its checkbox -1, if the cell
                    // still shows this position.
                    e.printStackTrace();
                    Methods.printError(e);
                    if(holder.imageView.getId() == position) {
                        holder.checkView.setId(-1);
                        holder.imageView.setImageBitmap((Bitmap)null);
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory shows a toast and closes the whole gallery with the
                    // slide-down animation.
                    e.printStackTrace();
                    Methods.printError(e);
                    Methods.showToast(this.activity.getString(R.string.gallery_out_of_memory), false);
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                }
            } else {
                if(imageItem.isChecked()) {
                    holder.checkView.setImageResource(R.drawable.v5_7_gallery_checked);
                    if(this.activity.singlePhoto) {
                        this.activity.selectedItem = imageItem;
                        this.activity.selectedView = holder.checkView;
                    }
                } else {
                    holder.checkView.setImageResource(R.drawable.v5_7_gallery_unchecked);
                }

                Bitmap bitmap;
                try {
                    bitmap = this.imageLoader.loadThumbnailAsync(this.activity, imageId2, imageItem.getPath(), position, new GalleryActivity$ImageAdapter$4(this, holder));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Methods.printError(e);
                    if(holder.imageView.getId() == position) {
                        holder.checkView.setId(-1);
                        holder.imageView.setImageBitmap((Bitmap)null);
                    }
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Methods.printError(e);
                    Methods.showToast(this.activity.getString(R.string.gallery_out_of_memory), false);
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
                    bitmap = null;
                }

                if(bitmap != null) {
                    String sizeText = "bitmap2:" + bitmap.getWidth() + ";" + bitmap.getHeight();
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        } else if(imageItem.isChecked()) {
            holder.checkView.setImageResource(R.drawable.v5_7_gallery_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.v5_7_gallery_unchecked);
        }

        // The date listener is replaced on every getView call; each instance only reads the
        // activity's list.
        this.activity.floatTextLayout.setSettextListener(new GalleryActivity$ImageAdapter$5(this));
        return convertView;
    }

    /**
     * Called from onDestroy to shut down the loader.
     */
    public final void releaseLoader() {
        if(this.imageLoader != null) {
            this.imageLoader.shutdown();
        }

    }

    public final void setScrollLocked(boolean locked) {
        this.scrollLocked = locked;
    }

}
