/*
 * Adapter over a list of Emotion items in which the last position is always drawn as a delete
 * button instead of its item. Other cells reuse an inflated layout and its EmotionHolder through
 * the view tag. An emotion with image bytes is shown animated through the shared decoder cache in
 * EmotionsTools, and one without bytes hides both views.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.emotion.Emotion;
import com.meltavex.mobile.utils.GIFDecode;

import java.util.List;

/**
 * Adapter，用于绑定表情数据
 */
public class ImageAdapter extends BaseAdapter {

	private List items;

	private LayoutInflater inflater;

	public ImageAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With image bytes, shows the cached decoder and hides the plain image; without them, hides
	 * both views and leaves the background unchanged.
	 */
	private static View bindEmotion(Emotion emotion, LinearLayout layout,
			EmotionHolder emotionHolder) {
		byte[] blob = emotion.getData();
		if (blob != null) {
			GIFDecode gif = EmotionsTools.getGifDecode(emotion
					.getEmotionKey(), blob);
			emotionHolder.emotionImage.setDecode(gif);
			layout.setBackgroundResource(R.drawable.emotion_bg);
			emotionHolder.emotionImage.setVisibility(View.VISIBLE);
			emotionHolder.image.setVisibility(View.GONE);
			// data is set only when bytes exist, so a holder whose emotion has no bytes keeps the
			// emotion bound earlier.
			emotionHolder.data = emotion;
		} else {
			emotionHolder.image.setVisibility(View.INVISIBLE);
			emotionHolder.emotionImage.setVisibility(View.GONE);
		}
		return layout;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		EmotionHolder emotionHolder;
		// The holder is stored as the layout's tag on first inflate, so recycled views can skip
		// findViewById.
		if (convertView == null) {
			layout = (LinearLayout) inflater.inflate(R.layout.emotion_item,
					null);
			emotionHolder = new EmotionHolder();
			emotionHolder.image = (ImageView) layout
					.findViewById(R.id.emotion_image);
			emotionHolder.emotionImage = (EmotionImage) layout
					.findViewById(R.id.emotion_content_image);
			layout.setTag(emotionHolder);
		} else {
			layout = (LinearLayout) convertView;
			emotionHolder = (EmotionHolder) layout.getTag();
		}
		// 最后一项显示删除按钮
		if (items.size() - 1 == position) {
			layout.setBackgroundResource(R.drawable.emotion_bg);
			emotionHolder.image.setImageResource(R.drawable.emotion_button_delete);
			emotionHolder.image.setVisibility(View.VISIBLE);
		} else {
			Emotion emotion = (Emotion) items.get(position);
			byte[] blob = emotion.getData();
			if (blob != null) {
				// Decoders are cached by emotion key, so cells with the same key share one decode.
				GIFDecode gif = EmotionsTools.getGifDecode(emotion
						.getEmotionKey(), blob);
				emotionHolder.emotionImage.setDecode(gif);
				layout.setBackgroundResource(R.drawable.emotion_bg);
				emotionHolder.emotionImage.setVisibility(View.VISIBLE);
				emotionHolder.image.setVisibility(View.GONE);
				emotionHolder.data = emotion;
			} else {
				emotionHolder.image.setVisibility(View.INVISIBLE);
				emotionHolder.emotionImage.setVisibility(View.GONE);
			}
		}
		return layout;
	}

}
