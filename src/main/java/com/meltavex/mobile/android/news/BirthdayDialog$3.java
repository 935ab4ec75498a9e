/*
 * Next-gift listener: moves selectedIndex forward one and shows that gift, stopping at the last
 * one; with four gifts, index 3 gives candidate 4, which fails the length check, so the view
 * stays.
 */
package com.meltavex.mobile.android.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class BirthdayDialog$3 implements android.view.View.OnClickListener
{
  private BirthdayDialog dialog;
  private EditText giftText;
  private ImageView giftImage;

  BirthdayDialog$3(BirthdayDialog birthdayDialog, ImageView imageView, EditText editText)
  {
    this.dialog = birthdayDialog;
    this.giftImage = imageView;
    this.giftText = editText;
  }

  @Override
  public void onClick(View view)
  {
    int i = this.dialog.selectedIndex + 1;
    if (i < this.dialog.gifts.length)
    {
      this.giftImage.setImageResource(this.dialog.gifts[i].imageResId);
      this.giftText.setText(this.dialog.gifts[i].text);
      this.dialog.selectedIndex = i;
    }
  }
}
