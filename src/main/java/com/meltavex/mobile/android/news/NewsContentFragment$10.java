/*
 * Click listener that sends every click on its view to openNewsFragment on the fragment it was
 * built with.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

class NewsContentFragment$10 implements View.OnClickListener {

	private NewsContentFragment fragment;

	NewsContentFragment$10(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openNewsFragment();
	}

}
