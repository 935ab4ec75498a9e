/*
 * Fills the long-press context menu with a header title and a single item, both read from static
 * strings on NewsContentFragment.
 */
package com.meltavex.mobile.android.news;

import android.view.ContextMenu;
import android.view.View;

final class NewsContentFragment$1 implements View.OnCreateContextMenuListener {
	NewsContentFragment$1() {

	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu,
			View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(NewsContentFragment.contextMenuTitle);
		menu.add(0, 0, 0, NewsContentFragment.allTabTitle);
	}
}
