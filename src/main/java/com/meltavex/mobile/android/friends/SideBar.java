/*
 * Draws a column of index letters and, on touch down or move, scrolls the attached ListView to the
 * position its SectionIndexer gives for the touched letter. Each letter takes a 29-pixel row, used
 * both to place text and to map touches. setListView supplies the list, whose adapter is cast to
 * SectionIndexer.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideBar extends View {

	private char[] letters;
	private ListView listView;
	private SectionIndexer indexer = null;
	private int itemHeight;

	public SideBar(Context context) {
		super(context);
		initView();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Starts with no letters, so onDraw draws nothing and touches never scroll.
		letters = new char[] {};
		setBackgroundColor(0x44ffffff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xffa6a9aa);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(String.valueOf(letters[i]), widthCenter, i
					* 29 + 29, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int sectionPos = 0;
		// A touch at y 70 gives 70 / 29 = 2, the third letter; rows past the end clamp to the last
		// letter, and negative rows leave sectionPos at 0.
		int position = (int) event.getY() / 29;
		if (position >= letters.length) {
			sectionPos = letters.length - 1;
		} else if (position >= 0) {
			sectionPos = position;
		}

		if (letters.length > 0 && (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE)) {
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			// The letter's char value is passed as the section, and the list only jumps when a
			// position is found whose view type is 1.
			int pos = indexer.getPositionForSection(letters[sectionPos]);
			if (pos != -1
					&& listView.getAdapter().getItemViewType(pos) == 1)
				listView.setSelection(pos);
		}
		return true;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		indexer = (SectionIndexer) listView.getAdapter();
	}
}
