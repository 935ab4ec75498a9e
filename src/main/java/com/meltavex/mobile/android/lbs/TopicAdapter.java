/*
 * Feeds a Gallery with cells as wide as the screen, each showing one image from the list given to
 * setData. In display mode 1 each list element is a JsonObject, and TopicData.fromJson supplies
 * its image URL; in mode 2 each element is the URL string itself. getView inflates one of two
 * layouts by mode. It then takes the bitmap from the loader's memory cache, or else asks for it
 * asynchronously with a TopicImageResponse that later posts the result onto the image view. The
 * URL is stored as the view's tag so that a late response for a recycled view can be recognised.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.TopicData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Vector;

public class TopicAdapter extends BaseAdapter{
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Set only by setData; getView uses this value, not items.size(), to decide when to wrap a
     * position back to 0.
     */
    private int itemCount;              //数据真实长度
    private int displayMode;          //布局模式：1 或 2
    private Vector items = new Vector();
    
    public TopicAdapter(Context context) {
        this.context = context;
        // One loader is fetched per adapter and shared by every request this adapter makes.
        imageLoader = ImageLoaderManager.getLoader(2, this.context);
    }
    private void loadImage(ImageView imageView, String httpUrl) {
        if(!TextUtils.isEmpty(httpUrl)) {
            imageView.setTag(httpUrl);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(httpUrl, ImageLoader.cacheEnabled);
            TopicImageResponse response = new TopicImageResponse(this, httpUrl, httpUrl, imageView);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if(!imageLoader.getAsync(request, response)){
                imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Empties the backing list and tells the Gallery to redraw, so getCount drops to 0.
     */
    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the whole content rather than appending. The mode is stored before
     * notifyDataSetChanged, so the getView calls it triggers inflate and parse by the new mode; a
     * mode-2 list of 3 URLs gives getCount 3 and itemCount 3.
     */
    @SuppressWarnings("unchecked")
    public final void setData(int displayMode, ArrayList list) {
        this.displayMode = displayMode;
        items.removeAllElements();
        items.addAll(list);
        this.itemCount = list.size();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // Any position at or past itemCount is mapped to 0; with itemCount 3, position 3 becomes 0
        // and shows the first item.
        if(position + 1 > itemCount){
            position = 0;
        }
        // A recycled view is reused as it is, so it keeps the layout inflated for the mode in
        // force when it was first created.
        if(convertView == null){
            if(displayMode == 1){
                convertView = LayoutInflater.from(context).inflate(R.layout.nearby_event_item, null);
            }else if(displayMode == 2){
                convertView = LayoutInflater.from(context).inflate(R.layout.nearby_event_item_big, null);
            }
        }
        // Both layouts must contain flip_item_img, because the result of this lookup is used
        // without a null check.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.flip_item_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = null;
        if(displayMode == 1){
            imageUrl = TopicData.fromJson((JsonObject)items.get(position)).imageUrl;
        }else if(displayMode == 2){
            String url = (String)items.get(position);
            imageUrl = url;
        }        
        // A null or empty URL leaves the view's previous image and tag untouched.
        if(!TextUtils.isEmpty(imageUrl)) {
            // The tag is set before the request so that TopicImageResponse can compare it with the
            // URL when the bitmap arrives and drop results meant for an earlier binding of this
            // recycled view.
            imageView.setTag(imageUrl);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imageUrl, ImageLoader.cacheEnabled);
            TopicImageResponse response = new TopicImageResponse(this, imageUrl, imageUrl, imageView);
            // A memory hit is shown at once. Otherwise getAsync is asked to fetch the image, and
            // if it returns false the view is cleared rather than keeping the previous item's
            // picture.
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if(!imageLoader.getAsync(request, response)){
                imageView.setImageBitmap(null);
            }
        }
        Gallery.LayoutParams layoutParams = null;
        int screenWidth = LbsUtils.getScreenWidth(context);
        Methods.recordWarning("gallery width = " + screenWidth);
        // Each cell is as wide as the value from LbsUtils.getScreenWidth and fills the Gallery's
        // height.
        layoutParams = new Gallery.LayoutParams(screenWidth, Gallery.LayoutParams.FILL_PARENT);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }
}
