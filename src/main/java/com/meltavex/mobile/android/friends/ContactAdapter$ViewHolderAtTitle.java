/*
 * Holds the title text view of a section title row in the contact list so recycled rows skip the
 * view lookup.
 */
package com.meltavex.mobile.android.friends;

import android.widget.TextView;

class ContactAdapter$ViewHolderAtTitle
{
  private ContactAdapter adapter;
  TextView titleText;

  private ContactAdapter$ViewHolderAtTitle(ContactAdapter adapter)
  {
  }

  // Package-level entry to the private constructor
  ContactAdapter$ViewHolderAtTitle(ContactAdapter adapter, byte flag)
  {
    // The byte argument only selects this overload, and its value is ignored.
    this(adapter);
  }
}
