/*
 * Supplies the gallery's items. Each gallery position is either an ad slot from
 * WatermaskActivity.dailyAdsList or an SDK mask, and every ad slot before a position shifts it
 * back by one to reach the mask index. Ad items are bound by bindAdItem and masks by bindStamp.
 * Each item either shows a draggable stamp wired to the layout's onTouch, or draws a full-size
 * mask into the mask view. Binding reads and writes the owning layout's size and stamp-position
 * fields. The layout creates this adapter only in showBitmap, after bitmapWidth and bitmapHeight
 * are computed.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Variables;

class WatermaskLayout$WatermaskAdapter extends BaseAdapter {
	private WatermaskLayout layout;
	private Context context;

	public WatermaskLayout$WatermaskAdapter(WatermaskLayout layout, Context context) {
		this.layout = layout;
		this.context = context;
	}

	/**
	 * Applies the same position-to-item mapping as getView, but to a holder that already exists.
	 */
	private void bindItem(WatermaskLayout$ViewHolder holder, int position) {
		int foundAd;
		if (layout.adCount == 0) {
			this.bindStamp(holder, position);
		}

		if (layout.adCount == 1) {
			if (position == WatermaskActivity.dailyAdsList.get(0).locationKey) {
				this.bindAdItem(holder, WatermaskActivity.dailyAdsList.get(0).waterMarkType,
						WatermaskActivity.dailyAdsList.get(0).picUrl);
			} else if (position > WatermaskActivity.dailyAdsList.get(0).locationKey) {
				this.bindStamp(holder, position - 1);
			} else {
				this.bindStamp(holder, position);
			}
		}

		if (layout.adCount == 2) {
			foundAd = 0;

			for (int i = 0; i < WatermaskActivity.dailyAdsList.size(); ++i) {
				if (position == WatermaskActivity.dailyAdsList.get(i).locationKey) {
					foundAd = 1;
					this.bindAdItem(holder, WatermaskActivity.dailyAdsList.get(i).waterMarkType,
							WatermaskActivity.dailyAdsList.get(i).picUrl);
					break;
				}
			}

			if (foundAd == 0) {
				if (position > Math.min(WatermaskActivity.dailyAdsList.get(0).locationKey,
						WatermaskActivity.dailyAdsList.get(1).locationKey) && position < getMaxAdIndex()) {
					this.bindStamp(holder, position - 1);
				} else if (position > getMaxAdIndex()) {
					this.bindStamp(holder, position - 2);
				} else {
					this.bindStamp(holder, position);
				}
			}
		}

	}

	/** Type 1 is a draggable image stamp, other types are drawn as a mask. */
	private void bindAdItem(WatermaskLayout$ViewHolder holder, int waterMarkType, String picUrl) {
		// Type 1 shows the cached image scaled to the built-in icon height, and the stamp position
		// resets. maskLeft goes to half the content width, 270 for a width of 540, and maskTop
		// centres an item of itemWidth vertically.
		if (waterMarkType == 1) {
			holder.stampView.setVisibility(View.VISIBLE);
			if ((Bitmap) layout.bitmapCache.get(picUrl) != null
					&& !((Bitmap) layout.bitmapCache.get(picUrl)).isRecycled()) {
				holder.stampView.setImageBitmap(layout.scaleCachedBitmap(picUrl));
			}

			holder.stampView.setLongClickable(true);
			holder.stampView.setOnTouchListener(layout);
			// A view that has not been laid out reports width 0, and then itemWidth keeps its
			// previous value, which starts at 95 scaled.
			if (holder.stampView.getWidth() > 0) {
				layout.itemWidth = holder.stampView.getWidth();
			}

			layout.maskLeft = layout.contentWidth / 2;
			layout.maskTop = (layout.layoutHeight - layout.itemWidth) / 2;
			if (!layout.saving) {
				holder.maskView.setVisibility(View.INVISIBLE);
				holder.maskView.setImageBitmap((Bitmap) null);
			}
		} else {
			holder.stampView.setVisibility(View.GONE);
			holder.stampView.setImageResource(0);
			holder.stampView.setOnTouchListener(null);
			holder.maskView.setVisibility(View.VISIBLE);
			// Other ad types are drawn at the preview bitmap size. If the image has not arrived
			// yet, the recycled view keeps its old mask until the download refreshes the adapter.
			if (!layout.saving) {
				if ((Bitmap) layout.bitmapCache.get(picUrl) != null
						&& !((Bitmap) layout.bitmapCache.get(picUrl)).isRecycled()) {
					Bitmap bitmap = layout.renderStamp(picUrl, layout.bitmapWidth,
							layout.bitmapHeight);
					holder.maskView.setImageBitmap(bitmap);
				}
			}
		}

	}

	/**
	 * Larger of the two ad slots; it reads list entries 0 and 1, so it needs at least two ads.
	 */
	private static int getMaxAdIndex() {
		return Math.max(WatermaskActivity.dailyAdsList.get(0).locationKey,
				WatermaskActivity.dailyAdsList.get(1).locationKey);
	}

	/**
	 * Binds the first ad whose slot equals position and reports whether one matched.
	 */
	private boolean bindAdIfMatch(WatermaskLayout$ViewHolder holder, int position) {
		boolean found = false;

		for (int i = 0; i < WatermaskActivity.dailyAdsList.size(); ++i) {
			if (position == WatermaskActivity.dailyAdsList.get(i).locationKey) {
				found = true;
				this.bindAdItem(holder, WatermaskActivity.dailyAdsList.get(i).waterMarkType,
						WatermaskActivity.dailyAdsList.get(i).picUrl);
				break;
			}
		}

		return found;
	}

	/**
	 * Smaller of the two ad slots; it reads list entries 0 and 1 in the same way.
	 */
	private static int getMinAdIndex() {
		return Math.min(WatermaskActivity.dailyAdsList.get(0).locationKey,
				WatermaskActivity.dailyAdsList.get(1).locationKey);
	}

	/**
	 * position is an SDK mask index, already shifted past the ad slots. Special icons become
	 * draggable stamps. Other masks are rendered by the SDK at the preview bitmap size into the
	 * mask view, unless a save is running.
	 */
	private void bindStamp(WatermaskLayout$ViewHolder holder, int position) {
		if (this.layout.sdk.isSpecialIcon(position)) {
			holder.stampView.setVisibility(View.VISIBLE);
			holder.stampView.setImageResource(
					this.layout.sdk.getSpecialIconRes(position));
			holder.stampView.setLongClickable(true);
			holder.stampView.setOnTouchListener(this.layout);
			if (holder.stampView.getWidth() > 0) {
				layout.itemWidth = holder.stampView.getWidth();
			}

			layout.maskLeft = layout.contentWidth / 2;
			layout.maskTop = (layout.layoutHeight - layout.itemWidth) / 2;
			if (!layout.saving) {
				this.layout.sdk.getWatermark(position, layout.bitmapWidth,
						layout.bitmapHeight);
				holder.maskView.setVisibility(View.INVISIBLE);
				holder.maskView.setImageBitmap((Bitmap) null);
			}
		} else {
			holder.stampView.setVisibility(View.GONE);
			holder.stampView.setImageResource(0);
			holder.stampView.setOnTouchListener(null);
			holder.maskView.setVisibility(View.VISIBLE);
			if (!layout.saving) {
				Bitmap bitmap = this.layout.sdk.getWatermark(position,
						layout.bitmapWidth, layout.bitmapHeight);
				holder.maskView.setImageBitmap(bitmap);
			}
		}

	}

	@Override
	public int getCount() {
		// One item per SDK mask plus one per ad slot.
		return WatermaskSDK.MaskType.count() + this.layout.adCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WatermaskLayout$ViewHolder holder;
		// Views are recycled through their tag, so the holder is created and its views looked up
		// only once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(this.context).inflate(R.layout.watermask_item, null);
			holder = new WatermaskLayout$ViewHolder(this.layout, (byte) 0);
			holder.stampView = (ImageView) convertView
					.findViewById(R.id.item_stamp);
			holder.maskView = (ImageView) convertView
					.findViewById(R.id.item_mask);
			holder.maskView.setMinimumWidth(Variables.screenWidth);
			convertView.setTag(holder);
		} else {
			holder = (WatermaskLayout$ViewHolder) convertView.getTag();
		}

		if (layout.adCount == 0) {
			this.bindStamp(holder, position);
		}

		if (layout.adCount == 1) {
			if (position == WatermaskActivity.dailyAdsList.get(0).locationKey) {
				this.bindAdItem(holder, WatermaskActivity.dailyAdsList.get(0).waterMarkType,
						WatermaskActivity.dailyAdsList.get(0).picUrl);
			} else if (position > WatermaskActivity.dailyAdsList.get(0).locationKey) {
				this.bindStamp(holder, position - 1);
			} else {
				this.bindStamp(holder, position);
			}
		}

		if (layout.adCount == 2) {
			boolean foundAd = false;

			for (int i = 0; i < WatermaskActivity.dailyAdsList.size(); ++i){
				
				if (position == WatermaskActivity.dailyAdsList.get(i).locationKey) {
					foundAd = true;
					this.bindAdItem(holder, WatermaskActivity.dailyAdsList.get(i).waterMarkType,
							WatermaskActivity.dailyAdsList.get(i).picUrl);
					break;
				}
			}

			// Min and max are used, so list order does not matter here. With slots 2 and 5,
			// position 3 binds mask 2, position 6 binds mask 4 and position 1 binds mask 1.
			if (!foundAd) {
				if (position > Math.min(WatermaskActivity.dailyAdsList.get(0).locationKey,
						WatermaskActivity.dailyAdsList.get(1).locationKey) && position < getMaxAdIndex()) {
					this.bindStamp(holder, position - 1);
				} else if (position > getMaxAdIndex()) {
					this.bindStamp(holder, position - 2);
				} else {
					this.bindStamp(holder, position);
				}
			}
		}

		// Each item is sized to match the gallery in both directions.
		convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		return convertView;
	}

	public static void releaseResources() {
	}
}
