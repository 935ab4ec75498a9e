/*
 * Runnable queued when the network check fails. It resets the list's pull-down state if a refresh
 * was in progress, then shows the shared error message.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class LbsGroupRecommendationGroupFragment$2 implements Runnable {
   private LbsGroupRecommendationGroupFragment fragment;

   LbsGroupRecommendationGroupFragment$2(LbsGroupRecommendationGroupFragment lbsGroupRecommendationGroupFragment) {
      this.fragment = lbsGroupRecommendationGroupFragment;
   }

   @Override
   public void run() {
      // isLoading is set only by onRefresh, so only a pull-down refresh is reset here.
      if (this.fragment.isLoading) {
         this.fragment.listView.scheduleReset();
      }
      ErrorMessageUtils.showErrorMessage(true, 0);
   }
}
