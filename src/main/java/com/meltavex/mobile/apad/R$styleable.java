/*
 * Gives the attribute tables for the app's custom views: each int[] lists the attribute resource
 * ids one view reads from XML, and each Name_attr int is the index of an attribute within its
 * array. A view passes the array to obtainStyledAttributes and reads the returned TypedArray at
 * these indices, so an array's order and its index constants must stay in step.
 */
package com.meltavex.mobile.apad;

public final class R$styleable {
    public static final int AudioController_is_from_photo = 0;
    /**
     * Index constants are sorted by name, not position: BaseSecondList_icon is 1 and
     * BaseSecondList_title is 0, so against BaseSecondList = {2130772002, 2130772003} title reads
     * 2130772002 and icon reads 2130772003.
     */
    public static final int BaseSecondList_icon = 1;
    public static final int BaseSecondList_title = 0;
    public static final int ClearableEditText_delete_icon_drawable = 0;
    public static final int ClearableEditText_delete_icon_margin_right = 1;
    public static final int ClearableEditText_delete_icon_size = 2;
    public static final int EditTextWithClearButton_clearButtonDrawable = 0;
    public static final int EditTextWithClearButton_clearButtonOffset = 1;
    /**
     * The Flipper indices cover 0 to 5 once each; Flipper_head is 4, so it reads the fifth id of
     * Flipper, 2130772000.
     */
    public static final int Flipper_allowSingleTap = 2;
    public static final int Flipper_content = 3;
    public static final int Flipper_handle = 5;
    public static final int Flipper_head = 4;
    public static final int Flipper_leftOffset = 1;
    public static final int Flipper_rightOffset = 0;
    public static final int MyEditText_img_background_default = 0;
    public static final int MyEditText_img_background_hover = 1;
    public static final int MyEditText_img_left = 2;
    public static final int MyLinearLayout_baselineAligned = 2;
    public static final int MyLinearLayout_baselineAlignedChildIndex = 3;
    public static final int MyLinearLayout_gravity = 1;
    public static final int MyLinearLayout_orientation = 0;
    public static final int MyLinearLayout_useLargestChild = 5;
    public static final int MyLinearLayout_weightSum = 4;
    public static final int RoteProgressBar_bottom_paint_color = 5;
    public static final int RoteProgressBar_fill = 1;
    public static final int RoteProgressBar_inside_interval = 7;
    public static final int RoteProgressBar_max = 0;
    public static final int RoteProgressBar_paint_width = 2;
    public static final int RoteProgressBar_round_paint_color = 3;
    public static final int RoteProgressBar_secondary_paint_color = 4;
    public static final int RoteProgressBar_show_bottom = 6;
    public static final int TextImageView_endDelimiter = 4;
    public static final int TextImageView_rawText = 0;
    public static final int TextImageView_startDelimiter = 3;
    public static final int TextImageView_textColor = 2;
    public static final int TextImageView_textSize = 1;
    /**
     * Each array's length matches the count of its index constants, from one for AudioController
     * to eight for RoteProgressBar, and the ids in every array run in ascending order.
     */
    public static final int[] AudioController = {2130771982};
    public static final int[] BaseSecondList = {2130772002, 2130772003};
    public static final int[] ClearableEditText = {2130771983, 2130771984, 2130771985};
    public static final int[] EditTextWithClearButton = {2130771986, 2130771987};
    public static final int[] Flipper = {2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};
    public static final int[] MyEditText = {2130771974, 2130771975, 2130771976};
    public static final int[] MyLinearLayout = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int[] RoteProgressBar = {2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995};
    public static final int[] TextImageView = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
}
