/*
 * Feeds a list of friends showing avatar, name and a check mark, followed by two fixed tiles, "all
 * friends" and "shuffling friends", that take the last two positions. Each row reuses a ViewHolder
 * kept in its view's tag. Avatars are read from the ImageLoader's memory first, and otherwise
 * through an async request whose bitmap is set on the main thread. Check marks come from
 * checkedMap, keyed by each item's last active time, which resetChecked sets to false for a given
 * list.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AtFreqFriendsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList items;
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	/**
	 * Overwritten by every getView call; only the row of the current call uses it.
	 */
	private ViewHolder holder = null;

	public AtFreqFriendsAdapter(Context context, ArrayList items){
		this.context = context;
		this.items = items;
		
		// The loader is fetched once and reused for every row's avatar.
		imageLoader = ImageLoaderManager.getLoader(
				1,
				this.context);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
	}
	
	public final FriendItem getFriendItem(int position) {
		return items == null ? null : (FriendItem)items.get(position);
	}
	/**
	 * 设置用户头像点击监听
	 * 
	 * @param listener
	 */
	public final void setOnClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}
	/**
	 * Maps a FriendItem's last active time to whether its row shows as checked.
	 */
	public Map checkedMap = new HashMap();
	
	/**
	 * 重置选择状态
	 * 
	 * @param tempSelectedList
	 */
	public final void resetChecked(List tempSelectedList){
		if(tempSelectedList != null){
			Iterator it = tempSelectedList.iterator();
			while(it.hasNext()){
				FriendItem item = (FriendItem)it.next();
				if(item != null){
					// Each non-null item in the list becomes unchecked; entries for items not in
					// the list keep their state.
					checkedMap.put(item.getLastActiveTime(), false);
				}
				item = null;
			}
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public Object getItem(int arg0) {
		return getFriendItem(arg0);
	}

	public long getItemId(int arg0) {
		// The position doubles as the id.
		return arg0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		LayoutInflater inflater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// A fresh row gets a new holder stored in its tag; a recycled row takes its holder back
		// from the tag.
		if(convertView == null){
			view = (LinearLayout) inflater.inflate(R.layout.friend_search_list_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.header);
			holder.checkView = (ImageView) view.findViewById(R.id.friend_check);
			holder.nameView = (TextView) view.findViewById(R.id.header_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}

		FriendItem item;
		
		if(items == null || items.size()>0) {
		    item = (FriendItem)items.get(position);
			// Positions below size-2 are friends. With 5 items, positions 0 to 2 are friends, 3 is
			// "all friends" and 4 is "shuffling friends".
			if (position < items.size() - 2) {
				//姓名
				String userName = item.getName();
				//头像
				setAvatar(holder.avatar ,item.getHeadUrl());
				
				holder.nameView.setText(userName);
				// Replaces the url tag that setAvatar put on the avatar with the position, which
				// the shared click listener can read from the clicked view.
				holder.avatar.setTag(position);
				holder.avatar.setOnClickListener(clickListener);
				holder.checkView.setVisibility(View.VISIBLE);
				if(checkedMap != null && (Boolean)checkedMap.get(item.getLastActiveTime())){
					holder.checkView.setImageResource(R.drawable.photo_choose);
				}else{
					holder.checkView.setImageResource(R.drawable.photo_unchoose);
				}
		    } else if (position == items.size() - 2){
		      // The fixed tiles use a drawable icon, hide the check mark and cap the name width at
		      // 48 scaled units.
		      holder.avatar.setImageResource(R.drawable.all_friend);
			  holder.checkView.setVisibility(View.GONE);
			  holder.nameView.setMaxWidth(Methods.scaleInt(48));
			  holder.nameView.setText(context.getString(R.string.friend_all_friends));
			  holder.avatar.setTag(position);
			  holder.avatar.setOnClickListener(clickListener);
		    } else {
		      holder.avatar.setImageResource(R.drawable.friends_name_shufflingfriend);
			  holder.checkView.setVisibility(View.GONE);
			  holder.nameView.setMaxWidth(Methods.scaleInt(48));
			  holder.nameView.setText(context.getString(R.string.friend_shuffling_friends));
			  holder.avatar.setTag(position);
			  holder.avatar.setOnClickListener(clickListener);
		    }
		}
		
		
		return view;
	}
	
	private void setAvatar(ImageView view, String url){
		// An empty url sets nothing, so a recycled row keeps its previous avatar.
		if(!TextUtils.isEmpty(url)){

			view.setTag(url);
			final ImageView finalView = view;
			final String finalUrl = url;
			
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
				
				@Override
				protected void onBitmap(Bitmap bitmap, Object tag) {
					String tagStr = (String)tag;
					
					// Only a bitmap for the requested url is used, and it is posted to the main
					// handler so the ImageView is only touched on the main thread.
					if(tagStr.equals(finalUrl)){
						
						if (bitmap != null){
							final Bitmap finalBitmap = bitmap;
							
							RenrenApplication.getMainHandler().post(new Runnable(){
								
								public void run() {
									finalView.setImageBitmap(finalBitmap);
								
								}
							});
						}
						
					}
				}

				@Override
				public void onFailed() {
				}
			};
			// The memory cache is tried first. If getAsync returns false and a default avatar
			// exists, the default is shown.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if(bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				if(!imageLoader.getAsync(request,response) && Variables.defaultAvatar != null) {
					view.setImageBitmap(Variables.defaultAvatar);
				}
			}
		}
	}
	
	class ViewHolder{
		ImageView avatar;
		TextView nameView;
		ImageView checkView;
	}

}
