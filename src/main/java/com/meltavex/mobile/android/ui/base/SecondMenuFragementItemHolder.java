/*
 * Each holder is made once per menu entry. It also registers its title in the static
 * SecondMenu.menuItems list, and a title already listed is not added again, so rebuilding the same
 * entry does not repeat it. The FragmentIntent is built up front from the class, activity, manager
 * and optional arguments, and it is launched only on click.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.desktop.SecondMenu;

/**
 * An entry of the More menu: made, it lists its title among the menu's items; clicked, it closes
 * the menu, marks its title as chosen and opens its fragment.
 */
public class SecondMenuFragementItemHolder implements View.OnClickListener {

	private final FragmentIntent fragmentIntent;
	private final String title;
	private final SecondMenu secondMenu;

	public SecondMenuFragementItemHolder(DesktopActivity activity, FragmentManager fragmentManager,
			String title, Class fragment, SecondMenu secondMenu) {
		// Same as the full constructor with a null arguments bundle.
		this(activity, fragmentManager, title, fragment, null, secondMenu);
	}

	public SecondMenuFragementItemHolder(DesktopActivity activity, FragmentManager fragmentManager,
			String title, Class fragment, Bundle args, SecondMenu secondMenu) {
		this.fragmentIntent = new FragmentIntent(fragment, activity, fragmentManager, args);
		this.title = title;
		this.secondMenu = secondMenu;
		if (!SecondMenu.menuItems.contains(title)) {
			SecondMenu.menuItems.add(title);
		}
	}

	@Override
	public void onClick(View v) {
		// The menu is closed and given the chosen title before the fragment starts.
		secondMenu.dismiss();
		secondMenu.setSelectedTitle(title);
		fragmentIntent.launch();
	}
}
