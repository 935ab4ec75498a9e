/*
 * An ImageView whose setMatrix passes straight through to setImageMatrix, so callers can set the
 * image transform directly.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 涂鸦预览图片，可直接设置图片矩阵
 */
public class DoodlePreViewImage extends ImageView{

    public DoodlePreViewImage(Context context) {
        super(context);
    }
    
    public DoodlePreViewImage(Context context, AttributeSet arr) {
        super(context, arr);
    }
    
    public DoodlePreViewImage(Context context, AttributeSet arr, int defStyle) {
        super(context, arr, defStyle);
    }
    
    /**
     * The matrix changes the display only when the scale type is MATRIX.
     */
    public void setMatrix(Matrix m) {
        setImageMatrix(m);
    }
}
