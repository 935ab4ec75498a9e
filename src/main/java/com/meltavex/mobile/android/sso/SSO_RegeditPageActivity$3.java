/*
 * Click listener for the registration page's button: a click builds a SENDTO intent for an smsto
 * URI and starts it from the stored activity, so the user picks a messaging app to compose the
 * message.
 */
package com.meltavex.mobile.android.sso;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SSO_RegeditPageActivity$3
  implements View.OnClickListener
{
  private SSO_RegeditPageActivity activity;

  SSO_RegeditPageActivity$3(SSO_RegeditPageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Uri uri = Uri.parse("smsto:5550100");
    Intent intent = new Intent("android.intent.action.SENDTO", uri);
    this.activity.startActivity(intent);
  }
}
