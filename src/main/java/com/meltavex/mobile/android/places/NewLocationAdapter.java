/*
 * List adapter for a feed of place-related posts. For each row, getView inflates or reuses a view,
 * reads one JsonObject from dataList, and binds the user name, avatar, relative time, clickable
 * place name and distance. The row's click handler is chosen by data_type (3, 1 or 2), and each
 * opens a different comment screen, while the place name opens the place screen. The user's
 * position, set through setUserLocation, is used only when a row's own distance is not positive.
 * bindViewHolder repeats the same binding steps for a view that already carries a holder.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.ui.base.RBaseAdapter$1;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

class NewLocationAdapter extends RBaseAdapter
{
	/**
	 * Both coordinates start at 255000000L, which hasUserLocation treats as unset. No local
	 * distance is computed until setUserLocation is called.
	 */
	private long userLatitude = 255000000L;
	private long userLongitude = 255000000L;
	
	public NewLocationAdapter(ArrayList data, View emptyView_,
			Activity context_, ListView listview_) {
		super(null, emptyView_, null, context_, listview_);
	}

	/**
	 * A new listener is built on every bind, so it captures this row's place values and the
	 * place-name view it resets after the click.
	 */
	private View.OnClickListener createPoiClickListener(
			final View view,
			final String pid,
			final long lbsId,
			final String poiName,
			final long latitudePoi, final long longitudePoi) {
		return new NewLocationAdapter$4(this, pid, lbsId, latitudePoi, longitudePoi, poiName, view);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewLocationAdapter$ViewHolder holder;
		// A row is inflated only when there is no view to recycle. Its holder is stored as the
		// tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.new_poi_feed_item, null);
			holder = new NewLocationAdapter$ViewHolder(this, (byte) 0);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
			holder.poiNameView = (TextView) convertView.findViewById(R.id.poi_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.userNameView = (TextView) convertView.findViewById(R.id.feed_title);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}
		
		// The holder is read from the tag on both paths, so a recycled convertView must come from
		// this adapter's layout with a holder attached.
		holder = (NewLocationAdapter$ViewHolder) convertView.getTag();
		final JsonObject dataModel = (JsonObject) this.dataList.get(position);
		final String userName = dataModel.getString("user_name");
		final String address = dataModel.getString("address");
		final long latitudePoi = dataModel.getLong("latitude_poi");
		final long longitudePoi = dataModel.getLong("longitude_poi");
		final long latitudeGps  = dataModel.getLong("latitude_gps");
		final long longitudeGps = dataModel.getLong("longitude_gps");
		final long userId = dataModel.getLong("user_id");
		final long addTime = dataModel.getLong("add_time");
		long distance = dataModel.getLong("distance");
		final String pid = dataModel.getString("pid");
		final long lbsId = dataModel.getLong("lbs_id");
		// Html.fromHtml turns markup or entities in poi_name into plain text. The length of that
		// plain text later bounds the clickable span.
		String poiName = Html.fromHtml(dataModel.getString("poi_name")).toString();
		dataModel.getString("poi_name");
		int type = (int)dataModel.getLong("data_type");
		final long sourceId = dataModel.getLong("source_id");
		String statusText = dataModel.getString("status_text");
		String headUrl = dataModel.getString("head_url");
		// The divider is hidden only under the last row. It is set in both branches because
		// recycled rows keep their previous visibility.
		if(position == getCount() - 1){
			holder.divider.setVisibility(View.GONE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		View.OnClickListener listener = null;
		// data_type 3 opens the check-in comment screen, 1 the status comment screen and 2 the
		// photo comment screen. Each branch also sets its own type icon.
		if (type == 3) {
			holder.typeIcon.setImageResource(R.drawable.photo_07);
			listener = new NewLocationAdapter$1(this, addTime, userName, statusText, poiName, pid, userId, sourceId);
		} else if (type == 1) {
			holder.typeIcon.setImageResource(R.drawable.status_07);
			listener = new NewLocationAdapter$2(this, addTime, userName, statusText, poiName, address, pid, userId, sourceId, lbsId, longitudePoi, latitudePoi);
		} else if (type == 2) {
			holder.typeIcon.setImageResource(R.drawable.observe_video_icon_checkin);
			listener = new NewLocationAdapter$3(this, userName, userId, sourceId, lbsId, pid, poiName,
					address, longitudePoi, latitudePoi);
		}
		
		// Any other data_type sets no listener and no icon, so the row keeps whatever handler and
		// icon it already had.
		if (listener!=null) {
			convertView.setOnClickListener(listener);
		}
		
		// A distance of zero or less from the server is replaced only when the user's position is
		// known. calculateDistance itself returns -1 when any coordinate is 0 or 255000000L. For
		// example, distance 0 with no user position stays 0.
		if (distance <= 0) {
			if (hasUserLocation()) {
				distance = calculateDistance(longitudePoi, latitudePoi);
			}
		}
		
		View.OnClickListener poiLister = createPoiClickListener(holder.poiNameView,pid,lbsId,poiName,latitudePoi,longitudePoi);
		PlacesUtils.setClickableText(holder.poiNameView, 0, poiName.length(), 
				this.activity.getResources().getColor(R.color.send_comment_panel_text_color), poiName,poiLister);
		setText(holder.timeView, DateFormat.formatRelativeTime(addTime));
		// A negative distance, such as -1 from distanceMeters, clears the text. Zero is still
		// shown through formatDistance's metre branch.
		if (distance >= 0) {
			setText(holder.distanceView, PlacesUtils.formatDistance(distance));
		} else {
			setText(holder.distanceView, "");
		}
		holder.avatar.setOnClickListener(new RBaseAdapter$1(this, userId, userName));
		setText(holder.userNameView, userName);
		loadImage(holder.avatar, headUrl);
		return convertView;
	}
	
	/**
	 * Both coordinates must differ from 255000000L. A position of 0,0 counts as known here, yet
	 * distanceMeters would still return -1 for it.
	 */
	private boolean hasUserLocation() {
		return userLatitude != 255000000L && 
				userLongitude != 255000000L;
	}
	
	/**
	 * Performs the same steps as getView on a view that already has a holder tag. It inflates
	 * nothing and returns nothing.
	 */
	private void bindViewHolder(View convertView, int position) {
		NewLocationAdapter$ViewHolder holder = (NewLocationAdapter$ViewHolder) convertView.getTag();
		final JsonObject dataModel = (JsonObject) this.dataList.get(position);
		final String userName = dataModel.getString("user_name");
		final String address = dataModel.getString("address");
		final long latitudePoi = dataModel.getLong("latitude_poi");
		final long longitudePoi = dataModel.getLong("longitude_poi");
		final long latitudeGps  = dataModel.getLong("latitude_gps");
		final long longitudeGps = dataModel.getLong("longitude_gps");
		final long userId = dataModel.getLong("user_id");
		final long addTime = dataModel.getLong("add_time");
		long distance = dataModel.getLong("distance");
		final String pid = dataModel.getString("pid");
		final long lbsId = dataModel.getLong("lbs_id");
		String poiName = Html.fromHtml(dataModel.getString("poi_name")).toString();
		dataModel.getString("poi_name");
		int type = (int)dataModel.getLong("data_type");
		final long sourceId = dataModel.getLong("source_id");
		String statusText = dataModel.getString("status_text");
		String headUrl = dataModel.getString("head_url");
		if(position == getCount() - 1){
			holder.divider.setVisibility(View.GONE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		View.OnClickListener listener = null;
		if (type == 3) {
			holder.typeIcon.setImageResource(R.drawable.photo_07);
			listener = new NewLocationAdapter$1(this, addTime, userName, statusText, poiName, pid, userId, sourceId);
		} else if (type == 1) {
			holder.typeIcon.setImageResource(R.drawable.status_07);
			listener = new NewLocationAdapter$2(this, addTime, userName, statusText, poiName, address, pid, userId, sourceId, lbsId, longitudePoi, latitudePoi);
		} else if (type == 2) {
			holder.typeIcon.setImageResource(R.drawable.observe_video_icon_checkin);
			listener = new NewLocationAdapter$3(this, userName, userId, sourceId, lbsId, pid, poiName,
					address, longitudePoi, latitudePoi);
		}
		
		if (listener!=null) {
			convertView.setOnClickListener(listener);
		}
		
		if (distance <= 0) {
			if (hasUserLocation()) {
				distance = calculateDistance(longitudePoi, latitudePoi);
			}
		}
		
		View.OnClickListener poiLister = createPoiClickListener(holder.poiNameView,pid,lbsId,poiName,latitudePoi,longitudePoi);
		PlacesUtils.setClickableText(holder.poiNameView, 0, poiName.length(), 
				this.activity.getResources().getColor(R.color.send_comment_panel_text_color), poiName,poiLister);
		setText(holder.timeView, DateFormat.formatRelativeTime(addTime));
		if (distance >= 0) {
			setText(holder.distanceView, PlacesUtils.formatDistance(distance));
		} else {
			setText(holder.distanceView, "");
		}
		holder.avatar.setOnClickListener(new RBaseAdapter$1(this, userId, userName));
		setText(holder.userNameView, userName);
		loadImage(holder.avatar, headUrl);
	}
	
	/**
	 * Arguments go in the order longitude then latitude, place first and user second, matching
	 * distanceMeters.
	 */
	private long calculateDistance(long longitudePoi, long latitudePoi) {
		return PlacesUtils.distanceMeters(longitudePoi, latitudePoi, userLongitude, userLatitude);
	}

	/**
	 * 设置用户当前位置，用于计算距离
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public final void setUserLocation(long latitude, long longitude) {
		// Latitude comes first here. The new values apply only to rows bound afterwards, not to
		// rows already shown.
		userLatitude = latitude;
		userLongitude = longitude;
	}
}
