/*
 * Runnable posted to the main handler after an image load; it sets the loaded bitmap on the
 * ImageView held by the response, so that view is only changed on the main thread.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.graphics.Bitmap;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1 implements Runnable {
   private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 response;
   private Bitmap bitmap;

   LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 tagResponse, Bitmap bitmap) {
      this.response = tagResponse;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      this.response.imageView.setImageBitmap(this.bitmap);
   }
}
