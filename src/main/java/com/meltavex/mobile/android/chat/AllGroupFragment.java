/*
 * Screen that lists the user's discussion groups and lets a tap open, forward to or share into a
 * group. Stored rooms are read on a background HandlerThread and shown through uiHandler. A pull
 * refresh asks the server for the group list, then sends one room-info request per room.
 * pendingCount tracks the outstanding replies, so the last reply resets the list and triggers a
 * rebuild of member head images. handler exists only after onEnterAnimation, so callbacks check
 * handlerThread or handler before posting to it.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryGroupList;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @title 所有群聊
 * @desc 列出所有群
 */

@BackTop(value = "clearRooms")
@ViewMapping(value = R.layout.v5_8_1_all_group)
public class AllGroupFragment extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener {

    @ViewMapping(value = R.id.refresh_listview)
    ScrollOverListView mListView;
    AllGroupFragment$AllGroupAdapter adapter;

    Activity activity;

    private BaseFlipperHead.Mode headMode;
    /**
     * Number of room-info replies still expected in the current refresh. The group-list success
     * action sets it and room callbacks decrement it; AtomicInteger lets them decrement and read
     * it without extra locking.
     */
    AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Set by chatReceiver when a group-change broadcast arrives. onResume or onEnterAnimation
     * consumes it: they queue one stored-room load and clear it.
     */
    boolean needsRefresh = false;
    private BroadcastReceiver chatReceiver = new AllGroupFragment$1(this);
    long feedId;
    /**
     * Stays null when the arguments carry no actionType; row clicks then open a normal chat.
     */
    ChatAction chatAction;
    MessageHistory forwardMessage;
    String sourceFilter;
    long groupCardId;
    String groupCardName;
    String groupCardIntro;
    String groupCardLogo;
    String groupCardTag;

    /**
     * Pops this fragment from whichever of the two host activity types holds it; with any other
     * host, or no activity, the back action does nothing.
     */
    protected final void goBack() {
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return headMode;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        headMode = new BaseFlipperHead.ModeBuilder()
                .setMode(1)
                .setTitle(R.string.chat_all_groups_title, new Object[0])
                .setRightEnabled(false)
                .setLeftIcon(getActivity().getResources().getDrawable(R.drawable.refresh_icon))
                .setLeftClickListener(new AllGroupFragment$4(this))
                .setSecondVisible(false)
                .setBackListener(new AllGroupFragment$3(this))
                .build();
        headMode.rightEnabled = true;
        setFlipperMode(headMode);

        Bundle args = getArguments();
        // getArguments() must be non-null here. ChatAction.valueOf throws IllegalArgumentException
        // for an actionType that is not a constant name.
        if (!TextUtils.isEmpty(args.getString("actionType"))) {
            chatAction = ChatAction.valueOf(args.getString("actionType"));
            // forwardMessage is read for every action type, but only the forward and feed branches
            // of the row click require it.
            forwardMessage = (MessageHistory) args.getSerializable("forwardMessage");
            if (chatAction == ChatAction.FEED_TO_TALK) {
                sourceFilter = args.getString("source_filter");
                feedId = args.getLong("feed_id");
            } else if (chatAction == ChatAction.GROUP_CARD) {
                groupCardId = args.getLong(GroupInfoTag.KEY_GROUP_ID);
                groupCardName = args.getString(GroupInfoTag.KEY_GROUP_NAME);
                groupCardIntro = args.getString(GroupInfoTag.KEY_GROUP_DESCRIPTION);
                groupCardLogo = args.getString(GroupInfoTag.KEY_GROUP_HEAD_URL);
                groupCardTag = args.getString(GroupInfoTag.KEY_SUBTYPE);
                sourceFilter = args.getString("source_filter");
            }
        }

        // Registered on the activity in onCreate and unregistered in onDestroy, so the receiver
        // lives as long as this fragment instance.
        IntentFilter filter = new IntentFilter("notify_commongroup_change");
        activity.registerReceiver(chatReceiver, filter);
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // The adapter is created again and attached here, so rows appear only once the enter
        // animation starts.
        adapter = new AllGroupFragment$AllGroupAdapter(this);
        mListView.setAdapter(adapter);
        // The HandlerThread's looper backs handler, so message 0 (stored rooms) and message 1
        // (head images) run off the UI thread in the order sent.
        handlerThread = new HandlerThread("AllGroupFragment");
        handlerThread.start();
        handler = new AllGroupFragment$5(this, handlerThread.getLooper());
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);

