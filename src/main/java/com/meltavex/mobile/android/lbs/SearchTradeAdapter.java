/*
 * Turns a list of PoiTradeData into trade rows. Each row shows a name, an address, visitor or
 * friend-visitor text, a formatted distance, status icons and an avatar from the image loader.
 * getView reuses a row when its tag holds a holder, clears the holder, then binds the item at that
 * position. Clicking a row opens the POI detail through a PoiClickListener, and a click on a final
 * LoadMoreViewItem loads more. The search centre and filter type are static fields set by
 * setSearchParams and shared by every instance and listener. filterItems works on the base class's
 * dataList rather than items.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.meltavex.mobile.android.lbs.parser.PoiItemDataModel;
import com.meltavex.mobile.android.lbs.parser.PoiTradeData;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.view.LoadMoreViewItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchTradeAdapter extends RBaseAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Inflated for each new row in getView and for any recycled view that has no holder tag.
	 */
	private static final int ITEM_LAYOUT_ID = R.layout.v5_9_lbs_item_poi_trade_list;
	/**
	 * Holds the PoiTradeData that getCount, getItem and getView read by position; null counts as
	 * an empty list.
	 */
	private ArrayList items;
	private ImageLoader imageLoader;
	private View headerView;
	private int tradeType;
	private Context context;
	// 搜索参数
	static long centerLatitude = 0;
	/**
	 * PoiClickListener reads these when the click happens, so a click uses the values current
	 * then, not those present when the row was bound.
	 */
	static long centerLongitude = 0;
	static int filterType = 0;
	private String searchKeyword;
	private String searchCity;
	Activity activity;

	/**
	 * Only activity and items are kept. headerView, loadingView and type are not stored, so
	 * tradeType keeps its default 0.
	 */
	public SearchTradeAdapter(ArrayList items, View headerView,
			View loadingView, Activity activity, ListView listView,int type) {
		super(null, null, null, activity, listView);
		this.activity = activity;
		// The constructor does not store headerView; it stays null until setHeaderView is called.
		this.items = items;
		imageLoader = ImageLoaderManager.getLoader(1, null);
	}

	/**
	 * Writes the static fields that every instance and every row listener reads.
	 */
	public static void setSearchParams(long centerLatitude,
			long centerLongitude, int filterType) {
		SearchTradeAdapter.centerLatitude = centerLatitude;
		SearchTradeAdapter.centerLongitude = centerLongitude;
		SearchTradeAdapter.filterType = filterType;
	}

	/**
	 * Binds one row with the same steps getView runs after it finds the holder. The view's tag
	 * must already be a holder from createViewHolder, otherwise clearImages is called on null.
	 */
	private void bindItemView(View convertView, int position) {
		SearchTradeAdapter$ViewHolder holder = (SearchTradeAdapter$ViewHolder) convertView.getTag();
		holder.clearImages();
		PoiTradeData data = (PoiTradeData) items.get(position);
		if (data != null) {
			// 基础数据
			String title = data.name;
			String address = data.address;
			int visitorCount = data.totalVisited;
			int friendVisitorCount = data.friendVisitedCount;
			double distance = data.distance;
			String photoUrl = data.smallPicture;

			// 状态标识
			int label = data.poiMark; // 0、无 1、最新
			boolean hasCoupon = data.hasCoupon; // 是否有优惠券
			boolean hasGroupbuy = data.hasGroupbuy; // 团购/权威验证
			boolean hasActivity = data.hasActivity; // 活动
			boolean hasOrder = data.hasOrder; // 是否可以预订

			// 跳转标识
			String poiId = data.pid;
			String tradeName = data.name;
			@SuppressWarnings("unused")
			int displayMode = data.forwardType;

			// With 5 items, position 4 hides the divider and positions 0 to 3 show it.
			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			ImageView imageView = holder.avatar;
			if (!TextUtils.isEmpty(photoUrl)) {
				// The tag has to be set before the request, because ImageResponse and SetImageTask
				// compare it with the loaded URL. A row that is rebound gets a new tag, and late
				// bitmaps for its old URL are dropped.
				imageView.setTag(photoUrl);
				ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(photoUrl,
						ImageLoader.cacheEnabled);
				SearchTradeAdapter$ImageResponse response = new SearchTradeAdapter$ImageResponse(
						this, photoUrl, photoUrl, imageView);
				// A memory hit is set at once. Otherwise getAsync queues a load whose response
				// posts the bitmap later, and a false return clears the avatar.
				Bitmap cache = imageLoader.getFromMemory(request);
				if (cache != null) {
					imageView.setImageBitmap(cache);
				} else {
					if (!imageLoader.getAsync(request, response)) {
						// 设置默认资源
						imageView.setImageBitmap(null);
					}
				}
			}
			if (1 == label) {// 最新标识
				holder.newIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}

			if (hasGroupbuy) {// 团购标识
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.verifiedIcon.setVisibility(View.GONE);
			}

			if (hasCoupon) {// 优惠标识
				holder.discountIcon.setVisibility(View.VISIBLE);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
			}

			if (hasOrder) {
				holder.recommendIcon.setVisibility(View.VISIBLE);
			} else {
				holder.recommendIcon.setVisibility(View.GONE);
			}
			if (hasActivity) {
				holder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hotIcon.setVisibility(View.GONE);
			}

			// A negative friend count writes nothing, so distanceView keeps the text from the
			// row's previous binding.
			if (friendVisitorCount == 0) // 展示非好友来这里人数
			{
				setText(holder.distanceView,
						LbsUtils.formatVisitCountNumber(visitorCount));
			} else if (friendVisitorCount > 0) // 展示好友来这里的人数
			{
				setText(
						holder.distanceView,
						LbsUtils.formatFriendName(friendVisitorCount,
								data.friendVisitedList));
			}
			setText(holder.titleView, title);
			setText(holder.addressView, address);
			// priceView shows the formatted distance, while distanceView holds the visitor text
			// set above.
			setText(holder.priceView, LbsUtils.formatDistanceString(distance));

			// A new listener is made on each bind, so a recycled row opens the POI it shows now.
			convertView.setOnClickListener(new SearchTradeAdapter$PoiClickListener(this,
					poiId, tradeName));
		}
	}

	/**
	 * Looks up each child once and stores the holder as the view's tag. getView ignores the return
	 * value and reads the tag back.
	 */
	private SearchTradeAdapter$ViewHolder createViewHolder(View convertView) {
		SearchTradeAdapter$ViewHolder holder = new SearchTradeAdapter$ViewHolder(this);
		holder.divider = convertView.findViewById(R.id.divider_last_item);
		holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		holder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);
		holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_icon);
		holder.recommendIcon = (ImageView) convertView
				.findViewById(R.id.recommand_icon);
		holder.discountIcon = (ImageView) convertView
				.findViewById(R.id.discount_icon);
		holder.verifiedIcon = (ImageView) convertView
				.findViewById(R.id.verified_icon);

		holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
		holder.addressView = (TextView) convertView
				.findViewById(R.id.address_view);
		holder.distanceView = (TextView) convertView
				.findViewById(R.id.distance_view);
		holder.priceView = (TextView) convertView.findViewById(R.id.price_view);
		convertView.setTag(holder);
		return holder;
	}

	/**
	 * Runs the same sequence as the avatar step in getView: tag the view, try memory, then load
	 * async. An empty URL changes nothing.
	 */
	private void loadImage(ImageView imageView, String photoUrl) {
		if (!TextUtils.isEmpty(photoUrl)) {
			imageView.setTag(photoUrl);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(photoUrl,
					ImageLoader.cacheEnabled);
			SearchTradeAdapter$ImageResponse response = new SearchTradeAdapter$ImageResponse(
					this, photoUrl, photoUrl, imageView);
			Bitmap cache = imageLoader.getFromMemory(request);
			if (cache != null) {
				imageView.setImageBitmap(cache);
			} else {
				if (!imageLoader.getAsync(request, response)) {
					// 设置默认资源
					imageView.setImageBitmap(null);
				}
			}
		}
	}

	private View getHeaderView() {
		return headerView;
	}

	/**
	 * Stores the view and refreshes the list. getHeaderView returns it, but nothing here adds it
	 * to the list.
	 */
	public final void setHeaderView(View headerView) {
		this.headerView = headerView;
		notifyDataSetChanged();
	}

	public final void onCityChanged(String newCity) {

	}

	public final void onKeywordChanged(String keyword) {

	}

	/**
	 * Keeps the caller's list itself, so later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	// 输入搜索
	public final void filterItems(String filterText) {
		// Runs in two passes: every PoiItemDataModel is disabled first, then those whose name or
		// address contains filterText are enabled again. contains is case-sensitive. A null
		// filterText leaves all of them disabled, and an empty one enables any item with a
		// non-empty name or address. Filtering by "cafe" enables an item named "Blue cafe" even if
		// its address lacks the word.
		if (dataList != null) {
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				Object object = (Object) iterator.next();
				if (object instanceof PoiItemDataModel) {
					((PoiItemDataModel) object).enabled = false;
				}
			}

			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				Object object = (Object) iterator.next();
				if (object instanceof PoiItemDataModel) {
					PoiItemDataModel allPOIDataModel = (PoiItemDataModel) object;
					if (filterText != null
							&& !TextUtils.isEmpty(allPOIDataModel.poiName)
							&& allPOIDataModel.poiName.contains(filterText)) {
						allPOIDataModel.enabled = true;
					}
					if (filterText != null
							&& !TextUtils.isEmpty(allPOIDataModel.address)
							&& allPOIDataModel.address.contains(filterText)) {
						allPOIDataModel.enabled = true;
					}
				}
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is not called for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Casts to PoiTradeData, so an element of any other type throws ClassCastException.
		return items == null ? null : (PoiTradeData) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across setItems or filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated when no view is given, and also when the recycled view carries no
		// holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(ITEM_LAYOUT_ID, null);
			createViewHolder(convertView);
		} else {
			SearchTradeAdapter$ViewHolder viewholder = (SearchTradeAdapter$ViewHolder) convertView.getTag();
			if (viewholder == null) {
				convertView = inflater.inflate(ITEM_LAYOUT_ID, null);
				createViewHolder(convertView);
			}
		}
		SearchTradeAdapter$ViewHolder holder = (SearchTradeAdapter$ViewHolder) convertView.getTag();
		// Clearing first keeps the avatar and icons of a previous item off a recycled row.
		holder.clearImages();
		// A null element leaves the row cleared, but its texts, divider and click listener stay
		// from the last binding.
		PoiTradeData data = (PoiTradeData) items.get(position);
		if (data != null) {
			// 基础数据
			String title = data.name;
			String address = data.address;
			int visitorCount = data.totalVisited;
			int friendVisitorCount = data.friendVisitedCount;
			double distance = data.distance;
			String photoUrl = data.smallPicture;

			// 状态标识
			int label = data.poiMark; // 0、无 1、最新
			boolean hasCoupon = data.hasCoupon; // 是否有优惠券
			boolean hasGroupbuy = data.hasGroupbuy; // 团购/权威验证
			boolean hasActivity = data.hasActivity; // 活动
			boolean hasOrder = data.hasOrder; // 是否可以预订

			// 跳转标识
			String poiId = data.pid;
			String tradeName = data.name;
			@SuppressWarnings("unused")
			int displayMode = data.forwardType;

			if (position == getCount() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			ImageView imageView = holder.avatar;
			if (!TextUtils.isEmpty(photoUrl)) {
				imageView.setTag(photoUrl);
				ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(photoUrl,
						ImageLoader.cacheEnabled);
				SearchTradeAdapter$ImageResponse response = new SearchTradeAdapter$ImageResponse(
						this, photoUrl, photoUrl, imageView);
				Bitmap cache = imageLoader.getFromMemory(request);
				if (cache != null) {
					imageView.setImageBitmap(cache);
				} else {
					if (!imageLoader.getAsync(request, response)) {
						// 设置默认资源
						imageView.setImageBitmap(null);
					}
				}
			}
			if (1 == label) {// 最新标识
				holder.newIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}

			if (hasGroupbuy) {// 团购标识
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.verifiedIcon.setVisibility(View.GONE);
			}

			if (hasCoupon) {// 优惠标识
				holder.discountIcon.setVisibility(View.VISIBLE);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
			}

			if (hasOrder) {
				holder.recommendIcon.setVisibility(View.VISIBLE);
			} else {
				holder.recommendIcon.setVisibility(View.GONE);
			}
			if (hasActivity) {
				holder.hotIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hotIcon.setVisibility(View.GONE);
			}

			if (friendVisitorCount == 0) // 展示非好友来这里人数
			{
				setText(holder.distanceView,
						LbsUtils.formatVisitCountNumber(visitorCount));
			} else if (friendVisitorCount > 0) // 展示好友来这里的人数
			{
				setText(
						holder.distanceView,
						LbsUtils.formatFriendName(friendVisitorCount,
								data.friendVisitedList));
			}
			setText(holder.titleView, title);
			setText(holder.addressView, address);
			setText(holder.priceView, LbsUtils.formatDistanceString(distance));

			convertView.setOnClickListener(new SearchTradeAdapter$PoiClickListener(this,
					poiId, tradeName));
		}
		// The row is returned even when its element was null.
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?
			> parent, View view, int position, long id) {
		// Only the last position loads more, and only when that row is a LoadMoreViewItem. With 20
		// positions, a click at 19 on such a row calls loadMore. Other rows open details through
		// the listener set in getView.
		if (position == parent.getCount() - 1 && view instanceof LoadMoreViewItem) {
			LoadMoreViewItem item = (LoadMoreViewItem) view;
			item.loadMore();
		}
	}
}
