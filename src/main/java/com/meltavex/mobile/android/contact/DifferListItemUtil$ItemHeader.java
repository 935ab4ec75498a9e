/*
 * Switches the header row between its empty, first-count and second-count variants. Each method
 * takes the header holder from the header row's tag, which is separate from the outer row's
 * holder, shows only the chosen variant and then sets its count. Example: bindSecondCount(row, 4)
 * hides the variant shown before, shows the second one and writes "4".
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

class DifferListItemUtil$ItemHeader
{
    private static DifferListItemUtil$IViewHolderCreator creator = new DifferListItemUtil$ItemHeader$1();

    public static void showEmptyRow(View row)
    {
        DifferListItemUtil$ItemHeader$ItemHeaderViewHolder holder = getHolder(row);
        DifferListItemUtil.showOnlyRow(holder.emptyRow, holder);
    }

    public static void bindFirstCount(View row, int count)
    {
        DifferListItemUtil$ItemHeader$ItemHeaderViewHolder holder = getHolder(row);
        DifferListItemUtil.showOnlyRow(holder.firstRow, holder);
        holder.firstCountText.setText(String.valueOf(count));
    }

    public static void bindSecondCount(View row, int count)
    {
        DifferListItemUtil$ItemHeader$ItemHeaderViewHolder holder = getHolder(row);
        DifferListItemUtil.showOnlyRow(holder.secondRow, holder);
        holder.secondCountText.setText(String.valueOf(count));
    }

    private static DifferListItemUtil$ItemHeader$ItemHeaderViewHolder getHolder(View row)
    {
        return (DifferListItemUtil$ItemHeader$ItemHeaderViewHolder) DifferListItemUtil.getViewHolder(row, creator);
    }
}
