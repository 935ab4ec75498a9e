/*
 * Stored in the row view's tag; position stays -1 until attachHolder sets it.
 */
package com.meltavex.mobile.android.ui;

/**
 * The view holder of a row of a SuiteHelper$RenrenBaseAdapter; knows the position it shows.
 */
public class SuiteHelper$Holder {
    public int position = -1;
}
