/*
 * Per-row cache of child views that getView stores as the row's tag, so a recycled row needs no
 * findViewById calls; getView fills only photoView, nameText, countText, descText and statusIcon.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder {
   TextView countText;
   TextView descText;
   private TextView hiddenText;
   ImageView photoView;
   private LinearLayout rowLayout;
   ImageView statusIcon;
   TextView nameText;
   private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;

   LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$ViewHolder(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter lbsGroupRecommendationAdapter) {
   }
}
