/*
 * Adapter showing friends' birthdays from a list of JSON objects with user_id, user_name, birthday
 * and head_url. getView builds or reuses a row through a cached view holder and writes the name
 * and birthday. It loads the avatar from the image loader's memory cache or asynchronously through
 * FriendsBirthdayListAdapter$2, hides the divider on the last row and makes the row open the
 * friend's profile. The image view's tag holds the URL it should show, which the asynchronous
 * response checks before drawing.
 */
package com.meltavex.mobile.android.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.RBaseAdapter;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

public class FriendsBirthdayListAdapter extends RBaseAdapter {

	private ListView listView;
	private ListViewScrollListener scrollListener;
	private ImageLoader imageLoader;
	private BirthdayDialog dialog;

	public FriendsBirthdayListAdapter(ArrayList pData,
			View emptyView, View loadingView, Activity activity,
			ListView listView) {
		// The data, empty and loading views passed in are handed to the superclass.
		super(pData, emptyView, loadingView, activity, listView);
		// The scroll listener, disabled scrolling cache and image loader are set up only when a
		// list view is given; without one, imageLoader stays null.
		if (listView != null) {
			this.listView = listView;
			scrollListener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(scrollListener);
			this.listView.setScrollingCacheEnabled(false);
			imageLoader = ImageLoaderManager.getLoader(1, activity);
		}
	}

	private ListView getListView() {
		return listView;
	}

	private void bindView(View convertView, int position) {

		// The tag must hold a view holder set by getView.
		FriendsBirthdayListAdapter$ViewHolder convertViewHolder = (FriendsBirthdayListAdapter$ViewHolder) convertView.getTag();

		JsonObject jsonObject = (JsonObject) dataList.get(position);
		long userId = jsonObject.getNum("user_id");
		String userName=jsonObject.getString("user_name");
		// Name and birthday default to empty strings so the row never shows null for a missing
		// field.
		String birthday="";
		String name = "";
		String head_url = "";
		if (userName != null)
			name += userName;
		if(jsonObject.getString("birthday") != null){
			birthday += jsonObject.getString("birthday");
		}
		setText(convertViewHolder.nameView, name);
		setText(convertViewHolder.birthdayView, birthday);
		head_url = jsonObject.getString("head_url");
		convertViewHolder.badge.setVisibility(View.VISIBLE);
		ImageView imageView = convertViewHolder.headImage;

		// Unlike getView, an empty head_url leaves the image view's tag and picture unchanged.
		if (!TextUtils.isEmpty(head_url)) {
			imageView.setTag(head_url);

			ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(head_url,
					ImageLoader.cacheEnabled);

			FriendsBirthdayListAdapter$2 tagResponse = new FriendsBirthdayListAdapter$2(this, head_url, head_url,
					imageView);

			// A memory-cache hit is drawn at once; otherwise the loader fetches asynchronously.
			// The default avatar is shown only if the loader declines the request, so an accepted
			// request keeps the old picture until the response posts the new one.
			Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
			} else {
				boolean executed = imageLoader.getAsync(imageRequest,
						tagResponse);
				if (!executed && Variables.defaultAvatar != null)
					imageView.setImageBitmap(Variables.defaultAvatar);
			}
		}

		// The last row hides its divider but keeps its space; with five items, position 4 is
		// hidden and positions 0 to 3 are shown.
		if (position == getCount() - 1) {
			convertViewHolder.divider.setVisibility(View.INVISIBLE);
		}else{
			convertViewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		convertView.setOnClickListener(new FriendsBirthdayListAdapter$1(this, userId, userName));
	}

	/**
	 * Replaces the field only; no scroll listener is attached to the new list view.
	 */
	private void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 加载图片的公用方法
	 * 
	 * @param imageView
	 * @param url
	 */
	private void loadImage(ImageView imageView, String url) {

		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);

			ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(url,
					ImageLoader.cacheEnabled);

			FriendsBirthdayListAdapter$2 tagResponse = new FriendsBirthdayListAdapter$2(this, url, url, imageView);

			Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
			} else {
				boolean executed = imageLoader.getAsync(imageRequest,
						tagResponse);
				if (!executed && Variables.defaultAvatar != null)
					imageView.setImageBitmap(Variables.defaultAvatar);
			}
		}
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		FriendsBirthdayListAdapter$ViewHolder holder;
		// Views are inflated and looked up only for a new row; a reused row keeps its holder in
		// the tag.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.news_friend_birthday_item, null);
			holder = new FriendsBirthdayListAdapter$ViewHolder(this, (byte) 0);
			holder.headImage = (ImageView) contentView
					.findViewById(R.id.comment_item_user_head);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.comment_item_user_name);
			holder.birthdayView = (TextView) contentView
					.findViewById(R.id.news_friend_birthday_friend_birthday);

			holder.headImage.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			// The avatar is not clickable, so taps reach the row's own click listener.
			holder.headImage.setClickable(false);
			holder.badge = (ImageView) contentView.findViewById(R.id.badge);
			holder.divider = (ImageView)contentView.findViewById(R.id.divider_bottom);


			holder.container = (FrameLayout) contentView.findViewById(R.id.comment_foundation);
			// The container's layout params are replaced by wrap-content in both directions.
			holder.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			contentView.setTag(holder);
		}
		// Read back from the tag so new and reused rows take the same path.
		FriendsBirthdayListAdapter$ViewHolder holder2 = (FriendsBirthdayListAdapter$ViewHolder) contentView.getTag();

		JsonObject jsonObject = (JsonObject) dataList.get(position);

		long userId = jsonObject.getNum("user_id");
		String userName=jsonObject.getString("user_name");
		String birthday="";
		String name = "";
		String head_url = "";
		if (userName != null)
			name += userName;
		if(jsonObject.getString("birthday") != null){
			birthday += jsonObject.getString("birthday");
		}
		setText(holder2.nameView, name);
		setText(holder2.birthdayView, birthday);
		head_url = jsonObject.getString("head_url");
		holder2.badge.setVisibility(View.VISIBLE);
		ImageView imageView = holder2.headImage;

		if (!TextUtils.isEmpty(head_url)) {
			// Tagging before the request lets FriendsBirthdayListAdapter$2 tell whether this view
			// still wants this URL when the image arrives.
			imageView.setTag(head_url);

			ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(head_url,
					ImageLoader.cacheEnabled);

			FriendsBirthdayListAdapter$2 tagResponse = new FriendsBirthdayListAdapter$2(this, head_url, head_url,
					imageView);

			Bitmap bitmap = imageLoader.getFromMemory(imageRequest);
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
			} else {
				boolean executed = imageLoader.getAsync(imageRequest,
						tagResponse);
				if (!executed && Variables.defaultAvatar != null)
					imageView.setImageBitmap(Variables.defaultAvatar);
			}
		} else {
			// Clearing the tag makes any pending response for the row's old URL fail its tag
			// check, so it cannot overwrite the default avatar.
			imageView.setTag(null);
			imageView.setImageBitmap(Variables.defaultAvatar);
		}

		if (position == getCount() - 1) {
			holder2.divider.setVisibility(View.INVISIBLE);
		}else{
			holder2.divider.setVisibility(View.VISIBLE);
		}
		// A new listener is made on every bind so a reused row opens the profile of its current
		// friend, not the earlier one.
		contentView.setOnClickListener(new FriendsBirthdayListAdapter$1(this, userId, userName));
		return contentView;
	}

}
