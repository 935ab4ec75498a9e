/*
 * Cancel handler of the type dialog: clears the confirmed type and restores the label, but, unlike
 * the negative button, leaves pendingType unchanged.
 */
package com.meltavex.mobile.android.places;

import android.content.DialogInterface;

class CreatePoiFragment$3
  implements DialogInterface.OnCancelListener
{
  final CreatePoiFragment fragment;

  CreatePoiFragment$3(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.fragment.selectedType = null;
    this.fragment.activity.runOnUiThread(new CreatePoiFragment$3$1(this));
  }
}
