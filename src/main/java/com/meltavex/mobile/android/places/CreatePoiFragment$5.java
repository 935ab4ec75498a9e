/*
 * Row-click handler of the type dialog. The which argument is the tapped row and indexes the same
 * names array the dialog shows; for example, tapping the third row stores types[2] as both the
 * pending and the selected type.
 */
package com.meltavex.mobile.android.places;

import android.content.DialogInterface;

class CreatePoiFragment$5
  implements DialogInterface.OnClickListener
{
  private CreatePoiFragment fragment;
  private String[] types;

  CreatePoiFragment$5(CreatePoiFragment fragment, String[] types)
  {
    this.fragment = fragment;
    this.types = types;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.pendingType = this.types[which];
    this.fragment.selectedType = this.types[which];
    this.fragment.typeView.setText(this.fragment.selectedType);
  }
}
