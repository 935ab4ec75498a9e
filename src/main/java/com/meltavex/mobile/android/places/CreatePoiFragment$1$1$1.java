/*
 * Click listener installed on the type view once categories have loaded; a click opens the
 * fragment's type-choice dialog.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

class CreatePoiFragment$1$1$1
  implements View.OnClickListener
{
  private CreatePoiFragment$1$1 task;

  CreatePoiFragment$1$1$1(CreatePoiFragment$1$1 task)
  {
    this.task = task;
  }

  @Override
  public void onClick(View view)
  {
    this.task.callback.fragment.showPoiTypeDialog(0);
  }
}
