/*
 * Shows either its image or, after setText, a hand-drawn white text label, and can overlay a count
 * badge near the top-right of its drawable. setText clears the image, which zeroes textWidth, and
 * then measureContent fills textWidth so that onMeasure sizes the view to the text. A later
 * setImageDrawable hands measuring back to ImageView. Only setNewsIconVisiable and setText
 * invalidate, so changes to the count or the bubble flags appear on the next redraw.
 */
package com.meltavex.mobile.android.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

public class FlipperHeadButton extends ImageView {
	/**
	 * Added on each side of the text and converted to pixels once, in the constructor.
	 */
	private static final int PADDING_DP = 12;
	/**
	 * Counts above MIN_COUNT use the wider bubble, and counts above MAX_COUNT are shown as 99.
	 */
	private static final int MIN_COUNT = 9;
	private static final int MAX_COUNT = 99;
	private final Drawable edgeDrawable;
	private Paint textPaint;
	private Rect textBounds;
	private String text = "";
	private int textWidth;
	private final int padding;
	private boolean noImage;
	private boolean newsIconVisible = false;
	private boolean showMinBubble = false;
	private boolean showMaxBubble = false;
	private Drawable minBubble = this.getResources().getDrawable(R.drawable.desktop_main_tip_bg);
	private Drawable smallBubble ;
	private int count = 0;
	private Drawable mediumBubble ;
	/**
	 * Used to find the drawable's right edge for the badge; a null drawable keeps the old value.
	 */
	private int drawableWidth = 0;
	/**
	 * Width floor in text mode, so a short label is at least as wide as a launcher icon.
	 */
	private final int minWidth;
	private int badgeOffset;
	private Paint countPaint;
	private static final String TAG = "FlipperHeadButton";
	
	 public FlipperHeadButton(Context context) {
		 this(context, null, 0);
	 }
	
	 public FlipperHeadButton(Context context, AttributeSet attrs) {
		 this(context, attrs, 0);
	 }
	
	 public FlipperHeadButton(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 smallBubble = this.getResources().getDrawable(R.drawable.new_desk_logo_bg);
		 mediumBubble = this.getResources().getDrawable(R.drawable.new_desk_number);
			 textBounds = new Rect();
		 textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		 textPaint.setDither(true);
		 textPaint.setTextSize(getResources().getDimension(
		 R.dimen.launcher_title_size));
		 textPaint.setColor(Color.WHITE);
		 textPaint.setTextAlign(Align.CENTER);
		 countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		 countPaint.setDither(true);
		 countPaint.setTextSize(Methods.spToPxScaled(context,10));
		 String sizeText = "sp2px" + Methods.spToPxScaled(context, 10.0F) + ":" + Methods.spToPxScaled(context, 11.0F);
		 countPaint.setColor(Color.WHITE);
		 countPaint.setTextAlign(Align.CENTER);
		
		
		 // Rounds to the nearest pixel: a density of 1.5 gives 18 + 0.5, which truncates to 18.
		 padding = (int) (PADDING_DP * Variables.density + 0.5);
		 minWidth = (int) getResources().getDimension(
		 R.dimen.launcher_icon_width);
		 edgeDrawable = getResources().getDrawable(R.drawable.launcher_edge);
		 setScaleType(ScaleType.CENTER_INSIDE);
	 }

	private int getCount() {
		return count;
	}

