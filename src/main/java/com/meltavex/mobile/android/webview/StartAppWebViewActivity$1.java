/*
 * Empty class that declares no fields or methods.
 */
package com.meltavex.mobile.android.webview;

class StartAppWebViewActivity$1 {}
