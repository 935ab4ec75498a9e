/*
 * Base holder tracking the view that showOnlyRow last made visible.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

abstract class DifferListItemUtil$ViewHolder
{
    /**
     * 当前row中可见的 item
     */
    public View visibleRow;

}
