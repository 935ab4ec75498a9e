/*
 * An ImageView that either shows an image or, once text is set, draws that text itself, and can
 * overlay a count bubble or a small plain bubble near its top right. setText clears the drawable,
 * which turns text mode on, then measureContent forces the measured size to the text width plus
 * padding and a fixed height; onMeasure then shifts textBounds so the centered drawText in onDraw
 * lands in the middle. The bubble flags and the count are plain setters that do not invalidate, so
 * a change only shows at the next redraw, such as the one setNewsIconVisiable triggers. With the
 * max bubble on, counts above 99 show "99" in the oval, 10 to 99 use the oval, and 1 to 9 use the
 * round bubble.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * 可显示图片或文字，并可带数字气泡的按钮
 */
public class CopyOfFlipperHeadButton extends ImageView{
    private static final String TAG = "FlipperHeadButton";

    private static final int PADDING_DP = 12;
    private static final int MAX_COUNT = 99;
    private static final int TWO_DIGIT_LIMIT = 9;

    /**
     * True while no image is set, so onDraw draws the text; each of the three setImage overrides
     * sets or clears it.
     */
    private boolean showText;
    private int minBubbleSize;
    /**
     * Text bounds width plus padding on both sides, or 0 for empty text; it is both the exact
     * measured width and twice the text's center x.
     */
    private int textWidth;
    private int paddingWidth;

    private boolean newsIconVisible = false;

    private boolean showMinBubble = false;
    private boolean showMaxBubble = false;

    private int count = 0;

    /**
     * Minimum width of the last non-null drawable, used to put bubbles over the icon's right edge;
     * it stays 0 until a drawable is set and is kept when null is set.
     */
    private int iconWidth;

    private String text = "";

    private Drawable minBubbleDrawable = getResources().getDrawable(R.drawable.v6_0_4_newfeed_flipperheader_icon);
    private Drawable singleDigitBubble = getResources().getDrawable(R.drawable.v6_0_3_newfeed_flipperheader_icon);
    private Drawable multiDigitBubble = getResources().getDrawable(R.drawable.v6_0_3_newfeed_flipperheader_icon_oval);
    /**
     * Reused for every measurement; onMeasure refills it and shifts it so left and bottom become
     * the drawText anchor.
     */
    private Rect textBounds = new Rect();
    private Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Paint countPaint;

    /**
     * Set once in the constructor to 12 dp in pixels.
     */
    private final int padding;

    /**
     * Given bounds in onMeasure as a 2-pixel-wide strip over the middle half of minWidth,
     * vertically.
     */
    private final Drawable newsIconDrawable;

    public CopyOfFlipperHeadButton(Context context) {
        this(context, null, 0);
    }

    public CopyOfFlipperHeadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyOfFlipperHeadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both paints use center alignment, so the x passed to drawText is the text's horizontal
        // center.
        this.textPaint.setDither(true);
        this.textPaint.setTextSize(getResources().getDimension(R.dimen.flipper_head_button_text_size));
        this.textPaint.setColor(-1);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.countPaint.setDither(true);
        this.countPaint.setTextSize(Methods.spToPxScaled(context, 10.0F));
        String str = "sp2px" + Methods.spToPxScaled(context, 10.0F) + ":"
                + Methods.spToPxScaled(context, 11.0F);

