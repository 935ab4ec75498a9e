/*
 * Holds the more row's two variants, one visible at a time.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

class DifferListItemUtil$ItemMore$ItemMoreViewHolder extends DifferListItemUtil$ViewHolder
{
    View loadMoreRow;
    View collapseRow;
}
