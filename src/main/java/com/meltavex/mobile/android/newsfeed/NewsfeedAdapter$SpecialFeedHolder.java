/*
 * Holds a feed row's container layout, RecGallery and title TextView; the constructor assigns none
 * of them.
 */
package com.meltavex.mobile.android.newsfeed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.view.RecGallery;

class NewsfeedAdapter$SpecialFeedHolder
{
  LinearLayout container;
  RecGallery gallery;
  TextView title;
  private NewsfeedAdapter adapter;

  NewsfeedAdapter$SpecialFeedHolder(NewsfeedAdapter owner)
  {
  }
}
