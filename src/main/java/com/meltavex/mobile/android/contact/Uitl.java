package com.meltavex.mobile.android.contact;

import android.app.Activity;

/**
 * Factory for WholePageEnabilityController.
 */
class Uitl {
    /**
     * Creates a controller that can block input on the whole page of the activity.
     */
    public static WholePageEnabilityController createPageController(
            Activity activity) {
        return new WholePageEnabilityController(activity);
    }

}
