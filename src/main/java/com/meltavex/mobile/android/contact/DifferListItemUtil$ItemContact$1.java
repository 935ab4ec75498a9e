/*
 * Holder creator for the contact row: it finds the name and phone text views and tags the row
 * itself, and getViewHolder then sets the same holder as the tag again.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.widget.TextView;

final class DifferListItemUtil$ItemContact$1 implements DifferListItemUtil$IViewHolderCreator
{
    @Override
    public final DifferListItemUtil$ViewHolder createHolder(View convertView)
    {
        DifferListItemUtil$ItemContact$ItemContactViewHolder holder = new DifferListItemUtil$ItemContact$ItemContactViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.differ_group_name);
        holder.phoneView = (TextView) convertView.findViewById(R.id.differ_group_number);
        convertView.setTag(holder);
        return holder;
    }
}
