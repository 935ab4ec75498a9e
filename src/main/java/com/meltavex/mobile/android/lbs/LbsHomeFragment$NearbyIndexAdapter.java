/*
 * Backs the fragment's nearby list: each row is a NearbyLabelsData shown with a thumbnail, a title
 * and a description, and a click on it goes through LbsHomeFragment$NearbyIndexAdapter$1. The
 * fragment fills its own items list from network replies and hands it to updateItems, which copies
 * it into the adapter's items and redraws. Image loading goes through the fragment's loadImage, so
 * every row uses one loader and the same tag check.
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

/**
 * Adapter over NearbyLabelsData rows held in items. mElements and view are not used, so the
 * list starts empty until rows are added.
 */
class LbsHomeFragment$NearbyIndexAdapter
extends RBaseAdapter {
    final LbsHomeFragment fragment;

    public LbsHomeFragment$NearbyIndexAdapter(LbsHomeFragment lbsHomeFragment, ArrayList mElements, View view, Activity activity, ListView listView) {
        super(null, null, null, activity, listView);
        this.fragment = lbsHomeFragment;
    }

    /**
     * Binds a row the same way getView does; the view must be one built by getView, because its
     * tag has to be a ViewHolder.
     */
    private void bindItem(View view, int position) {
        LbsHomeFragment$NearbyIndexAdapter$ViewHolder holder = (LbsHomeFragment$NearbyIndexAdapter$ViewHolder)view.getTag();
        // The old thumbnail is cleared before the new one loads.
        holder.thumbImage.setImageBitmap(null);
        NearbyLabelsData item = (NearbyLabelsData)this.items.get(position);
        String picUrl = item.logoUrl;
        String h5Url = item.defaultUrl;
        String title = item.title;
        String subtitle = item.description;
        int typeId = item.labelId;
        // Only the first row shows itemView. Other rows hide it but keep its space.
        if (position == 0) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
        this.fragment.loadImage(holder.thumbImage, picUrl);
        setText(holder.titleText, title);
        setText(holder.subtitleText, subtitle);
        view.setOnClickListener(new LbsHomeFragment$NearbyIndexAdapter$1(this, h5Url, typeId, title));
    }

    /**
     * items receives its own copy of the references, so later changes to list do not appear
     * until the next update.
     */
    public final void updateItems(ArrayList list) {
        // Clearing first replaces the rows instead of adding to them: an update of 5 rows after
        // one of 8 leaves 5, not 13.
        this.items.removeAllElements();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LbsHomeFragment$NearbyIndexAdapter$ViewHolder holder;
        // A null convertView means a new row: the layout is inflated, its views are looked up once
        // and kept in a holder on the view's tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lbs_home_item_view, null);
            holder = new LbsHomeFragment$NearbyIndexAdapter$ViewHolder(this, (byte)0);
            holder.itemView = convertView.findViewById(R.id.recomed_people_item_space);
            holder.thumbImage = (ImageView)convertView.findViewById(R.id.leave_message);
            holder.titleText = (TextView)convertView.findViewById(R.id.payphone_list_item_payphone_name);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.payphone_list_item_payphone_category);
            convertView.setTag(holder);
        } else {
            holder = (LbsHomeFragment$NearbyIndexAdapter$ViewHolder)convertView.getTag();
        }
        // Cleared on every bind because loadImage returns early for an empty URL, and a recycled
        // row would otherwise keep its old image.
        holder.thumbImage.setImageBitmap(null);
        NearbyLabelsData item = (NearbyLabelsData)this.items.get(position);
        String picUrl = item.logoUrl;
        String h5Url = item.defaultUrl;
        String title = item.title;
        String subtitle = item.description;
        int typeId = item.labelId;
        // position counts adapter rows only, since the list's header view is not included, so
        // position 0 is the first label row.
        if (position == 0) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
        this.fragment.loadImage(holder.thumbImage, picUrl);
        setText(holder.titleText, title);
        setText(holder.subtitleText, subtitle);
        // A new listener is made on each bind, so a recycled row opens the label it now shows and
        // not the one it showed before.
        convertView.setOnClickListener(new LbsHomeFragment$NearbyIndexAdapter$1(this, h5Url, typeId, title));
        return convertView;
    }
}
