/*
 * Runnable queued on the UI thread when an accepted response reports no groups; all it does is
 * show the shared error message.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class LbsGroupRecommendationGroupFragment$3$1 implements Runnable {
   private LbsGroupRecommendationGroupFragment$3 response;

   LbsGroupRecommendationGroupFragment$3$1(LbsGroupRecommendationGroupFragment$3 lbsGroupRecommendationGroupFragment$3) {
   }

   @Override
   public void run() {
      ErrorMessageUtils.showErrorMessage(true, 0);
   }
}
