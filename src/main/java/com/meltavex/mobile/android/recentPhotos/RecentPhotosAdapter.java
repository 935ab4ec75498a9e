/*
 * Supplies rows to the recent photos ListView from a list of NewsfeedItem objects. setItems
 * replaces the list contents. getView then looks up the item and reuses the recycled row only when
 * its imageCount equals the item's index; otherwise it builds a new row through createItemView.
 * Finally it sets the row's position and calls updateView. Every row shares the two image loaders
 * taken from the fragment's activity in the constructor.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.utils.Methods;

import java.util.List;

/**
 * Feeds the recent photos list, choosing one row class per photo count, with item.getIndex() running 0
 * to 8 for one to nine photos.
 */
public class RecentPhotosAdapter extends BaseAdapter {

	private RecentPhotosFragment fragment;

	private ListView listView;

	/**
	 * item中显示的photos数量的类型
	 */
	private static int viewTypeTwo = 1;

	private static int viewTypeThree = 2;
	private static int viewTypeFour = 3;
	private static int viewTypeFive = 4;
	private static int viewTypeSix = 5;
	private static int viewTypeSeven = 6;
	private static int viewTypeEight = 7;
	private static int viewTypeNine = 8;
	private static int viewTypeTen = 9;

	private static int viewTypeOne = 0;

	private ImageLoader firstImageLoader;
	private ImageLoader secondImageLoader;
	private List items = Methods.newSyncList();

	public RecentPhotosAdapter(RecentPhotosFragment fragment, ListView listView) {
		super();
		this.fragment = fragment;
		this.listView = listView;
		// The loaders keyed 1 and 2 are fetched once here and passed to every row.
		firstImageLoader = ImageLoaderManager.getLoader(1,
				this.fragment.getActivity());
		secondImageLoader = ImageLoaderManager.getLoader(2,
				this.fragment.getActivity());
	}

	/**
	 * Replaces the contents in place, keeping the same list object; no change notification is sent
	 * here.
	 */
	public final void setItems(List mItems) {
		items.clear();
		items.addAll(mItems);
	}

	@Override
	public int getCount() {
		int size;
		if (items == null) {
			size = 0;
		} else {
			// This logs on every call, and the ListView calls getCount often.
			Log.d("recent", "mItems.size()=" + items.size());
			size = items.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The ids are positions, so they change when items shift.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Nine types cover indices 0 to 8, one per photo count from one to nine.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		NewsfeedItem item = getItemAt(position);
		// -1 is the ListView ignore type, so the view for a missing item is not recycled.
		return item == null ? -1 : item.getIndex();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsfeedItem item = getItemAt(position);
		if (item == null)
			return null;
		View resultView;
		if (convertView == null) {
			resultView = this.createItemView(position, item);
		} else if (((ItemPhotosViewBase) convertView).imageCount != item.getIndex()) {
			// Example: a recycled three-photo row has imageCount 2, and an item with index 4
			// differs from it, so a new five-photo row is built instead.
			resultView = this.createItemView(position, item);
		} else {
			resultView = convertView;
		}

		// The position is stored on each call, before updateView, since a reused row may have held
		// another position.
		Log.d("recent", "position=" + position);
		((ItemPhotosViewBase) resultView).position = position;
		((ItemPhotosViewBase) resultView).updateView();
		return resultView;
	}

	private NewsfeedItem getItemAt(int position) {
		// Returns null when the list is missing or the position is at or past the end.
		return items == null || items.size() < 0 || position >= items.size() ? null
				: (NewsfeedItem) items.get(position);

	}

	/**
	 * Maps item.getIndex() to a row class, for example 4 to ItemPhotosViewFive with five photos. Both
	 * image loaders are shared by all rows.
	 */
	private View createItemView(int position, NewsfeedItem item) {
		// Any index outside 0 to 8 reaches default and throws.
		switch (item.getIndex()) {
		case 1:
			return new ItemPhotosViewTwo(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 0:
			return new ItemPhotosViewOne(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 2:
			return new ItemPhotosViewThree(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 3:
			return new ItemPhotosViewFour(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 4:
			return new ItemPhotosViewFive(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 5:
			return new ItemPhotosViewSix(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 6:
			return new ItemPhotosViewSeven(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 7:
			return new ItemPhotosViewEight(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		case 8:
			return new ItemPhotosViewNine(fragment.getActivity(), listView,
					this, position, firstImageLoader, secondImageLoader);
		default:
			throw new RuntimeException();
		}
	}
}
