/*
 * Key listener attached to both text fields and to the content view, so a back press in any of
 * them hides the keyboard from both fields.
 */
package com.meltavex.mobile.android.places;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hides the soft keyboard when back is pressed.
 */
public class CreatePoiFragment$OnBackClickListener
  implements View.OnKeyListener
{
  private CreatePoiFragment fragment;

  public CreatePoiFragment$OnBackClickListener(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Only the key-down half of the press acts, so each back press hides the keyboard once.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      this.fragment.hideKeyboard(this.fragment.nameInput);
      this.fragment.hideKeyboard(this.fragment.addressInput);
    }
    // Returning false leaves the event unconsumed, so normal back handling still runs.
    return false;
  }
}