        // Covers a group change that arrived before the handlers existed; one more stored-room
        // load is queued after the two above.
        if (needsRefresh && handler != null && uiHandler != null) {
            handler.sendEmptyMessage(0);
            needsRefresh = false;
        }
        super.onEnterAnimation(animation);
    }

    @Override
    protected final View createContentView(LayoutInflater fromContext, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The next lines use mListView at once, so the inflation must have bound the ViewMapping
        // fields.
        View mParentView = ViewMapUtil.inflateView(this, fromContext, null);
        ClickMapping.bindView(mParentView, this);
        adapter = new AllGroupFragment$AllGroupAdapter(this);
        mListView.setOnPullDownListener(this);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);
        mListView.setDivider(activity.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
        mListView.setOnScrollListener(new ListViewScrollListener(adapter));
        ErrorMessageUtils.attachToList(null, mListView);
        return mParentView;
    }

    @ProguardKeep
    public void clearRooms() {

    }


    // begin query room list
    HandlerThread handlerThread;
    Handler handler;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; adapter and list
     * updates from background work are delivered through it.
     */
    Handler uiHandler = new AllGroupFragment$2(this);

    /**
     * Same head and count computation as background message 1, but run on the calling thread; the
     * result reaches the adapter through runOnUiThread.
     */
    private void loadRoomHeads() {
        final List<Room> rooms = GroupDao.getDiscussionRoom();
        Collections.reverse(rooms);
        final List<ArrayList<String>> all = new ArrayList<ArrayList<String>>();
        final List<Integer> counts = new ArrayList<Integer>();
        for (Room room : rooms) {
            List<Contact> contacts = GroupDao.getContactFromRoom(room);
            ArrayList<String> heads = new ArrayList<String>();
            counts.add(contacts.size());
            for (Contact contact : contacts) {
                if (heads.size() >= 4)
                    break;
                if (!String.valueOf(Variables.lastUpdateTime).equals(contact.userId))
                    heads.add(contact.headUrl);
            }
            if (heads.size() <= 1)
                heads.clear();
            all.add(heads);
        }
        runOnUiThread(new AllGroupFragment$6(this, all, counts));
    }

    /**
     * The AllGroupFragment$8 message carries the group-list request and reports its statuses,
     * while the AllGroupFragment$7 action handles the server's reply and starts the per-room
     * requests.
     */
    private void queryGroupList() {
        AllGroupFragment$7 successAction = new AllGroupFragment$7(this);
        new AllGroupFragment$8(this, QueryGroupList.buildGroupListRequest(),
                successAction).send();
    }

    /**
     * Sends one room-info request; its reply decrements pendingCount, like the requests sent from
     * the group-list action.
     */
    private void queryRoomInfo(Room room) {
        AllGroupFragment$9 roomInfoAction = new AllGroupFragment$9(this);
        new AllGroupFragment$10(this, QueryRoomInfo.buildRoomInfoRequest(room.roomId),
                roomInfoAction).send();
    }

    @Override
    public final void onRefresh() {
        // what=1 with arg2=0 leaves the rows unchanged in uiHandler, so nothing is redrawn before
        // the server list arrives.
        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = 0;
        msg.arg2 = 0;
        uiHandler.sendMessage(msg);
        queryGroupList();
    }

    /**
     * Finishes a refresh only when no room-info reply is outstanding. It resets the list, redraws
     * the rows, and reloads head images if the background thread is alive.
     */
    private void refreshIfIdle() {
        if (pendingCount.get() == 0) {
            mListView.scheduleReset();
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 1;
            msg.arg2 = 1;
            uiHandler.sendMessage(msg);
            if (handlerThread != null && handlerThread.isAlive())
                handler.sendEmptyMessage(1);
        }
    }

    /**
     * The AllGroupFragment$12 message reacts to statuses 3 and 5, while the AllGroupFragment$11
     * action handles the reply and dismisses progress on the main thread.
     */
    private void quitRoom(Room room) {
        AllGroupFragment$11 quitAction = new AllGroupFragment$11(this);
        new AllGroupFragment$12(this, QuitRoom.buildQuitRequest(room.roomId),
                quitAction).send();
    }

    @Override
    public final void onLoadMore() {

    }

    @Override
    public final void onResume() {
        // Queues one stored-room load if a group-change broadcast arrived; clearing needsRefresh
        // keeps later resumes from reloading again.
        if (needsRefresh && handler != null && uiHandler != null) {
            handler.sendEmptyMessage(0);
            needsRefresh = false;
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Quitting the looper lets the background thread end, after which the
        // handlerThread.isAlive() checks in the callbacks skip posting head reloads.
        if (handlerThread != null && handlerThread.getLooper() != null)
            handlerThread.getLooper().quit();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch ignores that and any other exception.
        try {
            activity.unregisterReceiver(chatReceiver);
        } catch (Exception e) {
        }
    }

    private static void noOp() {
    }
}
