/*
 * Supplies the recommended-app cards of a gallery in the news feed. getView reuses or creates a
 * holder, sizes the card to the configured width and binds one FeedRecModel. bindView fills the
 * texts, starts the icon load and attaches fresh click listeners. An icon comes from the memory
 * cache when present. Otherwise it comes from an asynchronous load whose response checks the view
 * tag before posting to the main thread.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;

/**
 * @Description: 推荐应用适配器
 */
public class AppsRecommnedAdapter implements NewsfeedAdapter$RecGalleryAdapter {
    /**
     * Backing array. getView indexes it directly, so it must hold at least count entries.
     */
    private FeedRecModel[] models;
    /**
     * Number of items reported to the gallery. It is kept apart from models.length and changed
     * through setCount.
     */
    private int count = 0;
    Context context;
    /**
     * Width applied to every card's layout parameters.
     */
    private int itemWidth;

    private ImageLoader imageLoader;

    public AppsRecommnedAdapter(int gCount, FeedRecModel[] gModels,
            Context context, int itemWidth) {
        this.count = gCount;
        this.context = context;
        this.models = gModels;
        this.itemWidth = itemWidth;
        imageLoader = ImageLoaderManager.getLoader(2, context);
    }

    /**
     * Update this together with setModels so that count never exceeds the array length.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setModels(FeedRecModel[] models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, unlike getView, which indexes the array without a
        // check.
        return position < models.length ? models[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppsRecommnedAdapter$NewsfeedRecAppHolder holder;
        if (null == convertView) {
            holder = new AppsRecommnedAdapter$NewsfeedRecAppHolder(this);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (AppsRecommnedAdapter$NewsfeedRecAppHolder) convertView.getTag();
        }

        // This is set on every call, so recycled views also take the configured width and the full
        // gallery height.
        convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
                Gallery.LayoutParams.MATCH_PARENT));
        bindView(convertView, models[position]);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private void bindView(View root, final FeedRecModel model) {
        AppsRecommnedAdapter$NewsfeedRecAppHolder holder = (AppsRecommnedAdapter$NewsfeedRecAppHolder) root.getTag();
        ImageView iconView = holder.icon;
        loadImage(iconView, model.getImageUrl());
        holder.titleView.setText(model.getContent());
        holder.subtitleView.setText(model.getAuthor());
        holder.timeView.setText(context.getResources().getString(
                R.string.apps_recommend_user_count, model.getTimestamp()));
        holder.actionView.setText(model.getLabel());

        // New listeners are created on each bind, so a recycled card always opens the model it
        // currently shows.
        holder.root.setOnClickListener(new AppsRecommnedAdapter$1(this, model));
        holder.actionView.setOnClickListener(new AppsRecommnedAdapter$2(this, model));
    }

    private void loadImage(ImageView imageView, String key) {
        if (!TextUtils.isEmpty(key)) {
            // The tag records the URL this view currently wants, and the async response compares
            // against it to drop stale results.
            imageView.setTag(key);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
                    key, ImageLoader.cacheEnabled);
            AppsRecommnedAdapter$3 response = new AppsRecommnedAdapter$3(
                    this, key, key, imageView);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // When getAsync returns false the placeholder drawable is shown. An empty key
                // skips all of this and leaves the view's previous image and tag in place.
                if (imageLoader.getAsync(request, response) == false) {
                    imageView.setImageResource(R.drawable.v5_7_rec_friend_head);
                }
            }
        }
    }
}
