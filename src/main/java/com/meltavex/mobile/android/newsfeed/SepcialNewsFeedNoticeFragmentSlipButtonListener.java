/*
 * Mirrors the header click for a checkable switch, and every change sets changed. With friends
 * present, unchecking turns all friends off, hides the list and shows the all-off label. Checking
 * turns them all on and shows the list and the selected label, but only when the list was hidden.
 * Unlike the header click, it leaves expanded and the arrow image unchanged.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;
import android.widget.CompoundButton;

class SepcialNewsFeedNoticeFragmentSlipButtonListener implements CompoundButton.OnCheckedChangeListener {
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentSlipButtonListener(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		fragment.changed = true;
		if (fragment.friends.size() != 0) {
			if (isChecked) {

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
			} else {
				fragment.headerText
						.setText(SepcialNewsFeedNoticeFragment.textAll);

				fragment.setAllChecked(false);
				fragment.adapter.notifyDataSetChanged();

				fragment.listView.setVisibility(View.GONE);
			}
		}
	}

}
