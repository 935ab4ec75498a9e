/*
 * Click listener for one recommendation row. It opens the group profile screen for the row's group
 * and passes the group id, along with fixed load and source values, in a Bundle.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.neargroup.GroupItem;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1 implements View.OnClickListener {
   private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;
   private GroupItem groupItem;

   LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$1(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter lbsGroupRecommendationAdapter, GroupItem groupItem) {
      this.adapter = lbsGroupRecommendationAdapter;
      this.groupItem = groupItem;
   }

   @Override
   public void onClick(View view) {
      Bundle bundle = new Bundle();
      // The id comes from the GroupItem captured when the row was bound, so a recycled row opens
      // the group it currently shows.
      bundle.putLong("group_id", this.groupItem.getInfo().groupId);
      bundle.putInt("load_from", 2);
      bundle.putString("source", "ggp-recommend");
      bundle.putString("source2", "atg-recommend");
      bundle.putInt("network_load", 1);
      // The third argument is null; the Bundle is the only data passed to the profile fragment.
      TerminalIndependenceActivity.startFragmentWithMapAndBundle(this.adapter.context, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
   }
}
