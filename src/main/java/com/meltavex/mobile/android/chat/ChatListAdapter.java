/*
 * Backs the chat screen's ListView with a list of ChatMessageModel rows. Received messages go in
 * the left item view and all others in the right, and a facade chosen by message type fills each
 * row's content. Messages arrive through appendMessage, prependMessages and loadRecentMessages,
 * the last fed by a database task that loadRecentFromDb posts; each path drops entries whose
 * localId is already listed and updates which rows show a send time. Long-press menus share one
 * Event object: a show method stores the target message there, then opens a dialog whose listener
 * acts on it. Voice downloads use a static queue shared by every adapter, whose head is the
 * download in progress, and scrolls are posted to the main handler.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.utils.CObserver;
import com.meltavex.mobile.android.chat.utils.ChatItemFacade;
import com.meltavex.mobile.android.chat.utils.ChatItemFacades;
import com.meltavex.mobile.android.chat.utils.ChatUpdateTimeRunnable;
import com.meltavex.mobile.android.chat.utils.ChatUpdateViewsRunnable;
import com.meltavex.mobile.android.chat.utils.ChatVoiceDownLoadImpl;
import com.meltavex.mobile.android.chat.utils.VoiceDownloadResponse;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.SingleDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.CommonResizeActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.voice.VoiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows are kept in the public messages list, which getView, the menus and the voice helpers all
 * index into. The time-flag state (lastTimestamp, messageCount) must be reset with resetTimeState
 * before any full pass of computeTimeFlag over the list, or the first rows inherit counts from an
 * earlier pass.
 */
public class ChatListAdapter extends BaseAdapter {
    /**
     * 待下载语音消息队列
     */
    public static List sVoiceQueue = new LinkedList();
    /**
     * 消息列表
     */
    public List messages = new ArrayList();
    /**
     * When true, appendMessage scrolls to the bottom for messages it adds without force; when
     * false it reveals one more row past the last visible one.
     */
    public boolean autoScroll;
    public Activity activity = null;
    /**
     * Identifies the conversation: a user id for SINGLE sources, a room_id for GROUP sources, as
     * used by LoadRecentMessagesTask and passed on as orgin_userid when forwarding.
     */
    public long sessionId = 0;
    /**
     * Selects which DAO LoadRecentMessagesTask reads from.
     */
    public MessageSource source = MessageSource.SINGLE;
    public ListView listView = null;
    /**
     * 聊天输入区域输入控件
     */
    public EditText inputView = null;
    /**
     * Set by findNextUnplayedVoice and consumed by scrollToPlayingVoice to auto-play the following
     * received voice message.
     */
    public ChatMessageModel nextUnplayedVoice = null;
    /**
     * 正在播放的语音消息
     */
    public ChatMessageModel currentVoice = null;
    /**
     * 消息视图更新
     */
    public ChatUpdateViewsRunnable viewsUpdater = new ChatUpdateViewsRunnable(RenrenApplication.getMainHandler());
    /**
     * 每隔多少条消息显示一次发送时间
     */
    private static int sGroupSize = 10;
    /**
     * 上一条消息的发送时间
     */
    private long lastTimestamp = 0;
    /**
     * 自上次显示发送时间以来的消息数量
     */
    private int messageCount = 0;
    private ImageLoader imageLoader;
    /**
     * Static, so it is shared by all adapter instances; removeMessage and resendMessage take a
     * message out of it before taking it out of messages.
     */
    private static List sRemovedMessages = new LinkedList();
    /**
     * 时间更新
     */
    private ChatUpdateTimeRunnable timeUpdater = new ChatUpdateTimeRunnable(RenrenApplication.getMainHandler());
    private boolean needsRefresh;
    // Menu dialogs
    private android.app.AlertDialog.Builder textMenuDialog;
    private android.app.AlertDialog.Builder confirmDialog;
    private android.app.AlertDialog.Builder voiceMenuDialog;
    private android.app.AlertDialog.Builder recallMenuDialog;
    private android.app.AlertDialog.Builder imageMenuDialog;
    private android.app.AlertDialog.Builder emojiMenuDialog;
    /**
     * 消息列表事件处理
     */
    private Event event;
    /**
     * 父Fragment
     */
    private Fragment fragment;

