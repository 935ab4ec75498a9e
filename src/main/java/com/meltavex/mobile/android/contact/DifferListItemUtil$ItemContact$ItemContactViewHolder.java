/*
 * Holds the contact row's name and phone text views, filled by ItemContact.bind.
 */
package com.meltavex.mobile.android.contact;

import android.widget.TextView;

class DifferListItemUtil$ItemContact$ItemContactViewHolder extends DifferListItemUtil$ViewHolder
{
    TextView nameView;
    TextView phoneView;
}
