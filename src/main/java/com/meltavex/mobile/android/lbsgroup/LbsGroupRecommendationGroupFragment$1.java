/*
 * Runnable that switches the fragment's progress bar on the UI thread: when the initial-refresh
 * flag is set it shows the bar if the fragment has one, otherwise it dismisses a bar that is
 * showing.
 */
package com.meltavex.mobile.android.lbsgroup;

class LbsGroupRecommendationGroupFragment$1 implements Runnable {
   private LbsGroupRecommendationGroupFragment fragment;
   private boolean initialRefresh;

   LbsGroupRecommendationGroupFragment$1(LbsGroupRecommendationGroupFragment lbsGroupRecommendationGroupFragment, boolean z) {
      this.fragment = lbsGroupRecommendationGroupFragment;
      this.initialRefresh = z;
   }

   @Override
   public void run() {
      if (this.initialRefresh) {
         if (this.fragment.hasProgressBar()) {
            this.fragment.showProgressBar();
         }
      } else if (this.fragment.isProgressBarShowing()) {
         this.fragment.dismissProgressBar();
      }
   }
}
