/*
 * Holder creator for the header row: it finds the three variant rows and the count text inside the
 * first and second variants. Each count view is searched only within its own variant row.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.view.View;
import android.widget.TextView;

final class DifferListItemUtil$ItemHeader$1 implements DifferListItemUtil$IViewHolderCreator
{
    @Override
    public final DifferListItemUtil$ViewHolder createHolder(View convertView)
    {
        DifferListItemUtil$ItemHeader$ItemHeaderViewHolder holder = new DifferListItemUtil$ItemHeader$ItemHeaderViewHolder();
        holder.firstRow = convertView.findViewById(R.id.differ_header_first);
        holder.secondRow = convertView.findViewById(R.id.differ_header_second);
        holder.emptyRow = convertView.findViewById(R.id.differ_header_empty);

        holder.firstCountText = (TextView)holder.firstRow.findViewById(R.id.differ_header_first_count);
        holder.secondCountText = (TextView)holder.secondRow.findViewById(R.id.differ_header_second_count);
        return holder;
    }
}
