/*
 * Holds the header row's three variants, one of which showOnlyRow keeps visible, and the two count
 * texts.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;
import android.widget.TextView;

class DifferListItemUtil$ItemHeader$ItemHeaderViewHolder  extends DifferListItemUtil$ViewHolder
{
    View firstRow;
    View secondRow;
    View emptyRow;

    TextView firstCountText;
    TextView secondCountText;
}
