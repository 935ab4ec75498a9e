package com.meltavex.mobile.android.chat;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Session;

import android.graphics.Bitmap;

/** Rows of the recent-sessions list: head, name, last message, time, unread count, mute mark. */
public class ChatSessionContentFragment$SessionAdapter extends BaseAdapter {
    final ChatSessionContentFragment fragment;
    final AlertDialog.Builder dialogBuilder;
    private final ImageLoader imageLoader;

    public ChatSessionContentFragment$SessionAdapter(ChatSessionContentFragment fragment) {
        this.fragment = fragment;
        this.dialogBuilder = new AlertDialog.Builder(fragment.activity);
        this.imageLoader = ImageLoaderManager.getLoader(1, fragment.activity);
    }

    /** Asks before the session leaves the list; its messages are kept. */
    final void showDeleteDialog(Session session) {
        new AlertDialog.Builder(fragment.activity)
                .setTitle(session.name)
                .setMessage(R.string.chat_session_delete_confirm)
                .setPositiveButton(R.string.chat_session_delete, new ChatSessionContentFragment$SessionAdapter$2(this, session))
                .setNegativeButton(R.string.chat_session_delete_cancel, new ChatSessionContentFragment$SessionAdapter$1(this))
                .show();
    }

    @Override
    public int getCount() {
        return ChatSessionContentFragment.sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return ChatSessionContentFragment.sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatSessionContentFragment$SessionAdapter$ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.chat_session_item, parent, false);
            holder = new ChatSessionContentFragment$SessionAdapter$ViewHolder(this, (byte) 0);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.chat_session_item_root);
            holder.singleIconView = (ImageView) convertView.findViewById(R.id.chat_session_item_head);
            holder.iconView = (GroupChatPortraitView) convertView.findViewById(R.id.chat_session_item_group_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.chat_session_item_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.chat_session_item_content);
            holder.dateText = (TextView) convertView.findViewById(R.id.chat_session_item_date);
            holder.countText = (TextView) convertView.findViewById(R.id.chat_session_item_count);
            holder.timeText = (TextView) convertView.findViewById(R.id.chat_session_item_mention);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chat_session_item_status);
            holder.muteIcon = (ImageView) convertView.findViewById(R.id.chat_session_item_mute);
            convertView.setTag(holder);
        } else {
            holder = (ChatSessionContentFragment$SessionAdapter$ViewHolder) convertView.getTag();
        }
        Session session = (Session) getItem(position);
        String name = session.name == null ? session.sid : session.name;
        boolean discussion = session.source == MessageSource.GROUP && session.roomType == RoomType.DISCUESSION_GROUP
                && session.headUrls != null && session.headUrls.size() > 1;
        holder.iconView.setVisibility(discussion ? View.VISIBLE : View.GONE);
        holder.singleIconView.setVisibility(discussion ? View.GONE : View.VISIBLE);
        if (discussion) {
            holder.iconView.setUrls(session.headUrls);
        } else if (session.lastMsgType == MessageType.GROUPSYSMSG) {
            holder.singleIconView.setImageResource(R.drawable.icon_system);
        } else {
            holder.singleIconView.setImageResource(session.source == MessageSource.GROUP ? R.drawable.group_icon : R.drawable.common_default_head);
            if (session.headUrls != null && session.headUrls.size() > 0) {
                loadHead(holder.singleIconView, (String) session.headUrls.get(0));
            }
        }
        holder.nameText.setText(name);
        holder.contentText.setText(session.lastMsgText);
        holder.dateText.setText(session.lastMsgTime > 0 ? DateFormat.format("MM-dd kk:mm", session.lastMsgTime) : "");
        int unread = session.unreadCount == null ? 0 : session.unreadCount.intValue();
        holder.countText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.countText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.timeText.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.muteIcon.setVisibility(session.notificationSwitch ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new ChatSessionContentFragment$SessionAdapter$3(this, session, name));
        convertView.setOnLongClickListener(new ChatSessionContentFragment$SessionAdapter$4(this, name, session));
        return convertView;
    }

    private void loadHead(final ImageView view, final String url) {
        view.setTag(url);
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        Bitmap bmp = imageLoader.getFromMemory(request);
        if (bmp != null) {
            view.setImageBitmap(bmp);
            return;
        }
        imageLoader.getAsync(request, new ImageLoader$TagResponse(url) {
            @Override
            protected void onBitmap(final Bitmap bitmap, Object tag) {
                view.post(new Runnable() {
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
