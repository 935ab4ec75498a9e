/*
 * Adapter that turns JSON point-of-interest entries into list rows. For each position, getView
 * reuses or inflates a row and caches its child views in a holder stored as the view tag. It then
 * parses the entry into PoiData and fills in the name, event subtitle, logo, badge, prices or
 * event count, and distance. Tapping a row opens a web view for the event link. The fragment
 * supplies image loading and the host activity, and setData swaps the whole list and redraws.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.parser.PoiData;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class PoiEventAdapter extends RBaseAdapter {
    /**
     * Supplies loadImage for row logos and hostActivity for opening the web view on tap.
     */
    final PoiListFragment fragment;

    public PoiEventAdapter(PoiListFragment fragment, ArrayList dataList, View headerView,
                           Activity activity, ListView listView) {
        // Rows are read from the inherited dataList, which setData fills; the list passed to the
        // constructor is not stored here.
        super(null, null, null, activity, listView);
        this.fragment = fragment;
    }

    /**
     * Does the same binding as getView for a view that already carries a PoiEventViewHolder tag;
     * an untagged view would make the cast yield null and fail on first use.
     */
    private void bindView(View view, int position) {
        PoiEventViewHolder holder = (PoiEventViewHolder) view.getTag();
        // Clears the previous bitmap so a recycled row does not show another entry's logo while
        // the new one loads.
        holder.imageView.setImageBitmap(null);
        // Each entry must be a JsonObject, or the cast throws ClassCastException.
        PoiData poiData = PoiData.fromJson((JsonObject) dataList.get(position));

        int eventType = poiData.eventInfoList.eventType;
        final String title = poiData.poiName;
        String subTitle = poiData.eventInfoList.eventTitle;
        String oldPrice = null;
        String newPrice = null;
        // Without a group-buy block both prices stay null and are handed to createPrice as null.
        if (poiData.eventInfoList.groupBuy != null) {
            oldPrice = poiData.eventInfoList.groupBuy.originalPrice;
            newPrice = poiData.eventInfoList.groupBuy.currentPrice;
        }
        int event_count = poiData.eventCount;
        double range = poiData.distance;
        String image_url = poiData.eventInfoList.eventMobileLogoUrl;
        int best = poiData.poiMark;
        final String linkUrl = poiData.eventInfoList.directUrl;
        // itemView is the row divider, hidden only on the final row: with 5 entries, position 4
        // hides it and positions 0 to 3 show it.
        if (position == getCount() - 1) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // 图片
        fragment.loadImage(holder.imageView, image_url);
        // Only a poiMark of exactly 1 shows the badge; every other value hides it.
        if (1 == best) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        // Type 2 with one event shows both prices and hides the count, and with several events
        // hides prices and shows a deal count. A count of 0 or less, or a type other than 1 or 2,
        // leaves these three views as a recycled row last set them.
        if (eventType == 2) {
            // 只有一个活动时显示
            if (event_count == 1) {
                // getPaint() returns the view's live Paint, so setting flags here affects how it
                // draws from now on.
                holder.newPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceView.setVisibility(View.VISIBLE);
                holder.newPriceView.setVisibility(View.VISIBLE);
                holder.distanceView.setVisibility(View.GONE);
                setText(holder.oldPriceView, LbsUtils.createPrice(oldPrice));
                setText(holder.newPriceView, LbsUtils.createPrice(newPrice));
            } else if (event_count > 1) { // 展示活动数目,隐藏价格
                holder.oldPriceView.setVisibility(View.GONE);
                holder.newPriceView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.VISIBLE);
                setText(holder.distanceView, LbsUtils.formatDealCount(event_count));
            }
        } else if (eventType == 1) {
            // 只有一个活动时显示
            if (event_count == 1) {
                // Type 1 with a single event hides prices and count alike.
                holder.oldPriceView.setVisibility(View.GONE);
                holder.newPriceView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.GONE);
            } else if (event_count > 1) { // 展示活动数目,隐藏价格
                holder.oldPriceView.setVisibility(View.GONE);
                holder.newPriceView.setVisibility(View.GONE);
                holder.distanceView.setVisibility(View.VISIBLE);
                setText(holder.distanceView, LbsUtils.formatNearbyEvent(event_count));
            }
        }
        setText(holder.titleView, title);
        setText(holder.subtitleView, subTitle);
        setText(holder.rangeView, LbsUtils.formatDistanceString(range));
        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // opens its current entry through the captured title and linkUrl.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String useUrl = linkUrl;
                // Only URLs that isSiteUrl accepts get sid, appid and htf parameters; the
                // separator depends on an existing query: "a/b?x=1" becomes "a/b?x=1&sid=…", "a/b"
                // becomes "a/b?sid=…". All other URLs pass through unchanged.
                if (RenRenUrlSpan.isSiteUrl(linkUrl)) {
                    if (linkUrl.contains("?")) {
                        useUrl = linkUrl + "&sid=" + Variables.sessionKey + "&appid=" + Variables.clientId + "&htf=425";
                    } else {
                        useUrl = linkUrl + "?sid=" + Variables.sessionKey + "&appid=" + Variables.clientId + "&htf=425";
                    }
                }
                // The POI name becomes the web view title and a string resource supplies the back
                // label.
                LBSWebViewFragment.start(fragment.hostActivity,
                        RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), title,
                        useUrl);
            }
        });
    }

    /**
     * Replaces the contents instead of appending, then notifies so the list redraws; passing the
     * adapter's own dataList would empty it before the copy.
     */
    public final void setData(ArrayList list) {
        dataList.removeAllElements();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Inflates only when the list has no view to recycle; the holder saves repeated
		// findViewById lookups on later binds.
		if (convertView == null) {
			view = inflater.inflate(R.layout.v5_9_lbs_item_poi_list, null);
			PoiEventViewHolder poiEventViewHolder = new PoiEventViewHolder(this);
			// The divider is kept as itemView so the last row can hide it.
			poiEventViewHolder.itemView = view.findViewById(R.id.poi_list_divider);
			poiEventViewHolder.imageView = (ImageView) view.findViewById(R.id.poi_logo_img);
			poiEventViewHolder.badgeView = (ImageView) view.findViewById(R.id.poi_authentication_icon);
			poiEventViewHolder.titleView = (TextView) view.findViewById(R.id.poi_name);
			poiEventViewHolder.subtitleView = (TextView) view.findViewById(R.id.poi_introduce);
			poiEventViewHolder.newPriceView = (TextView) view.findViewById(R.id.poi_original_price);
			poiEventViewHolder.oldPriceView = (TextView) view.findViewById(R.id.poi_current_price);
			poiEventViewHolder.distanceView = (TextView) view.findViewById(R.id.poi_num);
			poiEventViewHolder.rangeView = (TextView) view.findViewById(R.id.poi_distance);
			view.setTag(poiEventViewHolder);
		} else {
			view = convertView;
		}
		// The tag is always present here, since every inflated view gets its holder before being
		// returned and the list hands back only views this method returned.
		final PoiEventViewHolder viewHolder = (PoiEventViewHolder) view.getTag();
		viewHolder.imageView.setImageBitmap(null);
		// Each bind parses the JSON again; nothing parsed is kept between calls.
		PoiData poiData = PoiData.fromJson((JsonObject) dataList.get(position));


		int eventType = poiData.eventInfoList.eventType;
		final String title = poiData.poiName;
		String subTitle = poiData.eventInfoList.eventTitle;
		String oldPrice = null;
		String newPrice = null;
		if (poiData.eventInfoList.groupBuy != null) {
			oldPrice = poiData.eventInfoList.groupBuy.originalPrice;
			newPrice = poiData.eventInfoList.groupBuy.currentPrice;
		}
		int event_count = poiData.eventCount;
		double range = poiData.distance;
		String image_url = poiData.eventInfoList.eventMobileLogoUrl;
		int best = poiData.poiMark;
		final String linkUrl = poiData.eventInfoList.directUrl;
		if (position == getCount() - 1) {
			viewHolder.itemView.setVisibility(View.GONE);
		} else {
			viewHolder.itemView.setVisibility(View.VISIBLE);
		}


		// 图片
		fragment.loadImage(viewHolder.imageView, image_url);
		if (1 == best) {
			viewHolder.badgeView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badgeView.setVisibility(View.GONE);
		}

		if (eventType == 2) {
			// 只有一个活动时显示
			if (event_count == 1) {
				// ORs the strike-through flag into the existing flags so the other paint settings
				// survive.
				viewHolder.oldPriceView.setPaintFlags(viewHolder.oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.oldPriceView.setVisibility(View.VISIBLE);
				viewHolder.newPriceView.setVisibility(View.VISIBLE);
				viewHolder.distanceView.setVisibility(View.GONE);
				setText(viewHolder.oldPriceView, LbsUtils.createPrice(oldPrice));
				setText(viewHolder.newPriceView, LbsUtils.createPrice(newPrice));
			} else if (event_count > 1) { // 展示活动数目,隐藏价格
				viewHolder.oldPriceView.setVisibility(View.GONE);
				viewHolder.newPriceView.setVisibility(View.GONE);
				viewHolder.distanceView.setVisibility(View.VISIBLE);
				// formatDealCount takes the raw count, e.g. 3 for three deals.
				setText(viewHolder.distanceView, LbsUtils.formatDealCount(event_count));
			}
		} else if (eventType == 1) {
			// 只有一个活动时显示
			if (event_count == 1) {
				viewHolder.oldPriceView.setVisibility(View.GONE);
				viewHolder.newPriceView.setVisibility(View.GONE);
				viewHolder.distanceView.setVisibility(View.GONE);
			} else if (event_count > 1) { // 展示活动数目,隐藏价格
				viewHolder.oldPriceView.setVisibility(View.GONE);
				viewHolder.newPriceView.setVisibility(View.GONE);
				viewHolder.distanceView.setVisibility(View.VISIBLE);
				// Type 1 shows its count through formatNearbyEvent instead of the deal wording
				// used for type 2.
				setText(viewHolder.distanceView, LbsUtils.formatNearbyEvent(event_count));
			}
		}
		setText(viewHolder.titleView, title);
		setText(viewHolder.subtitleView, subTitle);
		// Distance text comes from the parsed double through formatDistanceString for every row,
		// whatever its event type.
		setText(viewHolder.rangeView, LbsUtils.formatDistanceString(range));
		view.setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {
				// Uses the same URL rule as bindView, so both paths open identical links.
				String useUrl = linkUrl;
				if (RenRenUrlSpan.isSiteUrl(linkUrl)) {
					if (linkUrl.contains("?")) {
						 useUrl = linkUrl + "&sid=" + Variables.sessionKey + "&appid=" + Variables.clientId + "&htf=425";
					} else {
						 useUrl = linkUrl + "?sid=" + Variables.sessionKey + "&appid=" + Variables.clientId + "&htf=425";
					}
				}
				LBSWebViewFragment.start(fragment.hostActivity,
						RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label), title,
						useUrl);
			}
		});
		// The returned view keeps its holder tag for reuse on the next scroll.
		return view;
		}
    }
