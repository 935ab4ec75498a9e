/*
 * Shows the user's joined location groups in a pull-to-refresh list. A tap acts on the chat action
 * passed in the arguments: it forwards a message, shares a feed, sends a group card or opens a
 * normal chat. Each enter animation starts a fresh worker HandlerThread. Its WorkerHandler first
 * reads the joined groups from the local database and then requests them from the server. Both
 * results reach ListUpdateHandler on uiHandler, which fills LBSGroupAdapter. A broadcast only sets
 * needsRefresh, while the pull gesture and the title bar's right button each queue another network
 * fetch on the current worker.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.friends.SessionFriendFragment;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;
import com.meltavex.mobile.utils.json.JsonArray;

import java.util.ArrayList;

@ViewMapping(value = R.layout.all_common_group_layout)
public class AllLBSGroupFragment extends BaseSecondFragment
{
    private static final String TAG = "AllLBSGroupFragment";

    @ViewMapping(value = R.id.common_group_list)
    ScrollOverListView mListView;
    /**
     * createContentView takes this again; ItemClickListener uses it to start chats and send
     * broadcasts.
     */
    Activity            activity;
    /**
     * Every enter animation replaces this with a new empty adapter, so the list stays blank until
     * the first ListUpdateHandler message arrives.
     */
    LBSGroupAdapter     adapter;

    /* 用于传递转发参数 */
    ChatAction          chatAction;
    /**
     * Stays null unless the arguments carry actionType. The FORWARD_MESSAGE and FEED_TO_TALK taps
     * act only when it is non-null.
     */
    MessageHistory      forwardMessage;
    /*
     * 聊天Feed转发参数
     */
    String              sourceFilter;
    /**
     * Set only for FEED_TO_TALK. ItemClickListener uses sourceFilter as the action of the
     * broadcast it sends and puts feedId in as the feed_id extra.
     */
    long                feedId;
    /* For 群名片 */
    long                groupId;
    /**
     * These group card fields, with groupId, are filled only for GROUP_CARD and copied unchanged
     * into the outgoing group card broadcast. groupOwnerName and groupPoiName come from the
     * KEY_TYPE and KEY_SUBTYPE keys.
     */
    String              groupName;
    String              groupHeadUrl;
    String              groupDescription;
    String              groupOwnerName;
    String              groupPoiName;

    /**
     * Only the latest thread is held here; workerHandler is bound to its looper.
     */
    private HandlerThread workerThread;
    /**
     * Null until the first onEnterAnimation, and replaced on each later one.
     */
    Handler                workerHandler;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * fragment. WorkerHandler and GroupListResponse both post their list results to it.
     */
    Handler                uiHandler           = new ListUpdateHandler(this);
    private View.OnClickListener navClickListener;
    private BaseFlipperHead.Mode headMode;

    private ImageLoader imageLoader = null;

    /**
     * 解决当切换fragment回来的时候，进行视图刷新。
     */
    boolean needsRefresh = false;

    /**
     * Only flips needsRefresh; onCreate registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        navClickListener = new BackClickListener(this);
        // The left button pops the fragment through navigateBack. The right button starts a
        // network refresh through RetryClickListener.
        headMode = new BaseFlipperHead.ModeBuilder().setMode(1).setLeftVisible(true).setLeftClickListener(navClickListener).setTitle(R.string.lbs_group_all_title, new Object[0]).setTitleClickable(false)
                .setRightDrawable(getActivity().getResources().getDrawable(R.drawable.back_to_desktop_button_icon)).setRightClickListener(new RetryClickListener(this)).setRightTextVisible(false).build();
        setFlipperMode(headMode);
        /* 获取头像下载器的引用 */
        imageLoader = ImageLoaderManager.getLoader(1, activity);

        // getArguments must return a bundle here, or the first getString fails.
        Bundle b = getArguments();
        if (!TextUtils.isEmpty(b.getString("actionType")))
        {
            // valueOf throws IllegalArgumentException when actionType does not name a ChatAction
            // constant.
            chatAction = ChatAction.valueOf(b.getString("actionType"));
            forwardMessage = (MessageHistory) b.getSerializable("forwardMessage");
            if (chatAction == ChatAction.FEED_TO_TALK)
            {
                sourceFilter = b.getString("source_filter");
                feedId = b.getLong("feed_id");

            } else if (chatAction == ChatAction.GROUP_CARD)
            {
                groupId = b.getLong(GroupInfoTag.KEY_GROUP_ID);
                groupName = b.getString(GroupInfoTag.KEY_GROUP_NAME);
                groupHeadUrl = b.getString(GroupInfoTag.KEY_GROUP_HEAD_URL);
                groupDescription = b.getString(GroupInfoTag.KEY_GROUP_DESCRIPTION);
                groupOwnerName = b.getString(GroupInfoTag.KEY_TYPE);
                groupPoiName   = b.getString(GroupInfoTag.KEY_SUBTYPE);
                sourceFilter = b.getString("source_filter");
            }
        }

        // A broadcast on this action only marks the list stale; nothing is reloaded until the next
        // enter animation.
        IntentFilter filter = new IntentFilter("notify_commongroup_change");
        activity.registerReceiver(refreshReceiver, filter);

    }

    @Override
    public void clearSessions()
    {
    }

    /*
     * 跳转页面动画完毕后调用，是否刷新
     */
    @Override
    public void onEnterAnimation(Animation animation)
    {
        adapter = new LBSGroupAdapter(this);
        mListView.setAdapter(adapter);
        // On the first entry, workerHandler is still null, so this check does nothing. On a return
        // after a broadcast, the DB refresh queued here is dropped when the old thread quits below;
        // the new thread refreshes from the DB anyway.
        if (needsRefresh && workerHandler != null && uiHandler != null)
        {
            workerHandler.sendEmptyMessage(WorkerHandler.TYPE_REFRESH_FROM_DB);
            needsRefresh = false;
        }

        // Every enter animation quits the previous thread and starts a new one, kept in the field.
        // onDestroy quits only that one.
        if (workerThread != null)
            workerThread.quit();
        workerThread = new HandlerThread(TAG);
        workerThread.start();

        workerHandler = new WorkerHandler(this, workerThread.getLooper());
        // The looper runs messages in the order queued, so the database list shows first and the
        // network result replaces it once the server answers.
        workerHandler.sendEmptyMessage(WorkerHandler.TYPE_REFRESH_FROM_DB);
        workerHandler.sendEmptyMessage(WorkerHandler.TYPE_REFRESH_FROM_NETWORK);

        super.onEnterAnimation(animation);
    }

    protected final void navigateBack()
    {
        // With no activity, or an activity of any other type, nothing happens.
        if (getActivity() != null && getActivity() instanceof DesktopActivity)
            ((DesktopActivity) getActivity()).popFragment();
        else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity)
            ((TerminalIndependenceActivity) getActivity()).popFragment();
    }

    protected final void loadGroupHead(ImageView imgView, String url)
    {
        // A null view or an empty url leaves the view untouched.
        if (imgView != null && !TextUtils.isEmpty(url))
        {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
            ImageLoader$TagResponse response = new GroupHeadResponse(this, url, imgView);
            // A memory hit is shown at once. Otherwise getAsync queues a download whose
            // GroupHeadResponse sets the bitmap later. The default group portrait goes in only
            // when getAsync returns false and Variables.defaultAvatar is set.
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (bitmap != null)
                imgView.setImageBitmap(bitmap);
            else if (!imageLoader.getAsync(request, response))
                if (Variables.defaultAvatar != null)
                    imgView.setImageResource(R.drawable.default_group_head_group_portrait);
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        activity = getActivity();
        View layout;
        {
            // inflateView fills the @ViewMapping fields, so mListView can be configured only after
            // this call.
            layout = ViewMapUtil.inflateView(this, inflater, null);
            ClickMapping.bindView(layout, this);
        }
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);
        mListView.setDivider(activity.getResources().getDrawable(R.drawable.feed_single_image_background));
        // Pulling down queues a network fetch on the current workerHandler.
        mListView.setOnPullDownListener(new PullDownListener(this));
        ErrorMessageUtils.attachToList(null, mListView);
        return layout;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Quitting the looper drops any fetch still queued. A thread already quit in
        // onEnterAnimation is not touched here.
        if (workerThread != null && workerThread.getLooper() != null)
            workerThread.getLooper().quit();

        // Any exception from unregistering, such as the receiver not being registered, is
        // swallowed.
        try {
			activity.unregisterReceiver(refreshReceiver);
        }
        catch(Exception e){}
    }

    void requestGroupList()
    {
        // Each request gets its own empty list, which GroupListResponse fills and hands to the ui
        // handler.
        ArrayList<Room> groups = new ArrayList<Room>();
        ServiceProvider.getUserLbsGroups(new GroupListResponse(this, groups), (int) Variables.lastUpdateTime, 0L, 0L, false);
    }

    /**
     * Returns the user_id of the first member of the first admin entry, or 0 when that entry's
     * count is 0 or the admin list or member_list is missing or empty.
     */
    static Long getFirstMemberId(JsonArray adminList)
    {
        return SessionFriendFragment.findAdminId(adminList);
    }
}
