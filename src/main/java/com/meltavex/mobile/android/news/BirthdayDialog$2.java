/*
 * Previous-gift listener: moves the dialog's shared selectedIndex back one and shows that gift's
 * image and caption, stopping at the first gift without wrapping; at index 0 the candidate -1
 * fails the check and nothing changes.
 */
package com.meltavex.mobile.android.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class BirthdayDialog$2 implements android.view.View.OnClickListener
{
  private BirthdayDialog dialog;
  private EditText giftText;
  private ImageView giftImage;

  BirthdayDialog$2(BirthdayDialog birthdayDialog, ImageView imageView, EditText editText)
  {
    this.dialog = birthdayDialog;
    this.giftImage = imageView;
    this.giftText = editText;
  }

  @Override
  public void onClick(View view)
  {
    int i = this.dialog.selectedIndex - 1;
    if (i >= 0)
    {
      this.giftImage.setImageResource(this.dialog.gifts[i].imageResId);
      this.giftText.setText(this.dialog.gifts[i].text);
      this.dialog.selectedIndex = i;
    }
  }
}
