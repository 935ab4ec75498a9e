/*
 * Binds a DifferListItem to a recycled row. bind picks one of the row's three containers by item
 * type and hands the details to ItemHeader, ItemMore or ItemContact. Holders are cached as view
 * tags, one per view, so the outer row and its header, more and contact containers each carry
 * their own holder type.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

class DifferListItemUtil
{
    private static DifferListItemUtil$IViewHolderCreator defaultCreator = new DifferListItemUtil$1();

    private static DifferListItemUtil$ItemViewHolder getItemViewHolder(View convertView)
    {
        return (DifferListItemUtil$ItemViewHolder) getViewHolder(convertView, defaultCreator);
    }

    /**
     * 给convertView中两部分的更多按钮设置Listener
     */
    public static void bindMoreListeners(View convertView, View.OnClickListener firstListener,
            View.OnClickListener secondListener)
    {
        // The first listener goes to the load-more variant of the more row and the second to the
        // collapse variant.
        DifferListItemUtil$ItemMore.setClickListeners(getItemViewHolder(convertView).moreRow, firstListener,
                secondListener);
    }

    public static void bind(View convertView, DifferListItem item)
    {
        DifferListItemUtil$ItemViewHolder holder = getItemViewHolder(convertView);
        // The labels are the literal values of DifferListItem's type constants; a type without a
        // label leaves the row as it was.
        switch (item.type)
        {
        case 0:// TYPE_EMPTY:
            showOnlyRow(holder.headerRow, holder);
            DifferListItemUtil$ItemHeader.bindFirstCount(holder.headerRow, (Integer) item.value);
            break;
        case 2:// TYPE_HEADER:
            showOnlyRow(holder.headerRow, holder);
            DifferListItemUtil$ItemHeader.showEmptyRow(holder.headerRow);
            break;
        case 1:// TYPE_ITEM_COUNT_HEADER:
            showOnlyRow(holder.headerRow, holder);
            DifferListItemUtil$ItemHeader.bindSecondCount(holder.headerRow, (Integer) item.value);
            break;
        case 3:// TYPE_MORE:
            showOnlyRow(holder.moreRow, holder);
            DifferListItemUtil$ItemMore.showLoadMoreRow(holder.moreRow);
            break;
        case 4:// TYPE_COLLAPSE:
            showOnlyRow(holder.moreRow, holder);
            DifferListItemUtil$ItemMore.showCollapseRow(holder.moreRow);
            break;
        case 5:// TYPE_CONTACT:
            showOnlyRow(holder.contactRow, holder);
            DifferListItemUtil$ItemContact.bind(holder.contactRow, (Contact) item.value);
            break;
        default:
            //unreachable
        }
    }

    /**
     * 取view的tag作为ViewHolder，没有时用creator创建并设置为tag
     */
    static DifferListItemUtil$ViewHolder getViewHolder(View view, DifferListItemUtil$IViewHolderCreator creator)
    {
        // The tag must be a holder of the type the caller casts to, so each view must always be
        // looked up with the same creator.
        DifferListItemUtil$ViewHolder holder = (DifferListItemUtil$ViewHolder) view.getTag();
        if (holder == null)
        {
            holder = creator.createHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * 只显示 row，隐藏之前通过ViewHolder显示的View
     */
    static void showOnlyRow(View row, DifferListItemUtil$ViewHolder holder)
    {
        // Compares by identity, so showing the row that is already visible does nothing. Only the
        // row this holder last showed is hidden, so other rows keep whatever visibility they
        // already have.
        if (holder.visibleRow != row)
        {
            if (holder.visibleRow != null)
                holder.visibleRow.setVisibility(View.GONE);
            holder.visibleRow = row;
            holder.visibleRow.setVisibility(View.VISIBLE);
        }
    }
}
