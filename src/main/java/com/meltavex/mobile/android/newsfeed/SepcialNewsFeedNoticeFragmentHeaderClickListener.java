/*
 * Header taps act as a master switch, and every tap sets changed. With friends present, a tap
 * while expanded turns every friend off, hides the list and shows the all-off label with the off
 * arrow. A tap while collapsed sets expanded and the on arrow, and if the list was hidden it shows
 * the list, turns every friend on and shows the selected label. notifyDataSetChanged follows each
 * bulk change so the rows redraw their switches.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.R;

class SepcialNewsFeedNoticeFragmentHeaderClickListener implements View.OnClickListener {
	
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentHeaderClickListener(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.changed = true;
		if (fragment.friends.size() != 0) {
			if (fragment.expanded) {
				fragment.headerText
						.setText(SepcialNewsFeedNoticeFragment.textAll);

				fragment.setAllChecked(false);
                fragment.adapter.notifyDataSetChanged();
				fragment.listView.setVisibility(View.GONE);
				fragment.expanded = false;
				fragment.arrowImage
						.setImageResource(R.drawable.notice_switch_off);

			} else {

				fragment.expanded = true;
				fragment.arrowImage
						.setImageResource(R.drawable.notice_switch_on);
				if (fragment.listView.getVisibility() == View.GONE) {

					fragment.listView.setVisibility(View.VISIBLE);

					if (fragment.friends.size() > 0) {

						fragment.setAllChecked(true);
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.headerText
							.setText(SepcialNewsFeedNoticeFragment.textSelected);
					fragment.headerText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