    /**
     * The six dialog builders are built once here and reused. Each show method calls create() on
     * its builder, so every long press gets a fresh dialog wired to the same Event listeners.
     */
    public ChatListAdapter(Activity activity, long sessionId, MessageSource source, ListView listview, Fragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.listView = listview;
        this.sessionId = sessionId;
        this.source = source;
        event = new Event(this);
        this.textMenuDialog = new android.app.AlertDialog.Builder(this.activity);
        this.confirmDialog = new android.app.AlertDialog.Builder(this.activity);
        this.voiceMenuDialog = new android.app.AlertDialog.Builder(this.activity);
        this.recallMenuDialog = new android.app.AlertDialog.Builder(this.activity);
        this.imageMenuDialog = new android.app.AlertDialog.Builder(this.activity);
        this.emojiMenuDialog = new android.app.AlertDialog.Builder(this.activity);
        // Text menu items go to forwardListener, the confirm dialog's buttons to resendListener
        // and dismissListener, voice to copyListener, recall to forwardDismissListener, image to
        // shareListener, and emoji to forwardOnlyListener.
        this.textMenuDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu)).setItems(R.array.chat_text_item, this.event.forwardListener);
        this.confirmDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu_reSend)).setPositiveButton(R.string.RenrrenChatActivity_retry, this.event.resendListener).setNegativeButton(R.string.RenrrenChatActivity_dismiss, this.event.dismissListener);
        this.voiceMenuDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu)).setItems(R.array.voice_message_item, this.event.copyListener);
        this.recallMenuDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu)).setItems(R.array.recall_message_item, this.event.forwardDismissListener);
        this.imageMenuDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu)).setItems(R.array.chat_image_item, this.event.shareListener);
        this.emojiMenuDialog.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatSendItemOnLongClick_options_menu)).setItems(R.array.chat_emoj_item, this.event.forwardOnlyListener);
        // The loader is fetched after the builders and serves loadImageInto for every row of this
        // adapter.
        this.imageLoader = ImageLoaderManager.getLoader(1, this.activity);
    }

    /**
     * Returns the side of the row layout that matches the message direction (left for
     * RECV_FROM_SERVER, right otherwise) after hiding the other side, the same choice getView
     * makes inline.
     */
    private static ChatItemView pickItemView(View view, ChatMessageModel message) {
        ChatItemView leftitem = (ChatItemView) view.findViewById(R.id.chat_item_left);
        ChatItemView rightitem = (ChatItemView) view.findViewById(R.id.chat_item_right);
        ChatItemView itemView = null;
        if (message.getHistory().direction == MessageDirection.RECV_FROM_SERVER) {
            itemView = leftitem;
            rightitem.setVisibility(View.GONE);
        } else {
            itemView = rightitem;
            leftitem.setVisibility(View.GONE);
        }
        itemView.setVisibility(View.VISIBLE);
        return itemView;
    }

    /**
     * Inflates without a parent, so the row's root layout params come from the layout itself; the
     * row holds both a left and a right ChatItemView.
     */
    private static View inflateItemView() {
        LayoutInflater inflater = LayoutInflater.from(RenrenApplication.getInstance());
        View router = inflater.inflate(R.layout.renren_chat_item_factory, null);
        return router;
    }

    /**
     * Performs the same binding as getView on an already inflated row: choose side, register it as
     * the model's observer, show only the facade's sub-view and bind it, or hide the row when
     * isFacadeVisible says no.
     */
    private void bindFacade(View view, ChatMessageModel message) {
        ChatItemView leftitem = (ChatItemView) view.findViewById(R.id.chat_item_left);
        ChatItemView rightitem = (ChatItemView) view.findViewById(R.id.chat_item_right);
        ChatItemView itemView = null;
        if (message.getHistory().direction == MessageDirection.RECV_FROM_SERVER) {
            itemView = leftitem;
            rightitem.setVisibility(View.GONE);
        } else {
            itemView = rightitem;
            leftitem.setVisibility(View.GONE);
        }
        itemView.setVisibility(View.VISIBLE);
        // The chosen ChatItemView becomes the model's observer, which is how scrollToPlayingVoice
        // later finds the view bound to a message.
        message.setObserver(itemView);
        ChatItemFacades facades = ChatItemFacades.findFacade(message.getHistory().type, message.getHistory().data0);
        ChatItemFacade facade = null;
        if (facades != null) {
            facade = facades.getFacade();
            facades.showOnly(itemView);
        }
        MessageHistory h = message.getHistory();
        // A true result implies findFacade returned non-null, so facade is set whenever bind is
        // reached.
        boolean isMessageVisible = isFacadeVisible(message);
        if (isMessageVisible) {
            itemView.setVisibility(View.VISIBLE);
            facade.bind(itemView, message, this);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides a message when no facade exists for its type and data0, and also hides
     * LBS_GROUP_INVITE messages this side sent. A received LBS_GROUP_INVITE with a facade stays
     * visible.
     */
    private static boolean isFacadeVisible(ChatMessageModel model) {
        MessageHistory h = model.getHistory();
        ChatItemFacades facades = ChatItemFacades.findFacade(h.type, h.data0);
        if (facades == null) {
            return false;
        }
        if (h.direction == MessageDirection.SEND_TO_SERVER && h.type == MessageType.LBS_GROUP_INVITE) {
            return false;
        }
        return true;
    }


    private void reserved() {
    }

    /**
     * Posting defers the scroll until the main thread has finished the current work, such as the
     * layout triggered by notifyDataSetChanged.
     */
    private void scrollToEnd() {
        RenrenApplication.getMainHandler().post(
                new ScrollToLastVisibleRunnable(this));
    }

    /**
     * Runs computeTimeFlag over every message in list order; callers reset the time state first so
     * the first row always shows its time.
     */
    private void refreshTimeStamps() {
        for (ChatMessageModel message : (List<ChatMessageModel>) messages) {
            computeTimeFlag(message);
        }
    }

    /**
     * 重置消息发送时间标识，并根据规则计算每条消息是否需要显示其发送时间
     *
     * @param message
     */
    private void computeTimeFlag(ChatMessageModel message) {
        Object[] args = {"message count ---" + messageCount};
        // A zero lastTimestamp marks the start of a pass: the first message always shows its time,
        // and messageCount is left as reset.
        if (lastTimestamp == 0) {
            lastTimestamp = message.timeStamp;
            message.enabled = true;
        } else if (ChatMessageModel.isTimedOut(lastTimestamp, message.timeStamp)) {
            lastTimestamp = message.timeStamp;
            messageCount = 0;
            message.enabled = true;
        } else {
            // Example with sGroupSize 10 and no timeouts: message 1 shows its time, messages 2 to
            // 10 raise messageCount from 1 to 9 and stay hidden, and message 11 finds 9 >= 9,
            // resets the count and shows, then message 21 and so on.
            lastTimestamp = message.timeStamp;
            // A gap long enough for isTimedOut has already been handled above by showing the time
            // and restarting the count, so this branch only counts messages within one time group.
            if (messageCount >= sGroupSize - 1) {
                messageCount = 0;
                message.enabled = true;
            } else {
                ++messageCount;
                message.enabled = false;
            }
        }
        Object[] logArgs = new Object[1];
        logArgs[0] = "----- count ---" + messageCount;
    }

    /**
     * 从消息列表中移除某条消息
     *
     * @param message
     */
    private void removeMessage(ChatMessageModel message) {
        // The same message object is dropped from both static lists and the row list before the
        // send-time flags are recomputed for what remains.
        sRemovedMessages.remove(message);
        sVoiceQueue.remove(message);
        this.messages.remove(message);
        // Removing a row can move time labels, so the whole list is recomputed from a clean state
        // rather than patched.
        resetTimeState();
        refreshTimeStamps();
        notifyDataSetChanged();
    }

    /**
     * Stores the target in the shared Event before showing, so the dialog's listener acts on this
     * message.
     */
    private void showTextMenu(ChatMessageModel message) {
        event.message = message;
        textMenuDialog.create().show();
    }

    /**
     * 生成消息列表联系人控件点击事件监听器
     *
     * @param contact 联系人数据
     * @return
     */
    public final View.OnClickListener createContactClickListener(Contact contact) {
        // Each call creates a new listener bound to this adapter and the given contact.
        return new ContactClickListener(this, contact);
    }

    /**
     * Also resets the time state so the next appended message starts a new group and shows its
     * time.
     */
    public final void clearMessages() {
        messages.clear();
        resetTimeState();
        notifyDataSetChanged();
    }

    /**
     * 设置输入区域
     *
     * @param input
     */
    public final void setInputView(EditText input) {
        this.inputView = input;
    }

    /**
     * 加载图片到指定ImageView中
     *
     * @param imageView
     * @param iconUrl
     */
    public final void loadImageInto(ImageView imageView, String iconUrl) {
        // An empty or null URL leaves the view untouched, keeping whatever image and tag it had.
        if (!(TextUtils.isEmpty(iconUrl))) {
            // The URL is stored as the view's tag so a late response for a recycled row can be
            // dropped when the tag no longer matches.
            imageView.setTag(iconUrl);
            ImageLoader$HttpImageRequest imageRequest = new ImageLoader$HttpImageRequest(iconUrl, ImageLoader.cacheEnabled);
            ImageLoader$TagResponse imageResponse = new ImageLoadResponse(this, iconUrl, iconUrl, imageView);
            // A memory-cache hit is set synchronously; otherwise the request goes to getAsync with
            // ImageLoadResponse as callback.
            Bitmap bmp = this.imageLoader.getFromMemory(imageRequest);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            } else {
                // When getAsync returns false and a default avatar exists, the default is shown
                // meanwhile; a true result leaves the view as it is until the response arrives.
                boolean isLocalImg = this.imageLoader.getAsync(imageRequest, imageResponse);
                if (!isLocalImg) {
                    if (Variables.defaultAvatar != null) {
                        imageView.setImageBitmap(Variables.defaultAvatar);
                    }
                }
            }
        }
    }

    /**
     * 下载语音消息的音频文件，已有下载任务时加入等待队列
     *
     * @param model
     */
    public final void downloadVoice(ChatMessageModel model) {
        // Without a network a toast is shown and the message is not queued, so it is not retried
        // later by this method.
        if (!ChatUtil.isNetworkAvailable(activity)) {
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatActivity_no_network), false);
        } else if (sVoiceQueue.size() > 0) {
            // A download is already running (the queue head), so the message is only enqueued,
            // once; downloadFirstVoice restarts work from the head.
            if (!sVoiceQueue.contains(model)) {
                sVoiceQueue.add(model);
            }
        } else {
            // The queue was empty, so this message becomes the head and its download starts right
            // away with a ChatVoiceDownLoadImpl as handler.
            sVoiceQueue.add(model);
            ChatVoiceDownLoadImpl download = new ChatVoiceDownLoadImpl(model, this);
            VoiceDownloadResponse response = new VoiceDownloadResponse(model, download);
            ServiceProvider.downloadVoice(model.audioPath, response);
        }
    }

    /**
     * 在消息列表控件中添加一条新消息
     *
     * @param message 新消息
     * @param force   是否强制滚动列表控件
     */
    public final void appendMessage(ChatMessageModel message, boolean force) {
        // A null message is ignored. The scan stops the add when any listed message has a
        // non-empty localId and either the new message has no history or its localId equals that
        // one.
        if (message != null) {
            for (ChatMessageModel existed : (List<ChatMessageModel>) messages) {
                if ((existed.getHistory() != null) && (!TextUtils.isEmpty(existed.getHistory().localId))
                        && ((message.getHistory() == null)
                        || (existed.getHistory().localId.equals(message.getHistory().localId)))) {
                    return;
                }
            }
            // Only the new row's time flag is computed, continuing from the state the previous
            // rows left.
            messages.add(message);
            computeTimeFlag(message);
            notifyDataSetChanged();
            // force selects the row at listView.getBottom() right away; otherwise the scroll is
            // posted so it follows the data change.
            if (force) {
                listView.setSelection(listView.getBottom());
            } else if (autoScroll) {
                // scroll to the bottom
                scrollToBottom();
            } else {
                // scroll one item past the last visible one
                RenrenApplication.getMainHandler().post(
                        new ScrollToLastVisibleRunnable(this));
            }
            // 如果是语音消息，则下载语音文件
            if ((message.getHistory().type == MessageType.AUDIO)
                    && (TextUtils.isEmpty(message.getHistory().data2))) {
                // Received or sent AUDIO messages with empty data2 start a download here, but only
                // when external storage is mounted; otherwise a toast is shown and nothing is
                // queued.
                if (ChatUtil.isExternalStorageMounted()) {
                    downloadVoice(message);
                } else {
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.RenrrenChatActivity_nosdcard_voice), true);
                }
            }
        }
    }

    /**
     * Reloads the history of each SECRET_IMAGE message whose data1 equals id and notifies after
     * each match; data1 must be non-null on such messages. The recordEventPair calls log the
     * steps.
     */
    public final void reloadSecretImage(String id) {
        Methods.recordEventPair(null, "SecretImage", "on process rr secret");
        for (ChatMessageModel message : (List<ChatMessageModel>) this.messages) {
            MessageHistory h = message.getHistory();
            if ((h.type == MessageType.SECRET_IMAGE)
                    && (h.data1.equals(id))) {
                Methods.recordEventPair(null, "SecretImage", "reload message");
                h.reload();
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * The caller's list is changed in place: duplicates are removed from it and it is reversed.
     * Every message on both sides must have a non-null localId.
     */
    public final void prependMessages(List messages) {
        if ((messages != null) && (!(messages.isEmpty()))) {
            Object[] args = new Object[1];
            args[0] = "before remove duplicate size --" + messages.size();
            List needRemovedList = new ArrayList();
            // An incoming message is a duplicate when any listed message has the same localId; it
            // is collected and removed after the scan so the loop does not modify the list it
            // walks.
            for (ChatMessageModel temp : (List<ChatMessageModel>) messages) {
                for (ChatMessageModel model : (List<ChatMessageModel>) this.messages) {
                    if (temp.getHistory().localId.equals(model.getHistory().localId)) {
                        needRemovedList.add(temp);
                        break;
                    }
                }
            }
            messages.removeAll(needRemovedList);
            Object[] logArgs = new Object[1];
            logArgs[0] = "after remove duplicate size ---" + messages.size();
            // The whole list is recomputed below, so the time state restarts before the new rows
            // are added at the front.
            resetTimeState();
            // The incoming list is reversed before insertion at index 0; for example incoming [m5,
            // m4, m3] is added as [m3, m4, m5] ahead of the existing rows.
            Collections.reverse(messages);
            this.messages.addAll(0, messages);
            refreshTimeStamps();
            this.notifyDataSetChanged();
        }
    }

    public final View.OnLongClickListener createMentionListener(String name) {
        return new MentionLongClickListener(this, name);
    }

    /**
     * 在消息列表中滚动到最底部
     */
    public final void scrollToBottom() {
        RenrenApplication.getMainHandler().post(
                new ScrollToBottomRunnable(this));
    }

    /**
     * Searches only after current for a received AUDIO whose data1 is voice_unplayed; if current
     * is not listed, indexOf gives -1 and the search starts at row 0.
     */
    public final void findNextUnplayedVoice(ChatMessageModel current) {
        int currentIndex = messages.indexOf(current);
        for (int i = currentIndex + 1; i < messages.size(); i++) {
            MessageHistory history = ((ChatMessageModel) messages.get(i)).getHistory();
            if (history.type == MessageType.AUDIO && "voice_unplayed".equals(history.data1) && history.direction == MessageDirection.RECV_FROM_SERVER) {
                nextUnplayedVoice = (ChatMessageModel) messages.get(i);
                break;
            }
        }

        // When nothing is found, nextUnplayedVoice keeps its earlier value; it is cleared only if
        // it is the voice now playing.
        if (nextUnplayedVoice == currentVoice) {
            nextUnplayedVoice = null;
        }

        ChatMessageModel nextVoice = nextUnplayedVoice;
    }

    /**
     * Merges recentMessages, newest first, onto the end of the list and keeps at most the last 15
     * rows. Each message needs a non-null localId.
     */
    public final void loadRecentMessages(List recentMessages) {
        if (recentMessages != null) {
            resetTimeState();
            // After the reverse the incoming order is oldest first, matching the list's order.
            Collections.reverse(recentMessages);
            List remvoeList = new ArrayList();
            for (ChatMessageModel temp : (List<ChatMessageModel>) recentMessages) {
                for (ChatMessageModel model : (List<ChatMessageModel>) this.messages) {
                    if (temp.getHistory().localId.equals(model.getHistory().localId)) {
                        remvoeList.add(temp);
                        break;
                    }
                }
            }
            // All incoming rows are appended, then those found to be duplicates are removed again
            // with removeAll.
            this.messages.addAll(recentMessages);
            this.messages.removeAll(remvoeList);
            List saveList = new ArrayList();
            // Only the last 15 rows survive; for example 12 existing plus 8 new rows make 20, so
            // rows 5 to 19 are kept.
            int start = Math.max(0, this.messages.size() - 15);
            for (int i = start; i < this.messages.size(); ++i) {
                saveList.add(this.messages.get(i));
            }
            this.messages.clear();
            this.messages.addAll(saveList);
            Object[] objArr = {messages.size()};
            TalkFileLog.rotate();
            refreshTimeStamps();
            notifyDataSetChanged();
        }
    }

    /**
     * The load runs as a DBEvent task; the list is updated in its onDbOperationFinishInUI
     * callback, not here.
     */
    public final void loadRecentFromDb() {
        DBEvent.post(new LoadRecentMessagesTask(this, null));
    }

    /**
     * Opens the contact picker with the message as a Serializable in forward_message, over the
     * chat's own window when it stands outside the desktop. The current session id is passed as
     * orgin_userid.
     */
    public final void forwardMessage(ChatMessageModel model) {
        MessageHistory history = model.getHistory();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", 0);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", 4);
        bundle.putLong("orgin_userid", sessionId);
        bundle.putSerializable("forward_message", history);
        if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(ChatContactContentFragment.class, bundle, null);
        } else {
            FragmentIntent intent = new FragmentIntent(ChatContactContentFragment.class, DesktopActivityManager.getInstance().getDesktopActivity(), fragment.getFragmentManager(), bundle);
            intent.launch();
        }
    }

    /**
     * Both fields must be zero before a full refreshTimeStamps pass; zero lastTimestamp makes the
     * next message show its time.
     */
    public final void resetTimeState() {
        lastTimestamp = 0;
        messageCount = 0;
    }

    /**
     * The dialog's positive button resends event.message and the negative button dismisses.
     */
    public final void showConfirmDialog(ChatMessageModel message) {
        event.message = message;
        confirmDialog.create().show();
    }

    /**
     * Stops the time updater and clears pending view updates.
     */
    public final void refreshViews() {
        timeUpdater.stop();
        viewsUpdater.clear();
    }

    /**
     * Removes the message from the static lists and the rows, then marks it SEND_ING with the
     * current time before handing it to the send routine for its type.
     */
    protected final void resendMessage(ChatMessageModel message) {
        sRemovedMessages.remove(message);
        sVoiceQueue.remove(message);
        messages.remove(message);
        resetTimeState();
        refreshTimeStamps();
        notifyDataSetChanged();
        MessageHistory history = message.getHistory();
        // The status and timestamp are set on the shared history object before sending, so the
        // send routine sees a fresh send.
        history.status = MessageStatus.SEND_ING;
        history.timeStamp = System.currentTimeMillis();
        // TEXT, POI and BUSINESS_CARD share the text path. A type not listed is removed and
        // restamped but not sent.
        switch (message.getHistory().type) {
            case TEXT:
            case POI:
            case BUSINESS_CARD:
                ChatContentFragment.resendMessage(message, this);
                break;
            case AUDIO:
                ChatContentFragment.sendVoiceMessage(message, this);
                break;
            case IMAGE:
                ChatContentFragment.sendImage(message, this);
                break;
            case BIG_EMJ:
                ChatContentFragment.sendCoolEmotion(message, this);
                break;
            case SECRET_IMAGE:
                ChatContentFragment.sendSecretPhoto(message, this);
                break;
            case FEED_TO_TALK:
                ChatContentFragment.sendFeedToTalk(message, this);
                break;
        }
    }

    /**
     * Starts a download for the queue head without removing it, so the head stays in the queue
     * while the download runs; nothing happens on an empty queue.
     */
    public final void downloadFirstVoice() {
        if (sVoiceQueue.size() > 0) {
            ChatMessageModel model = (ChatMessageModel) sVoiceQueue.get(0);
            ChatVoiceDownLoadImpl download = new ChatVoiceDownLoadImpl(model, this);
            VoiceDownloadResponse response = new VoiceDownloadResponse(model, download);
            ServiceProvider.downloadVoice(model.audioPath, response);
        }
    }

    /**
     * Voice menu items: 0 copies the history's data0, 1 forwards, 2 dismisses.
     */
    public final void showVoiceMenu(ChatMessageModel message) {
        event.message = message;
        voiceMenuDialog.create().show();
    }

    /**
     * Selects the next unplayed voice row and clicks its play control through the view registered
     * as its observer. No click happens if that message has not been bound to a view yet.
     */
    public final void scrollToPlayingVoice() {
        if (nextUnplayedVoice != null) {
            int index = messages.indexOf(nextUnplayedVoice);
            listView.setSelection(index);
            CObserver observer = nextUnplayedVoice.observer;
            if (observer != null) {
                ChatItemView chatItemView = (ChatItemView) observer;
                View playView = chatItemView.findViewById(R.id.play_voice_layout);
                playView.performClick();
            }
        }
    }

    /**
     * Recall menu items: 0 forwards, 1 dismisses.
     */
    public final void showRecallMenu(ChatMessageModel message) {
        event.message = message;
        recallMenuDialog.create().show();
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getCount() {
        return this.messages != null ? this.messages.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return this.messages != null ? this.messages.get(index) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Reuses rows through ChatViewHolder, then for each message picks the left view for received
     * messages and the right one otherwise. It registers that view as the model's observer and
     * binds the facade chosen by type and data0. Rows without a visible facade are hidden but
     * still returned, so the position count stays the same.
     */
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ChatMessageModel message = (ChatMessageModel) this.messages.get(index);
        ChatViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle; the holder is stored
        // as the view's tag for reuse.
        if (view == null) {
            holder = new ChatViewHolder();
            holder.itemView = inflateItemView();
            holder.itemView.setTag(holder);
        } else {
            holder = (ChatViewHolder) view.getTag();
        }
        View itemView = holder.itemView;
        ChatItemView leftitem = (ChatItemView) itemView.findViewById(R.id.chat_item_left);
        ChatItemView rightitem = (ChatItemView) itemView.findViewById(R.id.chat_item_right);
        View isVisibleView = null;
        // Because views are recycled, both sides must be reset each time: the unused side goes
        // GONE and the used side VISIBLE.
        if (message.getHistory().direction == MessageDirection.RECV_FROM_SERVER) {
            isVisibleView = leftitem;
            rightitem.setVisibility(View.GONE);
        } else {
            isVisibleView = rightitem;
            leftitem.setVisibility(View.GONE);
        }
        isVisibleView.setVisibility(View.VISIBLE);
        message.setObserver((CObserver) isVisibleView);
        // showOnly lets the chosen facade's part of the item view show, so a recycled row does not
        // keep content from another message type.
        ChatItemFacades facades = ChatItemFacades.findFacade(message.getHistory().type, message.getHistory().data0);
        ChatItemFacade facade = null;
        if (facades != null) {
            facade = facades.getFacade();
            facades.showOnly((ChatItemView) isVisibleView);
        }
        MessageHistory h = message.getHistory();
        // This check also covers a missing facade, so bind is never called on a null facade.
        boolean isMessageVisible = isFacadeVisible(message);
        if (isMessageVisible) {
            isVisibleView.setVisibility(View.VISIBLE);
            facade.bind((ChatItemView) isVisibleView, message, this);
        } else {
            isVisibleView.setVisibility(View.GONE);
        }

        return holder.itemView;
    }

    /**
     * Returns null for an empty list.
     */
    public final ChatMessageModel lastMessage() {
        if (!messages.isEmpty()) {
            return (ChatMessageModel) messages.get(messages.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Shows the recall builder's dialog, so the choice goes to forwardDismissListener.
     */
    public final void showCopyMenu(ChatMessageModel message) {
        event.message = message;
        recallMenuDialog.create().show();
    }

    /**
     * Shows the emoji builder's dialog, whose only acting item is forward.
     */
    public final void showImageMenu(ChatMessageModel message) {
        event.message = message;
        emojiMenuDialog.create().show();
    }

    /**
     * Delegates to timeUpdater; stopTimeUpdate below passes the same message to stopIfCurrent.
     */
    public final void startTimeUpdate(ChatMessageModel message) {
        timeUpdater.start(message);
    }

    public final void stopTimeUpdate(ChatMessageModel message) {
        timeUpdater.stopIfCurrent(message);
    }

    /**
     * 将消息移到同一msgKey下第一条未发送成功的消息所在位置
     *
     * @param show
     * @return 是否移动成功
     */
    public final boolean repositionMessage(ChatMessageModel show) {
        // Moves show to the position of the first message with the same msgKey that is not
        // SEND_SUCCESS. Example: [A(key 5, sent), B(key 5, failed), C, S(key 5)] gives insertIndex
        // 1 and the result [A, S, B, C].
        boolean success = false;
        long msgKey = show.getHistory().msgKey;
        List reorderList = new ArrayList();
        int insertIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageModel model = (ChatMessageModel) messages.get(i);
            // insertIndex is fixed by the first match only; if show itself is that first match, it
            // is put back at its own index.
            if (model.getHistory().msgKey == msgKey && model.getHistory().status != MessageStatus.SEND_SUCCESS && insertIndex == -1) {
                insertIndex = i;
            }
            // When show is reached before any matching unsent message, the method returns false
            // and the list is unchanged.
            if (model.equals(show)) {
                if (insertIndex == -1)
                    return success;
                continue;
            }
            reorderList.add(model);
        }
        // The list is replaced by a new ArrayList, so any earlier reference to messages no longer
        // sees updates.
        reorderList.add(insertIndex, show);
        messages = reorderList;
        notifyDataSetChanged();
        success = true;
        return success;
    }

    /**
     * Held in the row's tag; its itemView is the inflated row, returned as the ListView's convert
     * view.
     */
    public static class ChatViewHolder {
        public View itemView = null;
    }

    /**
     * Callback for one image request. It posts the bitmap to the ImageView only when the response
     * tag matches expectedTag and the view's current tag, so a recycled row that now shows another
     * URL is left alone.
     */
    public static class ImageLoadResponse extends ImageLoader$TagResponse {
        final ImageView imageView;
        private ChatListAdapter adapter;
        private String expectedTag;

        ImageLoadResponse(ChatListAdapter adapter, String requestTag, String expectedTag, ImageView imageView) {
            super(requestTag);
            this.expectedTag = expectedTag;
            this.imageView = imageView;
        }

        private void setTaggedBitmap(Bitmap bmp, String tag) {
            // The same checks as onBitmap; a null bitmap or changed tag posts nothing.
            if ((tag.equals(expectedTag)) && (tag.equals(this.imageView.getTag())) && (bmp != null)) {
                RenrenApplication.getMainHandler().post(
                        new SetImageBitmapRunnable(this, bmp));
            }
        }

        @Override
        public final void onFailed() {
        }

        @Override
        protected final void onBitmap(Bitmap bmp, Object tag) {
            String urlInTag = (String) tag;
            // The tag is cast to String, so the request tag must be the URL string set in
            // loadImageInto; the bitmap is applied on the main thread via the handler.
            if ((urlInTag.equals(expectedTag)) && (urlInTag.equals(this.imageView.getTag())) && (bmp != null)) {
                RenrenApplication.getMainHandler().post(
                        new SetImageBitmapRunnable(this, bmp));
            }
        }

        /**
         * Holds the owning response and bitmap so the view update can run later on the main
         * handler.
         */
        private static class SetImageBitmapRunnable implements Runnable {
            private ChatListAdapter.ImageLoadResponse owner;
            private Bitmap bitmap;

            public SetImageBitmapRunnable(ChatListAdapter.ImageLoadResponse owner,
                                          Bitmap bitmap) {
                this.owner = owner;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                this.owner.imageView.setImageBitmap(this.bitmap);
            }
        }
    }

    /**
     * Opens the public-service settings for PUBLIC_ACCOUNT contacts. For other contacts it stops
     * voice playback, hides the keyboard and opens the profile; userId must parse as a long there.
     */
    private static class ContactClickListener implements View.OnClickListener {
        private Contact contact;
        private ChatListAdapter adapter;

        ContactClickListener(ChatListAdapter adapter, Contact contact) {
            this.adapter = adapter;
            this.contact = contact;
        }

        @Override
        public void onClick(View v) {
            if (this.contact.contactType == ContactType.PUBLIC_ACCOUNT) {
                PublicServiceSettingFragment.start(adapter.activity, contact.userId, true);
            } else {
                // Playback is stopped and the player released before leaving the chat, and the
                // keyboard is hidden from the adapter's input view, which must be set by then.
                VoiceManager.getInstance().stopAll();
                VoiceManager.releasePlayer();
                Methods.hideKeyboard(adapter.inputView);
                if (adapter.activity instanceof DesktopActivity) {
                    // The profile opens only when the activity is a DesktopActivity or
                    // CommonResizeActivity; otherwise the click does nothing after stopping voice.
                    ProfileContentFragment.show((DesktopActivity) adapter.activity, Long.parseLong(contact.userId), contact.userName);
                } else if (adapter.activity instanceof CommonResizeActivity) {
                    ProfileContentFragment.show((CommonResizeActivity) adapter.activity, Long.parseLong(contact.userId), contact.userName);
                }
            }
        }
    }

    /**
     * Long-pressing a member inserts an @ mention into the chat input and opens the keyboard.
     */
    private static class MentionLongClickListener implements View.OnLongClickListener {
        private String mention;
        private ChatListAdapter adapter;

        MentionLongClickListener(ChatListAdapter adapter, String mention) {
            this.adapter = adapter;
            this.mention = mention;
        }

        @Override
        public boolean onLongClick(View v) {
            String mention = this.mention;
            // Sets ChatContentFragment.touchSuppressed before touching the input, then makes the
            // input visible and focused so the insert lands at its cursor.
            ChatContentFragment.touchSuppressed = true;
            adapter.inputView.setVisibility(View.VISIBLE);
            adapter.inputView.requestFocus();
            Editable mText = adapter.inputView.getText();
            // Inserts at the selection end; for example with text "hi " and the cursor at the end,
            // the text becomes "hi @name ".
            mText.insert(adapter.inputView.getSelectionEnd(), "@" + mention + " ");
            InputMethodManager imm = (InputMethodManager) RenrenApplication.getApplication().getSystemService("input_method");
            ChatUtil.showKeyboard(adapter.inputView, imm);
            adapter.inputView.performClick();
            // Returning true consumes the long press.
            return true;
        }
    }

    /**
     * Scrolls one row past the last visible position, revealing the next row without jumping to
     * the end.
     */
    class ScrollToLastVisibleRunnable implements Runnable {
        private ChatListAdapter adapter;

        ScrollToLastVisibleRunnable(ChatListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            this.adapter.listView.smoothScrollToPosition(this.adapter.listView.getLastVisiblePosition() + 1);
        }
    }

    /**
     * Shared state for the long-press menus: message is the target set by the show methods, and
     * each listener reads it when an item is chosen.
     */
    public class Event {
        final ChatListAdapter adapter;
        /**
         * Overwritten by each show call; a listener acts on whichever message was stored last.
         */
        public ChatMessageModel message = null;
        public DialogInterface.OnClickListener resendListener;
        public DialogInterface.OnClickListener dismissListener;
        public DialogInterface.OnClickListener copyListener;
        public DialogInterface.OnClickListener forwardOnlyListener;
        public DialogInterface.OnClickListener shareListener;
        public DialogInterface.OnClickListener forwardListener;
        public DialogInterface.OnClickListener forwardDismissListener;

        /**
         * Creates the listeners once; the adapter's constructor attaches them to the dialog
         * builders, so this must run before the builders are configured.
         */
        public Event(ChatListAdapter adapter) {
            this.adapter = adapter;
            this.message = null;
            this.resendListener = new ResendClickListener(this);
            this.dismissListener = new DismissClickListener(this);

            this.forwardListener = new ForwardOrDismissListener(this);
            this.forwardDismissListener = new ForwardOrCancelListener(this);
            this.copyListener = new CopyOrForwardListener(this);
            this.forwardOnlyListener = new ForwardOnlyListener(this);
            this.shareListener = new DeleteOrDismissListener(this);
        }

        /**
         * Positive button of the confirm dialog: resends the stored message.
         */
        private class ResendClickListener implements DialogInterface.OnClickListener {
            private Event event;

            ResendClickListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                event.adapter.resendMessage(event.message);
            }
        }

        /**
         * Negative button of the confirm dialog: only closes it.
         */
        private class DismissClickListener implements DialogInterface.OnClickListener {
            private Event event;

            DismissClickListener(Event event) {
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * Text menu: item 0 forwards the stored message, item 1 dismisses, other indexes do
         * nothing.
         */
        private class ForwardOrDismissListener implements DialogInterface.OnClickListener {
            private Event event;

            ForwardOrDismissListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        event.adapter.forwardMessage(event.message);
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        }

        /**
         * Recall menu: item 0 forwards, item 1 dismisses.
         */
        private class ForwardOrCancelListener implements DialogInterface.OnClickListener {
            private Event event;

            ForwardOrCancelListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        event.adapter.forwardMessage(event.message);
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        }

        /**
         * Voice menu with three items: copy, forward, dismiss.
         */
        private class CopyOrForwardListener implements DialogInterface.OnClickListener {
            private Event event;

            CopyOrForwardListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Uses the text-only ClipboardManager and copies the history's data0 as
                        // the clipboard text.
                        ClipboardManager cmb = (ClipboardManager) event.adapter.activity.getSystemService("clipboard");
                        cmb.setText(event.message.getHistory().data0);
                        break;
                    case 1:
                        event.adapter.forwardMessage(event.message);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        }

        /**
         * Emoji menu: item 0 forwards; any other index does nothing.
         */
        private class ForwardOnlyListener implements DialogInterface.OnClickListener {
            private Event event;

            ForwardOnlyListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        event.adapter.forwardMessage(event.message);
                        break;
                    default:
                }
            }
        }

        /**
         * Image menu: item 0 forwards the stored message and item 1 dismisses.
         */
        private class DeleteOrDismissListener implements DialogInterface.OnClickListener {
            private Event event;

            DeleteOrDismissListener(Event event) {
                this.event = event;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        event.adapter.forwardMessage(event.message);
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Loads the latest messages of this session. dbOperation returns the new ones, and
     * onDbOperationFinishInUI merges them into the adapter and scrolls to the end.
     */
    class LoadRecentMessagesTask extends DBInUiRequest {
        private ChatListAdapter adapter;

        LoadRecentMessagesTask(ChatListAdapter adapter, final Object requestToken) {
            // The requestToken argument is not passed to the superclass, which receives null.
            super(null);
            this.adapter = adapter;
        }

        /**
         * Performs the same query and merge as dbOperation and returns the same list.
         */
        private List buildRecentList() {
            List resultList = null;

            switch (adapter.source) {
                case SINGLE: {
                    // Both DAOs are asked for up to 15 messages, matching the cap that
                    // loadRecentMessages keeps.
                    resultList = SingleDao.getLastMessageByUid(adapter.sessionId, 15);
                    break;
                }
                case GROUP:
                    // For GROUP sessions the Room is looked up by room_id equal to sessionId; if
                    // none exists the result stays null and nothing is loaded.
                    Room room = (Room) Model.load(Room.class, "room_id=?", Long.valueOf(adapter.sessionId));
                    if (room != null) {
                        resultList = GroupDao.getLastMessageByUid(room, 15);
                    }
                    break;
            }
            List recentList = null;
            if (resultList != null && !resultList.isEmpty()) {
                recentList = new ArrayList();
                MessageHistory h;
                for (Iterator iterator = resultList.iterator(); iterator.hasNext(); ) {
                    h = (MessageHistory) iterator.next();
                    boolean isExisting = false;
                    for (int i = 0; i < adapter.messages.size(); i++) {
                        ChatMessageModel m = (ChatMessageModel) adapter.messages.get(i);
                        // Messages are matched by localId; each listed message must have a
                        // non-null localId.
                        if (!m.getHistory().localId.equals(h.localId)) {
                            continue;
                        }

                        // A listed message takes the loaded history unless that history is still
                        // SEND_ING, so a send in progress keeps its in-memory state.
                        if (h.status != MessageStatus.SEND_ING) {
                            m.setHistory(h);
                            Object[] objArr = {
                                    Integer.valueOf(i), h
                            };
                            TalkFileLog.rotate();
                        }

                        isExisting = true;
                        break;
                    }

                    // A message already listed is never added again, even when its history was not
                    // replaced.
                    if (isExisting) {
                        continue;
                    }

                    // Only messages not yet listed are wrapped as new models. The result is null
                    // when the query found nothing, and can be empty when all were already listed.
                    recentList.add(new ChatMessageModel(h));
                    Object[] objArr = {
                            h
                    };
                    TalkFileLog.rotate();
                }

            }

            return recentList;
        }

        /**
         * Same steps as onDbOperationFinishInUI: merge the list, then scroll to the row count.
         */
        private void scrollAfterLoad(List recentList) {
            if (recentList != null) {
                adapter.loadRecentMessages(recentList);
                adapter.listView.smoothScrollToPosition(adapter.getCount());
            }
        }

        /**
         * Runs the query for this adapter's source, updates matching listed messages in place and
         * returns the unlisted ones, in DAO order, as the result.
         */
        @Override
        public Object dbOperation(Object dbParam) {
            List resultList = null;

            switch (adapter.source) {
                case SINGLE: {
                    resultList = SingleDao.getLastMessageByUid(adapter.sessionId, 15);
                    break;
                }
                case GROUP:
                    Room room = (Room) Model.load(Room.class, "room_id=?", Long.valueOf(adapter.sessionId));
                    if (room != null) {
                        resultList = GroupDao.getLastMessageByUid(room, 15);
                    }
                    break;
            }
            List recentList = null;
            // A null or empty query result leaves recentList null, which makes the UI callback
            // skip the merge and the scroll.
            if (resultList != null && !resultList.isEmpty()) {
                recentList = new ArrayList();
                MessageHistory h;
                for (Iterator iterator = resultList.iterator(); iterator.hasNext(); ) {
                    h = (MessageHistory) iterator.next();
                    boolean isExisting = false;
                    for (int i = 0; i < adapter.messages.size(); i++) {
                        ChatMessageModel m = (ChatMessageModel) adapter.messages.get(i);
                        if (!m.getHistory().localId.equals(h.localId)) {
                            continue;
                        }

                        if (h.status != MessageStatus.SEND_ING) {
                            m.setHistory(h);
                            Object[] objArr = {
                                    Integer.valueOf(i), h
                            };
                            TalkFileLog.rotate();
                        }

                        isExisting = true;
                        break;
                    }

                    if (isExisting) {
                        continue;
                    }

                    recentList.add(new ChatMessageModel(h));
                    Object[] objArr = {
                            h
                    };
                    TalkFileLog.rotate();
                }

            }

            return recentList;
        }

        /**
         * The query result arrives as dbParam; a null result skips both the merge and the scroll.
         */
        @Override
        public void onDbOperationFinishInUI(Object arg0, Object dbParam) {
            List recentList = (List) dbParam;
            if (recentList != null) {
                adapter.loadRecentMessages(recentList);
                adapter.listView.smoothScrollToPosition(adapter.getCount());
            }
        }
    }

    /**
     * Posted from scrollToBottom so it runs after the pending data change has been laid out.
     */
    class ScrollToBottomRunnable implements Runnable {
        private ChatListAdapter adapter;

        ScrollToBottomRunnable(ChatListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Passes listView.getBottom() to smoothScrollToPosition as the target position.
            adapter.listView.smoothScrollToPosition(adapter.listView.getBottom());
        }
    }
}
