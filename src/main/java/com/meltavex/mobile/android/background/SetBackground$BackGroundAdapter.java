/*
 * Feeds the background grid from two parallel vectors held by the activity: drawable ids and
 * per-tile selection flags. Each tile is drawn as its background image with a border layered on
 * top, and the tile's flag picks the border. toggleSelection changes the flags and refreshes the
 * grid, so getView redraws every tile from the current state.
 */
package com.meltavex.mobile.android.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageUtil;

import java.util.Vector;

class SetBackground$BackGroundAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Vector backgroundIds;
	private ImageView currentImage;
	private SetBackground activity;
	private View currentView;
	private boolean enabled;
	/**
	 * Same Vector instance the activity holds, so flag changes made here are seen by the click
	 * listeners.
	 */
	private Vector selectionStates;
	// 当前选中的位置，-1 表示没有选中
	private int selectedIndex = -1;
	private ImageView previewImage;

	// 状态更改的方法
	public final void toggleSelection(int position) {
		// Clears the previous pick, then flips the new one, so the tapped tile always ends true.
		// E.g. selectedIndex 0 and a tap on 2 give flags [F,F,T,F]. Tapping 2 again sets it false
		// and flips it back to true, so it stays selected.
		if (selectedIndex!=-1) {
			selectionStates
					.setElementAt(false, selectedIndex);
		}
		selectionStates.setElementAt(
				!(Boolean) selectionStates.elementAt(position), position);
		selectedIndex = position;
		this.notifyDataSetChanged();
	}

	SetBackground$BackGroundAdapter(SetBackground activity, Context context,
			Vector backgroundIds, boolean enabled, Vector selectionStates) {
		this.activity = activity;
		this.backgroundIds = backgroundIds;
		this.selectionStates = selectionStates;
		this.inflater = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

	}

	@Override
	public int getCount() {
		return backgroundIds.size();
	}

	@Override
	public Object getItem(int position) {
		return backgroundIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static LayerDrawable createBackgroundDrawable(int id,
			boolean isSelected) {
		Bitmap background = ImageUtil.decodeResource(RenrenApplication.getContext().getResources(), id);
		Bitmap border = null;

		if (isSelected) {
			border = ImageUtil.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.background_border_edit);
		} else {
			border = ImageUtil.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.background_border);
		}

		Drawable[] layers = new Drawable[2];
		layers[0] = new BitmapDrawable(background);
		layers[1] = new BitmapDrawable(border);

		// Layer 0 is drawn first, so the border sits over the image; zero insets make both fill
		// the same bounds.
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);

		return layerDrawable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int id = (Integer) backgroundIds.get(position);
		// Reuses the recycled row when one is given instead of inflating a new layout.
		if (convertView == null) {
			currentView = inflater.inflate(
					R.layout.setting_background_item, null);
		} else {
			currentView = convertView;
		}
		currentImage = (ImageView) currentView
				.findViewById(R.id.background_image);
		currentView.findViewById(R.id.preview_image);
		// Id 0 gets no drawable and only a toast, but the row is still returned.
		if (id != 0) {
			currentImage
					.setBackgroundDrawable(createBackgroundDrawable(
							(Integer) backgroundIds.elementAt(position),
							(Boolean) selectionStates.elementAt(position)));
		} else {
			Toast.makeText(activity.getApplicationContext(), "操作异常",
					Toast.LENGTH_LONG).show();
		}
		return currentView;
	}

}
