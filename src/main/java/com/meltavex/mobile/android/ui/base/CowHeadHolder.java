/*
 * Pairs a header view with its title; public fields only, no behavior.
 */
package com.meltavex.mobile.android.ui.base;

public class CowHeadHolder {
    public CowHead view;
    public String title;
}
