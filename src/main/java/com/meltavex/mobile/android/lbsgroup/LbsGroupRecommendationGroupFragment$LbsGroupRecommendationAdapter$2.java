/*
 * Image-load callback for one row's avatar. It keeps the requested URL and the target ImageView.
 * When a bitmap arrives, it posts it to the main thread only if the bitmap is non-null and the URL
 * matches both the request and the view's current tag, so a row recycled for another group keeps
 * its new image. Failures do nothing.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 extends ImageLoader$TagResponse {
   final ImageView imageView;
   private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;
   private String imageUrl;

   LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter lbsGroupRecommendationAdapter, String str, String str2, ImageView imageView) {
      super(str);
      this.imageUrl = str2;
      this.imageView = imageView;
   }

   /**
    * Runs the same check and post as onBitmap, with the URL passed in directly.
    */
   private void postBitmap(Bitmap bitmap, String str) {
      if (str.equals(this.imageUrl) && str.equals(this.imageView.getTag()) && bitmap != null) {
         RenrenApplication.getMainHandler().post(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(this, bitmap));
      }
   }

   @Override
   public final void onFailed() {
   }

   @Override
   protected final void onBitmap(Bitmap bitmap, Object obj) {
      // The tag object is cast to String and compared as the URL, e.g. the head URL that getView
      // set as the view's tag.
      String str = (String) obj;
      if (str.equals(this.imageUrl) && str.equals(this.imageView.getTag()) && bitmap != null) {
         RenrenApplication.getMainHandler().post(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(this, bitmap));
      }
   }
}
