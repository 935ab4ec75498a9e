/*
 * Click listener that removes every read message from the news adapter, then updates the empty
 * state and marks the footer hidden.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

import java.util.Vector;

class NewsContentFragment$23 implements View.OnClickListener {

	private NewsContentFragment fragment;

	NewsContentFragment$23(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.newsAdapter.newsService.readMessages.size() > 0) {
			String s6 = "mGeneralAdapter.newSevice.read_message.size():"
					+ fragment.newsAdapter.newsService.readMessages.size();
			// The read messages are copied into a new vector first, so removeItems receives a
			// separate list.
			Vector vector = new Vector();
			if (fragment.newsAdapter.newsService.readMessages.size() > 0) {
				vector.addAll(fragment.newsAdapter.newsService.readMessages);
			}
			fragment.newsAdapter.removeItems(vector);
		}
		fragment.updateEmptyState();
		fragment.hideFooter = true;
	}

}
