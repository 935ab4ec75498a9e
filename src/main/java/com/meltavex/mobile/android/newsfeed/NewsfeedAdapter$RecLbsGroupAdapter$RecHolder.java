/*
 * Caches one recommended-group cell's icon, title, subtitle and action-button views so getView can
 * store them as the cell's tag and skip repeated lookups.
 */
package com.meltavex.mobile.android.newsfeed;

import android.widget.ImageView;
import android.widget.TextView;

class NewsfeedAdapter$RecLbsGroupAdapter$RecHolder
{
  TextView actionButton;
  ImageView icon;
  TextView subtitle;
  TextView title;
  private NewsfeedAdapter$RecLbsGroupAdapter adapter;

  NewsfeedAdapter$RecLbsGroupAdapter$RecHolder(NewsfeedAdapter$RecLbsGroupAdapter owner)
  {
  }
}
