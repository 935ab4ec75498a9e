/*
 * List adapter for the group rows. Rooms arrive through setRooms from uiHandler, while head-URL
 * lists and member counts arrive separately through setHeadsAndCounts; each call redraws the list.
 * getView binds a recycled view holder and attaches a click listener for that row's room.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

 class AllGroupFragment$AllGroupAdapter extends BaseAdapter {
    final AllGroupFragment fragment;

    public AllGroupFragment$AllGroupAdapter(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    private List<Room> rooms = new ArrayList<Room>();

    /**
     * heads and counts are parallel to rooms by index and are used only when heads has one entry
     * per room.
     */
    private List<ArrayList<String>> heads = new ArrayList<ArrayList<String>>();


    private List<Integer> counts = new ArrayList<Integer>();

    private void bindHolder(AllGroupFragment$ViewHolder holder, final Room room, int position) {
        // Until the head pass has produced one entry per room, rows show only the name and
        // groupCount is not set. For example, 5 rooms but 4 head lists, after a room was added,
        // take this branch.
        if (heads == null || heads.size() != getCount()) {
            holder.groupHead.setUrls(null);
            holder.groupName.setText(room.roomName);
        } else {

            holder.groupHead.setUrls(heads.get(position));
            holder.groupName.setText(room.roomName);
            String format = fragment.getResources().getString(R.string.chat_all_groups_member_count);
            // The count shown comes from counts, which includes every contact of the room, not
            // only those with a head URL.
            holder.groupCount.setText(String.format(format, counts.get(position)));
        }

        holder.groupItemLayout.setOnClickListener(new AllGroupFragment$AllGroupAdapter$1(this, room));
    }

    public final List<Room> getRooms() {
        return rooms;
    }

    /**
     * The list is reversed in place, so the caller's list object is changed too. The background
     * head pass reverses its own list the same way to keep indexes aligned.
     */
    public final void setRooms(List<Room> rooms) {
        this.rooms = rooms;
        Collections.reverse(this.rooms);
        notifyDataSetChanged();
    }


    public final void setHeadsAndCounts(List<ArrayList<String>> heads, List<Integer> counts) {
        this.heads = heads;
        this.counts = counts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the room list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Room room = rooms.get(position);
        final Pair<AllGroupFragment$ViewHolder, View> holderAndView = ViewMapUtil.bindViewHolder(AllGroupFragment$ViewHolder.class, convertView);
        AllGroupFragment$ViewHolder holder = holderAndView.first;
        bindHolder(holder,room,position);
        return holderAndView.second;
    }
}
