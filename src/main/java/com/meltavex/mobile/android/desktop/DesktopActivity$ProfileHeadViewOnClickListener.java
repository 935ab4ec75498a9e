/*
 * Opens the profile page from the profile head. A first click only hands a runnable to
 * ProtectedClickHandler.protectClick, and that runnable sets clicked when it runs; a later click
 * that finds clicked set clears it and opens ProfileContentFragment for the current account.
 * Opening clears the list selection and the fragment stack, resets the head, then launches the
 * fragment from a one-shot OnOpenListener once flipToCenter opens the flipper.
 */
package com.meltavex.mobile.android.desktop;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnOpenListener;
import com.meltavex.mobile.android.ui.base.ProtectedClickHandler;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

/**
 * Profile head click. The first click only arms clicked through the click guard; the click that
 * the guard then performs opens the profile and disarms it.
 */
public class DesktopActivity$ProfileHeadViewOnClickListener
  implements View.OnClickListener
{
  final DesktopActivity activity;
  boolean clicked;

  public DesktopActivity$ProfileHeadViewOnClickListener(DesktopActivity desktopActivity)
  {
    this.activity = desktopActivity;
    this.clicked = false;
  }

  public void onClick(View v)
  {
    if (!this.clicked)
      ProtectedClickHandler.getInstance().protectClick(v, new Runnable()
      {
        public void run()
        {
          clicked = true;
        }
      });
    else {
      this.clicked = false;
      Methods.logAction("10116");
      Bundle bundle = new Bundle();

      // uid and name come from Variables.lastUpdateTime and Variables.cachedText, which
      // DesktopActivity's account loading fills from the default account.
      bundle.putLong("uid", Variables.lastUpdateTime);
      bundle.putString("name", Variables.cachedText);
      bundle.putBoolean("isFromDesktopActivity", true);
      final FragmentIntent fragmentIntent = new FragmentIntent(ProfileContentFragment.class, this.activity, this.activity.fragmentManager, bundle);
      this.activity.list.clearSelection();
      this.activity.clearFragments();
      BaseFlipperHead head = (BaseFlipperHead)this.activity.findViewById(R.id.base_flipper_head);
      head.reset();
      this.activity.flipperLayout.setOnOpenListener(new FlipperLayout.OnOpenListener()
      {
        public void onOpen()
        {
          fragmentIntent.launch();
          // The listener removes itself after launching, so a later open does not launch the
          // profile again.
          activity.flipperLayout.setOnOpenListener(null);
        }
      });
      this.activity.flipperLayout.flipToCenter();
    }
  }
}
