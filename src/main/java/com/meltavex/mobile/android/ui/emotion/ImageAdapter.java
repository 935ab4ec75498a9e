/*
 * A list adapter that shows each Emotion's image bytes as an EmotionView inside a container
 * inflated from a layout. Recycled containers are emptied and refilled. Each returned view is
 * tagged with the emotion's key so that code holding the view can tell which emotion it shows.
 */
package com.meltavex.mobile.android.ui.emotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.EmotionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Expected to hold Emotion objects, because getView casts each element to Emotion.
	 */
	private ArrayList emotions;
	
	private Map cache = new HashMap();
	
	public ImageAdapter(Context context, ArrayList emotions) {
		this.context = context;
		this.emotions = emotions;
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	private void setEmotions(ArrayList emotions) {
		this.emotions = emotions;
	}
	
	@Override
	public int getCount() {
		return emotions.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the Emotion at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = null;
		EmotionView image = null;
		
		byte[] bytes = ((Emotion)emotions.get(position)).getData();
		// A new EmotionView is built on every call, even when a container is reused.
		image = new EmotionView(context,bytes);
		
		if (convertView == null) {
			linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.new_emotion_bar_item_container, parent, false);
		} else {
			linearLayout = (LinearLayout) convertView;
			// Clearing the reused container first keeps it to one image, instead of stacking the
			// old and new images.
			linearLayout.removeAllViews();
		}
		// The values 40 are raw pixels, since setMinimumHeight and setMinimumWidth take pixel
		// sizes.
		linearLayout.setMinimumHeight(40);
		linearLayout.setMinimumWidth(40);
		linearLayout.addView(image, layoutParams);
		linearLayout.setTag(((Emotion)emotions.get(position)).getEmotionKey());
		return linearLayout;
	}

}
