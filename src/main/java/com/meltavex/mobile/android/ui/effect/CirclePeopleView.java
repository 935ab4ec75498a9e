/*
 * Stacks three children in one frame: the photo, a one-line name field and a friend list; the last
 * two stay hidden until a tap opens a tag. A tap on the photo starts a pending CirclePeopleData at
 * that point. Picking a friend through the adapter's listener, or committing typed text, fills in
 * its target and adds it to tags, and finishEditing closes the editor either way. dispatchDraw
 * then paints each visible tag as a white dot with its name. The view must sit in a
 * CirclePeopleActivity, whose imageWidth and imageHeight give the size of the photo that positions
 * refer to.
 */
package com.meltavex.mobile.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo with its people tags ("circle people"). A tap on the photo opens a tag at that point,
 * named by a picked friend or by typed text; tag positions are kept in photo pixels.
 */
public class CirclePeopleView extends FrameLayout {

	/** Told the friend (id, or 0 for a text tag) and name that the open tag is for. */
	public interface TagCreateListener {
		void onTagCreated(long userId, String userName);
	}

	/** False while a tag is open for naming. */
	boolean editingFinished = true;

	private final ImageView photoView;
	private final EditText tagEditor;
	/** The friends matching the typed text, by the name field while a tag is open. */
	private final ListView friendList;
	private final FriendListAdapter friends;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List tags = new ArrayList();
	private CirclePeopleData pendingTag;

	/**
	 * Shared by the friend adapter and commitTags. It fills in the pending tag only if one is
	 * open, and then always closes the editor, which also clears pendingTag.
	 */
	private final TagCreateListener tagCreateListener = new TagCreateListener() {
		@Override
		public void onTagCreated(long userId, String userName) {
			if (pendingTag != null) {
				pendingTag.targetId = (int) userId;
				pendingTag.targetName = userName;
				tags.add(pendingTag);
			}
			finishEditing();
		}
	};

	public CirclePeopleView(Context context) {
		this(context, null);
	}

