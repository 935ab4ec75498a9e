/*
 * Item-selection listener for the new-feature gallery; both callbacks have empty bodies and the
 * constructor ignores its argument, so selecting a page does nothing.
 */
package com.meltavex.mobile.android.newfeatures;

import android.view.View;
import android.widget.AdapterView;

class NewFeatureActivity$1 implements android.widget.AdapterView.OnItemSelectedListener
{
  private NewFeatureActivity activity;

  NewFeatureActivity$1(NewFeatureActivity newFeatureActivity)
  {
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
