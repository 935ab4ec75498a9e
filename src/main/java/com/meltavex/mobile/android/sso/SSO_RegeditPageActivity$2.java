/*
 * Click listener for the screen title's action control; a click finishes the registration activity
 * it was constructed with.
 */
package com.meltavex.mobile.android.sso;

import android.view.View;

class SSO_RegeditPageActivity$2
  implements View.OnClickListener
{
  private SSO_RegeditPageActivity activity;

  SSO_RegeditPageActivity$2(SSO_RegeditPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
