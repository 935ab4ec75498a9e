/*
 * Renders GroupData entries in a GroupListView as two row kinds: group rows showing name, avatar,
 * member count, distance and tag, and separator rows showing a distance label. getView inflates or
 * reuses a row by view type and then binds it. Group rows load avatars through an ImageLoader and
 * open the group profile when clicked. Constructing the adapter also installs a
 * GroupOnScrollListener on the list view.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.math.BigDecimal;

/*
 * 与group_item.xml，group_separator.xml 组成ListView的Adapter
 */
@Deprecated
public class GroupAdapter extends BaseAdapter {
	Activity activity;
	
	private ImageLoader imageLoader;
	private GroupListView listView;
	private BaseGroupListLayout layout;
	private GroupData groupData;
	private LayoutInflater inflater;
	private GroupOnScrollListener scrollListener;
	
	/**
	 * Holder of the separator row being bound. getView sets it on inflate or reuse just before
	 * writing the label, so it is valid only within one getView call.
	 */
	private ViewHolderSeprator separatorHolder;
	
	/**
	 * Rows whose member count reaches this fraction of the maximum use colour R.color.de0f3d
	 * instead of R.color.ffffff.
	 */
	private static float fullRatio = 0.8f;

	public GroupAdapter(Activity activity, GroupData data, LayoutInflater inflater, BaseGroupListLayout layout, GroupListView view){
		this.activity = activity;
		this.groupData = data;
		this.inflater = inflater;
		this.layout = layout;
		this.listView = view;
		
		scrollListener = new GroupOnScrollListener(this,this.layout, this.listView);
		this.listView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public int getCount() {
		return groupData.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return groupData.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2; // 0:item, 1:separator
	}
	

	@Override
	public int getItemViewType(int position) {
		return groupData.getItem(position).getViewType();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//////////////////////First-Part:find and Deploy Layout/////////////
		int type = getItemViewType(position);
		View view = convertView;
		// A new row stores its holder in its tag so that reuse skips findViewById. Separator rows
		// get their label TextView added in code.
		if (convertView == null) {
			switch (type) {
			case 0:
				view = (LinearLayout)inflater.inflate(R.layout.group_item, null);
				ViewHolderItem holderItem = new ViewHolderItem();
				holderItem.avatar = (ImageView) view.findViewById(R.id.group_item_avatar);
				holderItem.nameText = (TextView) view.findViewById(R.id.group_item_name);
				holderItem.memberCountText = (TextView)view.findViewById(R.id.group_item_member_count);
				holderItem.distanceText = (TextView)view.findViewById(R.id.group_item_distance);
				holderItem.descriptionText = (TextView)view.findViewById(R.id.group_item_description);
				holderItem.separatorLayout = (LinearLayout)view.findViewById(R.id.group_separator_info_line);
				view.setTag(holderItem);
				break;
			case 1:
				separatorHolder = new ViewHolderSeprator();
				LinearLayout separator = (LinearLayout)inflater.inflate(R.layout.group_separator, null);
				view = separator;
				separatorHolder.titleText = new TextView(activity);
				separator.addView(separatorHolder.titleText);
				view.setTag(separatorHolder);
			default:
				break;
			}
		} else {
			// The list hands back a convertView of the same type, so separators take the holder
			// stored in the tag; item rows read theirs in bindItemView.
			Object tag = view.getTag();
			switch (type) {
			case 0:
				if (tag instanceof ViewHolderItem ) {
				}
				break;
			case 1:
				if(tag instanceof ViewHolderSeprator){
					separatorHolder = (ViewHolderSeprator)tag;
				}
			default:
				break;
			}
		}
		//////////////////////Second-Part:Deploy View From Data/////////////
		switch (type) {
		case 0:
			bindItemView(view, position);
			break;
		case 1:
			String str = groupData.getItem(position).getDistanceLabel();
			// titleText is the TextView added to the separator layout when it is inflated.
			separatorHolder.titleText.setText(str);
			break;

		default:
			break;
		}
		return view;
	}  
	
	private class ViewHolderSeprator{
		TextView titleText;
	}
	
	class ViewHolderItem{
		ImageView avatar;
		TextView nameText;
		TextView memberCountText;
		TextView distanceText;
		TextView descriptionText;
		private LinearLayout container;
		LinearLayout separatorLayout;
	}
	
	private void bindItemView(View view, int position){
	if (view.getTag() instanceof ViewHolderItem) {
		ViewHolderItem holder = (ViewHolderItem) view.getTag();
		// The divider under a row is hidden when the next position starts a section, meaning its
		// number as a string is in sectionKeys, or when the row is the last. With 10 rows,
		// position 9 hides it because 9 + 1 == 10.
		if (listView.sectionKeys.contains("" + (position + 1))
				|| (position + 1) == getCount()) {
			holder.separatorLayout.setVisibility(LinearLayout.GONE);
		} else {
			holder.separatorLayout.setVisibility(LinearLayout.VISIBLE);
		}
		
		final GroupItem item = groupData.getItem(position);
		holder.nameText.setText(item.getInfo().groupName);
		loadImage(holder.avatar, item.getInfo().headUrl);

		int memberCount = item.getInfo().memberCount;
		int maxMemberCount = item.getInfo().maxMemberCount;
		
		// At 40/50 the ratio is 0.8, which is not below fullRatio, so the row takes the second
		// colour. A maxMemberCount of 0 gives Infinity or NaN, which also take it.
		if(((float)memberCount / (float)maxMemberCount) < fullRatio) {
				holder.memberCountText.setTextColor(activity.getResources().getColor(R.color.ffffff));
			} else {
				holder.memberCountText.setTextColor(activity.getResources().getColor(R.color.de0f3d));
			}
		
		holder.memberCountText.setText("("
				+ memberCount + "/" + maxMemberCount
				+ ")");

		// distance must be numeric text, because null or other text makes parseDouble throw.
		double distance = Double.parseDouble(item.getInfo().distance);
		
		// Under 1000, the value prints with "m". Otherwise it is divided by 1000 and prints with
		// "km". Both round half-up to two places, so 523.456 gives "523.46m" and 1234.5 gives
		// "1.23km". toPlainString keeps exponent notation out of the label.
		if (distance < 1000) {
			String buffer = distance + "";
			BigDecimal dec = new BigDecimal(buffer).setScale(2,    
		             BigDecimal.ROUND_HALF_UP);
			holder.distanceText
			.setText(dec.toPlainString()+ "m");
		} else {
			String buffer = ""
					+ (distance / 1000.0);
			BigDecimal dec = new BigDecimal(buffer).setScale(2,    
		             BigDecimal.ROUND_HALF_UP);
			holder.distanceText
					.setText(dec.toPlainString()+ "km");
		}

		// tag must be non-null. GroupInfo starts it as "", which hides the description line.
		if (item.getInfo().tag.equals("")) {
			holder.descriptionText.setVisibility(TextView.GONE);
		} else {
			holder.descriptionText.setVisibility(TextView.VISIBLE);
			holder.descriptionText.setText(item.getInfo().tag);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putLong("group_id",
						item.getInfo().groupId);
				bundle.putInt("load_from", 2);

				TerminalIndependenceActivity.startFragmentWithMapAndBundle(
						activity, LbsGroupProfileRightTabFragment.class, null,
						bundle, true, false, 0);

			}
		});
	}
	}
	
	@SuppressWarnings("deprecation")
	private void loadImage(final ImageView imageView, final String url) {
		imageLoader = ImageLoaderManager.getLoader(2, activity);
		// The view is tagged with its URL so that an async result is applied only if the view
		// still wants that URL; rebinding a recycled row changes the tag, and the stale bitmap is
		// dropped. An empty URL leaves the current image as it is.
		if(!TextUtils.isEmpty(url)){
			imageView.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
			ImageLoader$TagResponse response = new ImageLoader$TagResponse(url) {
				@Override
				protected void onBitmap(final Bitmap bitmap, Object tag) {
					final String tagStr = (String) tag;
					if(tagStr.equals(url) && tagStr.equals( imageView.getTag()) && bitmap != null) {
						// Posting to the main handler keeps the view change on the UI thread.
						RenrenApplication.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				}	
				@Override
				public void onFailed(){
				}
			};
			// A memory-cache hit is shown at once. Otherwise an async load starts, and if getAsync
			// returns false the image is cleared.
			Bitmap bitmap = imageLoader.getFromMemory(request);
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			}
			else {
				if(!imageLoader.getAsync(request, response)){
					imageView.setImageBitmap(null);
				}
			}
		}
	}
}
