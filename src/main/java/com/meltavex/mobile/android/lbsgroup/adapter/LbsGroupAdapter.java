/*
 * Binds nearby group entries to rows inflated from group_item. Each row shows the name, avatar,
 * member count against the limit, distance and description, and tapping it opens the group
 * profile. setItems or setSearchItems fill the items list, and the searching flag and keyword they
 * set decide whether getView colours the first keyword match in each name. Row children are cached
 * in a ViewHolder kept as the row's tag. Each avatar ImageView carries its URL as its own tag, so
 * a bitmap that arrives late from the shared ImageLoader is dropped if the row now shows another
 * group.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.meltavex.mobile.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LbsGroupAdapter extends BaseAdapter{

	// below this share of the member limit a group is shown as not full
	private static float ratioThreshold = (float) 0.8;

	/**
	 * Backing list for the rows. Both setters clear it and refill it in place with addAll, so
	 * later changes to the caller's list do not reach the adapter.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	Context context;

	private String keyword = "";
	private boolean searching = false;

	/**
	 * Set by the caller. A row tap with 1 sets FlipperLayout.enterType to 1, and any other value
	 * sets it to 2.
	 */
	int sourceType = 1;
	
	public LbsGroupAdapter(Context context,int sourceType) {
		
		this.sourceType = sourceType;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If no loader comes back, getView shows default_head instead of calling loadImage.
		imageLoader = ImageLoaderManager.getLoader(1, this.context);
		items = new ArrayList();
	}
	
	/**
	 * Turns highlighting off for the next bind, and notifyDataSetChanged makes the list rebind its
	 * visible rows.
	 */
	public void setItems(List tempItems) {
		
		searching = false;
		items.clear();
		items.addAll(tempItems);
		notifyDataSetChanged();
	}

	/**
	 * Sets searching to true and stores the keyword that getView colours in each title.
	 */
	public void setSearchItems(boolean searching,String keyword,List tempItems){
		
		this.searching = true;
		this.keyword = keyword;
		items.clear();
		items.addAll(tempItems);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return getGroupItem(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view;
		// A fresh row is inflated and its children are looked up once into a ViewHolder. A
		// recycled convertView already carries that holder, so only the lookups are skipped, not
		// the binding below.
		if (convertView == null) {

			view = (LinearLayout) inflater.inflate(R.layout.group_item,null);
			ViewHolder holder = new ViewHolder();

			holder.avatar = (ImageView) view.findViewById(R.id.group_item_avatar);
			holder.title = (TextView) view.findViewById(R.id.group_item_title);
			holder.memberCount = (TextView) view.findViewById(R.id.group_item_member_count_text);
			holder.distance = (TextView) view.findViewById(R.id.group_item_distance);
			holder.description = (TextView) view.findViewById(R.id.group_item_description);
			holder.badge = (ImageView) view.findViewById(R.id.group_item_badge);
			holder.divider = (View) view.findViewById(R.id.group_item_divider);
			
			view.setTag(holder);
		}
		else {

			view = convertView;
			view.getTag();
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		final GroupItem item = getGroupItem(position);
		
		PatchedSpannableStringBuilder style;

		// In search mode only the first occurrence of keyword is coloured, with one span per
		// character. For example, title "Hiking club" with keyword "club" gives index 7, so
		// characters 7 to 10 are coloured. An empty keyword gives index 0 and no loop passes. A
		// null or empty title sets null text.
		if (searching == false) {
			holder.title.setText(item.getInfo().groupName);
		} else {
			String title = item.getInfo().groupName;

			if (title == null || TextUtils.isEmpty(title)) {
				style = null;
			} else {
				style = new PatchedSpannableStringBuilder(title);
				if (title.indexOf(keyword) != -1) {
					int startIndex = title.indexOf(keyword);
					for (int k = startIndex; k < startIndex + keyword.length(); k++) {
						style.setSpan(new ForegroundColorSpan(0x99CC6600), k,k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			holder.title.setText(style);
		}

		// With a non-empty URL, a loader and an avatar view, loadImage shows a cached bitmap at
		// once or fetches one; otherwise default_head is shown.
		String icon = item.getInfo().headUrl;
		if (icon != null && icon.length() != 0) {
			if (imageLoader != null && holder.avatar != null) {
				loadImage(holder.avatar, item.getInfo().headUrl);
			} else {
				holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
			}
		} else {
			holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
		}

		int memberCount = item.getInfo().memberCount;
		int memberLimit = item.getInfo().maxMemberCount;

		// Float division. 39/50 = 0.78 is below 0.8 and gets the regular colour and badge, while
		// 40/50 = 0.8 is not below and gets the full style. A limit of 0 gives Infinity or NaN,
		// neither of which is below the threshold, so that group is drawn as full.
		float ratio = (float) memberCount / memberLimit;
		if (ratio < ratioThreshold) {

			holder.memberCount.setTextColor(context.getResources().getColor(R.color.regular_groupname_text_color));
			holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.groups_engineer));
		} else {

			holder.memberCount.setTextColor(context.getResources().getColor(R.color.full_groupname_text_color));
			holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.groups_engineerfull));
		}

		holder.memberCount.setText(memberCount + "/" + memberLimit);

		// A missing or empty distance counts as 0, which lands in the metre branch as "0.00m".
		// Other non-numeric text makes Double.parseDouble throw NumberFormatException.
		double distance = 0;
		if (item.getInfo().distance != null && !item.getInfo().distance.equals("")) {
			distance = Double.parseDouble(item.getInfo().distance);
		}
		// Values under 1 are multiplied by 1000 and shown in metres, otherwise in kilometres,
		// rounded half-up to two places. "0.25" becomes 250.0 and shows "250.00m", and "2.345"
		// shows "2.35km". Building the BigDecimal from the decimal string rounds the printed
		// digits, and toPlainString keeps exponent forms such as 1.0E7 out of the label.
		if (distance < 1) {
			distance = distance * 1000;
			String dis = distance + "";
			BigDecimal b = new BigDecimal(dis);
			b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			dis = b.toPlainString();
			holder.distance.setText(dis + "m");
		} else {
			String dis = "" + distance;
			BigDecimal b = new BigDecimal(dis);
			b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			dis = b.toPlainString();
			holder.distance.setText(dis + "km");
		}

		String description = item.getInfo().description;
		// equals is called on description, so it must not be null. VISIBLE is set again in the
		// other branch because a recycled row may have been GONE.
		if (description.equals("")) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(description);
		}
		
		// A new listener is set on every bind, so a recycled row opens the group it shows now,
		// captured through the final item.
		view.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		    	
		    	if(sourceType == 1){
		    		
		            FlipperLayout.enterType = 1;
		    	}else{
		    		
		            FlipperLayout.enterType = 2;
		    	}
		        
				// Only group_id changes per row; the other three entries are the same for every
				// tap.
				final Bundle bundle = new Bundle();

				bundle.putLong("group_id", item.getInfo().groupId);
				bundle.putInt("load_from", 2);
				bundle.putString("source", "ggp-tab");
				bundle.putInt("network_load", 1);
				
		    	TerminalIndependenceActivity.startFragmentWithMapAndBundle(
		    			context,LbsGroupProfileRightTabFragment.class, null, 
		    			bundle, true, false,
		    			0);
		    }
		});

		return view;
	}
		
	/**
	 * Casts the raw element, so anything other than a GroupItem fails here with
	 * ClassCastException.
	 */
	private GroupItem getGroupItem(int position){
		
		return (GroupItem) items.get(position);
	}
	
	/**
	 * One instance lives in each inflated row's tag, so rebinding skips findViewById.
	 */
	class ViewHolder {

		ImageView avatar;
		TextView title;
		TextView description;
		TextView memberCount;
		TextView distance;
		ImageView badge;
		View divider;
	}
	
	/**
	 * A memory-cache hit is set at once. Otherwise an async request is queued, and default_head is
	 * shown if getAsync returns false. The view is tagged with the URL first so the callback can
	 * tell whether the view still belongs to this request.
	 */
	private void loadImage(ImageView view, String iconURL) {
		
		if (TextUtils.isEmpty(iconURL)) {
			return;
		}
		String url = iconURL;
		if (view != null) {

			view.setTag(iconURL);
		}

		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled ? true : false);
		// the view may have been recycled for another url before the bitmap arrives
		ImageLoader$TagResponse callback = new ImageLoader$TagResponse(url) {

			@Override
			protected final void onBitmap(final Bitmap bitmap, final Object tag) {
				String tagUrl = (String) tag;

						// The bitmap is used only if the callback tag and the view's current tag
						// both equal this URL. It is posted to the main handler because views are
						// changed on the UI thread, and the tag is checked again there because the
						// row may be rebound before the Runnable runs.
						if (tagUrl.equals(url)
								&& tagUrl.equals(view.getTag())
								&& bitmap != null) {
							RenrenApplication.getMainHandler().post(new Runnable() {
								public void run() {
									if (url.equals(view.getTag()))
										view.setImageBitmap(bitmap);
								}
							});

						}

			}

			@Override
			@SuppressWarnings("unused")
			public final void onFailed() {

			}

			private void setBitmapIfTagMatches(final Bitmap bitmap, final String tagUrl) {

						if (tagUrl.equals(url)
								&& tagUrl.equals(view.getTag())
								&& bitmap != null) {
							RenrenApplication.getMainHandler().post(new Runnable() {
								public void run() {
									if (url.equals(view.getTag()))
										view.setImageBitmap(bitmap);
								}
							});
						}
			};
		};
		
		// A cached avatar is set during getView itself, with no callback.
		Bitmap bitmap = imageLoader.getFromMemory(request);
		if (bitmap != null) {
			
			view.setImageBitmap(bitmap);
		} else {
			
			boolean val = imageLoader.getAsync(request, callback);
			if (!val) {
				
				view.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
			}
		}
	}
	
	/**
	 * Builds the same title as getView's search branch: null for null or empty text, otherwise the
	 * first keyword match coloured one character at a time.
	 */
	private PatchedSpannableStringBuilder highlightKeyword(String text){

		PatchedSpannableStringBuilder style;
		if (text == null||TextUtils.isEmpty(text)) {
			return null;
		} else {
			style = new PatchedSpannableStringBuilder(text);
			if (text.indexOf(keyword) != -1) {
				int startIndex = text.indexOf(keyword);
				for (int k = startIndex; k < startIndex + keyword.length(); k++) {
					style.setSpan(new ForegroundColorSpan(0x99CC6600), k, k + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return style;
	}
	
	/**
	 * Repeats getView's binding on an existing row. The row must carry a ViewHolder tag from
	 * getView, or the cast fails.
	 */
	private void bindView(View convertView, final int position) {

		ViewHolder tag = (ViewHolder) convertView.getTag();
		final GroupItem item = getGroupItem(position);

		PatchedSpannableStringBuilder style;

		if (searching == false) {
			tag.title.setText(item.getInfo().groupName);
		} else {
			String title = item.getInfo().groupName;

			if (title == null || TextUtils.isEmpty(title)) {
				style = null;
			} else {
				style = new PatchedSpannableStringBuilder(title);
				if (title.indexOf(keyword) != -1) {
					int startIndex = title.indexOf(keyword);
					for (int k = startIndex; k < startIndex + keyword.length(); k++) {
						style.setSpan(new ForegroundColorSpan(0x99CC6600), k,k + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			tag.title.setText(style);
		}

		String icon = item.getInfo().headUrl;
		if (icon != null && icon.length() != 0) {
			if (imageLoader != null && tag.avatar != null) {
				loadImage(tag.avatar, item.getInfo().headUrl);
			} else {
				tag.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
			}
		} else {
			tag.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head));
		}

		int memberCount = item.getInfo().memberCount;
		int memberLimit = item.getInfo().maxMemberCount;

		float ratio = (float) memberCount / memberLimit;
		if (ratio < ratioThreshold) {

			tag.memberCount.setTextColor(context.getResources().getColor(R.color.regular_groupname_text_color));
			tag.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.groups_engineer));
		} else {

			tag.memberCount.setTextColor(context.getResources().getColor(R.color.full_groupname_text_color));
			tag.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.groups_engineerfull));
		}

		tag.memberCount.setText(memberCount + "/" + memberLimit);

		double distance = 0;
		if (item.getInfo().distance != null && !item.getInfo().distance.equals("")) {
			distance = Double.parseDouble(item.getInfo().distance);
		}
		if (distance < 1) {
			distance = distance * 1000;
			String dis = distance + "";
			BigDecimal b = new BigDecimal(dis);
			b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			dis = b.toPlainString();
			tag.distance.setText(dis + "m");
		} else {
			String dis = "" + distance;
			BigDecimal b = new BigDecimal(dis);
			b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
			dis = b.toPlainString();
			tag.distance.setText(dis + "km");
		}

		String description = item.getInfo().description;
		if (description.equals("")) {
			tag.description.setVisibility(View.GONE);
		} else {
			tag.description.setVisibility(View.VISIBLE);
			tag.description.setText(description);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {

		    	if(sourceType == 1){

		            FlipperLayout.enterType = 1;
		    	}else{

		            FlipperLayout.enterType = 2;
		    	}

				final Bundle bundle = new Bundle();

				bundle.putLong("group_id", item.getInfo().groupId);
				bundle.putInt("load_from", 2);
				bundle.putString("source", "ggp-tab");
				bundle.putInt("network_load", 1);

		    	TerminalIndependenceActivity.startFragmentWithMapAndBundle(
		    			context,LbsGroupProfileRightTabFragment.class, null,
		    			bundle, true, false,
		    			0);
		    }
		});
	}

}
