/*
 * Click listener for the dialog's chat button; it only dismisses the dialog.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

class BirthdayDialog$1 implements android.view.View.OnClickListener
{
  private BirthdayDialog dialog;

  BirthdayDialog$1(BirthdayDialog birthdayDialog)
  {
    this.dialog = birthdayDialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
