/*
 * Newsfeed event for one entry in a profile's visitor list. It has no body and no comment support;
 * its work is the follow button and the visibility rules in bindExtra. bindContent labels the
 * button and wires it to openChat through ProfileVisitor$1 or to sendGreeting through
 * ProfileVisitor$2, depending on whether the item is favorited. sendGreeting marks the item
 * through its cursor field and sends a friend request that carries the greeting text.
 */
package com.meltavex.mobile.android.profile.item;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.net.INetResponse;

public class ProfileVisitor extends NewsfeedEvent {
    /**
     * Handed to ChatContentFragment.startChatInFragment whenever a chat is opened.
     */
    private Fragment fragment;
    public ProfileVisitor(NewsfeedItem item, Fragment fragment) {
        super(item);
        this.fragment = fragment;
    }

    @Override
    public final PatchedSpannableStringBuilder buildBody() {
        // Visitor items have no body text, so this always returns null and callers must cope with
        // a missing body.
        return null;
    }
    
    public final void openChat() {
        String name = item.getNickname();
        // The item's expire-time value is what this class uses as the visitor's user id, here and
        // in the greeting and friend requests.
        long uid = item.getExpireTime();
        item.getKey();
        SharedPreferences setting = VarComponent.getCurrentActivity()
                .getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The chat opens unless the bt_switch_chat preference in the "setting" file is explicitly
        // false; a missing key counts as true.
        if (setting.getBoolean("bt_switch_chat", true)) {
            ChatContentFragment.startChatInFragment(VarComponent.getCurrentActivity(), uid, name,
                    MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.fragment);
        }
    }

    public final void sendGreeting() {
        StatisticsManager.relationBarStatistics(1, String.valueOf(1), String.valueOf(item.getExpireTime()));
        // The greeting string is formatted with Variables.cachedText as its argument.
        String text = VarComponent.getCurrentActivity().getResources().getString(R.string.visitor_first_chat_greetings, Variables.cachedText);
        // The cursor change is posted before the request is sent, so the button stops sending
        // greetings even if the request then fails.
        VarComponent.getCurrentActivity().runOnUiThread(new ProfileVisitor$3(this));
        sendMessage(text);

    }

    private void sendMessage(final String text) {
        INetResponse response = new ProfileVisitor$4(this);

        // The greeting is sent as the message of a friend request, and ProfileVisitor$4 handles
        // the reply.
        ServiceProvider.requestFriend(this.item.getExpireTime(), text, response, false, 590, 2, null);
        return;
    }

    private void addFriend(String text) {
        ProfileVisitor$5 listener = new ProfileVisitor$5(this);

        // A separate path through AddFriendAction, with ProfileVisitor$5 as the listener, using
        // the same id, text and 590 argument as sendMessage.
        AddFriendAction action = new AddFriendAction(listener, VarComponent.getCurrentActivity());
        action.addFriend(item.getExpireTime(), text, 590, null, 2, null);
    }

    @Override
    public final void sendComment(Message m, INetResponse response) {

    }

    @Override
    public final void bindContent(NewsfeedHolder holder) {
        String str = "";
        // Favorited visitors get the send-message label and the chat handler. Other visitors get
        // the greeting label, the greeting handler and, when the hit count is positive, the tag
        // text with that count appended; for example, a count of 3 gives the tip string followed
        // by 3.
        if (item.isFavorited()) {
            str += RenrenApplication.getInstance().getResources()
                    .getString(R.string.profile_sendmsg);
            holder.followButton.setOnClickListener(new ProfileVisitor$1(this));
        } else {
            str += RenrenApplication.getInstance().getResources()
                    .getString(R.string.profile_greeting);
            holder.followButton.setOnClickListener(new ProfileVisitor$2(this));
            if (item.getHitCount() > 0) {
                holder.tagText.setText(RenrenApplication.getInstance().getResources().getString(R.string.visitor_photo_less_tip) + item.getHitCount());
            }
        }
        holder.followButton.setText(str);
    }

    @Override
    public final void bindHolder(NewsfeedHolder holder) {
        
    }

    
    @Override
    protected final void bindExtra(NewsfeedHolder holder) {
        // The follow button and the tag are hidden when the item's value equals
        // Variables.lastUpdateTime. Otherwise the tag shows only for a non-favorited item with a
        // positive hit count, the same case in which bindContent sets its text.
        if (item.getExpireTime() != Variables.lastUpdateTime) {
            holder.followButton.setVisibility(View.VISIBLE);
            if (!item.isFavorited() && (item.getHitCount() > 0)) {
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
        }
        // The menu button is hidden for every visitor item.
        holder.menuButtonLayout.setVisibility(View.GONE);
    }
    
}