	private void measureContent() {
		textWidth = 0;
		if (text.length()!=0) {
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			// For example, 60 pixels of text with 18 of padding on each side gives 96. Empty text
			// leaves 0, which is the image-mode signal.
			textWidth = textBounds.width() + padding * 2;
		}
		int h = (int) getResources().getDimension(R.dimen.launcher_icon_height);
		// onMeasure places the bounds just taken; a measure the view kept from before would leave them at the baseline.
		forceLayout();
		measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@SuppressLint("DrawAllocation") @Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With CENTER alignment, the x taken from the offset bounds falls near the view's middle.
		if (noImage) {
			canvas.drawText(text, textBounds.left, textBounds.bottom, textPaint);
		}
		// showMaxBubble wins when both bubble flags are set.
		if(newsIconVisible){
			String temp = "computePixelsWithDensity" + Methods.scaleInt(3)+":"+Methods.scaleInt(2);
			
			if(showMaxBubble == true){
				if (count>MAX_COUNT) {
					int pixelHeight = Methods.scaleInt(1);
					// This is the right edge of a drawable centred in the view; for example, a
					// width of 80 and a drawable of 48 give 64. Above 99 the bubble sits one
					// scaled unit further in.
					int right = getWidth()
							- (getMeasuredWidth() - drawableWidth) / 2 - pixelHeight;
					int left = right - mediumBubble.getMinimumWidth();
					int top = Methods.scaleInt(5);
					int bottom = top + mediumBubble.getMinimumHeight();
					mediumBubble.setBounds(left, top, right, bottom);
					mediumBubble.draw(canvas);
					int textLeft = left + mediumBubble.getMinimumWidth()/2;
					int textTop = bottom - mediumBubble.getMinimumHeight()/2+Methods.scaleInt(2);
					canvas.drawText(Integer.toString(MAX_COUNT), textLeft,
							textTop, countPaint);
				}else if (count>MIN_COUNT) {
					int right = getWidth()
							- (getMeasuredWidth() - drawableWidth) / 2;
					int left = right - mediumBubble.getMinimumWidth();
					int top = Methods.scaleInt(5);
					int bottom = top + mediumBubble.getMinimumHeight();
					mediumBubble.setBounds(left, top, right, bottom);
					mediumBubble.draw(canvas);
					int textLeft = left + mediumBubble.getMinimumWidth()/2;
					int textTop = bottom - mediumBubble.getMinimumHeight()/2+Methods.scaleInt(2);
					canvas.drawText(Integer.toString(count), textLeft,
							textTop, countPaint);
				}else if (count>0&&count<=MIN_COUNT) {
					int pixelHeight = Methods.scaleInt(3);
					int right = getWidth()
							- (getMeasuredWidth() - drawableWidth) / 2 - pixelHeight;
					int left = right - smallBubble.getMinimumWidth();
					int top = Methods.scaleInt(5);
					int bottom = top + smallBubble.getMinimumHeight();
					smallBubble.setBounds(left, top, right, bottom);
					smallBubble.draw(canvas);
					int textLeft = left + smallBubble.getMinimumWidth()/2;
					int textTop = bottom - smallBubble.getMinimumHeight()/2+Methods.scaleInt(2);
					canvas.drawText(Integer.toString(count), textLeft,
							textTop, countPaint);
				}
				
			}else if(showMinBubble == true){
				int right = getWidth()
				- (getMeasuredWidth() - drawableWidth) / 2 - Methods.scaleInt(11);
				int left = right - minBubble.getMinimumWidth();
				int top = Methods.scaleInt(12);
				int bottom = top + minBubble.getMinimumHeight();
				minBubble.setBounds(left, top, right, bottom);
				minBubble.draw(canvas);
			}
			
			
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) getResources().getDimension(R.dimen.launcher_icon_height);
		if (textWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Text mode: the view is at least minWidth wide and always the launcher icon height,
			// whatever the parent asks.
			setMeasuredDimension(Math.max(minWidth, textWidth), h);
		}

		// The bounds are re-read on every pass, so the offset below replaces the previous one
		// instead of adding to it. For example, a width of 96, an h of 80 and a descent of 5 shift
		// the bounds by (48, 45).
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		textBounds
				.offset((getMeasuredWidth() / 2), (int) (h / 2 + textPaint.descent()));

		edgeDrawable.setBounds(0, h / 4, 2, h * 3 / 4);
	}

	/**
	 * Stores the count only; the new count shows when something next invalidates the view.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		super.setImageBitmap(b);
		noImage = (null == b);
	}

	@Override
	public void setImageDrawable(Drawable d) {
		super.setImageDrawable(d);
		if (d != null) {
			drawableWidth = d.getMinimumWidth();
			d.getMinimumHeight();
		}
		// setText relies on this reset running before measureContent sets the new width.
		textWidth = 0;
		noImage = (null == d);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// A resource id of 0 counts as no image, so the text label is drawn.
		noImage = (0 == resId);
	}

	public void setNewsIconVisiable(boolean visibleFlag) {
		newsIconVisible = visibleFlag;
		invalidate();
	}

	public void setShowMaxBubble(boolean showMaxBubble) {
		this.showMaxBubble = showMaxBubble;
	}

	public void setShowMinBubble(boolean showMinBubble) {
		this.showMinBubble = showMinBubble;
	}

	/**
	 * The text is stored before the image is cleared so that measureContent measures the new
	 * label; t must not be null.
	 */
	public void setText(CharSequence t) {
		text = t.toString();
		setImageDrawable(null);
		this.measureContent();
		invalidate();
	}

	public void setText(String t) {
		text = t;
		setImageDrawable(null);
		this.measureContent();
		invalidate();
	}
}
