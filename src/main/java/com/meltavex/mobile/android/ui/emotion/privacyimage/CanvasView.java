/*
 * Records finger strokes and paints them. handleTouchEvent turns a down event into a new current
 * stroke, extends its path on move events and appends it to the strokes list on an up event.
 * onDraw paints the stored strokes in list order and then the stroke still in progress, so the
 * newest is drawn last. undo removes from the end of the same list. setColor sets the color that
 * is passed to each stroke as it starts.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 涂鸦画布，记录并绘制手指划出的笔画
 */
public class CanvasView extends View {
    private static final float DEFAULT_STROKE_WIDTH = 10.0f;// 线条基本宽度

    private final static float UNIT_SCALE = 1.0f;

    /**
     * Raw list of Stroke objects in drawing order. finishStroke appends and undo removes from the
     * end, so it behaves as a stack.
     */
    private ArrayList strokes;// 笔画s

    /**
     * Stroke being drawn between a down and an up event, null otherwise. onDraw paints it after
     * the finished strokes.
     */
    private Stroke currentStroke;// 当前笔画

    private int color = Color.RED;

    private Paint paint;

    /**
     * Previous touch point, used as the control point of the next curve segment. It is cleared
     * when a stroke finishes.
     */
    private Point lastPoint;// 最后一个点

    private boolean drawing;

    private Point startPoint;

    private static int MODE_NONE = 0;

    private static int MODE_MULTI_TOUCH = 1;
    
    /**
     * Set to multi-touch when a second finger goes down, so later move events are ignored. Only a
     * new down event resets it.
     */
    private int touchMode = MODE_NONE;//是触点动作模式

    /**
     * Affects only strokes started after this call, because startStroke reads the color field when
     * it creates each stroke.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public final int getColor() {
        return color;
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokes = new ArrayList();
        // 创建画布Paint
        paint = new Paint();
    }

    public CanvasView(Context context) {
        super(context);
        strokes = new ArrayList();
        // 创建画布Paint
        paint = new Paint();
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokes = new ArrayList();
        // 创建画布Paint
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制笔画
        if (null == strokes) {
            return;
        }
        Iterator iterator = strokes.iterator();
        if (null == iterator) {
            return;
        }
        Stroke stroke = null;
        while (iterator.hasNext()) {
            // Entries can be null because finishStroke adds currentStroke even when no down event
            // created one, so nulls are skipped.
            stroke = (Stroke) iterator.next();
            if (null != stroke) {
                stroke.draw(canvas);
            }
        }

        if (currentStroke != null) {
            currentStroke.draw(canvas);
        }

    }

    private void startStroke(float xx, float yy) {
        try {
            String s = "canvas touch start:X" + xx + "----Y:" + yy;
            // The start point is truncated to int. moveTo plus a zero-length lineTo gives the path
            // a segment even if no move follows.
            currentStroke = new Stroke(color);// 对画笔进行创建

            lastPoint = new Point((int) xx, (int) yy);
            
            
            // startpoint
            if (null == currentStroke.path) {
                return;
            }
            currentStroke.path.moveTo(lastPoint.x, lastPoint.y);
            currentStroke.path.lineTo(lastPoint.x, lastPoint.y);// 画线

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveStroke(float xx, float yy) {
        // 修改终止点
        int controlX = 0, controlY = 0;
        if (lastPoint != null) {
            controlX = lastPoint.x;
            controlY = lastPoint.y;
        }
        if (null != currentStroke && null != currentStroke.path) {
            // The previous point is the control point and the curve ends at the midpoint to the
            // new point, which smooths the line. Example: last (10,10) and new (30,20) give
            // control (10,10) and end (20,15). With no last point the control point is (0,0).
            currentStroke.path.quadTo(controlX, controlY, (controlX + xx) / 2, (controlY + yy) / 2);
        }

        if (lastPoint != null) {
            lastPoint.x = (int) xx;
            lastPoint.y = (int) yy;
        }
    }

    private void finishStroke() {
        if (strokes != null) {
            // The stroke is added even when it is null; onDraw and undo check for null entries.
            strokes.add(currentStroke);
        }
        currentStroke = null;
        lastPoint = null;
    }

    /**
     * Euclidean distance between the first two pointers, so the event needs at least two. Example:
     * (0,0) and (3,4) give 5.
     */
    private static float getPointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    

    /**
     * Returns 0 when there is no usable last stroke, the same value as a fully transparent color.
     */
    private int getLastStrokeColor() {
        if (strokes == null || strokes.size() == 0) {
            return 0;
        }

        Stroke stroke = (Stroke) strokes.get(strokes.size() - 1);
        if (stroke==null||stroke.paint==null) {
            return 0;
        }

        return stroke.paint.getColor();
    }

    public final void handleTouchEvent(MotionEvent event) {

        if (null == event) {
            return;
        }
        // Uses screen coordinates, not coordinates relative to this view.
        float xx = event.getRawX();
        float yy = event.getRawY();

        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN from any finger matches its
        // case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
            touchMode = MODE_NONE;
            startStroke(xx, yy);
            postInvalidate();
            break;

        // 手指放开屏幕
        case MotionEvent.ACTION_UP:
            // Finishes the stroke even after a multi-touch gesture, so a stroke begun before the
            // second finger went down is kept.
            finishStroke();
            postInvalidate();
            break;

        // 有非主要的手指按下(即已经有手指在屏幕上)
        case MotionEvent.ACTION_POINTER_DOWN:
            // 多指触摸时不再绘制笔画
            touchMode = MODE_MULTI_TOUCH;

            break;

        // 手指在屏幕上移动，改事件会被不断触发
        case MotionEvent.ACTION_MOVE:
            if (touchMode != MODE_MULTI_TOUCH) {
                moveStroke(xx, yy);
                postInvalidate();
            }

            break;
        }
    }

    /**
     * 撤销
     * 
     * @return 撤销后最后一笔的颜色，没有笔画时为-1
     */
    public final int undo() {
        // A null last entry, or one without a paint, is not removed; the method returns -1 and the
        // list is unchanged. Otherwise it returns the color of the new last stroke, or -1 if none
        // are left. Example: strokes red, blue; undo removes blue and returns red.
        if (strokes == null || strokes.size() == 0) {
            return -1;
        }

        if (strokes.get(strokes.size() - 1) == null) {
            return -1;
        }

        if (((Stroke) strokes.get(strokes.size() - 1)).paint == null) {
            return -1;
        }
        strokes.remove(strokes.size() - 1);
        postInvalidate();
        if (strokes.size() == 0) {
            return -1;
        }

        return ((Stroke) strokes.get(strokes.size() - 1)).paint.getColor();
    }

    /**
     * 是否存在笔迹
     */
    public final boolean hasStrokes() {
        if (strokes == null || strokes.size() == 0) {
            return false;
        }
        return true;
    }
}
