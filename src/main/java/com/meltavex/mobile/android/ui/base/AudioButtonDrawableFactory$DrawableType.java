/*
 * Keys that pick which of the factory's three-frame wave drawable sets to use.
 */
package com.meltavex.mobile.android.ui.base;

public enum AudioButtonDrawableFactory$DrawableType {
    AudioNormal,
    AudioNewsfeedComment,
    AudioTerminalComment,
    AudioTerminalPhoto;
}
