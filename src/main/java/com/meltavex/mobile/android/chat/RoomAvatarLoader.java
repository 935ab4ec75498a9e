/*
 * Turns a group's member list into up to four avatar URLs for the grid portrait of a search result
 * row. dbOperation queries the room's contacts, and onDbOperationFinishInUI casts its second
 * argument to that contact list, picks the URLs and gives them to the row's portrait view. The
 * holder and room passed in at construction are the only state the two steps share.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此类用于加载群组列表中的头像
 * 加载方式为已知头像数量及其URL的基础上，用网格头像的方式显示。
 *
 */
class RoomAvatarLoader extends DBInUiRequest {
    
    /**
     * ViewHolder实例对象，用于获取加载图片的ImageView容器
     */
    private SearchResultView$ViewHolder holder;
    /**
     * 群组数据容器
     */
    private Room room;
    
    /**
     * 数据加载参数
     * @param chatlogadapter 传入null
     * @param viewHolder 返回ViewHolder实例
     * @param room 构建GroupChatPortraitView的数据
     */
    RoomAvatarLoader(SearchResultView$SearchResultAdapter adapter, Object chatlogadapter,
            SearchResultView$ViewHolder viewHolder, Room room) {
        super(null);
        holder = viewHolder;
        this.room = room;
    }
    
    /**
     * 返回群成员数据容器
     * @return 群成员列表
     */
    private List loadRoomContacts() {
        return GroupDao.getContactFromRoom(room);
    }
    
    /**
     * 更新图片网格头像
     * @param contacts
     */
    private void updateAvatars(List contacts) {
        // Same selection as onDbOperationFinishInUI, for a contact list passed in directly.
        ArrayList list = new ArrayList();
        
        Contact contact;
        for (Iterator iterator = contacts.iterator();
                list.size() < 4 && iterator.hasNext();) {
            contact = (Contact) iterator.next();
            if (String.valueOf(Variables.lastUpdateTime).equals(contact.userId)) {
                continue;
            }
            list.add(contact.headUrl);
        }

        if (list.size() <= 1) {
            list.clear();
            //将list中所有图片的url删除
        }
        holder.portraitView.setUrls(list);
        holder.avatar.setTag(list);
    }
    /* (non-Javadoc)
     * @see com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest#dbOperation(java.lang.Object)
     */
    @Override
    public Object dbOperation(Object arg0) {
        return GroupDao.getContactFromRoom(room);
    }

    /* (non-Javadoc)
     * @see com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest#onDbOperationFinishInUI(java.lang.Object, java.lang.Object)
     */
    @Override
    public void onDbOperationFinishInUI(Object o, Object obj) {
        List contacts = (List) obj;
        ArrayList list = new ArrayList();
        
        Contact contact;
        // The loop stops after four URLs or when members run out; the member whose userId equals
        // Variables.lastUpdateTime is skipped and not counted. For example, five members with one
        // of them skipped give four URLs.
        for (Iterator iterator = contacts.iterator();
                list.size() < 4 && iterator.hasNext();) {
            contact = (Contact) iterator.next();
            if (String.valueOf(Variables.lastUpdateTime).equals(contact.userId)) {
                continue;
            }
            list.add(contact.headUrl);
        }

        // One URL or none is not shown as a grid: the list is emptied, so the portrait view
        // receives an empty list.
        if (list.size() <= 1) {
            list.clear();
            //将list中所有图片的url删除
        }
        holder.portraitView.setUrls(list);
        // The same list is stored as the avatar view's tag.
        holder.avatar.setTag(list);
    }
}
