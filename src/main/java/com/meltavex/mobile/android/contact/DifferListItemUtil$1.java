/*
 * Default holder creator for a whole differ list row, looking up its header, more and contact
 * containers; DifferListItemUtil.getViewHolder stores the result as the row's tag.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.view.View;

final class DifferListItemUtil$1 implements DifferListItemUtil$IViewHolderCreator
{
    @Override
    public final DifferListItemUtil$ViewHolder createHolder(View convertView)
    {
        DifferListItemUtil$ItemViewHolder holder = new DifferListItemUtil$ItemViewHolder();
        holder.headerRow = convertView.findViewById(R.id.differ_header);
        holder.moreRow = convertView.findViewById(R.id.differ_more);
        holder.contactRow = convertView.findViewById(R.id.differ_contact);
        return holder;
    }
}
