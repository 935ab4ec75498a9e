/*
 * Adapter for the session picker list. It reads filteredSessions while isSearching is set and
 * allSessions otherwise, so the fragment only swaps data and calls notifyDataSetChanged. getView
 * inflates or reuses a row and bindView fills it. bindView sets the avatar style by session source
 * and room type, the name or its search highlight, the last message text, and a click handler
 * chosen by the fragment's actionType.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

public class RecentSessionContentFragment$RecentSessionAdapter extends BaseAdapter {

    final RecentSessionContentFragment fragment;
    
    public RecentSessionContentFragment$RecentSessionAdapter(RecentSessionContentFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public int getCount() {
        // getCount and getItem must choose the same list from isSearching, or a counted position
        // could index the other list.
        return fragment.isSearching.get() ? fragment.filteredSessions.size() : fragment.allSessions.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.isSearching.get() ? fragment.filteredSessions.get(position) : fragment.allSessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep LBS group invite rows recycled only among themselves.
        // getItemViewType maps that message type to 1 and every other type to 0.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Session session = (Session)getItem(position);
        if (session.lastMsgType != MessageType.LBS_GROUP_INVITE) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Each branch sets the visibility of all three avatar views, because convertView may be a
     * recycled row still showing another session's avatar style.
     */
    private void bindView(View convertView, int position) {
        RecentSessionContentFragment$RecentSessionAdapter$ViewHolder holder = (RecentSessionContentFragment$RecentSessionAdapter$ViewHolder)convertView.getTag();
        Session sessionItem = (Session)getItem(position);
        String name = "";

        if (sessionItem.source == MessageSource.SINGLE) {
            name = sessionItem.name;
            holder.headImage.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.groupPortrait.setVisibility(View.GONE);
            // A single chat uses its first head url. With no urls, loadHeadImage shows the default
            // avatar.
            fragment.loadHeadImage(holder.headImage, (sessionItem.headUrls.size() > 0) ? (String)sessionItem.headUrls.get(0) : null);
        } else if (sessionItem.source == MessageSource.GROUP) {
            // Discussion groups show the composite portrait. Every other group room type shows a
            // single head image.
            if (sessionItem.roomType == RoomType.DISCUESSION_GROUP) {
                Log.d("MARK", "聊天Session列表 - 讨论组");
                name = sessionItem.name;
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.groupPortrait.setVisibility(View.VISIBLE);
                holder.headImage.setVisibility(View.GONE);
                // The portrait gets the url list only when it holds at least two urls; with zero
                // or one it gets null.
                holder.groupPortrait.setUrls((sessionItem.headUrls.size() > 1) ? sessionItem.headUrls : null);
            } else {
                Log.d("MARK", "聊天Session列表 - LBS群组聊天, sessionItem.headUrls.size() = " + sessionItem.headUrls.size());
                name = sessionItem.name;
                holder.headImage.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);
                holder.groupPortrait.setVisibility(View.GONE);

                // The group icon goes in first so a recycled row never keeps another session's
                // image. A system message then switches to the system icon. Otherwise the first
                // head url, if there is one, is loaded over the group icon.
                holder.headImage.setImageResource(R.drawable.group_icon);

                if (sessionItem.lastMsgType == MessageType.GROUPSYSMSG) {
                    holder.headImage.setImageResource(R.drawable.icon_system);
                } else if (sessionItem.headUrls.size() > 0) {
                    fragment.loadHeadImage(holder.headImage, (String)sessionItem.headUrls.get(0));
                }
            }
        }

        if (TextUtils.isEmpty(name)) {
            name = RenrenApplication.getInstance().getResources().getString(R.string.empty_name);
        }

        // While searching, the text is the span filterSessions stored under this session's id, so
        // the empty-name fallback above is not used.
        if (fragment.isSearching.get()) {
            holder.nameText.setText((CharSequence)fragment.highlightSpans.get(sessionItem.getId()));
        } else {
            holder.nameText.setText(name);
        }

        holder.lastMsgText.setText(sessionItem.lastMsgText);

        // The handler depends only on the fragment-wide actionType: 5 forwards a feed message and
        // 6 sends a group card. Other types attach no listener here.
        if (fragment.actionType == 5) {
            convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$1(this, sessionItem));
        } else if(fragment.actionType == 6 ){
        	convertView.setOnClickListener(new RecentSessionContentFragment$RecentSessionAdapter$2(this, sessionItem));
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the row uses ListView's default layout params instead
            // of those on the layout's root.
            convertView = fragment.inflater.inflate(R.layout.contact_item_layout, null);

            RecentSessionContentFragment$RecentSessionAdapter$ViewHolder holder = new RecentSessionContentFragment$RecentSessionAdapter$ViewHolder(this);
            holder.headImage = (ImageView)convertView.findViewById(R.id.head_image);
            // For discussion groups only
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
            holder.groupPortrait = (GroupChatPortraitView)convertView.findViewById(R.id.portrait_view);
            holder.nameText = (TextView)convertView.findViewById(R.id.name);
            holder.lastMsgText = (TextView)convertView.findViewById(R.id.last_msg_text);

            convertView.setTag(holder);
        }
        
        // New and recycled rows are bound the same way, which is why bindView resets every per-row
        // view state.
        this.bindView(convertView, position);
        
        return convertView;
    }

}
