/*
 * List adapter for ShiledFriendMode rows, each showing a name, an avatar and a button that asks
 * ServiceProvider.removeFromBlacklist to drop the entry. getView reuses row views through the
 * FriendHolder kept in each view's tag, and bindView fills them, loads the avatar and attaches the
 * click listeners. The numbered helper classes share the package-private items, context and
 * fragment fields: network replies and the profile handler change items directly and then refresh
 * the list.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;

public class ShiledFriendAdapter extends BaseAdapter{
	/**
	 * Raw list of ShiledFriendMode that stays null until setItems. The reference is kept, not
	 * copied, so the caller and the helper classes share and change the same list.
	 */
	ArrayList items;
	//用于inflate一个新的view
	Context context;
	/**
	 * True gives the title the narrower 145dp maximum width in bindView; false gives the 275dp
	 * one.
	 */
	public boolean compactMode = true;
	/**
	 * When this is null, the response helpers ignore network replies.
	 */
	BaseFragment fragment;
	
	//用于加载图片
	private ImageLoader imageLoader;
	
	public ShiledFriendAdapter(Context context, BaseFragment fragment){
		this.context = context;
		this.fragment = fragment;
		imageLoader = ImageLoaderManager.getLoader(1, this.context);
	}
	
	/**
	 * Does nothing while no list is set. Otherwise it empties the shared list in place, which
	 * empties the caller's list as well.
	 */
	protected final void clearItems() {
		if (items != null) {
			items.clear();
			super.notifyDataSetChanged();
		}
	}
	
	public final void setItems(ArrayList items){
		this.items = items;
		super.notifyDataSetChanged();
	}
	
	/**
	 * context must be a BaseActivity, or the cast throws. Registering the adapter's handler lets
	 * messages sent to it remove rows (what 1) or add them (what 2).
	 */
	public final void openProfile(ShiledFriendMode mode) {
		ProfileContentFragment.show((BaseActivity) context, mode.getUid(), mode.getName());
		ProfileContentFragment.setPageHandler(handler);
	}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * adapter.
	 */
	private Handler handler = new ShiledFriendAdapter$6(this);
	
	@Override
	public int getCount() {	return items == null?0:items.size();}
	
	@Override
	public Object getItem(int pos) {return items == null?null:(ShiledFriendMode)items.get(pos);}
	
	@Override
	public long getItemId(int pos) {return pos;}
	
	private void bindView(View view, ShiledFriendMode mode) {
		// getView stored this holder as the tag when it created the row.
		ShiledFriendAdapter$FriendHolder holder = (ShiledFriendAdapter$FriendHolder)view.getTag();
		holder.title.setSingleLine();
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		if (compactMode) {
			// Converts dp to pixels with rounding. At density 2.0, 145 * 2 + 0.5 = 290.5, which
			// truncates to 290 pixels; the wide case gives 550.
			holder.title.setMaxWidth((int) (145 * Variables.density + 0.5f));
		} else {
			holder.title.setMaxWidth((int) (275 * Variables.density + 0.5f));
		}
		// The shown flag picks the button label. It also decides which callback the button's click
		// uses.
		if (mode.isShown()) {
			holder.button.setText(RenrenApplication.getInstance().getResources().getString(R.string.message_detail_contacts_adapter_9));
		} else {
			holder.button.setText(RenrenApplication.getInstance().getResources().getString(R.string.black_list_4));
		}
		holder.title.setText(mode.getName());
		loadAvatar(holder.avatar, mode.getAvatarUrl());
		bindClickListeners(holder, mode, view);
	}

	private void loadAvatar(ImageView avatar, String url) {
		// The url is stored as the view tag so that a late async result for an older url can be
		// recognized and dropped after the row is reused.
		if (!TextUtils.isEmpty(url)) {
			avatar.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,  ImageLoader.cacheEnabled);
			ShiledFriendAdapter$7 response = new ShiledFriendAdapter$7(this, url, url, avatar);
			// The memory cache is tried first. If getAsync returns false the default avatar is
			// shown; if it returns true the view keeps its current bitmap until the callback posts
			// the new one.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if (bitmap != null) {
				avatar.setImageBitmap(bitmap);
			} else if (!imageLoader.getAsync(request, response)){
				if (Variables.defaultAvatar != null) {
					avatar.setImageBitmap(Variables.defaultAvatar);
				}
			}
		} else {
			// Clearing the tag makes any pending callback for this view's earlier url fail its tag
			// check.
			avatar.setTag(null);
			avatar.setImageBitmap(Variables.defaultAvatar);
		}
	}
	
	private void bindClickListeners(ShiledFriendAdapter$FriendHolder holder, ShiledFriendMode mode, View v) {
		//打开用户详情		
		holder.avatar.setOnClickListener(new ShiledFriendAdapter$1(this, mode));
		// The button sends the removal request. The whole row, like the avatar, opens the profile.
		holder.button.setOnClickListener(new ShiledFriendAdapter$2(this, mode));
		v.setOnClickListener(new ShiledFriendAdapter$3(this, mode));
	}
	
	/**
	 * 取消屏蔽一位好友
	 */
	private void unshieldFriend(final ShiledFriendMode mode) {
		ShiledFriendAdapter$4 response = new ShiledFriendAdapter$4(this, mode);
		ServiceProvider.removeFromBlacklist(String.valueOf(mode.getUid()), false, response);
	}

	/**
	 * 将一位好友从黑名单中移除
	 */
	private void removeFromBlacklist(final ShiledFriendMode mode) {
		ShiledFriendAdapter$5 response = new ShiledFriendAdapter$5(this, mode);
		ServiceProvider.removeFromBlacklist(String.valueOf(mode.getUid()), false, response);
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (items == null) {
			// With no list set, no row is built. getCount is zero in that state.
			return null;
		}
		
		if (view == null) {
			// New rows inflate a fresh layout and keep their holder in the tag. Recycled rows
			// reuse theirs, and bindView resets the title, button, avatar and listeners.
			ShiledFriendAdapter$FriendHolder friendHolder = new ShiledFriendAdapter$FriendHolder(this);
			view = friendHolder.root;
			view.setTag(friendHolder);
		} else {
			view.getTag();
		}
		bindView(view, (ShiledFriendMode)items.get(pos));
		return view;
	}

}
