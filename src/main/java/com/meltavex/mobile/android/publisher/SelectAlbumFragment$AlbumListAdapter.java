/*
 * List adapter that draws the album picker rows from the JSON album objects added to it. getView
 * reuses row views through a view holder kept in each row's tag. It then fills the row from the
 * JSON object at that position: relative upload time with photo count, title and cover image. A
 * cover comes from the loader's memory cache when present and is otherwise loaded asynchronously.
 * Each bind also installs a new click listener that carries that row's album fields.
 */
package com.meltavex.mobile.android.publisher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class SelectAlbumFragment$AlbumListAdapter extends RBaseAdapter {

    private SelectAlbumFragment fragment;

    private ImageLoader coverLoader;

    public SelectAlbumFragment$AlbumListAdapter(SelectAlbumFragment fragment,ArrayList list, View headerView,
            Activity activity, ListView listView) {
        // The list passed in and headerView are ignored; data arrives only through addItems.
        super(null, null, null , activity, listView);
        this.fragment = fragment;
        // One loader, fetched once here, serves the cover of every row.
        coverLoader = ImageLoaderManager.getLoader(2, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectAlbumFragment$ViewHolder viewHolder = null;
        // A new holder inflates its own row; a recycled row already carries its holder in its tag.
        if (convertView == null) {
            viewHolder = new SelectAlbumFragment$ViewHolder(fragment,activity);
            convertView = viewHolder.rootView;
        } else {
            viewHolder = (SelectAlbumFragment$ViewHolder) convertView.getTag();
        }
        // The divider depends on the current count, so it is rechecked on every bind, not only
        // when the row is created.
        viewHolder.updateDivider(position,getCount());
        // The tag must be set before bindAlbumView, which reads the holder back from it.
        convertView.setTag(viewHolder);
        bindAlbumView(convertView, position);
        return convertView;
    }

    private void bindAlbumView(View view, int position) {
        SelectAlbumFragment$ViewHolder viewHolder = (SelectAlbumFragment$ViewHolder) view.getTag();
        // position indexes dataList directly, because the header is added to the ListView, which
        // offsets positions before they reach the adapter.
        JsonObject jsonObject = (JsonObject) dataList.get(position);
        final long albumId = jsonObject.getNum("id");
        String coverUrl = jsonObject.getString("img");
        final String title = jsonObject.getString("title");
        // getNum returns long; the type, size and flag values are narrowed to int.
        final int albumType = (int) jsonObject.getNum("album_type");
        int photoCount = (int) jsonObject.getNum("size");
        final int visible = (int) jsonObject.getNum("visible");
        final int hasPassword = (int) jsonObject.getNum("has_password");
        long date = jsonObject.getNum("upload_time");
        String result = DateFormat.formatRelativeTime(date);
        // For example, photoCount 12 gives the relative time, then " (12", then the unit string.
        String dateValue = result + " (" + photoCount + RenrenApplication.getInstance().getResources().getString(R.string.publisher_photo_select_unit);
        setText(viewHolder.dateView, dateValue);
        setText(viewHolder.titleView, title);
        loadImage(viewHolder.coverView, coverUrl);
        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // album's values.
        view.setOnClickListener(new SelectAlbumFragment$AlbumListAdapter$1(this,albumId,title,albumType,
                visible,hasPassword));
    }

    /**
     * The url is kept as the view's tag so a late load for a recycled row is dropped.
     */
    private void loadImage(final ImageView imageView, final String url) {
        // A null or empty url returns before the tag is set or any request is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        // On a memory hit the bitmap is set at once, with no callback.
        Bitmap bitmap = coverLoader.getFromMemory(request);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            coverLoader.getAsync(request, new ImageLoader.Callback() {
                public void imageLoaded(String imageUrl, Bitmap imageBitmap) {
                    // The tag check drops a bitmap whose row has since been bound to another url;
                    // a null bitmap leaves the view unchanged.
                    if (imageBitmap != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(imageBitmap);
                    }
                }
            });
        }
    }
}
