/*
 * Click listener that $2$1 puts on the type view once categories have arrived; a click opens the
 * type choice dialog.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class CheckInNewFragment$2$1$1
    implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        // The tag is passed as 0, the only case that showPoiTypeDialog acts on.
        CheckInNewFragment.openPoiTypeDialog(outer.outer.fragment, 0);
    }

    CheckInNewFragment$2$1$1(CheckInNewFragment$2$1 outer)
    {
        this.outer = outer;
    }
    
    private CheckInNewFragment$2$1 outer;
}