        this.countPaint.setColor(-1);
        countPaint.setTextAlign(Paint.Align.CENTER);
        // Rounds 12 dp to pixels; at density 1.5, 18.0 + 0.5 = 18.5 truncates to 18.
        this.padding = ((int) (12.0F * Variables.density + 0.5));
        getResources().getDimension(R.dimen.flipper_head_button_icon_size);
        this.newsIconDrawable = getResources().getDrawable(R.drawable.v5_0_1_flipper_head_separator);
        // CENTER_INSIDE only scales the image down to fit, never up, and centers it.
        setScaleType(ScaleType.CENTER_INSIDE);
    }


    private int getCount() {
        return this.count;
    }

    /**
     * Empty text gives width 0, so a text button with no text measures 0 wide. Example: bounds 40
     * px wide with padding 18 give 40 + 36 = 76.
     */
    private void measureContent() {
        this.textWidth = 0;
        if (this.text.length() != 0) {
            this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
            this.textWidth = (this.textBounds.width() + this.padding * 2);
        } 
        int height = ((int) getResources().getDimension(R.dimen.flipper_head_button_height));
        // EXACTLY forces the width and height rather than suggesting them.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.textWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // measure() runs onMeasure right away, which rebuilds textBounds from the new textWidth.
        measure(widthSpec, heightSpec);
    }

    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
        // super draws the image first, so text and bubbles are painted over it.
        super.onDraw(canvas);
        if (this.showText) {
            // After onMeasure, left is the horizontal center and bottom is used as the baseline.
            canvas.drawText(this.text, this.textBounds.left, this.textBounds.bottom, this.textPaint);
        }
        if (this.newsIconVisible) {
            String str = "computePixelsWithDensity" + Methods.scaleInt(3) + ":"
                    + Methods.scaleInt(2);

            int right = 0;
            int top = 0;
            int left = 0;
            int bottom = 0;
            // The max bubble wins over the min bubble; under it a count of 0 or less draws
            // nothing.
            if (this.showMaxBubble) {
                // Example: count 150 takes this branch and shows "99", not 150.
                if (this.count > 99) {
                    // Puts the bubble's right edge at the centered icon's right edge, less 1
                    // scaled px; width 100 and icon 48 give 100 - 26 = 74, then minus scaleInt(1).
                    right = getWidth() - (getMeasuredWidth() - this.iconWidth) / 2 - Methods.scaleInt(1);
                    left = right - this.multiDigitBubble.getMinimumWidth();
                    top = Methods.scaleInt(5);
                    bottom = top + this.multiDigitBubble.getMinimumHeight();
                    this.multiDigitBubble.setBounds(left, top, right, bottom);
                    this.multiDigitBubble.draw(canvas);

                    int textX = left + this.multiDigitBubble.getMinimumWidth() / 2;
                    // Baseline at the bubble's vertical middle plus 2 scaled px, so the digits sit
                    // about centered in it.
                    int textY = bottom - this.multiDigitBubble.getMinimumHeight() / 2 + Methods.scaleInt(2);
                    canvas.drawText(Integer.toString(99), textX, textY, this.countPaint);
                } else if (this.count > 9) {
                    right = getWidth() - (getMeasuredWidth() - this.iconWidth) / 2 - Methods.scaleInt(1);
                    left = right - this.multiDigitBubble.getMinimumWidth();
                    top = Methods.scaleInt(5);
                    bottom = top + this.multiDigitBubble.getMinimumHeight();
                    this.multiDigitBubble.setBounds(left, top, right, bottom);
                    this.multiDigitBubble.draw(canvas);

                    int textX = left + this.multiDigitBubble.getMinimumWidth() / 2;
                    int textY = bottom - this.multiDigitBubble.getMinimumHeight() / 2 + Methods.scaleInt(2);
                    canvas.drawText(Integer.toString(this.count), textX, textY, this.countPaint);
                } else if (this.count > 0) {
                    // The narrower round bubble is inset 5 scaled px instead of 1 from the icon's
                    // edge.
                    right = getWidth() - (getMeasuredWidth() - this.iconWidth) / 2 - Methods.scaleInt(5);
                    left = right - this.singleDigitBubble.getMinimumWidth();
                    top = Methods.scaleInt(5);
                    bottom = top + this.singleDigitBubble.getMinimumHeight();
                    this.singleDigitBubble.setBounds(left, top, right, bottom);
                    this.singleDigitBubble.draw(canvas);

                    int textX = left + this.singleDigitBubble.getMinimumWidth() / 2;
                    int textY = bottom - this.singleDigitBubble.getMinimumHeight() / 2 + Methods.scaleInt(2);
                    canvas.drawText(Integer.toString(this.count), textX, textY, this.countPaint);
                }
            } else if (this.showMinBubble) {
                // The plain bubble has no number and sits farther in (11) and lower (12) than the
                // count bubbles.
                right = getWidth() - (getMeasuredWidth() - this.iconWidth) / 2 - Methods.scaleInt(11);
                left = right - this.minBubbleDrawable.getMinimumWidth();
                top = Methods.scaleInt(12);
                bottom = top + this.minBubbleDrawable.getMinimumHeight();
                this.minBubbleDrawable.setBounds(left, top, right, bottom);
                this.minBubbleDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // minWidth serves as the vertical reference: the text baseline is set near minWidth / 2.
        int minWidth = (int) getResources().getDimension(R.dimen.flipper_head_button_min_width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fetching raw bounds on every pass keeps the relative offset below from adding up over
        // repeated measures.
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
        this.textBounds.offset(this.textWidth / 2, (int) (minWidth / 2 + this.textPaint.descent()));
        this.newsIconDrawable.setBounds(0, minWidth / 4, 2, minWidth * 3 / 4);
    }

    /**
     * Does not invalidate; the new count shows at the next draw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap switches to text mode.
        if (bitmap != null) {
            this.showText = false;
        } else {
            this.showText = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            // A null drawable keeps the previous iconWidth.
            this.iconWidth = drawable.getMinimumWidth();
            drawable.getMinimumHeight();
            this.showText = false;
        } else {
            this.showText = true;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Resource id 0 means no image, so the text is drawn instead.
        if (resId != 0) {
            this.showText = false;
        } else {
            this.showText = true;
        }
    }

    public void setNewsIconVisiable(boolean visible) {
        this.newsIconVisible = visible;
        // Redraws at once so the bubble appears or disappears without waiting.
        invalidate();
    }

    public void setShowMaxBubble(boolean show) {
        this.showMaxBubble = show;
    }

    public void setShowMinBubble(boolean show) {
        this.showMinBubble = show;
    }

    /**
     * A null argument throws on toString. The image is cleared before measuring, so text mode is
     * on when measureContent runs.
     */
    public void setText(CharSequence text) {
        this.text = text.toString();
        setImageDrawable(null);
        measureContent();
        invalidate();
    }

    /**
     * A null string is stored and then throws in measureContent on length(), after the image has
     * already been cleared.
     */
    public void setText(String text) {
        this.text = text;
        setImageDrawable(null);
        measureContent();
        invalidate();
    }
}
