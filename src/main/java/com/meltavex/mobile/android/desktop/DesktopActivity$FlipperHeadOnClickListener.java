/*
 * Wires the flipper head buttons into DesktopActivity: the constructor looks up four head views,
 * stores them in the activity's button fields and listens on three of them. In onClick,
 * searchButton starts an upload with startUpload(2, ""), while shareButton and menuButton match no
 * branch.
 */
package com.meltavex.mobile.android.desktop;

import com.meltavex.mobile.android.R;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

class DesktopActivity$FlipperHeadOnClickListener
  implements View.OnClickListener
{
  private DesktopActivity activity;

  DesktopActivity$FlipperHeadOnClickListener(DesktopActivity desktopActivity)
  {
    this.activity = desktopActivity;
    this.activity.backButton = ((ImageView)desktopActivity.findViewById(R.id.flipper_head_handle));
    this.activity.searchButton = ((ImageView)desktopActivity.findViewById(R.id.flipper_head_camera));
    this.activity.shareButton = ((ImageView)desktopActivity.findViewById(R.id.flipper_head_checkin));
    this.activity.menuButton = ((ImageView)desktopActivity.findViewById(R.id.flipper_head_status));

    activity.searchButton.setOnClickListener(this);
    activity.shareButton.setOnClickListener(this);
    activity.menuButton.setOnClickListener(this);
  }

  public void onClick(View v)
  {
    // The constructor sets no listener on backButton; bindBackButton attaches the same logic: at
    // flipper index -1002 it flips to center, otherwise a synthetic BACK goes through onKeyDown.
    if (v.equals(this.activity.backButton)) {
      if (this.activity.flipperLayout.getCurrentIndex() == -1002)
        this.activity.flipperLayout.flipToCenter();
      else {
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
      }
    }
    if (v.equals(this.activity.searchButton))
      this.activity.startUpload(2, "");
  }
}
