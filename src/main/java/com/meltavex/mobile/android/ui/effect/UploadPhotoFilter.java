/*
 * Holds one filter entry: a display label and a thumbnail shown by UploadPhotoFilterList, plus a
 * filter type and a source string.
 */
package com.meltavex.mobile.android.ui.effect;

import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.FilterType;

public class UploadPhotoFilter {

    public String label;

    public Bitmap thumbnail;

    public FilterType filterType;

    public String source;

    private String sourceUrl;
    
    private String cacheKey;
}
