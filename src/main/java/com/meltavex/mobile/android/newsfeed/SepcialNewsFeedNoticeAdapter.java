/*
 * Backs a list of friend rows, each showing a name and an on/off switch image driven by the item's
 * status, where 1 means on. The constructor keeps the caller's list itself, so the owning
 * fragment, this adapter and the row listeners all read and change the same FriendItem objects.
 * getView reuses recycled rows through a holder stored as the view tag, then fills the title and
 * the switch. Tapping a row flips that item's status and notifies the layout listener given to
 * setLayoutListener.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendItem;

import java.util.List;

public class SepcialNewsFeedNoticeAdapter extends BaseAdapter {
	/**
	 * Row listeners in this package read this directly, and every element is cast to FriendItem,
	 * so only FriendItem objects may be stored.
	 */
	List items;

	private LayoutInflater inflater;

	public SepcialNewsFeedNoticeAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	private ChangeLayoutListerner getLayoutListener(){
		return layoutListener;
	}

	private void bindHolder(SepcialNewsFeedNoticeAdapterHolder holder, int position) {

		FriendItem friendItem = (FriendItem) items.get(position);
		// Any status other than 1 shows the off image.
		if (friendItem.getStatus() == 1) {
			holder.statusImage.setImageResource(R.drawable.notice_switch_on);
		} else {
			holder.statusImage.setImageResource(R.drawable.notice_switch_off);
		}

		// A new listener is attached on every bind, so a recycled row toggles the item at its
		// current position.
		holder.itemLayout.setOnClickListener(new SepcialNewsFeedNoticeAdapterRelativeClickListener(this, position, holder));
		// Only the row at position size - 1 gets the bottom-rounded background.
		if(position == items.size() - 1){
			holder.itemLayout.setBackgroundResource(R.drawable.login_bg_fillet_bottom);
		}
	}

	private void bindTitle(SepcialNewsFeedNoticeAdapterHolder holder, int position) {
		FriendItem friendItem = (FriendItem) items.get(position);
		holder.titleText.setText(friendItem.getName());
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SepcialNewsFeedNoticeAdapterHolder holder = null;

		// With no recycled row, inflate one and cache its child views in a holder so later binds
		// skip findViewById.
		if (convertView == null) {
			holder = new SepcialNewsFeedNoticeAdapterHolder(this);

			convertView = inflater.inflate(R.layout.item_fragment_notice_friend, null);

			holder.titleText = (TextView) convertView.findViewById(R.id.notice_text);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.notice_status);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.notice_item_layout);
			convertView.setTag(holder);
		} else {

			holder = (SepcialNewsFeedNoticeAdapterHolder) convertView.getTag();
		}

		bindTitle(holder, position);
		bindHolder(holder, position);

		return convertView;
	}
	
	private static int initialValue = 1;
	private static int counter;
	ChangeLayoutListerner layoutListener;
	/**
	 * Listeners check this for null, so rows still toggle before it is set.
	 */
	public final void setLayoutListener(ChangeLayoutListerner listener){
		layoutListener = listener;
	}

}
