/*
 * Backs the group member grid. getView maps a holder onto the row view through
 * ViewMapUtil.bindViewHolder, then binds member-type items: it loads the avatar, attaches a
 * profile-opening click listener and sets the name. Avatars come from the fragment's image loader.
 * A memory hit is set at once; otherwise an async load is started, and its callback posts the
 * bitmap to the main thread.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示群成员头像Item的Adapter
 */
class GroupChatInfoFragment$GroupMembersAdapter extends BaseAdapter {
    /**
     * Holds GroupMemberItem objects; getView casts each entry to that type.
     */
    private List items;
    final GroupChatInfoFragment fragment;
    
    GroupChatInfoFragment$GroupMembersAdapter(GroupChatInfoFragment activity){
        super();
        items = new ArrayList();
        this.fragment = activity;
    }
    
    /**
     * A null view or empty URL is skipped entirely, so a recycled row keeps its previous image.
     * When getAsync returns false, the default avatar is shown if one is set. When it returns
     * true, the view keeps its current image until the callback posts the bitmap.
     */
    private void loadAvatar(final ImageView imageView, final String headUrl) {
        if (imageView != null && !TextUtils.isEmpty(headUrl)) {
            final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(headUrl, true);
            final GroupChatInfoFragment$GroupMembersAdapter$2 response = new GroupChatInfoFragment$GroupMembersAdapter$2(this, headUrl, imageView);
            final Bitmap fromMemory = this.fragment.imageLoader.getFromMemory(request);
            if (fromMemory != null) {
                imageView.setImageBitmap(fromMemory);
            }
            else if (!this.fragment.imageLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                imageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
    }
    
    /**
     * Same binding as the switch in getView. Only member type 1 gets an avatar, a click listener
     * and a name; other types leave the holder unchanged.
     */
    private void bindHolder(final GroupChatInfoFragment$ViewHolder viewHolder, final GroupMemberItem groupMemberItem) {
        switch (groupMemberItem.getMemberType()) {
            // 成员Item
            case 1:{
                this.loadAvatar(viewHolder.image, groupMemberItem.getHeadUrl());
                viewHolder.image.setOnClickListener(new GroupChatInfoFragment$GroupMembersAdapter$1(this, groupMemberItem));
                viewHolder.userName.setText(groupMemberItem.getName());
                break;
            }
        }
    }
    
    /**
     * Keeps the caller's list itself rather than copying it, so later changes to that list show on
     * the next getView; this method does not call notifyDataSetChanged.
     */
    public final void setItems(final List items) {
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.items.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The position doubles as the item id.
        return n;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final GroupMemberItem item = (GroupMemberItem) this.items.get(n);
        // The convertView is passed in. pair.first is the holder and pair.second is the row view
        // that getView returns, which need not be the one passed in.
        final Pair pair = ViewMapUtil.bindViewHolder(GroupChatInfoFragment$ViewHolder.class, view);
        final GroupChatInfoFragment$ViewHolder holder = (GroupChatInfoFragment$ViewHolder) pair.first;
        switch (item.getMemberType()) {
            case 1:{
                this.loadAvatar(holder.image, item.getHeadUrl());
                holder.image.setOnClickListener(new GroupChatInfoFragment$GroupMembersAdapter$1(this, item));
                holder.userName.setText(item.getName());
                break;
            }
        }
        return (View)pair.second;
    }
}
