/*
 * Shows the avatars of group members as square 50dp images, and each click opens
 * FreshmanGroupMembersFragment for the group. getCount reads the public count field, capped at 5,
 * so the number of cells depends on count rather than on the size of members. When members is
 * empty, each cell shows default_head as its background.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupMembersFragment;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;

import java.util.ArrayList;

/**
 *小组成员的头像(前5个头像缩略图)
 */
public class GroupProfileMemberAdapter extends BaseAdapter {

    /**
     * The caller sets this value; getCount returns it capped at 5, so 8 gives 5 cells and 3 gives
     * 3.
     */
    public int count = 0;
    Activity activity;
    
    private ArrayList members;
    private ImageLoader imageLoader;
    private int groupId = 0;
    public GroupProfileMemberAdapter(Activity activity,ArrayList list,int groupId){
    	this.activity = activity;
    	this.members = list;
        imageLoader = ImageLoaderManager.getLoader(1, activity);
        this.groupId = groupId;
    }

    /**
     * Changes the shared members list in place; it returns without changes when list is null or
     * members is empty.
     */
    private void replaceMembers(ArrayList list) {

        if (list == null || members.isEmpty()) {
            return;
        }
        members.clear();
        members.addAll(list);
    }
    
    @Override
    public int getCount() {
        return count<=5?count:5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        if (convertView == null) {
            convertView = new ImageView(activity);
            // Converts 50dp to pixels using the display density, so a screen with density 2.0 gets
            // a 100-pixel square.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
            int height = width;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
            convertView.setLayoutParams(params);
        }

        if (members.isEmpty()) {
            ImageView ImageView = ((ImageView) convertView);

            android.graphics.drawable.Drawable drawable = activity.getResources().getDrawable(R.drawable.default_head);
            ImageView.setBackgroundDrawable(drawable);
            return convertView;
        }
        // A position past the end of members gets no image bound, so a recycled cell keeps what it
        // showed before.
        if (position >= 6 || members.size() < (position + 1)) {
            return convertView;
        }


        ImageView headimage = (ImageView) convertView;
        FreshmanMembersUtils.loadImage(imageLoader, headimage, ((FreshmanMembersData) members.get(position)).headUrl, true, 1);
        // The click passes the member's own groupId together with the adapter's groupId to
        // FreshmanGroupMembersFragment.start.
        final long id = ((FreshmanMembersData) members.get(position)).groupId;
        final int gid = groupId;
        headimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreshmanGroupMembersFragment.start(activity, id,gid);
            }
        });

        return convertView;
    }

}
