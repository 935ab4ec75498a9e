/*
 * CowItemHolder subclass that adds no fields or behaviour of its own.
 */
package com.meltavex.mobile.android.ui.base;

public class MemoryCowItemHolder extends CowItemHolder {


}
