/*
 * Feeds a grid of nearby users: setPersons swaps in a raw list of NearbyUserData and notifies
 * observers, and getView binds each entry to a row. Rows are inflated once and then recycled, with
 * their child views cached in a NearbyPersonsAdapter$ViewHolder kept in the view's tag. Each row
 * shows the name and hides the distance and time lines when they have no value. Each row gets a
 * fixed height that grows on screens wider than 640 pixels.
 */
package com.meltavex.mobile.android.lbs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.nearby.data.NearbyUserData;

import java.util.List;

public class NearbyPersonsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Casts the raw list element, so an entry of another type throws ClassCastException; a
     * position outside 0..size-1 throws from List.get.
     */
    private NearbyUserData getPerson(int position) {
        return (NearbyUserData) persons.get(position);
    }

    /**
     * Held by reference, so changes the caller makes to this list show up on the next getView;
     * null means an empty grid.
     */
    private List persons;

    /**
     * notifyDataSetChanged makes the attached grid call getCount and getView again, so setting the
     * list is enough to redraw.
     */
    public final void setPersons(List persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    public NearbyPersonsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a person across setPersons
        // calls.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        NearbyPersonsAdapter$ViewHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its children
        // cached; otherwise the holder in the tag is reused, which requires every row passed back
        // here to have been made by this branch.
        if (v == null) {
            // With a null parent the inflated root gets no LayoutParams from the XML, which is one
            // reason setLayoutParams is called at the end.
            v = LayoutInflater.from(context).inflate(R.layout.person_items, null);
            holder = new NearbyPersonsAdapter$ViewHolder(this, (byte) 0);
            holder.nameView = (TextView)v.findViewById(R.id.username);
            holder.distanceView = (TextView)v.findViewById(R.id.distance);
            holder.timeView = (TextView)v.findViewById(R.id.time);
            holder.avatarView = (ImageView)v.findViewById(R.id.avatar);
            v.setTag(holder);
        }
        else {
            holder = (NearbyPersonsAdapter$ViewHolder)v.getTag();
        }

        NearbyUserData person = getPerson(position);
        String name = person.name;
        String distance = person.distance;
        String checkinTime = null;
        holder.nameView.setText(name);
        // A distance of "350" is shown as "350米", while null, empty or "0" hides the line;
        // recycled rows keep their last visibility, so each branch sets it explicitly.
        if (TextUtils.isEmpty(distance) || "0".equals(distance)) {
            holder.distanceView.setVisibility(View.GONE);
        }
        else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(distance + "米");
        }
        // With checkinTime null, isEmpty is true and the time line is hidden; a value such as "5"
        // would read "5分钟前".
        if (TextUtils.isEmpty(checkinTime)) {
            holder.timeView.setVisibility(View.GONE);
        }
        else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(checkinTime + "分钟前");
        }

        final Bundle params = new Bundle();
        params.putInt("_sns_exp_width_", LbsUtils.dpToPx(context, 100));
        params.putBoolean("_right_angle_bitmap_", true);

        // Cells get taller on screens wider than 640px
        int viewheight = LbsUtils.dpToPx(context, 168);
        int screenwidth = LbsUtils.getScreenWidth(context);
        // Example: width 720 gives 720*160/640 = 180 dp instead of 168 dp, width 672 gives exactly
        // 168, and integer division rounds down, so 700 gives 175.
        if (screenwidth > 640) {
            viewheight = LbsUtils.dpToPx(context, LbsUtils.getScreenWidth(context) * 160 / 640);
        }

        // A FILL_PARENT width with the computed height replaces any params the row had, on both
        // new and recycled rows.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, viewheight));
        return v;
    }
}
