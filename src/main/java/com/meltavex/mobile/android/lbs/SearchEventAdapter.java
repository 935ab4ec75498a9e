/*
 * List adapter for POI search results with events. Each row shows the POI name, the event title,
 * the distance, an optional thumbnail loaded through the shared image loader, a badge, and price
 * or count labels chosen by event type. Rows are recycled through a ViewHolder kept in the view's
 * tag: getView creates or reuses it, clears images and calls bindView. Clicking a row opens its
 * event page, and clicking a LoadMoreViewItem in the last position asks for more. filter works on
 * the base class's dataList, not on items, and only flips each entry's enabled flag.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.lbs.parser.PoiItemDataModel;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.view.LoadMoreViewItem;

import java.util.ArrayList;

public class SearchEventAdapter extends RBaseAdapter implements AdapterView.OnItemClickListener {

    Activity activity;
    private ImageLoader imageLoader;
    /**
     * Backing list read by getCount, getItem and bindView. Its elements are cast to PoiData, so
     * any other type throws ClassCastException.
     */
    private ArrayList items;
    private static final int layoutId = R.layout.page_item;
    private int type;
    private String keyword;
    private String query;
    private View headerView;
    private Context context;
    
    public SearchEventAdapter(ArrayList EventList, View headerView, View kupViewBuilder, Activity activity, ListView listView, int type){
    	super(null, null, null, activity, listView);
        this.activity = activity;
        this.items = EventList;
        // Loader 1 from ImageLoaderManager; both memory lookups and async loads go through it.
        imageLoader = ImageLoaderManager.getLoader(1, null);
    }

    private View getHeaderView(){
        return headerView;
    }
    
    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyDataSetChanged();
    }

    public final void setKeyword(String keyword) {
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show on
     * the next refresh.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final void setSearchKey(String searchKey) {
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must be in range, since ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        return items == null ? null : (PoiData) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	SearchEventAdapter$ViewHolder viewHolder = null;
		// A recycled view without a ViewHolder tag is not reused but replaced by a fresh
		// inflation, so bindView can always read the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			viewHolder = createViewHolder(convertView);
		} else {
			viewHolder = (SearchEventAdapter$ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				convertView = inflater.inflate(layoutId, null);
				viewHolder = createViewHolder(convertView);
			}
		}
		// Cleared before binding so a recycled row never shows the previous row's thumbnail or
		// badge.
		viewHolder.clearImages();
		bindView(convertView, position);
		return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only the last position loads more, and only when that row is a LoadMoreViewItem. Other
        // clicks go to the listener that bindView sets on each row.
        if(position == (parent.getCount() - 1) && view instanceof LoadMoreViewItem){
            ((LoadMoreViewItem)view).loadMore();
        }
    }

    private void bindView(final View view, int position) {
        SearchEventAdapter$ViewHolder viewHolder = (SearchEventAdapter$ViewHolder) view.getTag();
        viewHolder.clearImages();
        PoiData eventListItemData = (PoiData) items.get(position);
        // A null entry leaves the row as the recycled view had it, apart from the cleared images.
        if (eventListItemData != null) {
        	int type = eventListItemData.eventInfoList.eventType;
        	String title = eventListItemData.poiName;
        	String subtitle = eventListItemData.eventInfoList.eventTitle;
        	String firstLabel = null;
        	String secondLabel = null;
        	// Prices exist only with groupBuy. Without it, both labels stay null and are passed to
        	// createPrice as null.
        	if (eventListItemData.eventInfoList.groupBuy != null) {
        		firstLabel =eventListItemData.eventInfoList.groupBuy.currentPrice;
	        	secondLabel = eventListItemData.eventInfoList.groupBuy.originalPrice;
        	}
        	int count = eventListItemData.eventCount;
        	double distance = eventListItemData.distance;
        	String imageUrl = eventListItemData.eventInfoList.eventMobileLogoUrl;
        	int poiMark = eventListItemData.poiMark;
        	final String url = eventListItemData.eventInfoList.directUrl;
        	// The last row's root is hidden; for example, with 5 items only position 4 gets GONE.
        	// Every other row is made visible again, which matters for recycled views.
        	if(position == getCount() - 1){
        		viewHolder.root.setVisibility(View.GONE);
        	}else{
        		viewHolder.root.setVisibility(View.VISIBLE);
        	}
        	ImageView thumbnail = viewHolder.thumbnail;
        	// An empty url leaves the thumbnail cleared. The tag is set before loading so the
        	// response can tell whether this view still wants this url.
        	if (!TextUtils.isEmpty(imageUrl)) {
				thumbnail.setTag(imageUrl);
				ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(
						imageUrl, ImageLoader.cacheEnabled);
				SearchEventAdapter$2 response = new SearchEventAdapter$2(this, imageUrl,
						imageUrl, thumbnail);
				// A memory hit is shown at once. Otherwise an async load starts, and if the loader
				// refuses it the image stays empty.
				Bitmap bitmap = imageLoader.getFromMemory(request);
				if (bitmap != null) {
					thumbnail.setImageBitmap(bitmap);
				} else {
					boolean result = imageLoader.getAsync(request, response);
					if (!result) {
						thumbnail.setImageBitmap(null);
					}
				}
			}
			if (1 == poiMark) {
				viewHolder.badge.setVisibility(View.VISIBLE);
			} else {
				viewHolder.badge.setVisibility(View.GONE);
			}
        	
        	// Type 2 with one event shows current and original price, the second struck through;
        	// with more than one event it shows only the formatted deal count. Type 1 with one
        	// event hides all three labels, and with more it shows the coupon count. Other types,
        	// or counts below 1, leave label visibility as it was.
        	if (type == 2) {
        		if (count == 1) {
        			viewHolder.secondLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        			viewHolder.firstLabel.setVisibility(View.VISIBLE);
        			viewHolder.secondLabel.setVisibility(View.VISIBLE);
        			viewHolder.thirdLabel.setVisibility(View.GONE);
        			setText(viewHolder.firstLabel, LbsUtils.createPrice(firstLabel));
        			setText(viewHolder.secondLabel, LbsUtils.createPrice(secondLabel));
        		} else if (count > 1) {
        			viewHolder.firstLabel.setVisibility(View.GONE);
        			viewHolder.secondLabel.setVisibility(View.GONE);
        			viewHolder.thirdLabel.setVisibility(View.VISIBLE);
        			setText(viewHolder.thirdLabel, LbsUtils.formatDealCount(count));
        		} 
        	} else if (type == 1) {
        		if (count == 1) {
        			viewHolder.firstLabel.setVisibility(View.GONE);
        			viewHolder.secondLabel.setVisibility(View.GONE);
        			viewHolder.thirdLabel.setVisibility(View.GONE);
        		} else if (count > 1) {
        			viewHolder.firstLabel.setVisibility(View.GONE);
        			viewHolder.secondLabel.setVisibility(View.GONE);
        			viewHolder.thirdLabel.setVisibility(View.VISIBLE);
        			setText(viewHolder.thirdLabel, LbsUtils.formatCouponCount(count));
        		}
        	}
        	setText(viewHolder.titleView, title);
        	setText(viewHolder.subtitleView, subtitle);
        	setText(viewHolder.distanceView, LbsUtils.formatDistanceString(distance));
        	// A new listener on each bind carries this row's url and title, replacing the one from
        	// the row's previous use.
        	view.setOnClickListener(new SearchEventAdapter$1(this, url, title));
        	
        }
    }

    private SearchEventAdapter$ViewHolder createViewHolder(View convertView) {
    	SearchEventAdapter$ViewHolder viewHolder = new SearchEventAdapter$ViewHolder(this);
        viewHolder.root = convertView.findViewById(R.id.deal_item);
        viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.deal_thumb);
        viewHolder.badge = (ImageView) convertView.findViewById(R.id.deal_badge);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.deal_title);
        viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.deal_desc);
        // secondLabel is bound to deal_price_after and firstLabel to deal_price_before, while
        // bindView puts currentPrice in firstLabel.
        viewHolder.secondLabel = (TextView) convertView.findViewById(R.id.deal_price_after);
        viewHolder.firstLabel = (TextView) convertView.findViewById(R.id.deal_price_before);
        viewHolder.thirdLabel = (TextView) convertView.findViewById(R.id.deal_deal_count);
        viewHolder.distanceView = (TextView) convertView.findViewById(R.id.deal_distance);
        // The tag is what getView and bindView later read back.
        convertView.setTag(viewHolder);
        return viewHolder;
    }
    
	/**
	 * Same steps as the thumbnail branch of bindView, applied to any ImageView.
	 */
	private void loadImage(ImageView target, final String url) {
        if (!TextUtils.isEmpty(url)) {
            target.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            SearchEventAdapter$2 response = new SearchEventAdapter$2(this, url, url, target);
            Bitmap bmp = imageLoader.getFromMemory(request);
            if (bmp != null) {
                target.setImageBitmap(bmp);
            } else if (!imageLoader.getAsync(request, response)) {
                target.setImageBitmap(null);
            }
        }
    }
	
	public final void filter(String keyword) {
		// Without a dataList there is nothing to filter, and no refresh happens.
		if (dataList == null)
			return;
		// 搜索前，让所有的Poi Data都不可用
		for (Object item : dataList) {
			if (item instanceof PoiItemDataModel) {
				PoiItemDataModel poi = (PoiItemDataModel) item;
				poi.enabled = false;
			}
		}
		// An entry is enabled when its poiName or address contains keyword, case-sensitively; for
		// example, keyword "West" enables a POI named "West Station". A null keyword leaves every
		// entry disabled.
		for (Object item : dataList) {
			if (item instanceof PoiItemDataModel) {
				PoiItemDataModel poi = (PoiItemDataModel) item;
				if (keyword != null && !TextUtils.isEmpty(poi.poiName)
						&& poi.poiName.contains(keyword)) {
					poi.enabled = true;
				}
				if (keyword != null && !TextUtils.isEmpty(poi.address)
						&& poi.address.contains(keyword)) {
					poi.enabled = true;
				}
			}
		}
		// Refreshes even when no flag changed, so the list always redraws with the current flags.
		this.notifyDataSetChanged();
    }
}
