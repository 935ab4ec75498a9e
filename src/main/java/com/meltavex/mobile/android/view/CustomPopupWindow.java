package com.meltavex.mobile.android.view;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * <p>
 * A base class for context-sensitive popup windows that are shown in response
 * to user actions.
 * </p>
 * 
 * <p>
 * The <code>CustomPopupWindow</code> is implemented as a {@link PopupWindow}
 * with a custom layout.
 * </p>
 * 
 * @see PopupWindow
 */

public class CustomPopupWindow {

	/**
	 * shared popupwindow
	 */
	protected static PopupWindow sharedPopup;

	static {
		// One PopupWindow is shared by all instances, so showing a new popup replaces the one on
		// screen.
		sharedPopup = null;
	}

	/**
	 * anchorview
	 */
	protected final android.view.View anchorView;
	/**
	 * windowManager
	 */
	public final WindowManager windowManager;
	/**
	 * contentview
	 */
	private View contentView;

	/**
	 * background
	 */
	private Drawable background = null;

	/**
	 * construct.
	 * 
	 * @param anchor
	 *            in anchor
	 */
	public CustomPopupWindow(View anchor) {
		anchorView = anchor;
		// Creating a new instance dismisses any popup that is showing and gives the new one its
		// own window, made with this anchor's context.
		dismissCurrent();
		PopupWindow newWindow = new PopupWindow(anchorView.getContext());
		sharedPopup = newWindow;
		newWindow.setTouchInterceptor(new PopupOutsideTouchListener());

		windowManager = (WindowManager) anchor.getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	/**
	 * set content view.
	 * 
	 * @param contentViewID
	 *            in view id
	 */
	private void setContentViewById(int contentViewID) {
		setContentView(((LayoutInflater) anchorView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				contentViewID, null));
	}

	/**
	 * 自定义show
	 * 
	 * @param xOffset
	 *            in int
	 * @param yOffset
	 *            in int
	 */
	private void showPopupAt(int xOffset, int yOffset) {
		applyPopupSettings();
		int contentMargin = 0;
		sharedPopup.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchorView.getWidth(),
				location[1] + anchorView.getHeight());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int root_w = contentView.getMeasuredWidth();
		int root_h = contentView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int menu_pos_x = ((screenWidth - root_w) / 2) + contentMargin;
		// By default the popup is centered horizontally above the anchor.
		int menu_pos_y = anchorRect.top - root_h + contentMargin;
		// not enough room above the anchor, show below it
		if (root_h > anchorRect.top) {
			menu_pos_y = anchorRect.bottom + contentMargin;
			sharedPopup
					.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
		}
		// Gravity 0 makes the x and y values absolute screen coordinates, matching
		// getLocationOnScreen.
		sharedPopup.showAtLocation(anchorView, 0, menu_pos_x, menu_pos_y);
	}

	/**
	 * sets the background drawable for this popup. Defaults to null.
	 * 
	 * @param aBackground
	 *            in Drawable
	 */
	private void setBackground(final Drawable aBackground) {
		background = aBackground;
	}

	/**
	 * register a callback to be invoked when this popup is dismissed.
	 * 
	 * @param listener
	 *            in OnDismissListener
	 */
	private static void setDismissListener(
			final PopupWindow.OnDismissListener listener) {
		sharedPopup.setOnDismissListener(listener);
	}

	/**
	 * 
	 * @param forAnchor
	 *            in View
	 * @return popupwindow
	 */
	private static PopupWindow getPopup(final View forAnchor) {
		if (sharedPopup == null) {
			final PopupWindow newWindow = new PopupWindow(forAnchor
					.getContext());
			sharedPopup = newWindow;
			newWindow.setTouchInterceptor(new PopupOutsideTouchListener());
		}
		return sharedPopup;
	}

	/**
	 * dismiss the popup window.
	 */
	public static void dismiss() {
		// Throws if no instance has created the shared window yet.
		sharedPopup.dismiss();
	}

	/**
	 * Dismisses the popup on screen, if any.
	 */
	public static void dismissCurrent() {
		if (sharedPopup != null && sharedPopup.isShowing()) {
			sharedPopup.dismiss();
		}
	}

	private static void reset() {

	}

	private static void clearState() {

	}

	/**
	 * 自定义show
	 */
	private void showAboveOrBelow() {
		applyPopupSettings();
		int contentMargin = 0;
		sharedPopup.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchorView.getWidth(),
				location[1] + anchorView.getHeight());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int root_w = contentView.getMeasuredWidth();
		int root_h = contentView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int menu_pos_x = ((screenWidth - root_w) / 2) + contentMargin;
		int menu_pos_y = anchorRect.top - root_h + contentMargin;
		if (root_h > anchorRect.top) {
			menu_pos_y = anchorRect.bottom + contentMargin;
			sharedPopup
					.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
		}
		sharedPopup.showAtLocation(anchorView, 0, menu_pos_x, menu_pos_y);
	}

	/**
	 * a private helper to apply settings to the shared implementation
	 * prior to showing a popup. this ensures that state from a prior
	 * incarnation of a popup is cleared before the popup is reused.
	 */
	protected final void applyPopupSettings() {
		// setContentView must be called before showing, or this throws.
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		if (background == null) {
			// A popup needs a non-null background for outside touches and the back key to dismiss
			// it, so an empty drawable is used when none is set.
			sharedPopup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			sharedPopup.setBackgroundDrawable(background);
		}
		sharedPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		sharedPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		sharedPopup.setTouchable(true);
		sharedPopup.setFocusable(true);
		sharedPopup.setOutsideTouchable(true);
		sharedPopup.setContentView(contentView);
	}

	/**
	 * sets the contentView that will be shown in this popup.
	 * 
	 * @param contentView
	 *            the view to show in the content area of this popup.
	 */
	public final void setContentView(final View contentView) {
		this.contentView = contentView;
		// Also set on the shared window at once, so it replaces the content of whatever popup is
		// using it.
		sharedPopup.setContentView(contentView);
	}

}