	public CirclePeopleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		photoView = new ImageView(context);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tagEditor = new EditText(context);
		tagEditor.setSingleLine(true);
		tagEditor.setVisibility(View.GONE);
		int nameWidth = (int) (200 * context.getResources().getDisplayMetrics().density); // the width of a name
		addView(tagEditor, new LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		tagEditor.measure(0, 0); // its height places the list under or above it
		friends = new FriendListAdapter(context);
		friends.setTagCreateListener(tagCreateListener);
		friendList = new ListView(context);
		friendList.setAdapter(friends);
		friendList.setBackgroundColor(Color.WHITE);
		friendList.setVisibility(View.GONE);
		addView(friendList, new LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		tagEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit refilters the friend list by the trimmed text, including the clearing
				// done when a tag opens.
				friends.filter(s.toString().trim());
			}
		});
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public final void setImageBitmap(Bitmap bitmap) {
		photoView.setImageBitmap(bitmap);
		invalidate();
	}

	public final void setCirclePeopleDatas(List datas) {
		// The given list is kept, not copied, so tags added later land in the caller's list; null
		// becomes a new empty list.
		tags = datas == null ? new ArrayList() : datas;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable d = photoView.getDrawable();
		if (d == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			commitTags(); // a touch elsewhere first adds the open tag, as Done does
			// The tap is mapped back from view to photo pixels, then to those of the photo sent
			// (imageWidth x imageHeight); taps beside the photo are ignored.
			CirclePeopleActivity page = (CirclePeopleActivity) getContext();
			Matrix inverse = new Matrix();
			photoView.getImageMatrix().invert(inverse);
			float[] p = { event.getX() - photoView.getLeft(), event.getY() - photoView.getTop() };
			inverse.mapPoints(p);
			// Points outside the drawable's own bounds fall beside the photo, in the bands that
			// FIT_CENTER leaves around it.
			if (p[0] >= 0 && p[1] >= 0 && p[0] < d.getIntrinsicWidth() && p[1] < d.getIntrinsicHeight()) {
				pendingTag = new CirclePeopleData();
				// Example: a drawable 500 px wide for a photo sent at 1000 px, touched at drawable
				// x 250, gives leftToPhoto 500.
				pendingTag.leftToPhoto = (int) (p[0] * page.imageWidth / d.getIntrinsicWidth());
				pendingTag.topToPhoto = (int) (p[1] * page.imageHeight / d.getIntrinsicHeight());
				editingFinished = false;
				tagEditor.setText("");
				// Both open whole in the view: left of the touch by the right edge, and in the lower half
				// above it, the list (at the view's bottom, moved up) growing up from the field's top.
				float x = Math.min(event.getX(), getWidth() - tagEditor.getLayoutParams().width);
				boolean up = event.getY() > getHeight() / 2;
				tagEditor.setX(x);
				tagEditor.setY(up ? event.getY() - tagEditor.getMeasuredHeight() : event.getY());
				tagEditor.setVisibility(View.VISIBLE);
				((LayoutParams) friendList.getLayoutParams()).gravity = up ? Gravity.BOTTOM : Gravity.TOP;
				friendList.setX(x);
				// Example: view height 1000, tap at 800, field 100 high. The field spans 700 to
				// 800, and the bottom-aligned list is moved up 300, so its bottom meets the
				// field's top at 700.
				friendList.setTranslationY(up ? event.getY() - tagEditor.getMeasuredHeight() - getHeight() : event.getY() + tagEditor.getMeasuredHeight());
				friendList.setVisibility(View.VISIBLE);
				tagEditor.requestFocus();
			}
		}
		// Once a photo is set, every event is consumed, which is what lets the ACTION_UP of a tap
		// reach this view after its ACTION_DOWN.
		return true;
	}

	/** Adds the open tag with the typed text as a text tag; an empty text adds nothing. */
	public final void commitTags() {
		String text = tagEditor.getText().toString().trim();
		// A text tag carries userId 0 and is added through the same listener that a picked friend
		// uses.
		if (pendingTag != null && text.length() > 0) {
			tagCreateListener.onTagCreated(0, text);
		} else {
			finishEditing();
		}
	}

	/** Closes the open tag without adding it. */
	public final void finishEditing() {
		pendingTag = null;
		tagEditor.setVisibility(View.GONE);
		friendList.setVisibility(View.GONE);
		editingFinished = true;
		invalidate();
	}

	/** The tags as the JSON array sent with the photo, or null when there are none. */
	public final String getTagListJson() {
		return CirclePeopleData.toJsonString(tags);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Tags are painted after the children, so the dots and names lie over the photo.
		super.dispatchDraw(canvas);
		// The dot radius is a third of the 14 dp text size, and the name's baseline sits one
		// radius below the dot's centre.
		float radius = paint.getTextSize() / 3;
		Drawable d = photoView.getDrawable();
		CirclePeopleActivity page = (CirclePeopleActivity) getContext();
		for (Object o : tags) {
			CirclePeopleData tag = (CirclePeopleData) o;
			if (!tag.visible || d == null) { // a tag has its place on the photo only
				continue;
			}
			// Each position goes from sent-photo pixels back to drawable pixels, then through the
			// image matrix to photoView and by its offset to this view, reversing the mapping in
			// onTouchEvent.
			float[] p = { tag.leftToPhoto * d.getIntrinsicWidth() / (float) page.imageWidth, tag.topToPhoto * d.getIntrinsicHeight() / (float) page.imageHeight, d.getIntrinsicWidth(), 0 }; // then the photo's right edge
			photoView.getImageMatrix().mapPoints(p);
			float x = p[0] + photoView.getLeft(), y = p[1] + photoView.getTop();
			paint.setColor(Color.WHITE);
			canvas.drawCircle(x, y, radius, paint);
			if (tag.targetName != null) {
				float end = x + 2 * radius + paint.measureText(tag.targetName); // where the name ends right of the dot
				// Example: a dot at x 600 with radius 10 and a name 100 wide would end at 720. If
				// the photo's right edge is at 700, the name instead starts at 480 and ends at
				// 580, mirrored to the left of the dot.
				canvas.drawText(tag.targetName, end > p[2] + photoView.getLeft() ? 2 * x - end : x + 2 * radius, y + radius, paint); // else left of it, on the photo
			}
		}
	}
}
