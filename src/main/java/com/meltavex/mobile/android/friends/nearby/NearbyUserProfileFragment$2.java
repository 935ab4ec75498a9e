/*
 * Click handler for one thumbnail in the new-photos strip: it logs a statistics event and opens
 * the picture viewer on the full photo list, starting at this thumbnail.
 */
package com.meltavex.mobile.android.friends.nearby;

import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

import java.util.ArrayList;

class NearbyUserProfileFragment$2 implements View.OnClickListener
{
  private NearbyUserProfileFragment fragment;
  private ArrayList photoList;
  /**
   * Position of the tapped thumbnail in photoList; the fragment passes the same loop index it used
   * to load that thumbnail.
   */
  private int index;

  NearbyUserProfileFragment$2(NearbyUserProfileFragment fragment, ArrayList photoList, int index)
  {
    this.fragment = fragment;
    this.photoList = photoList;
    this.index = index;
  }

  public void onClick(View view)
  {
    StatisticsManager.lbsprofileStatistics(1, "0");
    PictureViewerActivity.launch(this.fragment.getActivity(), this.photoList, this.index);
  }
}
