/*
 * Holds the views of a separator row, which are a grid of names, an arrow image, a title and a
 * header layout, so recycled rows skip view lookups.
 */
package com.meltavex.mobile.android.friends;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactAdapter$ViewHolderSeprator
{
  private ContactAdapter adapter;
  GridView nameGrid;
  ImageView arrowImage;
  TextView titleText;
  LinearLayout headerLayout;

  private ContactAdapter$ViewHolderSeprator(ContactAdapter adapter)
  {
  }

  // Package-level entry to the private constructor
  ContactAdapter$ViewHolderSeprator(ContactAdapter adapter, byte flag)
  {
    // The flag byte only selects this constructor and is never read.
    this(adapter);
  }
}
