/*
 * Runnable queued by showGroups that hands the parsed GroupItem list to the adapter on the UI
 * thread, replacing all rows and refreshing the list.
 */
package com.meltavex.mobile.android.lbsgroup;

import java.util.List;

class LbsGroupRecommendationGroupFragment$4 implements Runnable {
   private LbsGroupRecommendationGroupFragment fragment;
   private List groups;

   LbsGroupRecommendationGroupFragment$4(LbsGroupRecommendationGroupFragment lbsGroupRecommendationGroupFragment, List list) {
      this.fragment = lbsGroupRecommendationGroupFragment;
      this.groups = list;
   }

   @Override
   public void run() {
      this.fragment.adapter.setItems(this.groups);
   }
}
