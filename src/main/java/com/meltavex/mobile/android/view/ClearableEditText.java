package com.meltavex.mobile.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.apad.R;

/**
 * A EditText that has the functionality of clear all content With a touch of a
 * button.
 */
public class ClearableEditText extends EditText implements View.OnTouchListener {

	/**
	 * Touch listener for touch event being dispatched to the view
	 */
	private View.OnTouchListener userTouchListener;
	/**
	 * Icon for clearing all content within the edittext
	 */
	private Drawable clearIcon;
	/**
	 * Touch zone for touching the clear icon, compared to the actual boundary
	 * of the icon, the touch zone is an imaginary square which will produce a
	 * more friendly touch experience.
	 */
	private int iconSize;
	/**
	 * Right padding size for text to be shown in the edit text, in pixel. since
	 * we cannot get the intristic padding size of the editext, simply give an
	 * empirical value and then y canonized with the desity;
	 */
	private int iconPadding;

	/**
	 * Public constructor for default EditText
	 * 
	 * @param context
	 *            context
	 * @param attrs
	 *            attribute set
	 */
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * Public constructor for default EditText
	 * 
	 * @param context
	 *            context
	 * @param attrs
	 *            attribute set
	 * @param defStyle
	 *            style resource id
	 */
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void showClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], clearIcon,
				drawables[3]);
	}

	/**
	 * Initialize attributes with default style and user custimized attributes.
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            Attribute set
	 */
	private void initAttributes(final Context context, AttributeSet attrs) {
		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs,
				R.styleable.ClearableEditText, 0, 0);
		try {
			iconPadding = (int) (Variables.density * 10);
			iconPadding = a.getDimensionPixelSize(1, iconPadding);
			clearIcon = a.getDrawable(0);
			if (clearIcon == null) {
				clearIcon = getResources().getDrawable(
						android.R.drawable.presence_offline);
			}
			iconSize = a.getDimensionPixelSize(2,
					clearIcon.getIntrinsicHeight());
		} finally {
			a.recycle();
		}
		// Bounds are shifted left by iconPadding so the icon sits inside the right padding instead
		// of at the text edge; with 10px padding and a 24px icon the bounds run from -10 to 14.
		clearIcon.setBounds(0 - iconPadding, 0, iconSize - iconPadding, iconSize);
		super.setOnTouchListener(this);
	}

	/**
	 * Check if touch event occurs in the touch zone of the clear icon
	 * 
	 * @param x
	 *            x-axis value of touched point
	 * @return true if touched point is in the touch zone, false otherwise
	 */
	private boolean isTouchOnClearIcon(float x) {
		// The zone is measured from the right edge and includes iconPadding, so it is wider than
		// the drawn icon and every point right of it counts as a hit.
		return x > getWidth() - getPaddingRight()
				- clearIcon.getBounds().width() - iconPadding;
	}

	/**
	 * Hide the clear icon from the right-side
	 */
	private void hideClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
	}

	/**
	 * Check if clear icon is visible
	 * 
	 * @return true if the clear icon is visible, false otherwise
	 */
	private boolean hasClearIcon() {
		// Index 2 is the right compound drawable, the slot that showClearIcon fills and
		// hideClearIcon empties.
		return getCompoundDrawables()[2] != null;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (TextUtils.isEmpty(text)) {
			hideClearIcon();
		} else {
			showClearIcon();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Clearing happens only on ACTION_UP, so a press that slides onto the icon and lifts there
		// also clears the text.
		if (MotionEvent.ACTION_UP == event.getAction() && hasClearIcon()
				&& isTouchOnClearIcon(event.getX())) {
			// NOW TOUCH EVENT OCCURRED IN THE TOUCH ZONE SPECIFIED BY THE
			// BOUNDARY OF THE CLEAR ICON.
			// CLEAR CONTENT OF THE EDIT TEXT
			setText("");
			// REQUEST FOCUS FOR THE EDITTEXT
			requestFocus();
		}
		// The user listener is called after the clear check, so it sees every event, including the
		// one that cleared the text.
		if (null != userTouchListener) {
			return userTouchListener.onTouch(view, event);
		}
		return false;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// The view registers itself as the real touch listener; a listener set here is only kept
		// and called from onTouch, so this override must not call super.
		this.userTouchListener = listener;
	}
}
