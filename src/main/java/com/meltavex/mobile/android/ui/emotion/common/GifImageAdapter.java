/*
 * Grid adapter over an array of emotion keys. Each cell shows the first frame of the GIF whose
 * path GifData.emotionPathMap maps from the key, and a tap reports that key to the listener. A
 * long press shows a popup above the cell that plays the animation, and releasing or cancelling
 * the touch dismisses it and stops playback. The popup and its GifView are built once in the
 * constructor and shared by every cell.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.GifView;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.mobile.android.utils.Methods;

public class GifImageAdapter extends BaseAdapter {
	private static final String TAG = "GifImageAdapter";
	private Context context;
	String[] items;
	GifView gifView;
	View popupView;
	PopupWindow popupWindow;
	/**
	 * May be null, in which case taps do nothing.
	 */
	EmotionComponent.CoolEmotionSelectListener listener;

	public GifImageAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.emotions_gif_popup, null);
		gifView = (GifView) popupView.findViewById(R.id.gifview);
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public final void setListener(EmotionComponent.CoolEmotionSelectListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new ImageView on every call and ignores convertView; the cell height is 60 scaled
	 * by Methods.scaleWithFactor.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView imageView = new ImageView(context);
		imageView
				.setLayoutParams(new AbsListView.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, Methods
								.scaleWithFactor(60)));;
		final String path = (String) GifData.emotionPathMap.get(items[position]);
		Bitmap b = GifEmotionPool.getInstance().getFirstFrame(path);
		imageView.setImageBitmap(b);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					listener.onCoolEmotionSelected(items[position]);
				}
			}
		});

		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Picks the popup background by column in rows of four: position 0 mod 4 gets the
				// left variant, 3 gets the right one, and 1 and 2 get the center one.
				switch (position % 4) {
				case 0:
					popupView.setBackgroundResource(R.drawable.gifpopup_left);
					break;
				case 3:
					popupView.setBackgroundResource(R.drawable.gifpopup_right);
					break;

				default:
					popupView.setBackgroundResource(R.drawable.gifpopup_center);
					break;
				}
				final int[] location = new int[2];
				v.getLocationOnScreen(location);

				// Example: for a cell at (200, 800) that is 100 wide and 60 high, with the scaled
				// 120 still 120, the popup goes to x 150 and y 620.
				int x = location[0] - (v.getWidth() / 2);
				int y = location[1]
						- Methods.scaleWithFactor(120) - v.getHeight();
				popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
				gifView.setEmotion(path, null);

				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		View.OnTouchListener ll = touchListener;
		imageView.setOnTouchListener(ll);

		return imageView;
	}

	// 松开或取消触摸时关闭预览弹窗
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes only an up or cancel while the popup is showing; it returns false
			// otherwise, so normal click and long-press handling still runs.
			if ((event.getAction() == MotionEvent.ACTION_UP || event
					.getAction() == MotionEvent.ACTION_CANCEL)
					&& popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				gifView.stop();
				return true;
			}
			return false;
		}
	};
}
