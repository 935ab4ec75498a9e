/*
 * Sizes a voice bubble's width from a level set by the caller, keeping the parent's width mode and
 * height spec. Width grows in bands: it starts near a fifth of a base width and rises slowly to
 * about 42 percent at level 10. From level 11 it grows linearly to the screen width minus a fixed
 * margin at level 60, and above that it is fixed at 58 percent. The base is the screen width plus
 * a scaled 38 units; a screen width below 10 is treated as unset and re-read from display metrics.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

//控制播放语音气泡的大小
public class ChatVoiceItemContainer extends RelativeLayout {
    /**
     * Never below 2: it starts at 2 and setLevel maps any value of 1 or less to 2.
     */
    private int level = 2;

    /**
     * Width reached at level 60; computed once at class load and recomputed only when the screen
     * width is re-read.
     */
    private static double calculateWidh = (double) (Variables.screenWidth - Methods
            .scaleInt(137));

    public ChatVoiceItemContainer(Context context) {
        super(context);
    }

    public ChatVoiceItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //计算当前播放view 的宽度
    private int computeItemWidth() {
        if (Variables.screenWidth < 10)
            calculateWidh = (Variables.screenWidth = getResources()
                    .getDisplayMetrics().widthPixels) - Methods.scaleInt(137);
        // Same banded formula as onMeasure, returned instead of applied.
        int itemWidth = Methods
                .scaleInt(38)
                + Variables.screenWidth;
        if (this.level <= 1) {
            itemWidth *= 0.2;
        } else {
            if (this.level > 1 && this.level <= 10) {
                itemWidth = (int) (itemWidth * 0.2 + (itemWidth * 0.21999999999999997/9*(this.level-1)));
            } else if (this.level == 11) {
                itemWidth *= 0.425;
            } else if (this.level > 11 && this.level <= 60) {
                itemWidth = (int) (itemWidth 
                        * 0.425 + (calculateWidh - itemWidth
                                * 0.425) / 49 * (this.level - 11));
            } else {
                itemWidth *= 0.58;
            }
        }
        return itemWidth;
    }

    public final void setLevel(int level) {
        if (level <= 1) {
            this.level = 2;
        } else {
            this.level = level;
        }
    }

    /**
     * 该方法作用是重新设定view的大小
     */
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        int widthSize = MeasureSpec.getSize(wSpec);
        int widthMode = MeasureSpec.getMode(wSpec);
        if (Variables.screenWidth < 10)
            calculateWidh = (Variables.screenWidth = getResources()
                    .getDisplayMetrics().widthPixels) - Methods.scaleInt(137);
        int defaultWidh = (int) (Methods.scaleInt(38) + Variables.screenWidth);
        if (this.level <= 1) {
            defaultWidh *= 0.2;
        } else {
            if (this.level > 1 && this.level <= 10) {
                // With a base of 1000 pixels, level 2 gives 200 + 220/9 ≈ 224 and level 10 gives
                // 420.
                defaultWidh = (int) (defaultWidh * 0.2
                        + defaultWidh * 0.21999999999999997 / 9 * (this.level - 1));
            } else if (this.level == 11) {
                defaultWidh = (int) (defaultWidh * 0.425);
            } else if (this.level > 11 && this.level <= 60) {
                // At level 60 the second term becomes the full gap, so the width equals
                // calculateWidh exactly.
                defaultWidh = (int) (defaultWidh * 0.425 + (calculateWidh - defaultWidh * 0.425)
                        / 49 * (this.level - 11));
            } else {
                defaultWidh = (int) (defaultWidh * 0.58);
            }
        }
        int wSpecOut = MeasureSpec.makeMeasureSpec(defaultWidh, widthMode);
        /* 开始真正进行测量了，这里把原来的参数替换为我们自定义的参数 */
        super.onMeasure(wSpecOut, hSpec);
    }
}
