/*
 * Draws a single map marker as a text bubble with an optional close icon, for a map overlay.
 * b(OverlayItem) is the entry point: it clears any earlier item, splits the title into lines no
 * wider than maxTextWidth, shortens the snippet to fit, computes the bubble rectangle and stores a
 * rebuilt item with that rectangle as the marker bounds. The draw method a(Canvas, MapView,
 * boolean) then reads the stored item, wrappedLines and closeDrawable to paint the marker, close
 * icon, title lines and snippet at offsets from the point the projection returns for the item.
 * State is shared through the items list, wrappedLines and the marker drawable, so b(OverlayItem)
 * must run before a draw shows anything.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义的标记层
 */
public class GroupLocationTipItemizedOverlay extends ItemizedOverlay {

	/**
	 * Same drawable given to the superclass; b(OverlayItem) sets its bounds to the bubble
	 * rectangle each time an item is set.
	 */
	private Drawable markerDrawable = null;
	private Paint textPaint;
	private Paint fillPaint;

	/** 高亮列表 */
	private static final int[][] focusStates = new int[][] {
			new int[] { -android.R.attr.state_focused,
					-android.R.attr.state_selected,
					-android.R.attr.state_pressed },
			new int[] { -android.R.attr.state_focused,
					-android.R.attr.state_selected,
					android.R.attr.state_pressed },
			new int[] { -android.R.attr.state_focused,
					android.R.attr.state_selected,
					-android.R.attr.state_pressed },
			new int[] { -android.R.attr.state_focused,
					android.R.attr.state_selected,
					android.R.attr.state_pressed },
			new int[] { android.R.attr.state_focused,
					-android.R.attr.state_selected,
					-android.R.attr.state_pressed },
			new int[] { android.R.attr.state_focused,
					-android.R.attr.state_selected,
					android.R.attr.state_pressed },
			new int[] { android.R.attr.state_focused,
					android.R.attr.state_selected,
					-android.R.attr.state_pressed },
			new int[] { android.R.attr.state_focused,
					android.R.attr.state_selected,
					android.R.attr.state_pressed } };

	/**
	 * Raw list of OverlayItem; only b(OverlayItem) adds to it, right after clearing it, so it
	 * holds at most one item.
	 */
	private ArrayList items = new ArrayList();

	/*
	 * 文字是否换行
	 */
	private boolean wrapped = false;
	/*
	 * 换行的文字列表
	 */
	private ArrayList<String> wrappedLines = new ArrayList<String>();
	
	
	// styling
	private static int maxTextWidth = 300;

	/**
	 * Title pixel size; also the baseline step per title line when drawing and the height each
	 * title line adds to the bubble.
	 */
	private static int titleTextSize = 24;

	/**
	 * Snippet pixel size; a shown snippet adds this much to the bubble height.
	 */
	private static int subtitleTextSize = 20;

	private Drawable closeDrawable;
	private boolean showCloseButton = false;
	private Rect closeBounds;
	private Rect bubbleBounds;
	private Rect hitBounds;
	private boolean pressed;
	private boolean selected;
	private boolean focused;

	public GroupLocationTipItemizedOverlay(Context context, Drawable marker,
			Drawable closeIcon) {
		super(marker);

		markerDrawable = marker;

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		this.b();

		// A null closeIcon falls back to the bundled close button drawable.
		if (closeIcon != null) {
			closeDrawable = closeIcon;
		} else {
			closeDrawable = context.getResources().getDrawable(
					R.drawable.close_button_icon);
		}

		// Half sizes centre the icon on the origin: a 30x30 icon gets bounds (-15,-15,15,15).
		int width = closeDrawable.getIntrinsicWidth() / 2;
		int height = closeDrawable.getIntrinsicHeight() / 2;

		closeDrawable.setBounds(-width, -height, width, height);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		fillPaint.setColor(Color.parseColor("#FEE68D"));
	}

	private void reset() {
		items.clear();
		wrappedLines.clear();
		b(-1);
		this.b();
	}

