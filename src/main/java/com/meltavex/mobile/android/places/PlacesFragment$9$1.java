/*
 * UI-thread task run after an accepted friends page; for a first page it calls scheduleReset on
 * the list, provided the list has not been released.
 */
package com.meltavex.mobile.android.places;

class PlacesFragment$9$1 implements Runnable {
	private PlacesFragment$9 owner;
	
	PlacesFragment$9$1(PlacesFragment$9 parent) {
		owner = parent;
	}

	@Override
	public void run() {
		if (owner.owner.friendsCount != 0) {
			owner.owner.friendsCount = owner.owner.friendsCount;
			owner.owner.pageIndex = owner.owner.pageIndex;
		}
		if (owner.isFirstPage) {
			//加载完毕，并且点亮刷新文字
			if(owner.owner.listView !=null)
				owner.owner.listView.scheduleReset();
		}
	}
}
