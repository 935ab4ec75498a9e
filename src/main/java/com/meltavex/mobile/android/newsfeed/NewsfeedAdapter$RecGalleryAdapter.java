package com.meltavex.mobile.android.newsfeed;

import android.widget.SpinnerAdapter;

/**
 * An adapter for the horizontal gallery of recommendations inside one feed item.
 */
interface NewsfeedAdapter$RecGalleryAdapter extends SpinnerAdapter {
}