	/**
	 * Returns the first item, or null when the list is empty or its first entry cannot be cast to
	 * OverlayItem.
	 */
	private OverlayItem getFirstItem() {
		if (items.size() > 0) {
			try {
				return (OverlayItem) items.get(0);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	@Override
	public final int a() {
		return items.size();
	}

	@Override
	protected final OverlayItem a(int arg0) {
		return (OverlayItem) items.get(arg0);
	}

	@Override
	public final void a(Canvas canvas, MapView mapView, boolean shadow) {
		// Nothing is drawn until b(OverlayItem) has stored an item.
		if (items.size() == 0) {
			return;
		}
		Projection projection = mapView.f();

		// An exception on one item is swallowed and the loop tries the next; the return at the end
		// of the body means at most one item is painted per call.
		Iterator it = items.iterator();
		while (it.hasNext()) {
			try {
				OverlayItem item = (OverlayItem) it.next();
				String snippet = item.b();
				Point point = projection.a(item.c(), null);
				// m_from holds the bounds of what item.a(0) returns; its left and top place the
				// close icon and text relative to point.
				Rect m_from = item.a(0).getBounds();

				/*
				 * Draw the marker.
				 */
				a(canvas, item.a(0), point.x, point.y, false);
				if (showCloseButton) {
					final Rect bounds = closeDrawable.getBounds();
					// The close rectangle sits left of m_from.left by the icon width, nudged 5 px
					// right, starting at m_from.top; e.g. a 40 px icon, m_from.left -120 and
					// point.x 300 give left 145 and right 185.
					int left = point.x + m_from.left
							- (bounds.right - bounds.left) + 5;
					int right = point.x + m_from.left + 5;
					int top = point.y + m_from.top;
					int bottom = top + bounds.bottom - bounds.top;

					int margin = 5;

					// The 5 px margin shrinks left, top and right but not bottom: with the numbers
					// above, closeBounds spans x 150 to 180.
					closeBounds = new Rect(left + margin, top + margin, right
							- margin, bottom);

					// Draw the close icon
					int centerX = (closeBounds.left + closeBounds.right) / 2;
					int centerY = (closeBounds.top + closeBounds.bottom) / 2;

					// The icon is drawn 65 px right of and 5 px below the centre of closeBounds,
					// so in the example it is centred at x 230.
					int offset = 65;

					a(canvas, closeDrawable, centerX + offset, centerY + 5, false);
				}

				// Move point to the top-left of m_from, then add 10 px and 8 px of padding before
				// the text.
				point.x = point.x + m_from.left;
				point.y = point.y + m_from.top;

				point.x = point.x + 10;
				point.y = point.y + 8;

				int xOffset = 65;
				// 向左向右偏移，调整气泡标签的位置,如果图标改了一定要调节这个参数
				textPaint.setTextSize(titleTextSize);

				// add the text at the right spots
				int size = wrappedLines.size();
				// title
				textPaint.setColor(Color.WHITE);
				// Each title line moves the baseline down by titleTextSize before drawing, so the
				// first baseline is 24 px under the padded top; lines are white and drawn xOffset
				// to the right.
				for (int i = 0; i < size; i++) {
					point.y = point.y + titleTextSize;
					canvas.drawText(wrappedLines.get(i), point.x + xOffset,
							point.y, textPaint);
				}
				// snippet
				if (snippet != null && !"".equals(snippet)) {
					point.y = point.y + titleTextSize;
					textPaint.setTextSize(subtitleTextSize);
					textPaint.setColor(Color.GRAY);
					canvas.drawText(snippet, point.x + xOffset, point.y,
							textPaint);
				}

				return;
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public final boolean a(GeoPoint arg0, MapView arg1) {
		return super.a(arg0, arg1);
	}

	/**
	 * A null item leaves the overlay unchanged; any other replaces the current item.
	 */
	public final void b(OverlayItem item) {
		if (item == null) {
			return;
		}

		reset();

		wrapped = false;
		// Every item set through here shows the close button.
		showCloseButton = true;

		int maxWidth = GroupLocationTipItemizedOverlay.maxTextWidth;
		String title = item.a();

		float maxWidthText = 0;
		// Height builds as a negative offset above the anchor: two fixed 24 px steps now, one step
		// per title line, one for the snippet, and a last 24 px step.
		int height = -24;
		height += -24;
		textPaint.setTextSize(GroupLocationTipItemizedOverlay.titleTextSize);
		int end = title.length();
		float width = textPaint.measureText(title, 0, end);
		// A title that fits at titleTextSize becomes one line; an empty title measures 0 and fits.
		if (width <= maxWidth) {
			wrappedLines.add(title);
			height += -1 * GroupLocationTipItemizedOverlay.titleTextSize;
			maxWidthText = width;
		} else {
			// need to wrap, the title is split over as many lines as needed
			String rest = title;
			maxWidthText = 0;
			// Wrapping drops one character at a time from the end until the prefix fits, keeps it
			// as a line, then measures the remainder; if that fits it is the last line, else it
			// becomes rest and is cut the same way. For a title measuring 450 px, the first line
			// is the longest prefix within 300 px, and a remainder under 300 px ends the loop with
			// two lines.
			while (width > maxWidth) {
				end = end - 1;
				title = rest.substring(0, end);
				width = textPaint.measureText(title, 0, title.length());
				if (width <= maxWidth) {
					maxWidthText = Math.max(maxWidthText, width);
					wrappedLines.add(title);
					height += -1 * GroupLocationTipItemizedOverlay.titleTextSize;
					title = rest.substring(end);
					end = title.length();
					width = textPaint.measureText(title, 0, end);
					if (width <= maxWidth) {
						maxWidthText = Math.max(maxWidthText, width);
						wrappedLines.add(title);
						height += -1 * GroupLocationTipItemizedOverlay.titleTextSize;
						break;
					}
					rest = title;
				}
			}
		}
		String snippet = item.b();
		String shownSnippet;
		float snippetWidth = 0;

		if (snippet != null) { // shorten the snippet, if we need to
			textPaint
					.setTextSize(GroupLocationTipItemizedOverlay.subtitleTextSize);

			// The snippet is trimmed and, while too wide at subtitleTextSize, cut one character
			// shorter with "..." appended and remeasured.
			shownSnippet = snippet.trim();
			end = shownSnippet.length();
			width = textPaint.measureText(shownSnippet, 0, end);
			// repeat until it fits in the maxWidth
			while (width > maxWidth) {
				end = end - 1;
				shownSnippet = snippet.substring(0, end);
				shownSnippet += "...";
				width = textPaint.measureText(shownSnippet, 0, shownSnippet.length());
			}
			snippetWidth = width;
		} else {
			shownSnippet = snippet;
		}

		// Only a non-empty snippet adds subtitleTextSize to the height.
		if (shownSnippet != null && shownSnippet.length() > 0) {
			height += -1 * GroupLocationTipItemizedOverlay.subtitleTextSize;
		}

		int descWidth = 0;
		// Bubble width is the wider of the title lines and the snippet plus 12 px, never below 50.
		if (maxWidthText > snippetWidth) {
			descWidth = (int) maxWidthText + 12;
		} else {
			descWidth = (int) snippetWidth + 12;
		}

		if (descWidth < 50) {
			descWidth = 50;
		}

		height += -24;

		bubbleBounds = new Rect(-descWidth / 2 - 14, height - 8,
				descWidth / 2 + 92, -24);

		boolean showClose = showCloseButton;

		markerDrawable.setBounds(bubbleBounds);

		// The rebuilt item takes item.c() from the input, title and the shortened snippet, and bg,
		// the shared marker now sized to bubbleBounds, is passed to it.
		OverlayItem overlayItem = new OverlayItem(item.c(), title, shownSnippet);

		final Drawable bg = markerDrawable;
		overlayItem.a(bg);
		items.add(overlayItem);
		this.b();
	}
}
