/*
 * Switches the more row between its load-more and collapse variants and wires their click
 * listeners. setClickListeners gives each variant its own listener, so the variant made visible by
 * showLoadMoreRow or showCollapseRow decides which listener a tap reaches, since a GONE view gets
 * no clicks.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

class DifferListItemUtil$ItemMore
{
    private static DifferListItemUtil$IViewHolderCreator creator = new DifferListItemUtil$ItemMore$1();

    public static void showLoadMoreRow(View row)
    {
        DifferListItemUtil$ItemMore$ItemMoreViewHolder holder = getHolder(row);
        DifferListItemUtil.showOnlyRow(holder.loadMoreRow, holder);
    }

    public static void showCollapseRow(View row)
    {
        DifferListItemUtil$ItemMore$ItemMoreViewHolder holder = getHolder(row);
        DifferListItemUtil.showOnlyRow(holder.collapseRow, holder);
    }

    public static void setClickListeners(View row, View.OnClickListener loadListener, View.OnClickListener collapseListener)
    {
        DifferListItemUtil$ItemMore$ItemMoreViewHolder holder = getHolder(row);
        holder.loadMoreRow.setOnClickListener(loadListener);
        holder.collapseRow.setOnClickListener(collapseListener);
    }

    private static DifferListItemUtil$ItemMore$ItemMoreViewHolder getHolder(View row)
    {
        return (DifferListItemUtil$ItemMore$ItemMoreViewHolder) DifferListItemUtil.getViewHolder(row, creator);
    }
}
