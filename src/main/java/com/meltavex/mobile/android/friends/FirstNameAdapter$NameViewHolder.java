/*
 * Holds the row layout and name text of one grid cell so FirstNameAdapter can recolor and rebind
 * the cell when it is recycled.
 */
package com.meltavex.mobile.android.friends;

import android.widget.LinearLayout;
import android.widget.TextView;

class FirstNameAdapter$NameViewHolder
{
  private FirstNameAdapter adapter;
  LinearLayout nameLayout;
  TextView nameText;

  FirstNameAdapter$NameViewHolder(FirstNameAdapter adapter)
  {
  }
}
