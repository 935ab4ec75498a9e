/*
 * Static setup of CowItem's badge metrics, computed from screen density and width when the class
 * is first initialized. It sizes the count drawable and publishes its bounds into
 * CowItem.iconBounds, so it has to run after Variables and the application instance are ready.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Variables;

final class CowItem$CowItemVaribles {
        private static int UNUSED_ZERO_B;
        private static int BADGE_WIDTH;
        private static int BADGE_HEIGHT;
        private static int SUB_ICON_WIDTH;
        private static int SUB_ICON_X;
        private static int BADGE_LEFT;
        
        static {
            float density = Variables.density;
            BADGE_WIDTH = (int) (24.0F * density + 0.5);
            BADGE_HEIGHT = (int) (21.0F * density + 0.5);
            SUB_ICON_WIDTH = (int) (density * 14.0F + 0.5);
            // The sub icon's x is the screen width minus a dimension resource.
            SUB_ICON_X = (int) (Variables.screenWidth - RenrenApplication.getInstance().getResources().getDimension(R.dimen.cow_item_sub_icon_right_offset));
            // Example at density 2: width (int)48.5 = 48 and sub icon (int)28.5 = 28, so an x of
            // 700 gives a left of 700 - 48 - 28 = 624.
            BADGE_LEFT = -BADGE_WIDTH - SUB_ICON_WIDTH + SUB_ICON_X;
            Drawable drawable = RenrenApplication.getInstance().getResources().getDrawable(R.drawable.v5_0_1_desktop_list_count);
            drawable.setBounds(0, 0, BADGE_WIDTH, BADGE_HEIGHT);
            // getBounds may return the drawable's own Rect, so the offsetTo below can move the
            // same Rect now stored in CowItem.iconBounds.
            CowItem.iconBounds = drawable.getBounds(); 
            Rect s = drawable.getBounds();
            s.offsetTo(BADGE_LEFT, BADGE_HEIGHT);
            s.width();
        }

        /**
         * Calling any static method first initializes the class, so this call makes the static
         * block run once.
         */
        private static void ensureLoaded() {
        }

}
