/*
 * Base class for one feed entry wrapping a NewsfeedItem. It builds the spannable text for the
 * entry's author, title, body, source and time lines, and ties menu, comment, share, favorite,
 * block and delete actions to ServiceProvider requests. The item's getCommentCount value is used
 * throughout as a type code that picks formatting and request variants. Comments flow from
 * showMiniPublisher's listeners into the subclass's sendComment, with a
 * NewsfeedEvent$CommentResponse. Shares first need startPublisher to store the target fields and
 * actionName; the publisher then posts message 0 to commentHandler, which calls sendPublishRequest
 * with a NewsfeedEvent$ShareResponse. Subclasses supply buildBody, bindContent, bindExtra and
 * sendComment, and may supply getMenuItems and getHistory.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.RecentSessionContentFragment;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack44;
import com.meltavex.mobile.android.desktop.FragmentStatisticsMap;
import com.meltavex.mobile.android.friends.AtFriendsInfo;
import com.meltavex.mobile.android.lbs.PoiDetailFragment;
import com.meltavex.mobile.android.log.CPCLogBuilder;
import com.meltavex.mobile.android.log.CPCLogSubmitter;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer.State;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.TextViewClickableSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSaveModeListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;

/**
 * Acts as a NewsfeedSubject with a single observer: addObserver replaces any earlier one, and
 * notifyObservers only forwards when the observer's feed id equals this object's hashCode.
 */
public abstract class NewsfeedEvent implements NewsfeedBaseItem, NewsfeedSubject {
    private static int unusedCounter = 0;

    /**
     * Static and mutable, so it is shared by every event. It is sent as the source id string in
     * delete statistics.
     */
    public static int sourceId = 20;
    public static int pageSize = 20;
    /**
     * Text size in scaled pixels for menu rows, read by NewsfeedEvent$MenuAdapter.
     */
    static int textSize = 20;
    /**
     * Matches the shortest parenthesised run of digits, so replacing it with "" turns "hi(12)
     * there" into "hi there"; used on source texts when formatText is false.
     */
    private static Pattern bracketPattern = Pattern.compile("\\(\\d+?\\)");

    public static boolean isSupported() {
        return true;
    }

    /**
     * True for the listed type codes. buildMainText uses it to show the group name between two
     * bracket literals, returned without link parsing.
     */
    public static boolean isMediaType(NewsfeedItem item) {
        return 2013 == item.getCommentCount()
                || 701 == item.getCommentCount()
                || 709 == item.getCommentCount()
                || 2004 == item.getCommentCount()
                || 8022 == item.getCommentCount()
                || 8023 == item.getCommentCount()
                || 103 == item.getCommentCount()
                || 2038 == item.getCommentCount()
                || 2036 == item.getCommentCount()
                || 9005 == item.getCommentCount();
    }

