/*
 * Holder creator for the more row, finding its load-more and collapse variants; getViewHolder
 * stores the holder as that row's tag.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.view.View;

final class DifferListItemUtil$ItemMore$1 implements DifferListItemUtil$IViewHolderCreator
{
    @Override
    public final DifferListItemUtil$ViewHolder createHolder(View convertView)
    {
        DifferListItemUtil$ItemMore$ItemMoreViewHolder holder = new DifferListItemUtil$ItemMore$ItemMoreViewHolder();
        holder.loadMoreRow = convertView.findViewById(R.id.differ_more_load);
        holder.collapseRow = convertView.findViewById(R.id.differ_more_collapse);
        return holder;
    }
}
