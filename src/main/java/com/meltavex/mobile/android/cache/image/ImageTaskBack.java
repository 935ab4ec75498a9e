/*
 * Parameterless signal that an image task has finished loading its URL.
 */
package com.meltavex.mobile.android.cache.image;

public interface ImageTaskBack {
    public static final String CLASS_NAME = "com.meltavex.mobile.android.cache.image.ImageTaskBack";
    
    void onImageLoaded();
}
