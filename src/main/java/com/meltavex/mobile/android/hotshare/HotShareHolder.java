/*
 * Binds one HotShareEvent into an inflated feed row and loads the row's images through two image
 * loaders shared by all holders. bind fills the thumbnail, title, summary and comment count, then
 * the type-specific area: share type 1 shows text, type 8 fills the photo view from the event's
 * description, and type 10 fills the video cover from its content. Row images are requested
 * asynchronously with each view tagged by its URL, so callbacks skip views that were rebound
 * meanwhile. The static bindPreview path, reached from the adapter's prefetch, requests the same
 * URLs ahead of time and relies on a holder having been constructed so that the static loaders
 * exist.
 */
package com.meltavex.mobile.android.hotshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.RenrenListView;
import com.meltavex.mobile.android.ui.SuiteHelper$Holder;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ActionItem;
import com.meltavex.mobile.android.view.QuickAction;

public class HotShareHolder extends SuiteHelper$Holder{
    /**
     * Static, so every holder and the static preview methods share it; each constructor call
     * fetches it again from ImageLoaderManager. It serves the photo and video cover images.
     */
    private static ImageLoader largeImageLoader;
    /**
     * Serves thumbnails only: bindThumbnail reads it from memory, and preloadThumbnail requests
     * misses asynchronously.
     */
    private static ImageLoader smallImageLoader;
    
    private ImageView typeIcon;
    private TextView summaryText;
    private TextView titleText;
    private TextView commentCountText;
    private ImageView photoImage;
    private ImageView videoImage;
    private TextView statusText;
    private LinearLayout videoContainer;
    LinearLayout headerLayout;
    LinearLayout menuLayout;
    ImageView thumbnail;
    QuickAction quickAction = null;
    ActionItem menuItemOne, menuItemTwo;
    /**
     * Created by initMenu with no menu attached; clearMenu needs it to exist.
     */
    private HotShareHolder$OnMenuOnclick  menuListener = null;
    
    private String cachedKey;
    
    private ListView unusedListView;
    private TextView unusedTextOne;
    private TextView unusedTextTwo;
    /**
     * Root of the inflated row, which the adapter returns as the convertview for new rows.
     */
    View itemView;
    
    public HotShareHolder(final Context pContext, final ListView pListView) {
        LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        itemView = inflater.inflate(R.layout.new_share_feed_item_view, null);
        headerLayout= (LinearLayout)itemView.findViewById(R.id.feed_view_header);
        thumbnail = (ImageView)itemView.findViewById(R.id.feed_view_thumbnail);
        summaryText = (TextView)itemView.findViewById(R.id.feed_view_profile_title);
        menuLayout= (LinearLayout)itemView.findViewById(R.id.feed_view_menu);
        titleText = (TextView)itemView.findViewById(R.id.feed_view_time);
        commentCountText = (TextView)itemView.findViewById(R.id.feed_view_comment);
        photoImage = (ImageView)itemView.findViewById(R.id.feed_view_photo);
        videoImage = (ImageView)itemView.findViewById(R.id.feed_view_video_cover);
        statusText = (TextView)itemView.findViewById(R.id.feed_view_content);
        videoContainer= (LinearLayout)itemView.findViewById(R.id.feed_view_video_cover_container);
        typeIcon = (ImageView)itemView.findViewById(R.id.feed_view_type_icon);
        
        // Every construction reassigns both shared loaders, which replaces them for all holders
        // and for the static methods.
        largeImageLoader = ImageLoaderManager.getLoader(2, pContext);
        smallImageLoader = ImageLoaderManager.getLoader(1, pContext);
        
        
        itemView.findViewById(R.id.feed_view_description_one);
        itemView.findViewById(R.id.feed_view_description_two);
    }

