/*
 * Holds the int identifiers for attribute resources as public static final constants, one per
 * attribute name, with no behaviour of its own. The 36 values run from 2130771968 to 2130772003,
 * and each appears once.
 */
package com.meltavex.mobile.apad;

public final class R$attr {
    /**
     * Declaration order follows the names, not the values: this first field is 2130771998, while
     * the lowest value, 2130771968, belongs to orientation.
     */
    public static final int allowSingleTap = 2130771998;
    public static final int baselineAligned = 2130771970;
    public static final int baselineAlignedChildIndex = 2130771971;
    public static final int bottom_paint_color = 2130771993;
    public static final int clearButtonDrawable = 2130771986;
    public static final int clearButtonOffset = 2130771987;
    public static final int content = 2130771999;
    public static final int delete_icon_drawable = 2130771983;
    public static final int delete_icon_margin_right = 2130771984;
    public static final int delete_icon_size = 2130771985;
    public static final int endDelimiter = 2130771981;
    public static final int fill = 2130771989;
    public static final int gravity = 2130771969;
    public static final int handle = 2130772001;
    public static final int head = 2130772000;
    public static final int icon = 2130772003;
    public static final int img_background_default = 2130771974;
    public static final int img_background_hover = 2130771975;
    public static final int img_left = 2130771976;
    public static final int inside_interval = 2130771995;
    public static final int is_from_photo = 2130771982;
    public static final int leftOffset = 2130771997;
    public static final int max = 2130771988;
    /**
     * Lowest value in the class. Sorted by value, the first six fields are orientation, gravity,
     * baselineAligned, baselineAlignedChildIndex, weightSum and useLargestChild, numbered
     * 2130771968 through 2130771973.
     */
    public static final int orientation = 2130771968;
    public static final int paint_width = 2130771990;
    public static final int rawText = 2130771977;
    public static final int rightOffset = 2130771996;
    public static final int round_paint_color = 2130771991;
    public static final int secondary_paint_color = 2130771992;
    public static final int show_bottom = 2130771994;
    public static final int startDelimiter = 2130771980;
    public static final int textColor = 2130771979;
    public static final int textSize = 2130771978;
    public static final int title = 2130772002;
    public static final int useLargestChild = 2130771973;
    /**
     * These constants are inlined into callers at compile time, so a changed value reaches only
     * code compiled against the new value.
     */
    public static final int weightSum = 2130771972;
}
