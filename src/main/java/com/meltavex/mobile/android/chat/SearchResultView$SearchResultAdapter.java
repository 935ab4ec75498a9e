/*
 * Backs the search result list. It holds the current FriendItem list, inflates and reuses row
 * views through a holder, and binds each row in one of three styles. Plain friends show a name, a
 * phone number and an avatar loaded through the image loader with AvatarLoadCallback; location
 * groups show their group avatar; other groups post a RoomAvatarLoader to fill a grid portrait.
 * Each branch also attaches the click listener that opens the matching chat, and that listener
 * reads the context and fragment from the owning SearchResultView.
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

class SearchResultView$SearchResultAdapter extends BaseAdapter {
    
    /**
     * This is the owner view; the click listeners read its context and fragment to start chats.
     */
    final SearchResultView searchResultView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * LayoutInflater对象，用于绑定listview item
     */
    private LayoutInflater inflater;
    /**
     * 数据列表
     */
    private List items;
    /**
     * 图片加载对象
     */
    private ImageLoader imageLoader;

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        // items starts as an empty list, so an adapter with no data reports zero rows.
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int i) {
        return getFriendItem(i);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View v = view;
        // A recycled row already carries its holder as its tag; only a new row is inflated and has
        // its child views looked up, once.
        if (v == null) {
            v = (LinearLayout) inflater.inflate(R.layout.contacts_list_chatroom_item, null);
            SearchResultView$ViewHolder viewHolder = new SearchResultView$ViewHolder(searchResultView);
            viewHolder.avatar = (ImageView) v.findViewById(R.id.contacts_item_avatar);
            viewHolder.nameView = (TextView) v.findViewById(R.id.contacts_item_name);
            viewHolder.subtitleView = (TextView) v.findViewById(R.id.contacts_image_subtitle);
            viewHolder.portraitView = (GroupChatPortraitView) v.findViewById(R.id.groupchat_image_portrait);
            viewHolder.contentLayout = (RelativeLayout) v.findViewById(R.id.contacts_chat_content);
            viewHolder.otherLayout = (RelativeLayout) v.findViewById(R.id.groupchat_chat_content);
            v.setTag(viewHolder);
        }
        // Binding runs for new and recycled rows alike, so initView must reset every visibility it
        // can change.
        initView(v, i);
        return v;
    }

    /**
     * Description:获取与位置i对应的数据
     */
    public final FriendItem getFriendItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list, and ClassCastException
        // if the list holds other types.
        return (FriendItem) items.get(i);
    }

    /**
     * Description:设置数据列表
     * 
     * @param newItems 数据列表
     */
    public final void setItems(List newItems) {
        // The list is kept by reference, not copied, so later changes to it show only after
        // another notify.
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Description:绑定view
     * 
     * @param view
     * @param i
     */
    private void initView(View view, int i) {
        SearchResultView$ViewHolder holder = (SearchResultView$ViewHolder) view.getTag();
        final FriendItem item = getFriendItem(i);
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        // The row is reset to the plain-friend layout first, because a recycled row may have been
        // bound as a group with these views hidden.
        holder.avatar.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.otherLayout.setVisibility(View.GONE);
        holder.portraitView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.VISIBLE);

        // Classification: an item that is neither pinned nor blocked is a plain friend, a blocked
        // item is a location group, and a pinned item that is not blocked is a chat-room group.
        if (!item.isPinned() && !item.isBlocked()) { // 普通好友
            view.setOnClickListener(new ContactClickListener(this, i));

            holder.nameView.setText(PinyinSearch.getDisplayName(item));
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(item.getPhoneNumber());
            String url = item.getHeadUrl(); // 头像地址
            // The default avatar shows until the download finishes; loadImage leaves it in place
            // when the URL is empty.
            holder.avatar.setImageBitmap(Variables.defaultAvatar);
            loadImage(holder.avatar, url);
        } else if (item.isBlocked()) { // LBS群组
            view.setOnClickListener(new LbsGroupClickListener(this, item)); // 监听进入LBS群组聊天

            if (item == null) {
                Log.e("SearchResultFragment", "initLBSGroupItem - item is null");
                return;
            }
            final Room lbsgroup = item.groupRoom;
            if (lbsgroup != null) {

                holder.nameView.setText(PinyinSearch.getDisplayName(item));
                holder.subtitleView.setVisibility(View.GONE);

                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                // The multi-chat placeholder stays if the group has no head URL.
                holder.avatar.setImageResource(R.drawable.default_multi_chat);

                String url = lbsgroup.groupHeadUrl;
                loadImage(holder.avatar, url);
            } else {
                Log.e("MARK", "SearchResultFragment - initLBSGroupItem - lbsgroup == null");
            }
        } else { // 群组
            view.setOnClickListener(new RoomClickListener(this, item)); // 进入群组进行聊天的动作设置

            final Room chatRoom = item.chatRoom;
            // The grid avatar is filled from the group's members by the posted loader rather than
            // here.
            RoomAvatarLoader avatarLoader = new RoomAvatarLoader(this, null, holder, chatRoom);
            DBEvent.post(avatarLoader);
            holder.nameView.setText(PinyinSearch.getDisplayName(item));
            holder.subtitleView.setVisibility(View.GONE);
            // Group rows hide the single avatar and the plain content area and show the grid
            // layout instead.
            holder.contentLayout.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.portraitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Description:显示图片
     * 
     * @param avatar 头像容器
     * @param url 图片地址
     */
    private void loadImage(final ImageView avatar, final String url) {
        // An empty url clears the tag so that a pending load for this row is dropped, and leaves
        // the image the caller set.
        if (TextUtils.isEmpty(url)) {
            avatar.setTag(null);
            return;
        }
        // The URL tag marks which load this ImageView is waiting for; AvatarLoadCallback compares
        // against it before setting a bitmap.
        avatar.setTag(url);
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,
                ImageLoader.cacheEnabled);
        // The URL is passed both as the request key and as the tag the callback checks.
        AvatarLoadCallback imageRes = new AvatarLoadCallback(this, url, url, avatar);
        // A memory-cache hit is shown at once, and no callback is registered.
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap);
        } else {
            // When getAsync returns false, the default avatar is set if one exists; otherwise the
            // current image stays.
            if (!imageLoader.getAsync(request, imageRes)) {
                if (Variables.defaultAvatar != null) {
                    avatar.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }
    }

    /**
     * Description:绑定聊天室对象
     * 
     * @param holder
     * @param item
     */
    private void bindChatRoomItem(SearchResultView$ViewHolder holder, FriendItem item) {
        // Same binding as the group branch of initView.
        final Room chatRoom = item.chatRoom;
        RoomAvatarLoader avatarLoader = new RoomAvatarLoader(this, null, holder, chatRoom);
        DBEvent.post(avatarLoader);
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        holder.subtitleView.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.otherLayout.setVisibility(View.VISIBLE);
        holder.portraitView.setVisibility(View.VISIBLE);

    }

    /**
     * Description:绑定LBSgroupItem对象
     * 
     * @param holder
     * @param item
     */
    private void bindLbsGroupItem(SearchResultView$ViewHolder holder, FriendItem item) {
        // Same binding as the location-group branch of initView; a null item or a null group only
        // logs an error.
        if (item == null) {
            Log.e("SearchResultFragment", "initLBSGroupItem - item is null");
            return;
        }
        final Room lbsgroup = item.groupRoom;
        if (lbsgroup != null) {

            holder.nameView.setText(PinyinSearch.getDisplayName(item));
            holder.subtitleView.setVisibility(View.GONE);

            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setImageResource(R.drawable.default_multi_chat);

            String url = lbsgroup.groupHeadUrl;
            loadImage(holder.avatar, url);
        } else {
            Log.e("MARK", "SearchResultFragment - initLBSGroupItem - lbsgroup == null");
        }

    }

    /**
     * Description:绑定ContactItem对象
     * 
     * @param holder view容器
     * @param item 数据对象
     */
    private void bindContactItem(SearchResultView$ViewHolder holder, FriendItem item) {
        // Unlike the friend branch of initView, this does not reset the avatar to the default
        // first, so with an empty URL the row keeps its previous picture.
        holder.nameView.setText(PinyinSearch.getDisplayName(item));
        holder.subtitleView.setVisibility(View.VISIBLE);
        holder.subtitleView.setText(item.getPhoneNumber());
        String url = item.getHeadUrl(); // 头像地址
        loadImage(holder.avatar, url);
    }

    /**
     * 初始化view
     * 
     * @param context 上下文
     */
    public SearchResultView$SearchResultAdapter(SearchResultView resultView, Context context) {
        super();
        searchResultView = resultView;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loader type 1 is taken from ImageLoaderManager with the owner view's context.
        imageLoader = ImageLoaderManager.getLoader(1, resultView.context);
        // The list starts empty so that getCount works before setItems is called.
        items = new ArrayList();
    }
}
