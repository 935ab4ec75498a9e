/*
 * Holder for a whole row: the header, more and contact containers, one shown at a time.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

class DifferListItemUtil$ItemViewHolder extends DifferListItemUtil$ViewHolder
{
    public View headerRow;
    public View moreRow;
    public View contactRow;
}
