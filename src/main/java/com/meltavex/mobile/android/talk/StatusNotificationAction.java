package com.meltavex.mobile.android.talk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatNewsCancel;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.network.talk.actions.action.BaseStatusNotification;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.voice.VoiceManager;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatusNotificationAction extends BaseStatusNotification {

    static NotificationManager notificationManager = (NotificationManager) RenrenApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    public StatusNotificationAction() {
        super(Presence.class);
    }

    /**
     * This matches an anchor tag whose href is double-quoted, single-quoted or unquoted, and it is
     * case-insensitive.
     */
    private static final String LINK_REGEX = "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>";
    private static Pattern linkPattern = Pattern.compile(LINK_REGEX, Pattern.CASE_INSENSITIVE);

    private static SpannableStringBuilder buildPlainText(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder();
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            Matcher matcher = linkPattern.matcher(content);
            // Content is parsed as HTML only when it contains a link, so plain text keeps its
            // literal characters, including any stray angle brackets.
            if (matcher.find()) {
                Spannable spanned = (Spannable) Html.fromHtml(content);
                builder = new SpannableStringBuilder((CharSequence) spanned);
                URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                if (spans != null && spans.length != 0) {
                    // Spans are cleared so only the visible link text stays in the notification
                    // and no clickable URL remains.
                    builder.clearSpans();
                }
            }
            return builder;
        }
    }

    private static void showLastMessageNotification(MessageSource source, String uid, String userName,
            final int unreadCount, final boolean isNew) {
        int flag = 0;
        Context context = RenrenApplication.getContext();
        MessageHistory message = BaseTalkDao.getLastMessage(source, uid);
        // Nothing is shown when there is no stored last message or when Variables.lastUpdateTime
        // is still 0.
        if (message == null || Variables.lastUpdateTime == 0L) {
            return;
        }
        String title = "";
        String text = "";

        switch (message.type) {
        case AUDIO:
            text = RenrenApplication.getContext().getString(
                    R.string.desktop_chat_audio_notification);
            break;
        case IMAGE:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_image_message_title);
            break;
        case SECRET_IMAGE:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_secret_image_message_title);
            break;
        case BIG_EMJ:
            if (!TextUtils.isEmpty(message.data0)) {
                text = message.data0;
            } else {
                text = RenrenApplication.getContext().getString(R.string.chat_info_type_big_expressmaker_message_title);
            }
            break;
        case READ_SECRET:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_read_secret_message_title);
            break;
        case LBS_GROUP_INVITE:
            if(!TextUtils.isEmpty(message.data5)){
                text = message.data5;
            }else{
                text = RenrenApplication.getContext().getString(R.string.activity_chat_group_invite);
            }
            break;
        case CAPTURE_SREEN_SECRET:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_capture_secret_message_title);
            break;
        case FEED_TO_TALK:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_feed_message_title);
            break;
        case POI:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_poi_message_title,
                    message.speaker.userName);
            break;
        case BUSINESS_CARD:
            text = RenrenApplication.getContext().getString(R.string.chat_info_type_business_card_message_title,
                    message.speaker.userName, message.data0);
            break;
        case INFO:
            // For INFO messages, a non-empty data1 sends the emotion-converted text through the
            // link stripping.
            text = EmotionTools.toSpannableBuilder(message.data0).toString();
            if (!TextUtils.isEmpty(message.data1)) {
                text = StatusNotificationAction.buildPlainText(
                        text).toString();
            }
            break;
        default:
            text = EmotionTools.toSpannableBuilder(message.data0).toString();
            break;
        }
        if (source == MessageSource.GROUP){
            if (message.room == null){
                title = context.getString(R.string.status_notification_action_group_default);
            }else {
                title = message.room.roomName;
            }
            if(message.room != null){
                // The speaker name is prefixed only when the room is known. It is joined with a
                // full-width colon, for example "Amy：hello".
                text = message.speaker.userName + "："+ text;
            }
        } else {
            if (message.speaker == null) {
                title = context.getString(R.string.status_notification_action_friend_default);
            } else{
                title = message.speaker.userName;
            }
        }
        // The notification id is the numeric session id, so a new message in the same session
        // replaces its notification instead of stacking. A non-numeric sessionId throws
        // NumberFormatException here.
        final int sid = Integer.parseInt(message.sessionId);
        final Intent intent = new Intent(context, ChatNewsCancel.class);
        if (uid != null) {
            intent.putExtra("uid", uid );
            intent.putExtra("username", userName);
            intent.putExtra("chat_type", source);
        }
        // A distinct action per call makes each Intent unequal under Intent.filterEquals. Without
        // it, every PendingIntent with request code 0 and FLAG_UPDATE_CURRENT would resolve to the
        // same one, and the latest extras would overwrite those behind earlier notifications.
        intent.setAction(String.valueOf(System.currentTimeMillis()));

        // A count of zero or less clears this session's notification and also broadcasts the
        // desktop chat clear.
        if (unreadCount <= 0) {
            cancelNotification(sid);
        } else {
            SharedPreferences preferences = context.getSharedPreferences("setting", 0);
            if (preferences != null) {
                // When notifications are off, reminding is not allowed, or it is sleep time, this
                // returns before anything is posted. An existing notification for the session is
                // left as it is.
                if (!preferences.getBoolean("bt_notify", true) || !ifShouldRemind(context,preferences)
                        || ifSleepTime(preferences)) {
                    return;
                }
                // Vibration and sound are added only for new messages. Lights follow the LED
                // setting even for updates. The default flags are distinct bits, so adding them
                // acts like OR-ing them.
                if (isNew && (preferences.getBoolean("bt_notify_vibrate", true))) {
                    flag += Notification.DEFAULT_VIBRATE;
                }
                if (preferences.getBoolean("bt_notify_led", true)) {
                    flag += Notification.DEFAULT_LIGHTS;
                }
                // The sound is skipped while voice playback is active, so a chat audio clip is not
                // interrupted.
                if (isNew && !VoiceManager.getInstance().isPlaying()) {
                    if (preferences.getBoolean("bt_notify_sound", true)) {
                        flag += Notification.DEFAULT_SOUND;
                    }
                }
            }

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_icon).setTicker(text).setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentTitle(title).setContentText(String.format("[%s] ", unreadCount) + text).setDefaults(flag);

            // The notification is posted on the main handler. Any exception from notify is logged
            // and swallowed, so the caller never sees it.
            RenrenApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notificationManager.notify(sid, builder.getNotification());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Methods.printError(e);
                    }
                }
            });
        }
    }

    private static void showNotification(Context context, final int notificationId, String title, String text,
            final int unreadCount, final boolean isNew, Intent intent) {

        // This follows the same rules as showLastMessageNotification, but the caller supplies the
        // id, title, text and intent.
        if (unreadCount <= 0) {
            cancelNotification(notificationId);
        } else {
            SharedPreferences preferences = context.getSharedPreferences("setting", 0);
            int flag = 0;
            if (preferences != null) {
                /**设置的新消息提醒开关*/
                if (!preferences.getBoolean("bt_notify", true)|| !ifShouldRemind(context,preferences)
                        || ifSleepTime(preferences)) {
                    return;
                }
                if (isNew && (preferences.getBoolean("bt_notify_vibrate", true))) {
                    flag += Notification.DEFAULT_VIBRATE;
                }
                if (preferences.getBoolean("bt_notify_led", true)) {
                    flag += Notification.DEFAULT_LIGHTS;
                }

                if (isNew && !VoiceManager.getInstance().isPlaying()) {
                    if(preferences.getBoolean("bt_notify_sound", true)){
                        flag += Notification.DEFAULT_SOUND;
                    }
                }
            }

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                   PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_icon).setTicker(text).setAutoCancel(true).setContentIntent(pendingIntent)
                    .setContentTitle(title).setContentText(String.format("[%s] ", unreadCount) + text).setDefaults(flag);
            RenrenApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notificationManager.notify(notificationId, builder.getNotification());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Methods.printError(e);
                    }
                }
            });
        }
    }

    @Override
    public final void updateBadge(Integer unreadCount) {
        // The count is ignored. Any badge update clears all notifications.
        StatusNotificationAction.cancelNotification(null);
    }

    /**
     * A null id cancels every notification from this app. Either way, the desktop widget is told
     * to clear chat notifications but keep news notifications.
     */
    public static void cancelNotification(Integer id) {
        if (id != null) {
            notificationManager.cancel(id);
        } else {
            notificationManager.cancelAll();
        }

        // 取消桌面上的聊天通知
        Intent intent = new Intent("com.meltavex.mobile.android.desktop.chat");
        intent.putExtra("clear_chat_notification", true);
        intent.putExtra("clear_news_notification", false);
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * 发送 通知
     *
     * @param source
     *            消息来源
     * @param username
     *            显示名
     * @param hasFlash
     *            为 false 时不发送
     */
    @Override
    public final void sendNotification(MessageSource source, String uid, String username, int unreadCount,
            boolean isNew, boolean hasFlash) {
        // The notification is always shown as new, whatever the isNew argument says. When hasFlash
        // is false, nothing is shown or cancelled.
        if(hasFlash){
            showLastMessageNotification(source, uid, username, unreadCount, true);
        }
    }

    @Override
    protected final boolean isLocalUser(long uid) {
        // A user counts as local only when the chat state exists, its uid matches, and it is
        // active.
        return Variables.chatState != null && Variables.chatState.sessionId == uid
               && Variables.chatState.active;
    }

    @Override
    public final void handle(XMPPNode node) {
        handlePresence((Presence) node);
    }

    @Override
    public final void handlePresence(Presence presence) {
        super.handlePresence(presence);
        // 收到SN
        Log.d("RR", "收到SN: " + presence.toXMLString());
        Context context = RenrenApplication.getContext();
        // presence.count must be a decimal integer, otherwise NumberFormatException is thrown. The
        // desktop broadcast is sent only when both this count and the inherited unreadCount are
        // positive.
        int unreadNum = Integer.parseInt(presence.count);
        if(unreadNum > 0 && unreadCount > 0){
            Log.d("asmlog", "chat_count_receiver:" + unreadNum);
            Intent intent = new Intent("com.meltavex.mobile.android.desktop.chat");
            context.sendBroadcast(intent);
        }

        // The session list refresh is broadcast on every presence, even when the count is zero.
        Intent i = new Intent(ChatSessionContentFragment.UPDATE_ACTION);
        context.sendBroadcast(i);
    }

    private static boolean ifShouldRemind(Context context, SharedPreferences preferences) {
        // A reminder is given when background receiving is enabled or the app is in the
        // foreground.
        return preferences.getBoolean("bt_notify_receive", true) || Methods.isAppForeground(context);
    }

    private static boolean ifSleepTime(SharedPreferences preferences) {
        boolean mMode = preferences.getBoolean("bt_notify_sleep_mode", true);
        if (mMode) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Sleep mode defaults to on. With it on, only hours 0 through 6 count as sleep time,
            // so notifications are suppressed from midnight until 7:00.
            if (hour >= 7 && hour <= 24) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
