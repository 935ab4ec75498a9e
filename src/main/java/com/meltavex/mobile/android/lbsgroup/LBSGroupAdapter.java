/*
 * Adapts a list of Room objects to rows of the common_group_item layout. Each row shows the group
 * head, name and member count and carries an ItemClickListener. ListUpdateHandler feeds it through
 * setItems.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LBSGroupAdapter extends BaseAdapter
{
    final AllLBSGroupFragment fragment;
    /**
     * Starts empty, then becomes the very list passed to setItems.
     */
    private List items = new ArrayList();
    public LBSGroupAdapter(AllLBSGroupFragment fragment)
    {
        this.fragment = fragment;
    }

    private void bindRoom(ViewHolder holder, Room room)
    {
        if (room != null)
        {
            if (room.groupHeadUrl != null)
                fragment.loadGroupHead(holder.groupHead, room.groupHeadUrl);
            else
                holder.groupHead.setImageResource(R.drawable.default_group_head_group_portrait);
            holder.groupName.setText(room.roomName);
            holder.groupMemCount.setText(room.groupMemberCount+"/"+room.maxMemberCount);
        }
        holder.groupItemLayout.setOnClickListener(new ItemClickListener(this, room));
    }

    public final void setItems(List items)
    {
        // Clearing first empties the list given in the previous call. The new list is then taken
        // without copying and reversed in place, so the caller's list is reordered too: rooms A,
        // B, C show as C, B, A.
        this.items.clear();
        this.items = items;
        Collections.reverse(this.items);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        Room room = (Room) items.get(position);
        // bindViewHolder is handed convertView and returns the holder in first and the row view in
        // second.
        Pair pair = ViewMapUtil.bindViewHolder(ViewHolder.class, convertView);
        ViewHolder holder = (ViewHolder) pair.first;
            if (room != null)
            {
                // A room without a head url gets the default portrait; otherwise loadGroupHead
                // chooses between the memory cache, a download and the default.
                if (room.groupHeadUrl != null)
                    fragment.loadGroupHead(holder.groupHead, room.groupHeadUrl);
                else
                    holder.groupHead.setImageResource(R.drawable.default_group_head_group_portrait);
                holder.groupName.setText(room.roomName);
                // Shows members over maximum, for example 12/50.
                holder.groupMemCount.setText(room.groupMemberCount+"/"+room.maxMemberCount);
            }
            // A null item still gets a listener, which does nothing when tapped.
            holder.groupItemLayout.setOnClickListener(new ItemClickListener(this, room));

        return (View) pair.second;
    }
}
