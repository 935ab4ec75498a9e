/*
 * Group chat info screen showing the room's members in a grid, with a button to enter the chat.
 * Either start method sets the static room before launching the fragment, so the screen shows
 * whatever room was set last. createContentView captures the host activity and image loader,
 * inflates and binds the layout, and fills the grid from the room's contacts. It also registers a
 * receiver that finishes the activity on the finish broadcast; onDestroy unregisters it.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(id = R.layout.group_chat_info)
public class GroupChatInfoFragment extends BaseSecondFragment{
    /**
     * Static and shared by every instance, so a second start call made before the first screen is
     * created replaces the room that screen will show.
     */
    private static Room room;
    /**
     * Set in createContentView and read by the adapter, its click listeners and the finish
     * receiver.
     */
    Activity activity;
    ImageLoader imageLoader;
    @ViewMapping(id = R.id.groupcaht_info_members_gridview)
    GroupMembersGridView mGridView;
    /**
     * Reused across loads: it is cleared and refilled, then handed to the adapter by reference.
     */
    private ArrayList members = new ArrayList();
    private BroadcastReceiver receiver = new GroupChatInfoFragment$1(this);
    
    /**
     * 载入群成员，初始化GridView
     */
    private void loadMembers() {
        mGridView.setVisibility(View.VISIBLE);
        GroupChatInfoFragment$GroupMembersAdapter useradapter = new GroupChatInfoFragment$GroupMembersAdapter(this);
        members.clear();
        // Each contact's userId string is parsed to a long, so a non-numeric id throws
        // NumberFormatException and stops the grid from being filled.
        List<Contact> contacts = GroupDao.getContactFromRoom(room);
        for(Contact contact : contacts){
            GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
            members.add(item);
        }
        useradapter.setItems(members);
        mGridView.setAdapter(useradapter);
        mGridView.setClickable(false);
    }
    
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this.getHostActivity();
        imageLoader = ImageLoaderManager.getLoader(1, activity);
        View parentView = ViewMapUtil.inflateView(this, inflater, null);
        ClickMapping.bindView(parentView, this);
        loadMembers();
        IntentFilter filter = new IntentFilter("chatcontentfragment_finish_self_action");
        // Registered on the activity, so it must be matched by the unregister call in onDestroy.
        activity.registerReceiver(receiver, filter);
        return parentView;
    }
    
    public static void startWithRoom(Context context, Room group) {
        // The bundle stays empty; the room reaches the fragment through the static field instead.
        Bundle bundle = new Bundle();
        room = group;
        TerminalIndependenceActivity.launchFragment(context,
                GroupChatInfoFragment.class, null, bundle, -1, true, false, -1);
    }
    
    public static void startWithRoomIds(Context context, String id, String type) {
        Bundle bundle = new Bundle();
        // The room is looked up from its id and type rather than passed in.
        room = Room.getRoom(id, type);
        TerminalIndependenceActivity.launchFragment(context,
                GroupChatInfoFragment.class, null, bundle, -1, true, false, -1);
    }
    
    @OnClick(R.id.groupchat_info_enter_chat_btn)
    private void enterChat() {
        // roomId is parsed to a long for the chat page, and this fragment is passed along with the
        // activity.
        ChatContentFragment.startChatInFragment(activity, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this );
        // Closes this info screen once the chat has been started.
        activity.finish();
    }
    
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setStyle(1).setTitle(R.string.group_info_title).build();
        return mode;
    }

    @Override
    public final void clearSessions() {
        
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in createContentView and uses the activity captured there.
        activity.unregisterReceiver(receiver);
    }

}
