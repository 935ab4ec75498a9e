/*
 * Binds a list of FreshmanMembersData to rows built from new_group_member_list_item, and stores
 * each row's subviews in a ViewHolder set as the row's tag, so they are looked up only once. Each
 * bound row shows an avatar loaded through FreshmanMembersUtils, a name and a university. It also
 * shows a gender icon, an admin badge when groupAdmin is nonzero, and a selected mark when the
 * member's userId equals currentUserId. The list passed to the constructor is kept as the same
 * object, so the caller's later changes appear after notifyDataSetChanged.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter{

	/**
	 * The caller sets this public field; a row shows its selected mark only when the member's
	 * userId equals it, and the default -1 leaves every mark hidden unless a member has that id.
	 */
	public Long currentUserId = -1l;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Each element is cast to FreshmanMembersData when bound, so any other element type fails with
	 * a ClassCastException.
	 */
	private ArrayList members;
	private ImageLoader imageLoader;
	public GroupMemberAdapter(Activity act,ArrayList semembers){
		inflater = act.getLayoutInflater();
		members = semembers;
		imageLoader = ImageLoaderManager.getLoader(1, act);

	}
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and its holder created only when the list has no recycled view to
		// reuse; recycled rows already carry their holder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.new_group_member_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.new_group_member_network_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.new_group_member_network_name);
			holder.badgeView = (TextView) convertView
					.findViewById(R.id.new_group_member_group_badge);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.new_group_member_network_subtitle);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.new_group_member_selected);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.new_group_member_network_status);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// When the position is out of range or the element is null, binding is skipped, so a
		// recycled row keeps the contents it showed before.
		if(position<members.size()){
			FreshmanMembersData data = (FreshmanMembersData)members.get(position);
			if(data!=null){
				FreshmanMembersUtils.loadImage(imageLoader, holder.avatarView, data.headUrl, true, 1);
				holder.nameView.setText(data.userName);
				holder.subtitleView.setText(data.universityName);
				setStatusIcon(holder.statusView,data.gender);
				if(data.groupAdmin==0){
					holder.badgeView.setVisibility(View.GONE);
				}else{
					holder.badgeView.setVisibility(View.VISIBLE);
				}
				if(data.userId!=this.currentUserId){
					holder.selectedView.setVisibility(View.GONE);
				}else{
					holder.selectedView.setVisibility(View.VISIBLE);
				}
			}
		}


		return convertView;
	}
	
	/**
	 * -1 hides the icon, 1 shows the girl icon and any other value shows the boy icon; visibility
	 * is changed only when it differs from the wanted state.
	 */
	private static void setStatusIcon(ImageView iv, int sex) {
		if (sex == -1) {
			if (iv.getVisibility() == View.VISIBLE) {
				iv.setVisibility(View.GONE);
			}
		} else {
			iv.setImageResource(sex == 1 ? R.drawable.common_sex_girl_icon
					: R.drawable.common_sex_boy_icon);
			if (iv.getVisibility() != View.VISIBLE) {
				iv.setVisibility(View.VISIBLE);
			}
		}
	}

	private class ViewHolder {
		ImageView avatarView;
		ImageView statusView;
		TextView nameView;
		TextView subtitleView;
		TextView badgeView;
		ImageView selectedView;
	}
	
	/**
	 * Applies the same binding as getView to a view whose tag must already be a ViewHolder.
	 */
	private void bindView(final View convertView, final int position) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(position<members.size()){
			FreshmanMembersData data = (FreshmanMembersData)members.get(position);
			if(data!=null){
				FreshmanMembersUtils.loadImage(imageLoader, holder.avatarView, data.headUrl, true, 1);
				holder.nameView.setText(data.userName);
				holder.subtitleView.setText(data.universityName);
				setStatusIcon(holder.statusView,data.gender);
				if(data.groupAdmin==0){
					holder.badgeView.setVisibility(View.GONE);
				}else{
					holder.badgeView.setVisibility(View.VISIBLE);
				}
				if(data.userId!=this.currentUserId){
					holder.selectedView.setVisibility(View.GONE);
				}else{
					holder.selectedView.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
}
