/*
 * Subclass of V5_12_lbsgroup_EntrantGroupFragment that adds only a static Bundle field, which
 * starts as null.
 */
package com.meltavex.mobile.android.lbsgroup.guide;

import android.os.Bundle;

import com.meltavex.mobile.android.loginfree.register.V5_12_lbsgroup_EntrantGroupFragment;

public class GetRecommentFriends extends V5_12_lbsgroup_EntrantGroupFragment {
    private static Bundle savedArguments = null;
}
