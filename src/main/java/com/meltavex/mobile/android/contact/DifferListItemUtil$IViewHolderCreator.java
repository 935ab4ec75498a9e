/*
 * Creates a view's holder when getViewHolder finds no tag on it.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

interface DifferListItemUtil$IViewHolderCreator
{
    DifferListItemUtil$ViewHolder createHolder(View convertView);
}
