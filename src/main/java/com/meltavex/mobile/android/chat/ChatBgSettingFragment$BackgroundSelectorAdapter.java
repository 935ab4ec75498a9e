/*
 * Backs the background grid. Each position shows one item: its first URL is loaded as the
 * thumbnail, and its type selects the label text and the click handler. The fragment fills the
 * grid through setItems. getView binds a view holder, starts the thumbnail through loadImage and
 * wires a click that either shows download progress or returns to the chat. Thumbnails come from
 * the loader's memory cache when possible. Otherwise they load asynchronously, and the callback
 * checks the view's tag before setting the image.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.data.BackgroundType;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.List;

class ChatBgSettingFragment$BackgroundSelectorAdapter extends BaseAdapter {
    final ChatBgSettingFragment fragment;

    private ImageLoader imageLoader;

    private List<Pair<String, String>> cachedItems = new ArrayList<>();

    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private List<ChatBgSettingFragment$BackgroundItem> items = new ArrayList<>();

    public ChatBgSettingFragment$BackgroundSelectorAdapter(ChatBgSettingFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        // The loader is fetched once per adapter and shared by every tile.
        imageLoader = ImageLoaderManager.getLoader(2, context);
    }

    private void loadImage(ImageView imageView, final String url) {
        // Null or empty URLs return before the tag is set, so the view keeps its previous tag and
        // image.
        if (url == null) {
            return;
        } else if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tag is written before the load starts, so the callback can tell whether this view
        // still wants this URL.
        imageView.setTag(url);
        final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,
                ImageLoader.cacheEnabled);

        ChatBgSettingFragment$BackgroundSelectorAdapter$3 tagResponse =
                new ChatBgSettingFragment$BackgroundSelectorAdapter$3(this, url, url, imageView);

        // A memory-cache hit is set immediately on the calling thread, with no callback involved.
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (!imageLoader.getAsync(request, tagResponse)) {
                // When the asynchronous load cannot be started, the image is cleared so a reused
                // view does not keep another tile's thumbnail.
                imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Does nothing with the list it receives; only setItems changes what the grid shows.
     */
    public void onListLoaded(ArrayList<Pair<String, String>> newResult) {
    }

    public void setItems(ArrayList<ChatBgSettingFragment$BackgroundItem> newResult) {
        // The caller's list is kept by reference, not copied, and the grid is told to redraw.
        items = newResult;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item after setItems replaces
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindResult.first is the holder that is filled here, and bindResult.second is the row
        // view returned at the end.
        final Pair<ChatBgSettingFragment$ViewHolder, View> bindResult = ViewMapUtil.bindViewHolder(ChatBgSettingFragment$ViewHolder.class, convertView);
        final ChatBgSettingFragment$ViewHolder holder = bindResult.first;
        final ChatBgSettingFragment$BackgroundItem item = (ChatBgSettingFragment$BackgroundItem) getItem(position);

        final ImageView imageView = holder.imageItem;
        // Only the first URL of the pair, the thumbnail, is loaded into the tile.
        String url = (String) item.getPair().first;
        loadImage(imageView, url);

        if (item.getType() == BackgroundType.CURRENT_IN_USE) {
            //当前正在使用
            holder.typeView.setText(RenrenApplication.getInstance().getResources().getString(R.string.chat_bg_in_use));
        } else if (item.getType() == BackgroundType.DOWNLOAD) {
            //点击下载
            holder.typeView.setText(RenrenApplication.getInstance().getResources().getString(R.string.chat_bg_download));
            // A new listener on each bind captures this row's holder, so the tapped tile shows its
            // own spinner.
            holder.imageItem.setOnClickListener(new ChatBgSettingFragment$BackgroundSelectorAdapter$1(this, holder));
        } else {
            //下载完毕
            holder.typeView.setText(RenrenApplication.getInstance().getResources().getString(R.string.chat_bg_setting));
            // Any type other than CURRENT_IN_USE and DOWNLOAD, such as DOWNLOADED, lands here; the
            // handler receives no URL from the item.
            holder.imageItem.setOnClickListener(new ChatBgSettingFragment$BackgroundSelectorAdapter$2(this));
        }

        return bindResult.second;
    }
}