    /**
     * The ImageSpan covers all five characters of "[poi]", so the icon is drawn in their place.
     * The bounds must be set to the intrinsic size, because a drawable's bounds start empty and it
     * would draw nothing.
     */
    public static SpannableString createPoiSpan() {
        String poiString = "[poi]";
        SpannableString span = new SpannableString(poiString);
        Drawable poiDrawable = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_lbs_icon);
        poiDrawable.setBounds(0, 0, poiDrawable.getIntrinsicWidth(), poiDrawable.getIntrinsicHeight());
        span.setSpan(new ImageSpan(poiDrawable, ImageSpan.ALIGN_BASELINE), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public NewsfeedAdapter adapter;
    public NewsfeedItem item = null;
    /**
     * Created on the thread that constructs the event and bound to that thread's looper; the
     * response classes post their UI work here.
     */
    protected Handler handler = new Handler();
    private NewsfeedObserver observer = null;
    /**
     * Handed to InputPublisherActivity.startSharePublisher by startPublisher. Message what 0
     * carries the share text in obj and sends it through sendPublishRequest with a ShareResponse;
     * setPublishDone runs before the request and setUploadDone after it. Any other what value is
     * ignored.
     */
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    InputPublisherFragment.setPublishDone();
                    String text = (String) msg.obj;

                    INetResponse response = new NewsfeedEvent$ShareResponse(NewsfeedEvent.this);
                    sendPublishRequest(response,text);

                    InputPublisherFragment.setUploadDone();
                    break;
                }
                default:
            }
        }
    };

    /**
     * Set only by the two-argument constructor. showMiniPublisher and its listeners dereference
     * it, so an event built with the one-argument constructor must not open the mini publisher.
     */
    protected MiniPublishFragment publishFragment;

    private String shortText() {
        return item.getShortText();
    }

    private String shortTitle() {
        return item.getShortTitle();
    }

    private long[] ids() {
        return item.getIds();
    }

    private boolean hasAudios() {
        return item.getAudios() != null;
    }

    /**
     * Inflates the dialog layout and wires its close_btn to hide the keyboard and then dismiss.
     * The keyboard is hidden first, while dialogView is still attached. The layout must contain
     * close_btn, or setOnClickListener throws on null.
     */
    public static Dialog createCloseDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.v5_0_1_dialog_password, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button btn = (Button) dialog.findViewById(R.id.close_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Methods.hideKeyboard(dialogView);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public NewsfeedEvent(NewsfeedItem item) {
        this.item = item;
    }

    public NewsfeedEvent(NewsfeedItem item, MiniPublishFragment publishFragment) {
        this.item = item;
        this.publishFragment = publishFragment;
    }

    /**
     * Sends the recorded voice comment through the UploadSoundDataTools method that matches the
     * type code. A type code not listed falls to default, leaves sent false, and so shows the
     * failure toast.
     */
    private void sendVoiceMode(MiniPublisherMode publisherMode) {
        // Passed as the last argument of every upload call: true only when the item has an audio
        // URL, a non-empty tag type and a nonzero audio size.
        boolean b = item.getAudioUrl() != null && !"".equals(item.getTagType())
                    && item.getAudioSize() != 0;
        boolean sent = false;
        Methods.recordWarning("type:" + item.getCommentCount());
        switch (item.getCommentCount()) {
            case 103:
            case 2036:
            case 9005:
                sent = UploadSoundDataTools.addShareComment(RenrenApplication.getInstance(), publisherMode.getSoundPicData(), item.getUpdateTime(), item.getExpireTime(), null, item.getExpireTime(), b);
                break;

            case 502:
            case 9002:
                sent = UploadSoundDataTools.addStatusComment(RenrenApplication.getInstance(), publisherMode.getSoundPicData(), item.getExpireTime(), item.getUpdateTime(), -1L, null, b);
                break;

            case 504:
                sent = UploadSoundDataTools.addVoiceComment(RenrenApplication.getInstance(), publisherMode.getSoundPicData(), item.getExpireTime(), null, item.getAudioId(), -1L, b);
                break;

            case 701:
            case 2013:
            case 2038:
                // The photo variant also passes the publisher's checkbox state and reads
                // getTimestamps()[0], so these types need a non-null, non-empty timestamp array.
                sent = UploadSoundDataTools.addPhotoComment(RenrenApplication.getInstance(), publisherMode.getSoundPicData(), item.getExpireTime(), 0L, item.getTimestamps()[0], null, item.getExpireTime(), publisherMode.isCheckBoxChecked(), b);
                break;

            default:
                break;
        }
        if (!sent) {
            Methods.recordWarning("");
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.comment_send_failed), false);
        }
    }

    private void appendPriorityIcon(PatchedSpannableStringBuilder sb) {
        if (item.getPriority() == 1) {
            Drawable drawable = VarComponent.getResources().getDrawable(R.drawable.v5_0_1_page_checked_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            int pos = sb.length();
            sb.append(" ");
            sb.setSpan(span, pos, pos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private static void stopIfPlayingAudio(AudioModel[] audios) {
        if (audios != null && audios.length >= 2) {
            AudioModel audio = audios[1];
            if (audio != null && audio.getKey() != null &&
                    audio.getKey().equals(AudioModel.getPlayingKey())) {
                Methods.stopSoundIfPlaying();
            }
        }
    }

    /**
     * The draft key joins Variables.lastUpdateTime and the item id with a space, so 7 and 42 give
     * "7 42". A saved draft is only found again while lastUpdateTime keeps the same value.
     */
    final String getDraftKey() {
        return Variables.lastUpdateTime + " " + item.getItemId();
    }

    /**
     * Maps type codes onto the feed type stored in AtFriendsInfo: 601 and 9001 give 1, 701 gives
     * 2, 709 and 9000 give 3, and anything else gives 0. showMiniPublisher skips the at-friends
     * info when the result is 0.
     */
    private int getFeedTypeCode() {
        int type = 0;
        switch (item.getCommentCount()) {
            case 601:
            case 9001:
                type = 1;
                break;
            case 701:
                type = 2;
                break;
            case 709:
            case 9000:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    private View.OnClickListener createLikeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject result = (JsonObject) jsonValue;
                            if (Methods.handleRequestError(request, result)) {
                                if ((int) result.getNum("result") == 1) {
                                    StatisticsManager.deleteStatistics(1, String.valueOf(sourceId), String.valueOf(item.getItemId()), String.valueOf(item.getCommentCount()));
                                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_deleted), false);
                                    Intent intent = new Intent("com.meltavex.mobile.android.DELETE_FEED_ACTION");
                                    intent.putExtra("DELETE_FEED_ID", item.getItemId());
                                    boolean supportMultiDetail = VarComponent.getCurrentActivity() instanceof DesktopActivity
                                            || VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity;
                                    if (supportMultiDetail) {
                                        intent.putExtra("PID", item.getLastSync());
                                    }
                                    VarComponent.getCurrentActivity().sendBroadcast(intent);

                                    if (AudioModel.getPlayingKey() != null) {
                                        AudioModel audio = item.getAudio();
                                        if (audio != null && audio.getKey().equals(AudioModel.getPlayingKey())) {
                                            SoundPlayer.getInstance().stop();
                                        } else {
                                            AudioModel[] audios = item.getAudios();
                                            if (audios != null) {
                                                for (AudioModel mAudio : audios) {
                                                    if (mAudio != null && mAudio.getKey().equals(AudioModel.getPlayingKey())) {
                                                        SoundPlayer.getInstance().stop();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (Methods.isSessionError(result)) {
                                Methods.showNetErrorToast();
                            }
                        }
                    }
                };
                ServiceProvider.deleteFeed(item.getItemId(), response, (item.getRead() == 1 ? 1 : 0), false);
            }
        };
    }

    private String getStatKey() {
        return String.format("%s|%d|%d", item.getShareText(), item.getLevel(), item.isPinned() ? 0 : 1);
    }

    /**
     * showMiniPublisher calls this with a Message whose obj is the text and whose arg1 is 1 when
     * the publisher's checkbox is checked, else 0. The implementation must send the comment and
     * hand the reply to response.
     */
    public abstract void sendComment(Message message, INetResponse response);

    /**
     * getMenuItems returns a Pair of two parallel lists, labels first and Runnables second. Entry
     * i of one matches entry i of the other, and the dialog shows nothing if either list is null
     * or empty.
     */
    protected final void showMenuDialog() {
        final BaseActivity lastActivity = VarComponent.getCurrentActivity();
        final Pair menuItems = getMenuItems();
        if (menuItems == null || menuItems.first == null || menuItems.second == null ||
                ((List) menuItems.first).size() == 0 || ((List) menuItems.second).size() == 0) {
            return;
        }

        ((List) menuItems.first).add(lastActivity.getResources().getString(R.string.feed_menu_cancel));
        ((List) menuItems.second).add(new Runnable() {
            @Override
            public void run() {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(lastActivity);
        builder.setTitle(lastActivity.getResources().getString(R.string.feed_menu_dialog_title));
        NewsfeedEvent$MenuAdapter adapter = new NewsfeedEvent$MenuAdapter(lastActivity);
        adapter.setItems((List) menuItems.first);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Guards against a tapped row that has no matching Runnable, which happens when
                // the two lists differ in length.
                if (i >= ((List) menuItems.second).size()) {
                    return;
                }

                Runnable runnable = (Runnable) ((List) menuItems.second).get(i);
                // A null Runnable makes its row do nothing beyond the dialog's own dismissal.
                if (runnable == null) {
                    return;
                }

                runnable.run();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Default binding does nothing; subclasses override it to fill the holder.
     */
    public void bindHolder(NewsfeedHolder holder) {
    }

    private View.OnClickListener createConfirmListener(final long userId, final String s) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context context = VarComponent.getCurrentActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LinearLayout customTitle = new LinearLayout(context);
                customTitle.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                String blockUserText = context.getResources().getString(R.string.newsfeed_block_user_title);
                title.setText(String.format(blockUserText, s));
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setTextColor(context.getResources().getColor(R.color.white));
                TextView subtitle = new TextView(context);
                subtitle.setText(context.getResources().getString(R.string.newsfeed_block_user_subtitle));
                subtitle.setGravity(Gravity.CENTER);
                subtitle.setTextSize(18);
                subtitle.setTextColor(context.getResources().getColor(R.color.white));
                customTitle.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
                customTitle.addView(subtitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
                builder.setCustomTitle(customTitle);

                builder.setPositiveButton(context.getResources().getString(R.string.newsfeed_block_user_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                INetResponse response = new INetResponse() {
                                    @Override
                                    public final void onResponse(INetRequest request,
                                            JsonValue jsonValue) {
                                        if (jsonValue instanceof JsonObject) {
                                            JsonObject result = (JsonObject) jsonValue;
                                            if (Methods.handleRequestError(request, result)
                                                    && result.getNum("result") == 1L) {
                                                Methods.showToast(context.getResources().getString(R.string.newsfeed_block_user_done), false);
                                            }
                                        }
                                    }
                                };
                                ServiceProvider.blockUser(String.valueOf(userId), response, false);
                            }
                        });

                builder.setNegativeButton(context.getResources().getString(R.string.feed_menu_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }

    /**
     * Same as startPublisher, except that null is passed as the extra data, so sendPublishRequest
     * later sends null extraData. The type argument is not forwarded.
     */
    public final void publishWithText(BaseActivity activity, int count, long target, long targetId,
            String type, String s) {
        startPublisher(activity, count, target, targetId, null, s);
    }

    /**
     * Keeps the text up to its last colon and appends ": ": "a:b:c" becomes "a:b: ", and text with
     * no colon becomes "". A null argument throws.
     */
    private static String stripAfterColon(String s) {
        int i = s.lastIndexOf(":");
        if (i != -1) {
            s = s.substring(0, i) + ": ";
        } else {
            s = "";
        }
        return s;
    }

    private Handler createCommentHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        InputPublisherFragment.setPublishDone();
                        INetResponse response = new NewsfeedEvent$CommentResponse(NewsfeedEvent.this, (String) msg.obj);
                        sendComment(msg, response);

                        InputPublisherFragment.setUploadDone();
                        break;
                    }
                    default:
                }
            }
        };
    }

    public final long[] getTimestamps() {
        return item.getTimestamps();
    }

    public final String[] getImageUrls() {
        return item.getImageUrls();
    }

    public final String[] getLabels() {
        return item.getLabels();
    }

    public final String[] getSubItems() {
        return item.getSubItems();
    }

    public final String getSummary() {
        return item.getSummary();
    }

    public final String[] getNames() {
        return item.getNames();
    }

    public final long getUpdateTime() {
        return item.getUpdateTime();
    }

    /**
     * Builds the relative time from getSequenceNo, then adds a space and the source icon text when
     * there is one. Only the icon part is made a gray click span. For example, "5m" plus "web"
     * gives "5m web" with the span over 3..6.
     */
    public final SpannableString buildTimeText() {
        String timeAgo = DateFormat.formatRelativeTime(item.getSequenceNo());
        String icon = item.getSourceIcon();
        String agoText = timeAgo;
        if (icon != null && !icon.equals("")) {
            agoText = agoText + " " + icon;
        }
        SpannableString timeText = new SpannableString(agoText);
        if (icon != null && !icon.equals("")) {
            int index = timeAgo.length() + 1;
            int count = icon.length();
            Methods.setClickSpan(timeText, VarComponent.getResources().getColor(R.color.gray), index,
                    index + count, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A nonzero owner id opens that profile. Otherwise a non-empty owner name is
                    // opened as a link through openLink.
                    if (item.getOwnerId() != 0) {
                        ProfileContentFragment.show(VarComponent.getCurrentActivity(),
                                item.getOwnerId(), "");
                    } else if (item.getOwnerName() != null && !item.getOwnerName().equals("")) {
                        openLink(item.getOwnerName());
                    }

                    // Any sound that is playing, suspended or loading is stopped after the
                    // navigation starts.
                    State state = SoundPlayer.getInstance().getState();
                    if (state == State.PLAYING || state == State.SUSPENDED
                            || state == State.LOADING) {
                        SoundPlayer.getInstance().stop();
                    }
                }
            });
        }
        return timeText;
    }

    /** The line under a comment page's head: when the item was posted and from where (buildTimeText). */
    public final SpannableString getFeedSource() {
        return buildTimeText();
    }

    /**
     * Used by buildBodyText only when the short title is empty and the recommend reason is not.
     */
    public abstract PatchedSpannableStringBuilder buildBody();

    /**
     * Priority order: a parsed short title, then the subclass body when there is a recommend
     * reason, then the parsed short text. If all three are empty the builder comes back empty,
     * never null.
     */
    public PatchedSpannableStringBuilder buildBodyText() {
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getShortTitle())) {
            PatchedSpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
                    item.getShortTitle());
            builder.append(sb);
        } else if (!TextUtils.isEmpty(item.getRecommendReason())) {
            PatchedSpannableStringBuilder body = buildBody();
            builder.append(body);
        } else if (!TextUtils.isEmpty(item.getShortText())) {
            PatchedSpannableStringBuilder sb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(),
                    item.getShortText());
            builder.append(sb);
        }
        return builder;
    }

    /**
     * Follows the same priority as buildBodyText, but returns the group name in the
     * recommend-reason case. When all three are empty it returns "". startPublisher uses this as
     * the share content.
     */
    public final String getDisplayText() {
        String text = "";
        if (!TextUtils.isEmpty(item.getShortTitle())) {
            text = item.getShortTitle();
        } else if (!TextUtils.isEmpty(item.getRecommendReason())) {
            text = item.getGroupName();
        } else if (!TextUtils.isEmpty(item.getShortText())) {
            text = item.getShortText();
        }
        return text;
    }

    /**
     * NewsfeedEvent$CommentResponse checks this before raising the item's count after a successful
     * comment.
     */
    public boolean canComment() {
        return true;
    }

    /**
     * This is the value notifyObservers compares with the observer's feed id.
     */
    @Override
    public final long getSubjectId() {
        return hashCode();
    }

    /**
     * Despite its name, the Runnable sends a deleteFeed request for this item. On result 1 it
     * records delete statistics, shows a toast and broadcasts DELETE_FEED_ACTION with the item id,
     * adding PID in desktop or terminal activities. It also stops playback when the playing key
     * belongs to the item's main audio or to any non-null entry of its audios.
     */
    public final Runnable createRefreshRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                final INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject result = (JsonObject) jsonValue;
                            if (Methods.handleRequestError(request, result)) {
                                if ((int) result.getNum("result") == 1) {
                                    StatisticsManager.deleteStatistics(1, String.valueOf(sourceId), String.valueOf(item.getItemId()), String.valueOf(item.getCommentCount()));
                                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_deleted), false);
                                    Intent intent = new Intent("com.meltavex.mobile.android.DELETE_FEED_ACTION");
                                    intent.putExtra("DELETE_FEED_ID", item.getItemId());

                                    boolean supportMultiDetail = VarComponent.getCurrentActivity() instanceof DesktopActivity ||
                                            VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity;
                                    if (supportMultiDetail) {
                                        intent.putExtra("PID", item.getLastSync());
                                    }
                                    VarComponent.getCurrentActivity().sendBroadcast(intent);

                                    if (AudioModel.getPlayingKey() != null) {
                                        final AudioModel audio = item.getAudio();
                                        // The audio's key is assumed non-null here and in the loop
                                        // below.
                                        if (audio != null && audio.getKey().equals(AudioModel.getPlayingKey())) {
                                            SoundPlayer.getInstance().stop();
                                        } else {
                                            AudioModel[] audios = item.getAudios();
                                            if (audios != null) {
                                                for (AudioModel model : audios) {
                                                    if (model != null
                                                            && model.getKey().equals(AudioModel.getPlayingKey())) {
                                                        SoundPlayer.getInstance().stop();
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (Methods.isSessionError(result)) {
                                Methods.showNetErrorToast();
                            }
                        }
                    }
                };
                // The read flag sent is 1 only when item.getRead() is 1; every other value sends
                // 0.
                ServiceProvider.deleteFeed(item.getItemId(), response, (item.getRead() == 1 ? 1 : 0), false);
            }
        };
    }
    /**
     * Returning null makes sendToTalk do nothing; a subclass must return a MessageHistory for the
     * share-to-chat action to open.
     */
    protected MessageHistory getHistory() {
        return null;
    }

    /**
     * Joins the type code, item id, expire time and update time with "|", so 502, 42, 7 and 9 give
     * "502|42|7|9".
     */
    protected final String getCacheKey() {
        return String.format("%d|%d|%d|%d", item.getCommentCount(), item.getItemId(), item.getExpireTime(), item.getUpdateTime());
    }
    /**
     * Wraps sendToTalk so it can be placed in a getMenuItems Runnable list.
     */
    public final Runnable createShareRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                NewsfeedEvent.this.sendToTalk();
            }
        };
    }
    public final void sendToTalk() {
        MessageHistory data = getHistory();
        if (data != null) {
            // data6 holds the share text, the level, and 0 when pinned or 1 when not, so "t", 2
            // and pinned give "t|2|0".
            data.data6 = String.format("%s|%d|%d", item.getShareText(), item.getLevel(), item.isPinned() ? 0 : 1);
            Bundle bundle = new Bundle();
            bundle.putInt("action_type", 5);
            bundle.putInt("type", 7);
            bundle.putLong("userId", 0L);
            bundle.putString("source_filter", "com.meltavex.mobile.android.FEED_TO_TALK_ACTION");
            bundle.putLong("feed_id", item.getItemId());
            bundle.putSerializable("feed_message", data);
            // Opens RecentSessionContentFragment with the filled history in the bundle under
            // feed_message.
            TerminalIndependenceActivity.startFragmentWithBundle(VarComponent.getCurrentActivity(),
                    RecentSessionContentFragment.class, bundle, true, false, -1);
        }
    }

    /**
     * The default null makes showMenuDialog return without showing a dialog.
     */
    public Pair getMenuItems() {
        return null;
    }

    /**
     * Builds the first source line: the name from getLargeUrls()[0] followed by ": ", then the
     * text from getOriginalUrls()[0]. With formatText, only the part before the text's last colon
     * is kept and the method returns early, so no click span is added on that path. Without
     * formatText, bracketed digit runs are removed and hashtag links are added.
     */
    public final PatchedSpannableStringBuilder buildFirstSource(boolean formatText) {
        int clickStart = 0;
        int clickEnd = 0;
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();

        if (item.getLargeUrls() != null && item.getLargeUrls().length > 0 &&
                !TextUtils.isEmpty(item.getLargeUrls()[0])) {
            clickStart = builder.length();
            builder.append(item.getLargeUrls()[0]).append(": ");
            // The span stops one short of the end so it covers the colon but not the trailing
            // space: "Ann" gives "Ann: " with the span over 0..4.
            clickEnd = builder.length() - 1;
        }

        if (item.getOriginalUrls() != null && item.getOriginalUrls().length > 0) {
            String originalUrl = item.getOriginalUrls()[0];
            if (!TextUtils.isEmpty(originalUrl)) {
                if (formatText) {
                    builder.append(stripAfterColon(originalUrl));
                    return builder;
                } else {
                    String content = bracketPattern.matcher(originalUrl).replaceAll("");
                    PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder(content);
                    LinkAndEmotionParserUtil.getInstance();
                    builder.append(LinkAndEmotionParserUtil.addHashtagLinks(sb));
                }
            }
        }
        // The two offsets differ only when a name was appended; otherwise both stay 0 and no span
        // is set. The span carries a null listener, so it sets the colour only.
        if (clickStart != clickEnd) {
            int nameColor = VarComponent.getResources().getColor(R.color.black);
            TextViewClickableSpan sp = new TextViewClickableSpan(nameColor, null);
            builder.setSpan(sp, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The Runnable marks targetId through ServiceProvider.markFeed. A toast is shown only when
     * result is 1, and a missing result defaults to 0, so it shows none. Resources come from the
     * last activity and are fetched before the reply is checked.
     */
    public final Runnable createFavoriteRunnable(final long targetId) {
        return new Runnable() {
            @Override
            public void run() {
                final INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue jsonValue) {
                        Resources res = VarComponent.getLastActivity().getResources();
                        if (jsonValue instanceof JsonObject) {
                            JsonObject result = (JsonObject) jsonValue;
                            if (Methods.handleRequestError(request, result)) {
                                int i = (int) result.getNum("result", 0L);
                                if (i == 1) {
                                    Methods.showToast(res.getString(R.string.profile_action_added), false);
                                }
                            }
                        }
                    }
                };
                ServiceProvider.markFeed(targetId, response, false);
            }
        };
    }

    /**
     * The Runnable shows a confirmation dialog whose custom title is two centered white lines,
     * each 100 pixels high, with the first line formatted with userName. Confirming sends
     * blockUser with the id as a string and shows a toast on result 1. The negative button has an
     * empty listener and relies on AlertDialog dismissing itself.
     */
    public final Runnable createBlockRunnable(final long userId, final String userName) {
        return new Runnable() {
            @Override
            public void run() {
                final Context context = VarComponent.getCurrentActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LinearLayout customTitle = new LinearLayout(context);
                customTitle.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                String blockUserText = context.getResources().getString(R.string.newsfeed_block_user_title);
                title.setText(String.format(blockUserText, userName));
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                title.setTextColor(context.getResources().getColor(R.color.white));
                TextView subtitle = new TextView(context);
                subtitle.setText(context.getResources().getString(R.string.newsfeed_block_user_subtitle));
                subtitle.setGravity(Gravity.CENTER);
                subtitle.setTextSize(18);
                subtitle.setTextColor(context.getResources().getColor(R.color.white));
                customTitle.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
                customTitle.addView(subtitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
                builder.setCustomTitle(customTitle);

                builder.setPositiveButton(context.getResources().getString(R.string.newsfeed_block_user_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                INetResponse response = new INetResponse() {
                                    @Override
                                    public final void onResponse(INetRequest request,
                                            JsonValue jsonValue) {
                                        if (jsonValue instanceof JsonObject) {
                                            JsonObject result = (JsonObject) jsonValue;
                                            if (Methods.handleRequestError(request, result)
                                                    && result.getNum("result") == 1L) {
                                                Methods.showToast(context.getResources().getString(R.string.newsfeed_block_user_done), false);
                                            }
                                        }
                                    }
                                };
                                ServiceProvider.blockUser(String.valueOf(userId), response, false);
                            }
                        });
                builder.setNegativeButton(context.getResources().getString(R.string.feed_menu_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
    }

    @Override
    public final String getKey() {
        return item.getKey();
    }

    /**
     * The soft input mode is set on the desktop activity before the null check, so a desktop
     * activity must exist even when the call then throws. All listeners capture one draft DAO, and
     * drafts are stored under getDraftKey.
     */
    public final void showMiniPublisher(MiniPublisherMode publisherMode, boolean withVoice) {
        DesktopActivityManager.getInstance().getDesktopActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (publisherMode == null) {
            throw new NullPointerException();
        }

        final MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();

        publisherMode.setSendTextListener(new MiniPublisherMode$onSendTextListener() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onSendText(MiniPublisherMode publisherMode) {
                // Without a network connection the text is saved as a draft and the publisher
                // stays open. Otherwise statistics are recorded and the comment is sent through
                // sendComment with a CommentResponse, after which the publisher is hidden.
                if (!Methods.checkNetwork(RenrenApplication.getInstance(), true)) {
                    dao.insertDraft(RenrenApplication.getInstance(), getDraftKey(), publisherMode.getText());
                } else {
                    StatisticsManager.hotshareStatistics(1, 1, (String) FragmentStatisticsMap.codes.get(FlipperContentFragmentStack44.nowFragmentName),
                            String.valueOf(item.getItemId()), String.valueOf(item.getCommentCount()), String.valueOf(item.getExpireTime()));
                    Message msg = new Message();
                    msg.obj = publisherMode.getText();
                    msg.arg1 = publisherMode.isCheckBoxChecked() ? 1 : 0;
                    INetResponse response = new NewsfeedEvent$CommentResponse(NewsfeedEvent.this, (String) msg.obj);
                    sendComment(msg, response);
                    publishFragment.hidePublisher();
                }
            }
        });

        // The voice listener is only installed when withVoice is true; voice sends go through
        // sendVoiceMode.
        if (withVoice) {
            publisherMode.setSendVoiceListener(new MiniPublisherMode$onSendVoiceListener() {
                @Override
                public final void onVoiceCancel() {
                }

                @Override
                public final void onSendVoice(MiniPublisherMode publisherMode) {
                    StatisticsManager.hotshareStatistics(1, 1, (String) FragmentStatisticsMap.codes.get(FlipperContentFragmentStack44.nowFragmentName),
                            String.valueOf(item.getItemId()), String.valueOf(item.getCommentCount()), String.valueOf(item.getExpireTime()));
                    sendVoiceMode(publisherMode);
                    publishFragment.hidePublisher();
                }
            });
        }

        publisherMode.setSaveModeListener(new MiniPublisherMode$onSaveModeListener() {
            @Override
            public final void onSaveMode(MiniPublisherMode publisherMode) {
                dao.insertDraft(RenrenApplication.getInstance(), getDraftKey(), publisherMode.getText());
            }
        });

        publisherMode.setCancelReplyListener(new MiniPublisherMode$onCancelReplyListener() {
            @Override
            public final void onCancelReply() {
                publishFragment.hidePublisher();
            }
        });

        // A saved non-empty draft is put back into the publisher before it is shown; an empty or
        // missing draft leaves the text as it was.
        String draftText = dao.getDraftByKey(RenrenApplication.getInstance(), getDraftKey());
        if (draftText != null && !"".equals(draftText)) {
            publisherMode.setText(draftText);
        }

        int feedType = getFeedTypeCode();
        if (feedType != 0) {
            publisherMode.setAtFriendsInfo(new AtFriendsInfo(item.getExpireTime(), item.getUpdateTime(), feedType));
        }

        // The publisher is shown with the configured mode and only then enabled.
        publishFragment.showWithMode(publisherMode);
        publishFragment.enablePublisher(true);
    }

    /**
     * Order matters: bindContent runs first, then the menu button is made visible before
     * bindExtra, so a subclass can hide it again in bindExtra. The click handler is attached last.
     */
    public final void bindFooter(NewsfeedHolder holder) {
        bindContent(holder);
        holder.menuButtonLayout.setVisibility(View.VISIBLE);
        bindExtra(holder);
        holder.menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenuDialog();
            }
        });
    }

    /**
     * Stores what sendPublishRequest will need when commentHandler later receives message 0: count
     * becomes targetType, target becomes targetId, the targetId parameter becomes targetSubId,
     * type becomes extraData and s becomes actionName. actionSource is 0 only when s equals the
     * fixed literal. It picks the title string, and 4 or 0 is passed for it.
     */
    public final void startPublisher(BaseActivity activity, int count, long target, long targetId,
            String type, String s) {
        this.targetId = target;
        targetSubId = targetId;
        targetType = count;
        extraData = type;
        actionName = s;
        int actionSource = s.equals("\u5206\u4eab")? 0 : 1;
        String content = LinkAndEmotionParserUtil.getInstance().parseLinks(
                VarComponent.getLastActivity().getApplicationContext(), getDisplayText()).toString();
        if (!TextUtils.isEmpty(content)) {
            // Non-empty content is prefixed with "//", the author text and a colon, so author
            // "Ann" with text "hi" gives "//Ann:hi".
            content = "//" + buildAuthorText() + ":" + content;
        }
        Resources resources = activity.getResources();
        InputPublisherActivity.startSharePublisher(activity, s, resources
                .getString(actionSource == 0 ? R.string.publisher_title_share : R.string.publisher_title_collect),
                content, commentHandler, 1, resources
                        .getString(R.string.publisher_comment_placeholder), item.getItemId(), 0L,
                actionSource == 1 ? 4 : 0, item.getCommentCount());
    }

    /**
     * Package-private so NewsfeedEvent$ShareResponse can put it at the start of its toasts; set by
     * startPublisher.
     */
    String actionName;
    private int targetType;
    private long targetId, targetSubId;
    private String extraData;

    /**
     * actionName must already be set by startPublisher, or equals throws. Visibility is 0 when
     * actionName matches the same literal startPublisher checks, else 1. The log-params flag is
     * true when the item's audio id is 0.
     */
    public void sendPublishRequest(INetResponse response, String text){
        boolean share = actionName.equals("\u5206\u4eab") ? true : false;
        int visibility = share ? 0 : 1;
        ServiceProvider.share(targetId, targetSubId, targetType, visibility, text,extraData,0L, 0L,
                response, false,Methods.buildLogParams(VarComponent.getCurrentActivity(), 0,
                        item.getAudioId() == 0L, 0));
    }
    /**
     * For matching hosts the session key is appended as sid, unless fromUserId is 1; "?" picks the
     * separator, so "a?x=1" becomes "a?x=1&sid=K". The URL is only opened when the current
     * activity is a DesktopActivity; in any other case the call does nothing.
     */
    public final void openUrlInActivity(String url) {
        if (url != null) {
            if (Long.valueOf(1).longValue() != item.getFromUserId() && isSocialHost(url)) {
                if (url.contains("?")) {
                    url = url + "&sid=" + Variables.sessionKey;
                } else {
                    url = url + "?sid=" + Variables.sessionKey;
                }
            }

            BaseActivity activity = VarComponent.getCurrentActivity();
            if (activity == null || !(activity instanceof DesktopActivity)) {
                return;
            }
            DesktopActivity desktopActivity = (DesktopActivity) activity;
            desktopActivity.openAdvertisement(url);
        }
    }

    /**
     * Null or empty URLs are ignored. Any activity that is not a DesktopActivity is cast to
     * TerminalIndependenceActivity, so the current activity must be one of the two or the cast
     * throws.
     */
    public final void openLink(String url) {
        if (url == null || url.equals("")) {
            return;
        }
        if (isSocialHost(url)) {
            if (url.contains("?")) {
                url = url + "&sid=" + Variables.sessionKey;
            } else {
                url = url + "?sid=" + Variables.sessionKey;
            }
        }
        BaseActivity activity = VarComponent.getCurrentActivity();
        if (activity instanceof DesktopActivity) {
            BaseWebViewFragment.start((DesktopActivity) activity, RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_group_webview_back), item.getGroupName(), url);
        } else {
            BaseWebViewFragment.start((TerminalIndependenceActivity)activity, RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_group_webview_back), item.getGroupName(), url);
        }
    }

    /**
     * Returns false when the URL has no host. Otherwise the host must equal the fixed domain or
     * end with it as a subdomain, compared in lowercase. Locale.US keeps the lowercasing the same
     * under every default locale.
     */
    protected static boolean isSocialHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("social.example") || host.endsWith(".social.example");
    }

    public final void setAdapter(NewsfeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The new observer's onRefresh is called before it is stored, and onSubjectChanged after it is
     * stored. Only one observer is kept.
     */
    @Override
    public final void addObserver(NewsfeedObserver observer) {
        observer.onRefresh();
        this.observer = observer;
        this.observer.onSubjectChanged(this);
    }

    /**
     * A null map becomes an empty one. addObserver must have run first, or this.observer is null.
     * Only an observer whose feed id is nonzero and equals this hashCode receives the data.
     */
    @Override
    public final void notifyObservers(Map map) {
        if (null == map) {
            map = new HashMap<String,Object>();
        }
        if (this.observer.getFeedId() != 0 && this.observer.getFeedId() == this.hashCode()) {
            this.observer.onDataUpdated(map);
        }
    }

    /**
     * Returns the item id, not a timestamp, and 0 when there is no item.
     */
    @Override
    public final long getTime() {
        return item == null ? 0: item.getItemId();
    }

    /**
     * Same layout as buildFirstSource, but uses index 1 of the name and text arrays, and each
     * array must have at least two entries for its part to appear.
     */
    public final PatchedSpannableStringBuilder buildSecondSource(boolean formatText) {
        int clickStart = 0;
        int clickEnd = 0;
        PatchedSpannableStringBuilder builder = new PatchedSpannableStringBuilder();
        if (item.getLargeUrls() != null && item.getLargeUrls().length > 1 &&
                !TextUtils.isEmpty(item.getLargeUrls()[1])) {
            clickStart = builder.length();
            builder.append(item.getLargeUrls()[1] + ": ");
            clickEnd = builder.length() - 1;
        }

        if (item.getOriginalUrls() != null && item.getOriginalUrls().length > 1) {
            String originalUrl = item.getOriginalUrls()[1];
            if (!TextUtils.isEmpty(originalUrl)) {
                if (formatText) {
                    builder.append(stripAfterColon(originalUrl));
                    return builder;
                } else {
                    String content = bracketPattern.matcher(originalUrl).replaceAll("");
                    PatchedSpannableStringBuilder sb = new PatchedSpannableStringBuilder(content);
                    LinkAndEmotionParserUtil.getInstance();
                    builder.append(LinkAndEmotionParserUtil.addHashtagLinks(sb));
                }
            }
        }
        if (clickStart != clickEnd) {
            int nameColor = VarComponent.getResources().getColor(R.color.black);
            TextViewClickableSpan sp = new TextViewClickableSpan(nameColor, null);
            builder.setSpan(sp, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public final void incrementViewCount(int i) {
        item.addViewCount(1);
    }

    public final void setAudioIndex(int index) {
        item.setAudioIndex(index);
    }

    /**
     * Called first by bindFooter.
     */
    protected abstract void bindContent(NewsfeedHolder holder);

    /**
     * Called by bindFooter after the menu button has been made visible.
     */
    protected abstract void bindExtra(NewsfeedHolder holder);

    /**
     * True when the original URL at index exists and contains a colon: "a:b" gives true and "ab"
     * gives false. A null entry at index, or a negative index, throws.
     */
    public final boolean hasValidSource(int index) {
        String[] urls = item.getOriginalUrls();
        boolean validSource = false;
        if (urls != null && urls.length > index) {
            int index1 = urls[index].lastIndexOf(":");
            if (index1 != -1) {
                validSource = true;
            }
        }

        return validSource;
    }

    public final FeedRecModel[] getRecModels() {
        return item.getRecModels();
    }

    public final NewsfeedUserPlayingAppItem getPlayingApp() {
        return item.getPlayingApp();
    }

    /**
     * Only index 0 or 1 can qualify, and the item must have audios with both audios and original
     * URLs longer than index. The audio then needs a non-empty URL and a nonzero duration. For
     * example, index 1 with two audios but only one original URL gives false.
     */
    public final boolean hasPlayableAudio(int index) {
        boolean hasDefinedAudio = index <= 1 && (hasAudios()
                                                        && item.getOriginalUrls() != null
                                                        && item.getOriginalUrls().length > index)
                                                        && item.getAudios().length > index;

        if (hasDefinedAudio) {
            AudioModel audio = getAudios()[index];
            final boolean hasAudioUrl = audio != null && audio.getUrl() != null
                    && !"".equals(audio.getUrl());
            final boolean hasAudioDuration = audio != null && audio.getDurationSeconds() != 0;
            hasDefinedAudio = hasAudioUrl && hasAudioDuration;
        }

        return hasDefinedAudio;
    }

    public final int getStatus() {
        return item.getStatus();
    }

    public final int getCommentCount() {
        return item.getCommentCount();
    }

    public final String getRecommendReason() {
        return item.getRecommendReason();
    }

    public final int getViewCount() {
        return item.getViewCount();
    }

    @Override
    public final int getType() {
        return 0;
    }

    public final long getAudioId() {
        return item.getAudioId();
    }

    public final String getAudioUrl() {
        return item.getAudioUrl();
    }

    public final int getAudioDuration() {
        return item.getAudioDuration();
    }

    public final AudioModel getAudio() {
        return item.getAudio();
    }

    public final AudioModel[] getAudios() {
        return item.getAudios();
    }

    public final long getExpireTime() {
        return item.getExpireTime();
    }

    /**
     * The long view time is cast to int, so values outside int range wrap.
     */
    public final int getViewTime() {
        return (int) item.getViewTime();
    }

    public final boolean isHot() {
        return item.isHot();
    }

    public final long getSequenceNo() {
        return item.getSequenceNo();
    }

    public final String getGroupName() {
        return item.getGroupName();
    }

    public final long getId() {
        return item.getItemId();
    }

    public final long getItemId() {
        return item.getItemId();
    }

    public final int getItemType() {
        return item.getCommentCount();
    }

    public final NewsfeedItem getItem() {
        return item;
    }

    public final boolean isPlaceholder() {
        NewsfeedItem item = this.item;
        return false;
    }

    /**
     * Returns null when the nickname is empty. Otherwise the whole nickname becomes a light-blue
     * click span. A nonzero getExpireTime opens that profile; otherwise the user name is opened as
     * a link.
     */
    public final SpannableString buildAuthorText() {
        String authorName = item.getNickname();
        PatchedSpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(authorName)) {
            builder = new PatchedSpannableStringBuilder(authorName);

            int end = authorName.length() + 0;
            TextViewClickableSpan sp = new TextViewClickableSpan(VarComponent.getResources().getColor(
                    R.color.v5_0_1_light_blue), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getExpireTime() != 0) {
                        ProfileContentFragment.show(VarComponent.getLastActivity(),
                                item.getExpireTime(), item.getNickname());
                    } else {
                        String linkPath = item.getUserName();
                        if (!TextUtils.isEmpty(linkPath)) {
                            // For fromUserId 1 the sid is appended here with "&", because
                            // openUrlInActivity skips appending it for that user, so it is added
                            // only once.
                            if (Long.valueOf(1).longValue() == item.getFromUserId() && isSocialHost(linkPath)) {
                                linkPath = linkPath + "&sid=" + Variables.sessionKey;
                            }
                            openUrlInActivity(linkPath);
                        }
                    }
                }
            });

            builder.setSpan(sp, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder == null ? null : new SpannableString(builder);
    }

    /**
     * Returns null when the brief is empty. Otherwise the whole brief is a navy click span that
     * opens the profile with id getLastUpdate.
     */
    public PatchedSpannableStringBuilder buildTitleText() {
        String actionText = item.getBrief();
        PatchedSpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(actionText)) {
            builder = new PatchedSpannableStringBuilder(actionText);

            int end = actionText.length() + 0;
            int colorNormal = VarComponent.getResources().getColor(R.color.navy_blue2);
            TextViewClickableSpan sp = new TextViewClickableSpan(colorNormal, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileContentFragment.show(VarComponent.getCurrentActivity(),
                            item.getLastUpdate(), item.getBrief());
                }
            });

            builder.setSpan(sp, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Returns null for empty plain text. Tapping the span opens PoiDetailFragment with the item's
     * fields. For type codes 8024 and 8026 it first submits a CPC log URL built for the item.
     */
    public PatchedSpannableStringBuilder buildSummaryText() {
        String text = item.getPlainText();
        PatchedSpannableStringBuilder builder = null;
        if (!TextUtils.isEmpty(text)) {
            builder = new PatchedSpannableStringBuilder();
            int start = builder.length();
            builder.append(text);
            int end = text.length() + start;
            int colorNormal = VarComponent.getResources().getColor(R.color.navy_blue2);
            TextViewClickableSpan sp = new TextViewClickableSpan(colorNormal, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getCommentCount() == 8024 || item.getCommentCount() == 8026) {
                        final URL url = CPCLogBuilder.buildUrlWithAction(item, 1, 1);

                        CPCLogSubmitter submitter = new CPCLogSubmitter();
                        submitter.execute(new URL[] {
                            url
                        });
                    }
                    PoiDetailFragment.startPoiDetail(VarComponent.getCurrentActivity(),
                            item.getVideoUrl(), item.getPlainText(), item.getDataVersion(),
                            3, item.getLastModified(), item.getStateTime(), 0,
                            393);
                }
            });

            builder.setSpan(sp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return builder;
    }

    /**
     * The source string is the group name between two bracket literals for media types, and the
     * thumbnail otherwise. The listed type codes and media types return it unparsed, which also
     * skips the recommend-reason step. For other types the string is parsed for links and
     * emotions.
     */
    public final PatchedSpannableStringBuilder buildMainText() {
        PatchedSpannableStringBuilder builder = null;
        String s = null;
        if (isMediaType(this.item)) {
            s = "\u3010" + (this.item.getGroupName()) + "\u3011";
        } else {
            s = this.item.getThumbnail();
        }
        if (s != null) {
            int type = this.item.getCommentCount();
            switch (type) {
                case 102:
                case 601:
                case 2012:
                case 2003:
                case 9004:
                case 9001:
                    return new PatchedSpannableStringBuilder(s);
                default:
                    break;
            }
            if (isMediaType(this.item)) {
                return new PatchedSpannableStringBuilder(s);
            }
            builder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), s);
        }
        String recommendReason = this.item.getRecommendReason();
        // A non-empty recommend reason replaces whatever was built above with the parsed reason
        // plus hashtag links. The result is null when both the source string and the reason are
        // missing.
        if (!TextUtils.isEmpty(recommendReason)) {
            builder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getLastActivity(), recommendReason);
            NewsfeedItem item = this.item;
            LinkAndEmotionParserUtil.addHashtagLinks(builder);
        }
        return builder;
    }

    /**
     * A null audios array counts as 0.
     */
    public final int getAudioCount() {
        return item.getAudios() == null ? 0 : item.getAudios().length;
    }

    public final String getAudioKey() {
        return item.getAudio() == null ? null : item.getAudio().getKey();
    }

    /**
     * Always selects the first audio.
     */
    public final void prepareAudio() {
        setAudioIndex(0);
    }

    public final String getAvatarUrl() {
        return item.getTextBody(); // the author's head_url
    }

    public final long getLastUpdateTime() {
        return item.getLastUpdate();
    }

    public final String[] getOriginalUrls() {
        return item.getOriginalUrls();
    }

    public final String getSourceName() {
        return item.getSourceName();
    }

    public final long getStatusFlag() {
        return item.getCreateTime();
    }

    public final boolean hasStatusBadge() {
        return !TextUtils.isEmpty(item.getHtmlContent());
    }

    public final boolean isNewBadge() {
        return item.isRecommend();
    }

    /**
     * True only when both the short title and the short text are empty.
     */
    public static boolean hasSingleLineText(NewsfeedItem item) {
        return TextUtils.isEmpty(item.getShortTitle()) && TextUtils.isEmpty(item.getShortText());
    }

    /**
     * Returns a new POI icon span on every call.
     */
    public static SpannableString getSuffixText() {
        return createPoiSpan();
    }
}
