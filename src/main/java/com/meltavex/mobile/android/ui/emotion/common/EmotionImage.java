/*
 * An ImageView that draws frames from a GIFDecode, scales each one by Variables.density, and
 * centres it in a 40 dp square. setDecode must run first: it stores the decoder and takes frame 0
 * as the current bitmap. Each onDraw scales the current bitmap. It then asks needsFrameUpdate
 * whether the current frame's delay has passed, and if so swaps in the next frame for a later
 * draw. The first draw only records the start time.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.GIFDecode;

public class EmotionImage extends ImageView {

    private Bitmap      bitmap;
    private float       scale         = Variables.density;

    private long        lastFrameTime;
    // 在XML中使用时必须重写此构造器
    public EmotionImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionImage(Context context) {
        super(context, null);
    }

    private GIFDecode decoder;

    private GIFDecode getDecoder() {
        return decoder;
    }

    /**
     * Builds a new scaled copy on every call. For example, with density 2 a 30×30 frame becomes
     * 60×60.
     */
    private Bitmap scaleBitmap() {
        if (bitmap == null) {
            return null;
        }
        // 按屏幕密度缩放当前帧
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap canvasBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);
        Methods.recordWarning(bitmap.getWidth() + "   " + bitmap.getHeight());
        return canvasBitmap;
    }

    /**
     * 是否应该更新gif图像
     */
    private boolean needsFrameUpdate() {
        boolean shouldUpdate = false;
        // Zero marks the first call. That call only starts the clock.
        if (lastFrameTime == 0) {
            lastFrameTime = System.currentTimeMillis();
            return false;
        }
        // Advances once the current frame's delay is exceeded. With a delay of 100 ms and 120 ms
        // elapsed, it returns true and restarts the clock.
        if (decoder.getDelay(decoder.getCurrentFrameIndex()) < System.currentTimeMillis() - lastFrameTime) {
            lastFrameTime = System.currentTimeMillis();
            shouldUpdate = true;
        }
        return shouldUpdate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap canvasBitmap = scaleBitmap();
        if (canvasBitmap != null) {
            boolean shouldUpdateFrame = needsFrameUpdate();
            if (shouldUpdateFrame) {
                // canvasBitmap was already built from the previous frame, so the new frame appears
                // only on a later draw.
                bitmap = decoder.nextFrame();
            }
            // Converts 40 dp to pixels with rounding. At density 1.5 this gives (int)(60.5) = 60.
            int width = (int) (40 * this.getResources().getDisplayMetrics().density + 0.5f);
            // Centres the bitmap in the square. A 60 px square and a 40 px bitmap give an offset
            // of 10. A bitmap larger than the square gets a negative offset.
            int top = (width - canvasBitmap.getHeight()) / 2;
            canvas.drawBitmap(canvasBitmap, (width - canvasBitmap.getWidth()) / 2, top, new Paint());
        }
    }

    public void setDecode(GIFDecode decode) {
        this.decoder = decode;
        bitmap = decoder.getFrame(0);
        invalidate();
    }
}
