/*
 * Package-private class with no members or behavior.
 */
package com.meltavex.mobile.android.ui.base;

class CowItem$1 {}
