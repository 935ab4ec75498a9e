/*
 * Grid adapter for the member cells of the settings screen. Its list mixes member items (type 1),
 * an add cell (2), a remove cell (3) and blank placeholders (4). setItems appends the add and
 * remove cells and pads the list to a multiple of four. Mode 0 shows every non-placeholder cell,
 * and mode 1 shows only members with their delete icons. getView gets a ViewHolder through
 * ViewMapUtil and lets bindItem attach the click listeners for each type.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.List;

class ChatSettingFragment$GroupMembersAdapter extends BaseAdapter
{
    private int pendingMode;
    final ChatSettingFragment fragment;
    /**
     * Display mode read by bindItem: 0 is normal and 1 is delete. It is changed through setMode by
     * the fragment and the grid listeners.
     */
    private int mode;
    /**
     * Number of placeholder items at the end of items. getMemberCount subtracts it and removeItem
     * adjusts it.
     */
    private int paddingCount;
    /**
     * setItems stores the caller's list object itself, so the fragment's later clear-and-refill of
     * memberItems shows up here directly.
     */
    private List items;

    ChatSettingFragment$GroupMembersAdapter(final ChatSettingFragment fragment) {
        super();
        this.mode = 0;
        this.paddingCount = 0;
        this.items = new ArrayList();
        this.fragment = fragment;
    }

    /**
     * Tries the memory cache first and sets a hit at once. Otherwise it starts an async load with
     * a $5 response and shows Variables.defaultAvatar when getAsync returns false and a default
     * exists. A null view or an empty URL leaves the view untouched.
     */
    private void loadAvatar(final ImageView imageView, final String s) {
        if (imageView != null && !TextUtils.isEmpty(s)) {
            final ImageLoader$HttpImageRequest httpImageRequest = new ImageLoader$HttpImageRequest(s, ImageLoader.cacheEnabled);
            final ChatSettingFragment$GroupMembersAdapter$5 imageResponse = new ChatSettingFragment$GroupMembersAdapter$5(this, s, imageView);
            final Bitmap fromMemory = this.fragment.imageLoader.getFromMemory(httpImageRequest);
            if (fromMemory != null) {
                imageView.setImageBitmap(fromMemory);
                return;
            }
            if (!this.fragment.imageLoader.getAsync(httpImageRequest, imageResponse) && Variables.defaultAvatar != null) {
                imageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
    }

    /**
     * Sets content and listeners by member type, then visibility by mode. Listeners are set anew
     * on each bind because cells can be reused for other items. Placeholders get no content.
     */
    private void bindItem(final ChatSettingFragment$ViewHolder viewHolder, final GroupMemberItem groupMemberItem) {
        switch (groupMemberItem.getMemberType()) {
            case 1: {
                loadAvatar(viewHolder.image, groupMemberItem.getHeadUrl());
                viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$1(this, groupMemberItem));
                viewHolder.userName.setText(groupMemberItem.getName());
                viewHolder.userName.setTextColor(this.fragment.activity.getResources().getColor(R.color.gray_40));
                viewHolder.deleteIcon.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$2(this, groupMemberItem));
                break;
            }
            case 2: {
                viewHolder.image.setImageResource(R.drawable.setting_add);
                viewHolder.userName.setText(R.string.chat_setting_member_add);
                viewHolder.userName.setTextColor(this.fragment.activity.getResources().getColor(R.color.gray));
                viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$3(this));
                break;
            }
            case 3: {
                viewHolder.image.setImageResource(R.drawable.setting_delete);
                viewHolder.userName.setText(R.string.chat_setting_member_remove);
                viewHolder.userName.setTextColor(this.fragment.activity.getResources().getColor(R.color.gray));
                viewHolder.image.setOnClickListener(new ChatSettingFragment$GroupMembersAdapter$4(this));
                break;
            }
            default:
                break;
        }
        // Example: in mode 1 the add cell (type 2) falls to the last branch and is hidden, while
        // each member cell shows its delete icon. Placeholders end up invisible in both modes.
        if (this.mode == 0 && groupMemberItem.getMemberType() != 4) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.userName.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        else if (this.mode == 1 && groupMemberItem.getMemberType() == 1) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.userName.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.image.setVisibility(View.INVISIBLE);
            viewHolder.userName.setVisibility(View.INVISIBLE);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        // 隐藏自己的删除按钮
        if (groupMemberItem.getUserId() == Variables.lastUpdateTime) {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Appends count blank type-4 items; a count of 0 adds nothing.
     */
    private void addPlaceholders(int count) {
        for (int i = 0; i < count; i++) {
            final GroupMemberItem e = new GroupMemberItem();
            e.setMemberType(4);
            this.items.add(e);
        }
    }

    /**
     * Removes one item and keeps the list a multiple of four. Normally one placeholder is added
     * back. When paddingCount reaches 4, a whole row is spare, so three trailing items are dropped
     * as well and paddingCount falls by four. Example: 5 members and 3 placeholders make 8 items.
     * Removing a member leaves 7 with paddingCount 4, and dropping the last 3 leaves 4 with
     * paddingCount 0.
     */
    private void removeItem(final int index) {
        this.items.remove(index);
        ++this.paddingCount;
        if (this.paddingCount >= 4) {
            int last = this.items.size() - 1;
            // The last >= 0 test stops early when fewer than three items remain.
            for (int removed = 0; last >= 0 && removed < 3; removed++, last--) {
                this.items.remove(last);
            }
            this.paddingCount -= 4;
        } else {
            this.addPlaceholders(1);
        }
    }

    /**
     * Example: 5 members, the add and remove cells and 1 placeholder make 8 items, giving 8 - 1 -
     * 2 = 5. The fixed 2 counts on both extra cells being present.
     */
    final int getMemberCount() {
        return this.items.size() - this.paddingCount - 2;
    }

    /**
     * Does not redraw; every caller follows it with notifyDataSetChanged.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Appends to the given list: the add cell when it holds fewer than 100 entries, and the remove
     * cell when the room owner's id equals Variables.lastUpdateTime and more than two entries
     * exist. Placeholders are appended last.
     */
    public final void setItems(final List items) {
        this.items = items;
        if (this.items.size() < 100) {
            final GroupMemberItem e = new GroupMemberItem();
            e.setMemberType(2);
            this.items.add(e);
        }
        // The size test counts the add cell already appended, so a room with 2 members has 3
        // entries and qualifies.
        if (this.fragment.msgSource == MessageSource.GROUP && this.fragment.room.roomOwner != null
                && Long.parseLong(this.fragment.room.roomOwner.userId) == Variables.lastUpdateTime
                && this.items.size() > 2) {
            final GroupMemberItem e2 = new GroupMemberItem();
            e2.setMemberType(3);
            this.items.add(e2);
        }
        // 补齐空位，使条目数为 4 的整数倍
        this.paddingCount = ((this.items.size() - 1) / 4 + 1) * 4 - this.items.size();
        this.addPlaceholders(this.paddingCount);
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Position serves as the id, so ids follow list order rather than members.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final GroupMemberItem value = (GroupMemberItem) this.items.get(position);
        // The helper returns the holder in first and the cell view in second.
        final Pair pair = ViewMapUtil.bindViewHolder(ChatSettingFragment$ViewHolder.class, convertView);
        final ChatSettingFragment$ViewHolder viewHolder = (ChatSettingFragment$ViewHolder) pair.first;
        this.bindItem(viewHolder, value);
        return (View) pair.second;
    }
}
