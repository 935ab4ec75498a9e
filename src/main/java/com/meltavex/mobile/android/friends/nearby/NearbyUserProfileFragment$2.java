package com.meltavex.mobile.android.friends.nearby;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

import java.util.ArrayList;

class NearbyUserProfileFragment$2 implements View.OnClickListener
{
  private NearbyUserProfileFragment fragment;
  /**
   * Full-size URLs; index picks the photo the viewer opens at, matching its thumbnail position.
   */
  private ArrayList photoList;
  private int index;

  NearbyUserProfileFragment$2(NearbyUserProfileFragment paramNearbyUserProfileFragment, ArrayList paramArrayList, int paramInt)
  {
    this.fragment = paramNearbyUserProfileFragment;
    this.photoList = paramArrayList;
    this.index = paramInt;
  }

  public void onClick(View paramView)
  {
    // Logs the photo click before opening the viewer.
    StatisticsManager.lbsprofileStatistics(1, "0");
    PictureViewerActivity.launch(this.fragment.getActivity(), this.photoList, this.index);
  }
}
