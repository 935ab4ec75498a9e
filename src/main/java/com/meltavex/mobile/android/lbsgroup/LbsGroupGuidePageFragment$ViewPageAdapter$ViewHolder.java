/*
 * Groups the three image views of one guide page while the adapter fills them.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.widget.ImageView;

class LbsGroupGuidePageFragment$ViewPageAdapter$ViewHolder {
    ImageView leftImage;
    ImageView centerImage;
    ImageView rightImage;
}
