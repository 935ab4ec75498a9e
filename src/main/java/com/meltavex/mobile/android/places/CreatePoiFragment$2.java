/*
 * Negative-button handler of the type dialog: drops the confirmed type, resets the pending type to
 * the first category, and restores the label.
 */
package com.meltavex.mobile.android.places;

import android.content.DialogInterface;

class CreatePoiFragment$2
  implements DialogInterface.OnClickListener
{
  final CreatePoiFragment fragment;

  CreatePoiFragment$2(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.selectedType = null;
    // Needs a non-empty list, which holds because the dialog only opens when categories exist.
    this.fragment.pendingType = ((CreatePoiFragment$PoiType)this.fragment.poiTypes.get(0)).name;
    this.fragment.activity.runOnUiThread(new CreatePoiFragment$2$1(this));
  }
}
