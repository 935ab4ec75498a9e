/*
 * Show listener that the registration activity registers on its screen; onShow performs no action.
 */
package com.meltavex.mobile.android.sso;

class SSO_RegeditPageActivity$1
  implements SSO_BaseScreen.OnShowListener
{
  private SSO_RegeditPageActivity activity;

  SSO_RegeditPageActivity$1(SSO_RegeditPageActivity activity)
  {
  }

  @Override
  public final void onShow()
  {
  }
}
