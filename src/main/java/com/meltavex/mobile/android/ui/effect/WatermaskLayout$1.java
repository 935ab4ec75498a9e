/*
 * Keeps the gallery selection and the watermark state in step when the user picks a gallery item.
 * Each gallery position is first turned into a mask index. The hint view is shown only when the
 * SDK's usesLocation accepts that index. The layout's selectedIndex and currentIndex are updated,
 * and the pointer moves to the new item. Ad slots from WatermaskActivity.dailyAdsList sit between
 * the masks, so each ad before a position shifts it back by one. An ad slot itself becomes the
 * sentinel 901 or 900.
 */
package com.meltavex.mobile.android.ui.effect;

import android.view.View;
import android.widget.AdapterView;

class WatermaskLayout$1 implements AdapterView.OnItemSelectedListener {

	private WatermaskLayout layout;

	WatermaskLayout$1(WatermaskLayout layout) {
		this.layout = layout;
		
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// selectedIndex keeps the raw gallery position, ad slots included; the layout compares it
		// with each ad's locationKey when rendering.
		this.layout.selectedIndex = position;
		if (this.layout.hintView != null) {
			// With no ads, the hint shows only for masks that the SDK marks as supported.
			if (this.layout.adCount == 0) {
				this.layout.hintView.setVisibility(
						this.layout.sdk.usesLocation(position) ? View.VISIBLE : View.INVISIBLE);
			}

			if (this.layout.adCount == 1) {
				// One ad: items after its slot check mask position - 1, so with the ad at 2,
				// position 5 checks mask 4; the ad slot and the items before it hide the hint.
				if (position > WatermaskActivity.dailyAdsList.get(0).locationKey) {
					this.layout.hintView.setVisibility(
							this.layout.sdk.usesLocation(position - 1) ? 0 : 4);
				} else {
					this.layout.hintView.setVisibility(View.INVISIBLE);
				}
			}

			if (this.layout.adCount == 2) {
				if (position > WatermaskActivity.dailyAdsList.get(1).locationKey) {
					// With slots 3 and 6 in list order, position 7 checks mask 5, position 4
					// checks mask 3 and position 1 checks mask 1, while either ad slot hides the
					// hint.
					this.layout.hintView.setVisibility(
							this.layout.sdk.usesLocation(position - 2) ? 0 : 4);
				} else if (position < WatermaskActivity.dailyAdsList.get(1).locationKey
						&& position > WatermaskActivity.dailyAdsList.get(0).locationKey) {
					this.layout.hintView.setVisibility(
							this.layout.sdk.usesLocation(position - 1) ? 0 : 4);
				} else if (position != WatermaskActivity.dailyAdsList.get(1).locationKey
						&& position != WatermaskActivity.dailyAdsList.get(0).locationKey) {
					this.layout.hintView.setVisibility(
							this.layout.sdk.usesLocation(position) ? View.VISIBLE : View.INVISIBLE);
				} else {
					this.layout.hintView.setVisibility(View.INVISIBLE);
				}
			}
		}

		// currentIndex starts as the raw position; the ad blocks below may replace it with a
		// shifted mask index or an ad sentinel.
		if (this.layout.currentIndex != position) {
			layout.currentIndex = position;
		}

		if (layout.adCount == 1) {
			// A locationKey of -1 skips the remapping, which leaves currentIndex at the raw
			// position.
			if (WatermaskActivity.dailyAdsList.get(0).locationKey != -1) {
				if (position == WatermaskActivity.dailyAdsList.get(0).locationKey) {
					// For one ad, its slot becomes 901 for waterMarkType 1 and 900 for any other
					// type.
					layout.currentIndex = WatermaskActivity.dailyAdsList.get(0).waterMarkType == 1
							? 901
							: 900;
				}

				if (position > WatermaskActivity.dailyAdsList.get(0).locationKey) {
					layout.currentIndex = position - 1;
				}
			}
		}

		if (layout.adCount == 2) {
			if (WatermaskActivity.dailyAdsList.get(0).locationKey != -1) {
				// For two ads, only types 1 and 2 map to 901 and 900; any other type keeps the raw
				// position. With slots 3 and 6, position 8 gives mask 6 and position 4 gives mask
				// 3.
				if (position == WatermaskActivity.dailyAdsList.get(0).locationKey
						&& WatermaskActivity.dailyAdsList.get(0).waterMarkType == 1) {
					layout.currentIndex = 901;
				} else if (position == WatermaskActivity.dailyAdsList.get(0).locationKey
						&& WatermaskActivity.dailyAdsList.get(0).waterMarkType == 2) {
					layout.currentIndex = 900;
				}

				if (position == WatermaskActivity.dailyAdsList.get(1).locationKey
						&& WatermaskActivity.dailyAdsList.get(1).waterMarkType == 1) {
					layout.currentIndex = 901;
				} else if (position == WatermaskActivity.dailyAdsList.get(1).locationKey
						&& WatermaskActivity.dailyAdsList.get(1).waterMarkType == 2) {
					layout.currentIndex = 900;
				}

				if (position > WatermaskActivity.dailyAdsList.get(0).locationKey
						&& position < WatermaskActivity.dailyAdsList.get(1).locationKey) {
					layout.currentIndex = position - 1;
				}

				if (position > WatermaskActivity.dailyAdsList.get(1).locationKey) {
					layout.currentIndex = position - 2;
				}
			}
		}

		// The pointer was built with one dot per mask plus one per ad, so it takes the raw
		// position.
		layout.pointer.select(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
