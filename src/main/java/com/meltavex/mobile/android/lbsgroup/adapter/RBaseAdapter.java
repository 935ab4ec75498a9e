/*
 * Keeps rows in a Vector and offers helpers to add, insert, remove, reverse and replace them. Most
 * helpers call notifyDataSetChanged so the list redraws, but setItems and setItemsReversed swap
 * the Vector without notifying and need refresh afterwards. getCount and getItem read straight
 * from that Vector, and getItemId reports the position. loadImage tags an ImageView with its URL
 * before fetching, so a late bitmap lands only if the view still shows that URL.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.profile.ProfileContentFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class RBaseAdapter extends BaseAdapter {
    /**
     * Host activity. It is the image loader's context, and its type decides whether thumbnail taps
     * do anything.
     */
    protected Activity activity;


    /**
     * Vector methods lock on the vector itself, so each single add or remove is atomic.
     */
    private Vector items = new Vector();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private void clearItems() {
        items.removeAllElements();
    }


    /**
     * Also makes the view visible, so callers need not reset visibility separately.
     */
    private static void showImageResource(ImageView imageView, int rId) {

        imageView.setVisibility(ImageView.VISIBLE);
        imageView.setImageResource(rId);


    }

    /**
     * A tap opens ProfileContentFragment for the user only when activity is a DesktopActivity; in
     * any other host the listener does nothing.
     */
    private void bindProfileClick(ImageView thumbnailView,
                                    final long userId, final String userName) {
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof DesktopActivity) {
                    ProfileContentFragment.show((DesktopActivity) activity,userId, userName);

                }
            }
        });
    }


    /**
     * Memory hit first, then an async request. If getAsync returns false the image is cleared to
     * no bitmap rather than a placeholder.
     */
    private void loadImage(final ImageView view, String iconURL) {

        if (TextUtils.isEmpty(iconURL)) {
            return;
        }
        final String url = iconURL;
        view.setTag(iconURL);

        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled ? true :
                false);
        ImageLoader$TagResponse callback = new ImageLoader$TagResponse(url) {

            @Override
            protected final void onBitmap(final Bitmap bitmap, final Object tag) {
                String tagUrl = (String) tag;

                // The bitmap is applied only if the callback tag and the view's current tag both
                // equal this URL. The check runs before the post to the main handler, which sets
                // the bitmap on the UI thread.
                if (tagUrl.equals(url)
                        && tagUrl.equals(view.getTag())
                        && bitmap != null) {
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        public void run() {
                                view.setImageBitmap(bitmap);
                        }
                    });

                }

            }

            @Override
            @SuppressWarnings("unused")
            public final void onFailed() {

            }

            // Same check and post as onBitmap, with the tag already a String.
            private void setBitmapIfTagMatches(final Bitmap bitmap, final String tagUrl) {

                if (tagUrl.equals(url)
                        && tagUrl.equals(view.getTag())
                        && bitmap != null) {
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        public void run() {
                                view.setImageBitmap(bitmap);
                        }
                    });
                }
            }

            ;
        };

        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {

            view.setImageBitmap(bitmap);
        } else {

            boolean val = imageLoader.getAsync(request, callback);
            if (!val) {

                view.setImageBitmap(null);
            }
        }
    }

    private static void setSpannedText(TextView item, Spanned text) {

        item.setVisibility(TextView.VISIBLE);
        item.setText(text);
    }

    private static void setTextAndShow(TextView item, String text) {

        item.setVisibility(TextView.VISIBLE);
        item.setText(text);
    }

    /**
     * Vector.remove(Object) drops only the first element equal to obj. A missing obj leaves the
     * list unchanged but still triggers a redraw.
     */
    private void removeItem(Object obj) {
        items.remove(obj);
        notifyDataSetChanged();
    }

    /**
     * pos must be from 0 to the current size; otherwise Vector throws
     * ArrayIndexOutOfBoundsException before any notify.
     */
    private void insertItem(Object obj, int pos) {
        items.add(pos, obj);
        notifyDataSetChanged();
    }

    private void addItems(ArrayList resArr) {
        items.addAll(resArr);
        notifyDataSetChanged();
    }

    /**
     * Removes every element equal to any member of resArr, including duplicates.
     */
    private void removeItems(Collection resArr) {
        items.removeAll(resArr);
        notifyDataSetChanged();
    }

    private void appendItems(LinkedList resArr) {
        items.addAll(resArr);
        notifyDataSetChanged();
    }

    /**
     * Copies resArr in order into an ArrayList and appends it through addItems, which sends one
     * notification.
     */
    private void addVectorItems(Vector resArr) {

        ArrayList arrayList = new ArrayList();

        Iterator iter = resArr.iterator();
        Object element;
        while (iter.hasNext()) {
            element = iter.next();
            arrayList.add(element);
        }

        this.addItems(arrayList);
    }

    private void clearAndRefresh() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null strArr leaves the list empty. Otherwise its contents are copied, so later changes to
     * strArr do not reach the adapter.
     */
    private RBaseAdapter(ArrayList strArr, Activity act) {

        this.activity = act;
        items.clear();
        if (strArr != null) {
            items.addAll(strArr);
        }

        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoaderManager.getLoader(2, this.activity);
    }

    private void addItem(Object oj) {
        items.add(oj);
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, hence this.items. synchronized serialises calls to this
     * method on the adapter instance.
     */
    private synchronized void replaceItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's Vector itself, so the caller's later changes show up in the adapter. No
     * redraw is requested.
     */
    private void setItems(Vector items) {
        this.items = items;
    }

    private Vector getItems() {
        return items;
    }

    /**
     * Inserting each element at index 0 reverses the order, so [a, b, c] becomes [c, b, a]. The
     * field is replaced without notifying.
     */
    private void setItemsReversed(Vector tmp) {
        Vector items = new Vector();
        for (Object s : tmp) {
            items.add(0, s);
        }
        this.items = items;
    }
    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Reverses resArr and appends it at the end: with [x] present, [a, b, c] gives [x, c, b, a].
     */
    private void prependVectorItems(Vector resArr) {

        ArrayList arrayList = new ArrayList();
        for (Object s : resArr)
            arrayList.add(0, s);

        this.addItems(arrayList);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * This returns the stored element at the position.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Since the position is the id, ids shift when items are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        return null;
    }

}
