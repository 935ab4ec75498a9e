/*
 * Backs the search result list: it holds the FriendItem list, builds rows from the
 * friend_list_item layout with a ViewHolder, and binds each row as one of three kinds. Blocked
 * items become LBS group rows, pinned ones become room rows, and all others become contact rows.
 * Each kind gets a matching click listener that opens the chat. Avatars load through loadAvatar,
 * which uses the view's tag to guard against stale images, and room portraits fill in later from a
 * database request.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.List;

class SearchResultFragment$SearchResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Starts as an empty list, so getCount is 0 until setItems is called; elements are cast to
     * FriendItem on access.
     */
    private List items;
    /**
     * Read by the click listeners for the fragment's context and as the host of the chats they
     * start.
     */
    final SearchResultFragment fragment;

    public SearchResultFragment$SearchResultAdapter(SearchResultFragment fragment2, Context context2) {
        this.fragment = fragment2;
        this.context = context2;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Uses the fragment's context field, which onCreateView sets before creating this adapter.
        this.imageLoader = ImageLoaderManager.getLoader(1, fragment2.context);
        this.items = new ArrayList();
    }

    private void bindView(View converView, int pos) {
        SearchResultFragment$ViewHolder holder = (SearchResultFragment$ViewHolder) converView.getTag();
        FriendItem item = getFriendItem(pos);
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        holder.avatar.setVisibility(View.VISIBLE);
        holder.contactLayout.setVisibility(View.VISIBLE);
        holder.roomLayout.setVisibility(View.GONE);
        holder.groupPortrait.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        if (item.isPinned() || item.isBlocked()) {
            if (item.isBlocked()) {
                converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$2(this, item));
                bindLbsGroupItem(holder, item);
            } else {
                converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$3(this, item));
                bindRoomItem(holder, item);
            }
        } else {
            bindContactItem(holder, item);
            converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$1(this, pos));
        }
    }

    /**
     * The default avatar is set before loadAvatar, so a row with no head url, or with a load still
     * pending, shows the default rather than an image left from a recycled row.
     */
    private void bindContactItem(SearchResultFragment$ViewHolder holder, FriendItem item) {
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        holder.subtitleView.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(item.getPhoneNumber());
        holder.avatar.setImageBitmap(Variables.defaultAvatar);
        loadAvatar(holder.avatar, item.getHeadUrl());
    }

    /**
     * The portrait is filled later by the DBEvent request; here the row only switches to the room
     * layout, hiding the contact layout, avatar and subtitle.
     */
    private void bindRoomItem(SearchResultFragment$ViewHolder holder, FriendItem item) {
        Room room = item.chatRoom;
        DBEvent.post(new SearchResultFragment$SearchResultAdapter$5(this, null, holder, room));
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        holder.subtitleView.setVisibility(View.GONE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.roomLayout.setVisibility(View.VISIBLE);
        holder.groupPortrait.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null url clears the tag, so a pending load for this row is dropped, and leaves
     * the image the caller set.
     */
    private void loadAvatar(ImageView imageView, String url) {
        imageView.setTag(null);
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            // The same request is used for both the memory lookup and the async load.
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            SearchResultFragment$SearchResultAdapter$4 response = new SearchResultFragment$SearchResultAdapter$4(this, url, url, imageView);
            Bitmap bitmap = this.imageLoader.getFromMemory(request);
            // A memory hit is shown at once, and no async load starts.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.imageLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                imageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
    }

    /**
     * Stores the caller's list itself, not a copy, and notifyDataSetChanged rebinds the visible
     * rows. A null list would make getCount throw, which showSearchResults avoids by passing only
     * non-empty lists.
     */
    public final void setItems(List item) {
        this.items = item;
        notifyDataSetChanged();
    }

    /**
     * Shows a group row inside the contact layout: first the tribe logo placeholder, then the
     * group's head url through loadAvatar. Without a groupRoom it logs and returns, leaving the
     * row as getView reset it, with the name already set.
     */
    private void bindLbsGroupItem(SearchResultFragment$ViewHolder holder, FriendItem item) {
        FriendItem item2 = item;
        if (item2 == null) {
            Log.e("SearchResultFragment", "initLBSGroupItem - item is null");
            return;
        }
        Room backupRoom = item2.groupRoom;
        if (backupRoom != null) {
            holder.nameView.setText(PinyinSearch.getDisplayName(item));
            holder.subtitleView.setVisibility(View.GONE);
            holder.contactLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setImageResource(R.drawable.new_friend_tribe_logo);
            loadAvatar(holder.avatar, backupRoom.groupHeadUrl);
            return;
        }
        Log.e("MARK", "SearchResultFragment - initLBSGroupItem - lbsgroup == null");
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public final FriendItem getFriendItem(int pos) {
        return (FriendItem) this.items.get(pos);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int pos) {
        return getFriendItem(pos);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Reuses the recycled row when one is given; otherwise it inflates friend_list_item and stores
     * a new ViewHolder as the row's tag. Before choosing the row kind it resets every view to
     * contact-row visibility, because a recycled row may still carry a room row's hidden avatar
     * and visible portrait.
     */
    public View getView(int pos, View converView, ViewGroup viewGroup) {
        if (converView == null) {
            // Inflated without a parent; the ListView attaches the returned row.
            LinearLayout itemLayout = (LinearLayout) this.inflater.inflate(R.layout.friend_list_item, null);
            SearchResultFragment$ViewHolder holder = new SearchResultFragment$ViewHolder(this.fragment);
            holder.avatar = (ImageView) itemLayout.findViewById(R.id.friend_item_img);
            holder.nameView = (TextView) itemLayout.findViewById(R.id.friend_item_title);
            holder.subtitleView = (TextView) itemLayout.findViewById(R.id.friend_item_text);
            holder.groupPortrait = (GroupChatPortraitView) itemLayout.findViewById(R.id.chat_list_group_imageview);
            holder.contactLayout = (RelativeLayout) itemLayout.findViewById(R.id.friend_header_contact_item);
            holder.roomLayout = (RelativeLayout) itemLayout.findViewById(R.id.friend_header_room_item);
            itemLayout.setTag(holder);
            converView = itemLayout;
        } else {
            converView.getTag();
        }
        // Both branches leave a holder in the tag, so this cast reads the holder of the row being
        // bound.
        SearchResultFragment$ViewHolder holder2 = (SearchResultFragment$ViewHolder) converView.getTag();
        FriendItem item = getFriendItem(pos);
        holder2.nameView.setText(PinyinSearch.getDisplayName(item));
        holder2.avatar.setVisibility(View.VISIBLE);
        holder2.contactLayout.setVisibility(View.VISIBLE);
        holder2.roomLayout.setVisibility(View.GONE);
        holder2.groupPortrait.setVisibility(View.GONE);
        holder2.subtitleView.setVisibility(View.VISIBLE);
        // isBlocked is checked first, so an item that is both pinned and blocked binds as an LBS
        // group row.
        if (item.isPinned() || item.isBlocked()) {
            if (item.isBlocked()) {
                converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$2(this, item));
                bindLbsGroupItem(holder2, item);
            } else {
                converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$3(this, item));
                bindRoomItem(holder2, item);
            }
        } else {
            bindContactItem(holder2, item);
            // This listener keeps the position and looks the item up again on click; the other two
            // listeners keep the item itself.
            converView.setOnClickListener(new SearchResultFragment$SearchResultAdapter$1(this, pos));
        }
        return converView;
    }
}