    private void initMenu(){
        // The two action items get icons and titles here, but only the listener is attached, and
        // it starts with a null menu until setMenu supplies one.
        menuItemOne = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.new_feed_menu_share_selector));
        menuItemOne.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.common_share));
        
        menuItemTwo = new ActionItem(VarComponent.getResources().getDrawable(R.drawable.new_feed_menu_comment_selector));
        menuItemTwo.setTitle(VarComponent.getResources().getString(R.string.feed_more_comments));
        
        menuListener = new HotShareHolder$OnMenuOnclick(this,null);
        menuLayout.setOnClickListener(menuListener);
    }
    
    private void loadImage(final ImageView pImageView, final String pImageUrl) {
        if (!TextUtils.isEmpty(pImageUrl)) {
            // Tagging before the request lets HotShareHolder$3 ignore the result once the view
            // moves to another URL. An empty URL leaves both tag and bitmap untouched.
            pImageView.setTag(pImageUrl);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(pImageUrl,
                    ImageLoader.cacheEnabled);
            HotShareHolder$3 response = new HotShareHolder$3(this, pImageUrl, pImageView);
            // When getAsync returns false, the current bitmap is cleared instead of being left on
            // screen.
            if (!largeImageLoader.getAsync(request, response)) {
                pImageView.setImageBitmap(null);
            }
        }
    }
    
    private void loadSizedImage(final ImageView pImageView, final String pImageUrl, int pShareType, boolean pIsCompressed) {
        String cacheKey = pImageUrl + ";" + pShareType;
        {
            // The view is hidden first, so an empty URL leaves it gone; only a non-empty URL makes
            // it visible.
            pImageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pImageUrl)) {
                pImageView.setVisibility(View.VISIBLE);
                // The cast requires the view's parent to be a FrameLayout; any other parent's
                // params would throw ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pImageView
                        .getLayoutParams();
                // Size follows screen width. With screenWidth 720, type 8 becomes 432 by 432, and
                // type 10 becomes 432 by 243 (720 × 0.3375, truncated by the int cast). Other
                // types keep their existing params.
                if(pShareType == 8){
                    params.width = (int) (Variables.screenWidth * 0.6);
                    params.height = (int) (Variables.screenWidth * 0.6);
                }else if(pShareType == 10){
                    params.width = (int) (Variables.screenWidth * 0.6);
                    params.height = (int) (Variables.screenWidth * 0.3375);
                }

                if (!TextUtils.isEmpty(pImageUrl)) {
                    // The same tag-then-request order as loadImage, so the callback can match the
                    // view.
                    pImageView.setTag(pImageUrl);
                    ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(pImageUrl,
      	                  ImageLoader.cacheEnabled); 
                    HotShareHolder$3 response = new HotShareHolder$3(this, pImageUrl, pImageView);
                    if (!largeImageLoader.getAsync(request, response)) {
                        pImageView.setImageBitmap(null);
                    }
                }
            }
        }
    }
    
    private static void preloadThumbnail(final HotShareEvent pEvent,
            final BaseAdapter pAdapter) {
        // The thumbnail URL is the event's title, the same value bindThumbnail reads.
        String imageUrl = pEvent.getTitle();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imageUrl, true);
            // A memory hit needs no work. A miss starts an async load whose callback refreshes the
            // adapter, so the row is bound again afterwards.
            Bitmap bitmap = smallImageLoader.getFromMemory(request);
            if (bitmap == null) {
                HotShareHolder$2 response = new HotShareHolder$2(imageUrl, imageUrl, pAdapter);
                smallImageLoader.getAsync(request, response);
            }
        }
    }

    public static void bindPreview(HotShareEvent pEvent, BaseAdapter pAdapter,
            RenrenListView pListView) {
        // Does nothing unless the event, adapter and list view are all non-null.
        if (null != pEvent && null != pAdapter && null != pListView) {
            // Thumbnails are preloaded for every share type, but large images only for types 8 and
            // 10.
            preloadThumbnail(pEvent, pAdapter);
            switch (pEvent.getShareType()) {
                case 8:
                	// Type 8 reads its URL from the description and type 10 from the content,
                	// matching what bindTypeView passes to loadSizedImage.
                	loadPreviewImage(pEvent, pAdapter, pListView, true);
                    break;
                case 10:
                	loadPreviewImage(pEvent, pAdapter, pListView, false);
                    break;
                default:
                    break;
            }
        }
    }
    
    private static void loadPreviewImage(final HotShareEvent pEvent, final BaseAdapter pAdapter,
            final RenrenListView pListView, boolean pIsLink) {
        if (null != pEvent && null != pAdapter && null != pListView) {
            String imageUrl = (pIsLink) ? pEvent.getDescription(): pEvent.getContent();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader$HttpImageRequest bigRequest = new ImageLoader$HttpImageRequest(imageUrl, true);
                // Only a row currently in the list whose view carries this URL as its tag is
                // found; loadSizedImage sets that tag, so rows not yet bound are skipped.
                final ImageView view = (ImageView) pListView.findViewWithTag(imageUrl);
                if (view != null) {
                    // A memory hit loads nothing more here. A miss requests the image with a
                    // HotShareHolder$1 tied to the found view.
                    Bitmap hit = largeImageLoader.getFromMemory(bigRequest);
                    if (hit != null) {
                        String s = "图片长宽s:"+hit.getWidth() +";"+hit.getHeight();
                    } else {
                        HotShareHolder$1 response = new HotShareHolder$1(imageUrl, view);
                        largeImageLoader.getAsync(bigRequest, response);
                    }
                }
            }
        }
    }
    
    private void dismissMenu(){
        // quickAction must be set before this is called.
        quickAction.dismiss();
    }
    
    private void bindTypeView(HotShareEvent pEvent){
        // Share types other than 1, 8 and 10 change no views, so a recycled row keeps the previous
        // event's type icon and media visibility.
        switch (pEvent.getShareType()) {
        case 1: // status
            typeIcon.setImageResource(R.drawable.new_feed_status_type_icon);
            videoContainer.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            // The net effect of the two calls is hidden; the text reappears only for a non-empty
            // subject.
            statusText.setVisibility(View.GONE);
            
            
            String htmlSubject = pEvent.getSubject();
            if (!TextUtils.isEmpty(htmlSubject)) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(htmlSubject);
                
            } 
            break;
        case 10: // video
            statusText.setVisibility(View.GONE);
            typeIcon.setImageResource(R.drawable.new_feed_video_type_icon);
            videoContainer.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.GONE);
            // The cover URL is the event's content.
            loadSizedImage(videoImage, pEvent.getContent(), pEvent.getShareType(),
                    false);
            break;
        case 8: // photo
            statusText.setVisibility(View.GONE);
            typeIcon.setImageResource(R.drawable.new_feed_photo_type_icon);
            videoContainer.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            loadSizedImage(photoImage, pEvent.getDescription(), pEvent.getShareType(),
                    false);
            break;
        }
    }
    
    private synchronized void clearMenu(){
        // menuListener must already exist from initMenu, or this throws NullPointerException.
        menuListener.setMenu(null);
    }

    private void bindThumbnail(HotShareEvent pEvent){
            /**
             * 加载源的头像
             */
            thumbnail.setVisibility(View.GONE);
            // The URL comes from the title, as in preloadThumbnail.
            String thumbUrl = pEvent.getTitle();
            if (!TextUtils.isEmpty(thumbUrl)) {
                thumbnail.setVisibility(View.VISIBLE);
                ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(thumbUrl,
                        true);
                // Only the memory cache is checked. On a miss the default avatar is shown if one
                // exists, otherwise the previous bitmap stays, and preloadThumbnail's refresh
                // later binds the row again.
                Bitmap hit = smallImageLoader.getFromMemory(request);
                if (hit != null) {
                    thumbnail.setImageBitmap(hit);
                } else {
                    if (null != Variables.defaultAvatar) {
                        thumbnail.setImageBitmap(Variables.defaultAvatar);
                    }
                }
            }
    }
    
    private void bindTitle(HotShareEvent pEvent){
        // Each bind step hides its view first, so an empty value on a recycled row does not leave
        // old text visible.
        titleText.setVisibility(View.GONE);
        // The title text comes from getCoverUrl, and tapping it uses the event's profile click
        // listener.
        String title = pEvent.getCoverUrl();
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            titleText.setOnClickListener(pEvent.createProfileClick());
         }
    }
    
    private void bindSummary(HotShareEvent pEvent){
        summaryText.setVisibility(View.GONE);
        // The summary text comes from getImageUrl and is drawn in deep gray.
        String title = pEvent.getImageUrl();
        if (!TextUtils.isEmpty(title)) {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(title);
            summaryText.setTextColor( VarComponent.getResources()
                    .getColor(R.color.deep_gray));
        } 
    }
   
    private void bindCommentCount(HotShareEvent pEvent){
        commentCountText.setVisibility(View.GONE);
        // For a numeric count, String.valueOf never yields an empty string, so the view always
        // ends up visible; a count of 0 shows "0".
        String title = String.valueOf(pEvent.getCount());
        if (!TextUtils.isEmpty(title)) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(title);
         } 
    }
    
    private void bindStatus(HotShareEvent pEvent){
        statusText.setVisibility(View.GONE);
        String subject = pEvent.getSubject();
        if (!TextUtils.isEmpty(subject)) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(subject);
        } 
    }
    
    private void bindTextType(HotShareEvent pEvent){
        // Same steps as the type 1 branch of bindTypeView, without the switch.
        typeIcon.setImageResource(R.drawable.new_feed_status_type_icon);
        videoContainer.setVisibility(View.GONE);
        photoImage.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        
        
        String htmlSubject = pEvent.getSubject();
        if (!TextUtils.isEmpty(htmlSubject)) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(htmlSubject);
            
        } 
    }
    
    private void bindVideoType(HotShareEvent pEvent){
        // Same steps as the type 10 branch of bindTypeView.
        statusText.setVisibility(View.GONE);
        typeIcon.setImageResource(R.drawable.new_feed_video_type_icon);
        videoContainer.setVisibility(View.VISIBLE);
        photoImage.setVisibility(View.GONE);
        loadSizedImage(videoImage, pEvent.getContent(), pEvent.getShareType(),
                false);
    }
    
    private void bindPhotoType(HotShareEvent pEvent){
        // Same steps as the type 8 branch of bindTypeView.
        statusText.setVisibility(View.GONE);
        typeIcon.setImageResource(R.drawable.new_feed_photo_type_icon);
        videoContainer.setVisibility(View.GONE);
        photoImage.setVisibility(View.VISIBLE);
        loadSizedImage(photoImage, pEvent.getDescription(), pEvent.getShareType(),
                false);
    }
    
    
    public final void bind(final HotShareEvent pEvent) {
        // A null event binds nothing, so a recycled row keeps the previous event's content.
        if (null != pEvent) {
    		bindThumbnail(pEvent);
    		bindTitle(pEvent);
    		bindSummary(pEvent);
    		bindCommentCount(pEvent);
    		// The type-specific views are set last, after the common header fields.
    		bindTypeView(pEvent);
        }

        

    }
    
    
}
