/*
 * Positive-button handler: confirms the pending type as the selected one and shows it. If no row
 * was tapped, pendingType still holds what it had when the dialog opened.
 */
package com.meltavex.mobile.android.places;

import android.content.DialogInterface;

class CreatePoiFragment$4
  implements DialogInterface.OnClickListener
{
  private CreatePoiFragment fragment;

  CreatePoiFragment$4(CreatePoiFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.selectedType = this.fragment.pendingType;
    this.fragment.typeView.setText(this.fragment.selectedType);
  }
}
