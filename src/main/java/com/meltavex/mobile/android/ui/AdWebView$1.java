/*
 * Package-private class that declares no fields or methods, so nothing in it runs.
 */
package com.meltavex.mobile.android.ui;

     class AdWebView$1 {
}
