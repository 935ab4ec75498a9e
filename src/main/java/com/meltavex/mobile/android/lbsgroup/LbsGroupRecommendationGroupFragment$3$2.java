/*
 * Runnable queued on the UI thread when the request-error check rejects a response. It shows the
 * response's error_msg as a short toast, if there is one, and then the shared error message.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.widget.Toast;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupRecommendationGroupFragment$3$2 implements Runnable {
   private LbsGroupRecommendationGroupFragment$3 response;
   private JsonObject json;

   LbsGroupRecommendationGroupFragment$3$2(LbsGroupRecommendationGroupFragment$3 lbsGroupRecommendationGroupFragment$3, JsonObject jsonObject) {
      this.response = lbsGroupRecommendationGroupFragment$3;
      this.json = jsonObject;
   }

   @Override
   public void run() {
      String msg = this.json.getString("error_msg");
      // A null message skips only the toast; the shared error message is still shown below.
      if (msg != null) {
         Toast.makeText(this.response.fragment.context, msg, Toast.LENGTH_SHORT).show();
      }
      ErrorMessageUtils.showErrorMessage(true, 0);
   }
}
