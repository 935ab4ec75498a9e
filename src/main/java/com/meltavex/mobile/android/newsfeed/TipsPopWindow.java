/*
 * Shows a dimmed overlay in a PopupWindow over the activity, with optional transparent cut-outs
 * and a tip image blended on top. Callers set the screen rectangle with setBounds and call show(),
 * which checks its inputs, sizes the popup to the bounds and uses the bitmap from renderMask as
 * the tip view's background. A tap, the optional timer or dismiss() closes it, and dismiss() also
 * drops the activity so the instance cannot be shown again.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.meltavex.mobile.android.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TipsPopWindow {
	private Activity		activity;
	PopupWindow			popupWindow;
	private int				imageRes;
	/**
	 * Left edge of the tip image inside the mask; -1 means centred horizontally, as renderMask
	 * checks.
	 */
	private float			posX;
	private float			posY;
	private boolean			shown;
	/**
	 * Screen rectangle covered by the popup and the mask, and the origin that hole and oval are
	 * shifted against.
	 */
	private Rect			bounds;
	private Rect			hole;
	private RectF			oval;
	private int				margin;
	private int				padding;
	private boolean autoDismiss;
	private Timer timer;
	
	private void setPosX(float posX) {
		this.posX = posX;
	}

	private void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	private void setOval(RectF oval) {
		this.oval = oval;
	}

	private void setPosY(float posY) {
		this.posY = posY;
	}

	private void setHole(Rect hole) {
		this.hole = hole;
	}

	/**
	 * Fills a bounds-sized bitmap with black at alpha 200, then converts bounds, hole and oval
	 * from screen to mask coordinates by subtracting bounds.left and bounds.top; bounds
	 * (100,200,500,800) and hole (150,250,250,350) become (0,0,400,600) and (50,50,150,150).
	 */
	private Bitmap renderMask() {
		Bitmap mask = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		if (mask == null)
			return null;
		Canvas canvas = new Canvas(mask);
		canvas.drawARGB(200, 0, 0, 0);
		
		Rect bounds = new Rect(this.bounds);
		bounds.left = bounds.left - this.bounds.left;
		bounds.top = bounds.top - this.bounds.top;
		bounds.right = bounds.right - this.bounds.left;
		bounds.bottom = bounds.bottom - this.bounds.top;
		if (hole != null) {
			Rect hole = new Rect(this.hole);
			hole.left = hole.left - this.bounds.left;
			hole.top = hole.top - this.bounds.top;
			hole.right = hole.right - this.bounds.left;
			hole.bottom = hole.bottom - this.bounds.top;
			
			Paint paint = new Paint();
			// DST_IN scales the existing pixels by the source alpha, so drawing with colour 0
			// clears the mask inside the shape instead of painting over it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			paint.setColor(0);
			paint.setAntiAlias(true);
			canvas.drawRect(hole, paint);
		}
		if (oval != null) {
			RectF oval = new RectF(this.oval);
			oval.left = oval.left - this.bounds.left;
			oval.top = oval.top - this.bounds.top;
			oval.right = oval.right - this.bounds.left;
			oval.bottom = oval.bottom - this.bounds.top;
			
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			paint.setColor(0);
			paint.setAntiAlias(true);
			canvas.drawOval(oval, paint);
		}
		// SCREEN blending lightens the dim overlay with the image rather than covering it with the
		// image's own background.
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), imageRes);
		// Without set positions the image is centred at the top: a 400-pixel mask and a 120-pixel
		// bitmap give x = 0 + 200 - 60 = 140.
		canvas.drawBitmap(bitmap, posX == -1 ? bounds.left + bounds.width() / 2 - bitmap.getWidth() / 2 : posX,
				posY == -1 ? bounds.top : posY, paint);
		return mask;
	}

	/**
	 * A hole or oval reaching past the bounds rejects the show; each shape is checked only when
	 * set.
	 */
	private boolean fitsInBounds() {
		if (hole != null && !bounds.contains(hole))
			return false;
		if (oval != null
				&& (oval.left < bounds.left || oval.top < bounds.top || oval.right > bounds.right || oval.bottom > bounds.bottom))
			return false;
		return true;
	}
	
	private TipsPopWindow(Activity activity, int imageRes, float posX, float posY, boolean autoDismiss) {
		this.activity = activity;
		this.imageRes = imageRes;
		this.posX = -1;
		this.posY = -1;
		this.shown = false;
		this.autoDismiss = false;
	}

	public TipsPopWindow(Activity activity, int imageRes) {
		this(activity, imageRes, -1, -1, false);
	}

	private int getImageRes() {
		return imageRes;
	}

	private Rect getBounds() {
		return bounds;
	}

	private Rect getHole() {
		return hole;
	}

	private RectF getOval() {
		return oval;
	}

	private float getPosX() {
		return posX;
	}

	private float getPosY() {
		return posY;
	}


	public abstract void onShow();

	public final void show() {
		// A missing activity, a non-positive resource id or an already shown instance makes the
		// call a no-op.
		if (activity == null || imageRes <= 0 || shown)
			return;
		// shown is set before the bounds check, so a call that stops for missing or ill-fitting
		// bounds still blocks later calls.
		shown = true;
		if (bounds == null || !fitsInBounds())
			return;

		LayoutInflater inflater = activity.getLayoutInflater();
		View tipView = inflater.inflate(R.layout.tips_for_news_feed_return_top, null);
		tipView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null!=popupWindow&&popupWindow.isShowing()) {
					popupWindow.dismiss();
					dismiss();
				}
			}
		});
		popupWindow = new PopupWindow(tipView, bounds.width(), bounds.height());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.new_feed_return_top);
		// With Gravity.CENTER the x and y arguments act as offsets from the centre of the decor
		// view.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, bounds.left, bounds.top);

		// The mask is drawn only once the popup is showing; without one the popup is closed and
		// released and no preference is written.
		Bitmap mask = renderMask();
		if(null==mask){
			popupWindow.dismiss();
			dismiss();
			return;
		}else{
			tipView.setBackgroundDrawable(new BitmapDrawable(mask));
		}
		// Records in the private MY_PREF preferences that this tip was displayed; commit() writes
		// synchronously.
		SharedPreferences AccountPref = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = AccountPref.edit();
		editor.putBoolean("newsfeed_return_top_tag", true);
		editor.commit();
		// When autoDismiss is set, a timer closes and releases the popup after 3000 ms if it is
		// still showing.
		if (autoDismiss) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (null!=popupWindow&&popupWindow.isShowing()) {
						popupWindow.dismiss();
						dismiss();
					}
				}
			}, 3000);
		}
	}
	
	/**
	 * Closes the window directly rather than through dismiss(), so activity and bounds survive,
	 * then resets shown so show() rebuilds the view and mask.
	 */
	public final void refresh(){
		if (null!=popupWindow&&popupWindow.isShowing()) {
			popupWindow.dismiss();
			shown=false;
			show();
		}
	}

	/**
	 * Cancels a pending timer and nulls activity, popup, bounds, hole and timer; since show()
	 * rejects a null activity, a dismissed instance stays inert, while oval and imageRes are kept.
	 */
	public final void dismiss() {
		if (null!=popupWindow&&popupWindow.isShowing()) 
			popupWindow.dismiss();
		if (timer != null) {
			timer.cancel();
		}
		activity = null;
		popupWindow = null;
		bounds = null;
		hole = null;
		timer = null;
	}
	
}
