/*
 * List adapter whose rows are NearbyLabelsData items kept in the base adapter's items vector.
 * getView inflates a row only when there is nothing to recycle and keeps its child views in a
 * ViewHolder tag. Each bind clears the thumbnail, sets title and description, starts the image
 * load through the fragment and attaches a click handler carrying the row's url, label id and
 * title.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbs.parser.NearbyLabelsData;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;

import java.util.ArrayList;

class LbsHomeNewFragment$NearbyIndexAdapter extends RBaseAdapter
{
	final LbsHomeNewFragment fragment;

	public LbsHomeNewFragment$NearbyIndexAdapter(LbsHomeNewFragment lbsHomeNewFragment,
			ArrayList data, View header, Activity activity,
			ListView list) {
		// The base adapter starts with null data and header; rows arrive later through setData or
		// addItems.
		super(null, null, null, activity, list);
		fragment = lbsHomeNewFragment;
	}

	private void bindView(View view, int position) {
		LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder viewHolder = (LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder) view.getTag();
		viewHolder.thumbView.setImageBitmap(null);
		NearbyLabelsData nearbyLabelData = (NearbyLabelsData) this.items
				.get(position);
		String title = nearbyLabelData.title;
		String subtitle = nearbyLabelData.description;
		String imageUrl = nearbyLabelData.logoUrl;
		String linkUrl = nearbyLabelData.defaultUrl;
		int locationtype = nearbyLabelData.labelId;
		if (position == 0)
			viewHolder.itemView.setVisibility(View.VISIBLE);
		else {
			viewHolder.itemView.setVisibility(View.INVISIBLE);
		}
		fragment.loadImage(viewHolder.thumbView, imageUrl);
		setText(viewHolder.titleView, title);
		setText(viewHolder.subtitleView, subtitle);
		view.setOnClickListener(new LbsHomeNewFragment$NearbyIndexAdapter$1(this, linkUrl, locationtype, title));
	}

	/**
	 * 更新数据
	 * 
	 * @param arrayList
	 */
	public final void setData(ArrayList arrayList) {
		// Clearing before adding makes setData a full replacement: passing 4 items leaves exactly
		// 4 rows. A null list throws from addAll after the old rows are already gone.
		this.items.removeAllElements();
		this.items.addAll(arrayList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder holder;
		// A row is inflated only without a recycled view; recycled views already carry their
		// ViewHolder as tag, which is read back below for both kinds.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.lbs_nearby_index_normal_item_new, null);
			holder = new LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder(this);
			holder.itemView = convertView
					.findViewById(R.id.nearby_index_row);
			holder.thumbView = ((ImageView) convertView
					.findViewById(R.id.nearby_index_item_cover));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.nearby_index_item_title));
			holder.subtitleView = ((TextView) convertView
					.findViewById(R.id.nearby_index_item_subtitle));
			convertView.setTag(holder);
		}
		holder = (LbsHomeNewFragment$NearbyIndexAdapter$ViewHolder) convertView.getTag();
		// Clearing the bitmap keeps a recycled row from showing its previous picture while the new
		// image loads; loadImage then re-tags the view so late results for the old url are
		// dropped.
		holder.thumbView.setImageBitmap(null);
		NearbyLabelsData nearbyLabelData = (NearbyLabelsData) this.items
				.get(position);
		String title = nearbyLabelData.title;
		String subtitle = nearbyLabelData.description;
		String imageUrl = nearbyLabelData.logoUrl;
		String linkUrl = nearbyLabelData.defaultUrl;
		int locationtype = nearbyLabelData.labelId;
		// Only the first row's itemView is visible; later rows keep that view's space but hide it.
		if (position == 0)
			holder.itemView.setVisibility(View.VISIBLE);
		else {
			holder.itemView.setVisibility(View.INVISIBLE);
		}
		fragment.loadImage(holder.thumbView, imageUrl);
		setText(holder.titleView, title);
		setText(holder.subtitleView, subtitle);
		// A new listener is set on every bind, so a recycled row opens its current item rather
		// than the one it showed before.
		convertView.setOnClickListener(new LbsHomeNewFragment$NearbyIndexAdapter$1(this, linkUrl, locationtype, title));

		return convertView;
	}

}
