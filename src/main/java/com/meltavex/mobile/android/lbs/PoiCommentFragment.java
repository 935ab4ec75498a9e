/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.mobile.android.lbs;

public class PoiCommentFragment {
}
