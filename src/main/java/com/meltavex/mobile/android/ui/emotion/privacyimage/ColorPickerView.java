/*
 * Draws a rectangle filled with a vertical multi-stop gradient and outlines it with four lines.
 * The bounds start at 400,100,470,700 and change only through setRegion. onDraw rebuilds the
 * gradient shader from the current bounds on every pass. The helper methods map a y offset to a
 * color by linear interpolation between adjacent gradient stops.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 颜色选择控件，绘制线性渐变色条及其边框
 */

public class ColorPickerView extends View {

    private Shader gradientShader;
    private float left = 400;
    private float top = 100;
    private float right = 470;
    private float bottom = 700;
    private Paint strokePaint;
    private Paint fillPaint;
    
    /**
     * Seven stops whose first and last values are equal. No positions are passed to the gradient,
     * so it spreads them evenly from top to bottom.
     */
    private int[] gradientColors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    private onColorChangedCallback callback;
    
    public ColorPickerView(Context context) {
        super(context);
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initPaints();
    }
    
    /**
     * A negative y blends the first two stops with offset (y + bottom) / bottom. Any other y
     * blends the second and third stops with offset y / bottom, so bottom acts as the span.
     * Example: bottom 700 and y -350 give offset 0.5.
     */
    private int getColorAt(float y) {
        float heightRange = bottom;
        int startC = 0;
        int endC = 0;
        float offset = 0.0f;
        if (y < 0) {
            startC = gradientColors[0];
            endC = gradientColors[1];
            offset = (y + heightRange) / heightRange;
        } else {
            startC = gradientColors[1];
            endC = gradientColors[2];
            offset = y / heightRange;
        }
        
        return Color.argb(interpolateChannel(Color.alpha(startC), Color.alpha(endC), offset ),
                interpolateChannel(Color.red(startC), Color.red(endC), offset ),
                interpolateChannel(Color.green(startC), Color.green(endC), offset ),
                interpolateChannel(Color.blue(startC), Color.blue(endC), offset ));
    }
    
    /**
     * Linear interpolation of one channel, rounded. Example: start 0, end 255 and proportion 0.5
     * give 128.
     */
    private static int interpolateChannel(int start, int end, float proportion) {
        return Math.round((end - start) * proportion) + start;
    }
    
    /**
     * Same mapping as getColorAt over a caller-supplied array, which needs at least three entries.
     */
    private int interpolateColor(int[] colors, float y) {
        float heightRange = bottom;
        int startC = 0;
        int endC = 0;
        float offset = 0.0f;
        if (y < 0) {
            startC = colors[0];
            endC = colors[1];
            offset = (y + heightRange) / heightRange;
        } else {
            startC = colors[1];
            endC = colors[2];
            offset = y / heightRange;
        }
        
        return Color.argb(interpolateChannel(Color.alpha(startC), Color.alpha(endC), offset ),
                interpolateChannel(Color.red(startC), Color.red(endC), offset ),
                interpolateChannel(Color.green(startC), Color.green(endC), offset ),
                interpolateChannel(Color.blue(startC), Color.blue(endC), offset ));
    }
    private void initPaints() {
        // Outline paint. Its width sets the offsets onDraw uses to keep the border outside the
        // filled rectangle.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#72A1D1"));
        strokePaint.setStrokeWidth(4f);
        
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(5f);
    }
    
    /**
     * Moves the drawn rectangle. The shader is rebuilt from these fields in onDraw, so the change
     * shows at the next draw.
     */
    private void setRegion(float left, float top, float right, float bottom, onColorChangedCallback callback) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // t1 is half the line width and t2 the full width. Each border line sits t1 outside an
        // edge and runs t2 past the corners, so adjacent lines overlap. With width 4 the left line
        // runs at left-2 from top-4 to bottom+4.
        float t1 = strokePaint.getStrokeWidth() / 2F;
        float t2 = t1 * 2;
        // MIRROR tiling matters only outside top..bottom; inside that range the stops span the
        // rectangle's height.
        gradientShader = new LinearGradient(0.0f, top, 0.0f, bottom, gradientColors, null, Shader.TileMode.MIRROR);
        fillPaint.setShader(gradientShader);
        canvas.drawRect(left, top, right, bottom, fillPaint);
        
        canvas.drawLine(left - t1, top - t2, left - t1, bottom + t2, strokePaint);
        canvas.drawLine(left - t2, top - t1, right + t2, top - t1, strokePaint);
        canvas.drawLine(right + t1, top - t2, right + t1, bottom + t2, strokePaint);
        canvas.drawLine(left - t2, bottom + t1, right + t2, bottom + t1, strokePaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 颜色变化回调
     */
    public interface onColorChangedCallback {
        void onColorChanged();
    }

}
