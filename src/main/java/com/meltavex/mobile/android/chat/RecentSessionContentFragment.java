/*
 * Lists recent chat sessions so the user can pick a target for forwarding a news-feed message
 * (action type 5) or sharing a group card (action type 6). onCreateView wires up the list, header,
 * search box and footer, then loadSessions fetches sessions and posts
 * RecentSessionContentFragment$2 to fill allSessions. Typing a search fills filteredSessions and
 * highlightSpans through filterSessions, and the adapter shows whichever list isSearching selects.
 * Tapping a row broadcasts the choice. An empty session list or the footer button hands off to
 * ChatContactContentFragment through openChatAndFinish. A finish-self broadcast received between
 * onResume and onPause closes the activity.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.friends.ContactAdapter;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@BackTop(methodName = "returnTopScroll")
public class RecentSessionContentFragment extends BaseFragment {

    private static Handler mainHandler;
    /**
     * The same action RecentSessionContentFragment$RecentSessionAdapter$2 broadcasts after sharing
     * a group card; onResume registers finishReceiver for it.
     */
    private static String finishSelfAction = "chatcontact_finish_self_action";

    static {
        new Handler();
    }

    /** 取自参数 action_type **/
    int actionType = 1;
    /**
     * The adapter compares actionType with 5 (typeFeed) and 6 (typeGroupCard) to choose its click
     * handler.
     */
    private static int typeDefault = 1;
	private static int typeHeader = 2;
	private static int typeThree = 3;
	private static int typeFour = 4;
	private static int typeFeed = 5; 		// 新鲜事列表的消息转发
	private static int typeGroupCard = 6;	// LBS group分享给好友
	
	private static int maxCount = 100;
    private int pendingCount = maxCount;
    /**
     * Group card data, read from the arguments only for action type 6 and forwarded by the
     * group-card click and by openChatAndFinish.
     */
    public long groupId = 0;
    public String groupName = null;
    public String groupDescription = null;
    public String groupTag = null;
    
    private Contact contact = null;
    private Room room = null;

    protected BaseActivity activity;
    protected LayoutInflater inflater;
    private String titleText;

    ListView sessionListView;
    RecentSessionContentFragment$RecentSessionAdapter sessionAdapter;

    private View footerButton;
    /**
     * Filled by RecentSessionContentFragment$2; the adapter shows it whenever isSearching is
     * false.
     */
    List allSessions = new LinkedList();
    AtomicBoolean isSearching = new AtomicBoolean(false);
    /**
     * Current search result, rebuilt by filterSessions and cleared when the search box becomes
     * blank.
     */
    List filteredSessions = new ArrayList();
    String searchKeyword;
    /**
     * Key from the previous change, which filterSessions uses to decide whether it may narrow the
     * last result.
     */
    String lastSearchKeyword;
    /**
     * Maps a session id to its name with the matched key highlighted; the adapter reads it during
     * search.
     */
    HashMap highlightSpans = new HashMap();

    /**
     * Read for action type 5, and also for 6. It is the broadcast action in the feed click and an
     * extra in the group-card click.
     */
    public String sourceFilter = null;
    public long feedId = 0;
    MessageHistory feedMessage;

    private BroadcastReceiver finishReceiver = new RecentSessionContentFragment$1(this);

    /**
     * A null or empty list exits through openChatAndFinish without touching the adapter. Otherwise
     * loadDisplay runs on each session on the calling thread before RecentSessionContentFragment$2
     * filters the sessions on the UI thread.
     */
    private void loadSessions() {
        List sessionsToLoad = Session.getSessionList();
        if (sessionsToLoad == null || sessionsToLoad.size() == 0) {
            openChatAndFinish(true);
        } else {
            for (Object session : sessionsToLoad) {
                ChatSessionContentFragment.loadDisplay((Session) session);
            }
            runOnUi(new RecentSessionContentFragment$2(this, sessionsToLoad));
        }
    }

    private void bindFooterClick() {
        footerButton.setOnClickListener(new RecentSessionContentFragment$4(this));
    }

    private void initSearchBox() {
        // Caps the query at 20 characters.
        searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        searchEdit.addTextChangedListener(new RecentSessionContentFragment$5(this));
    }

    /** 每次搜索内容变化后调用，这里什么都不做 **/
    public final void onSearchChanged() {
    }

    /**
     * Example: after a search for ab, a key of abc contains ab, so only the previous matches are
     * rescanned. Deleting back to a, or typing an unrelated key, rescans allSessions.
     */
    void filterSessions() {
    	
        List toSearch = new ArrayList();
        if (lastSearchKeyword != null && !lastSearchKeyword.equals("") && searchKeyword.contains(lastSearchKeyword)) {
            // A copy is needed because filteredSessions is cleared below before the loop.
            toSearch.addAll(filteredSessions);
        } else {
            toSearch = allSessions;
        }

        filteredSessions.clear();
        Iterator it = toSearch.iterator();
        while (it.hasNext()) {
            Session session = (Session)it.next();
            // Matching is a case-sensitive substring test on the session name.
            if (session.name.contains(searchKeyword)) {
                filteredSessions.add(session);
                //对于HighLightKeyword也进行处理
                PatchedSpannableStringBuilder span = new PatchedSpannableStringBuilder(session.name);
                // Only the first occurrence is highlighted. Example: name "Team Alpha" with key
                // "Alpha" gives start 5 and a span from 5 to 10.
                int start = session.name.indexOf(searchKeyword);
                if (start != -1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0x99CC6600);
                    int length = searchKeyword.length();
                    span.setSpan(colorSpan, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                highlightSpans.put(session.getId(), span);
            }
        }
        // The empty view shows only for a search with no match; the TextWatcher hides it again
        // when the box is cleared.
        if (filteredSessions.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        sessionAdapter.notifyDataSetChanged();
    }

    protected SearchEditText searchEdit;
    protected TextView titleView;
    protected TextView floatTitleView;
    public View emptyView;
    private ScrollView scrollView;
    private ListView listView;
    private BaseFlipperHead.Mode flipperMode;

    private Long cachedUserId;

    /**
     * Empties allSessions without notifying the adapter.
     */
    @Override
    public final void clearSessions() {
        allSessions.clear();
    }

    @Override
    public final void onResult(int requestCode, Bundle result) {
    }

    /**
     * Opens a new instance of this fragment with action type 3 and the contact; startRoomChat does
     * the same with type 2 and a room. readArguments has no case for either type, so only
     * actionType is taken from them.
     */
    private static void startContactChat(Context activity, Contact item) {
        Bundle b = new Bundle();
        b.putLong("userId", Variables.lastUpdateTime);
        b.putInt("type", 7);
        b.putInt("action_type", 3);
        b.putSerializable("contact", item);
        TerminalIndependenceActivity.launchFragment(activity, RecentSessionContentFragment.class, null, b, -1, true, false, -1);
    }

    private static void startRoomChat(Context activity, Room item) {
        Bundle b = new Bundle();
        b.putLong("userId", Variables.lastUpdateTime);
        b.putInt("type", 7);
        b.putInt("action_type", 2);
        b.putSerializable("room", item);
        TerminalIndependenceActivity.launchFragment(activity, RecentSessionContentFragment.class, null, b, -1, true, false, -1);
    }

    ImageLoader imageLoader;

    /**
     * Binds a head image to a possibly recycled row. An empty url clears the tag, shows the
     * default avatar and returns early. A memory hit is set synchronously; an async result is applied only if
     * the view's tag still equals this url.
     */
    void loadHeadImage(final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setTag(null);
            imageView.setImageBitmap(Variables.defaultAvatar);
            return;
        }

        imageView.setTag(url);
        final String imgKey = url;

        // The callback is built before the memory lookup but handed to the loader only on a miss.
        final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        RecentSessionContentFragment$6 response = new RecentSessionContentFragment$6(this, imgKey, imgKey, imageView);
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // When getAsync returns false, the default avatar is set if one exists; otherwise the
            // view keeps its current image.
            boolean success = imageLoader.getAsync(request, response);
            if (!success) {
                if (Variables.defaultAvatar != null) {
                    imageView.setImageBitmap(Variables.defaultAvatar);
                }
            }
        }
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return flipperMode;
    }

    /**
     * Built once and cached; a null or empty titleText falls back to chat_title.
     */
    @Override
    public final BaseFlipperHead.Mode ensureFlipperMode() {
        if (flipperMode != null) {
            return flipperMode;
        }

        if (titleText == null || titleText.equals("")) {
            titleText = VarComponent.getResources().getString(R.string.chat_title);
        }

        flipperMode = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(titleText)
                .setLeftButtonVisible(false).setRightButtonVisible(false).build();

        return flipperMode;
    }

    /**
     * getInt returns 0 when action_type is absent, which replaces the default of 1 and matches no
     * case. Only types 5 and 6 read payload extras.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            args.getLong("userId");
            actionType = args.getInt("action_type");
            args.getLong("orgin_userid");

            switch (actionType) {
            	case 1:
            		pendingCount--;
            		break;
            	case 5:
            		pendingCount--;
            		sourceFilter = args.getString("source_filter");
            		feedId = args.getLong("feed_id");
            		feedMessage = (MessageHistory)args.getSerializable("feed_message");
            		break;
            	case 6:
            		pendingCount--;
            		sourceFilter = args.getString("source_filter");
            		groupId = args.getLong(GroupInfoTag.KEY_GROUP_ID);
            		groupName = args.getString(GroupInfoTag.KEY_GROUP_NAME);
            		groupDescription = args.getString(GroupInfoTag.KEY_GROUP_DESCRIPTION);
            		groupTag = args.getString(GroupInfoTag.KEY_SUBTYPE);
            		break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFlipperMode(flipperMode);
        // Arguments are read here so actionType is set before onCreateView chooses the title and
        // before any row is bound.
        readArguments(getArguments());
        activity = (BaseActivity)getActivity();
        imageLoader = ImageLoaderManager.getLoader(1, activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	activity = (BaseActivity)getActivity();
        Methods.recordEvent("", "--onCreateView  ChatContactContentFragment thread" + Thread.currentThread().getId());

        this.inflater = inflater;

        View rootView = inflater.inflate(R.layout.chat_contact_list_select_layout, container, false);
        View headerView = inflater.inflate(R.layout.chat_contact_select_list_header, null, false);

        // 选择对话 的TAB title
        switch (actionType) {
        case 5:
            titleText = activity.getResources().getString(R.string.newsfeed_title);
            break;
        default:
            titleText = activity.getResources().getString(R.string.chat_title);
            break;
        }

	    if (showListener != null) {
	    	showListener.onShow();
	    }

	    sessionListView = (ListView)rootView.findViewById(R.id.session_list_view);
	    sessionListView.addHeaderView(headerView);
	    searchEdit = (SearchEditText)rootView.findViewById(R.id.search_edittext);
	    emptyView = (View)rootView.findViewById(R.id.empty_view);
	    titleView = (TextView)rootView.findViewById(R.id.title_view);
	    floatTitleView = (TextView)rootView.findViewById(R.id.title_float);
	    footerButton = (View)rootView.findViewById(R.id.content_footer_button);
	
	    sessionAdapter = new RecentSessionContentFragment$RecentSessionAdapter(this);
	    sessionListView.setAdapter(sessionAdapter);
        
        
        // Runs after the adapter is set, because RecentSessionContentFragment$2 calls
        // sessionAdapter.notifyDataSetChanged.
        loadSessions();
        bindFooterClick();
        initSearchBox();
        attachToContainer((ViewGroup) rootView);

        return rootView;
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
    	
        // The listener reads titleView's height in its constructor. In onCreateView the view is
        // not laid out yet and its height would be 0.
        sessionListView.setOnScrollListener(new RecentSessionContentFragment$3(this));
    }

    /**
     * 新鲜事转发或群卡片分享时转到联系人选择页，然后关闭当前页
     */
    protected final void openChatAndFinish(boolean cancel) {
        Bundle b = null;
                b = new Bundle();
            
            // The feed path needs a non-null feedMessage; without it this method only finishes the
            // activity.
            if (actionType == typeFeed && feedMessage != null) {
                    b.putInt("action_type", 5);
                    b.putLong("userId", 0L);
                    b.putString("source_filter", sourceFilter);
                    b.putLong("feed_id", feedId);
                    b.putInt("type", 7);
                    b.putSerializable("feed_message", feedMessage);
                    TerminalIndependenceActivity.startFragmentWithBundle(VarComponent.getCurrentActivity(), ChatContactContentFragment.class, b, true, true, -1);           
            }
            if (actionType == typeGroupCard) {
                    b.putInt("action_type", 6);
                    // A fixed source_filter is sent here instead of this fragment's sourceFilter.
                    b.putString("source_filter", "recommend_group_card_action");
                    b.putInt("type", 7);
                    b.putLong(GroupInfoTag.KEY_GROUP_ID, groupId);
	        		b.putString(GroupInfoTag.KEY_GROUP_NAME, groupName);
	        		b.putString(GroupInfoTag.KEY_SUBTYPE, groupTag);
	        		b.putString(GroupInfoTag.KEY_GROUP_DESCRIPTION, groupDescription);
                    TerminalIndependenceActivity.startFragmentWithBundle(activity, ChatContactContentFragment.class, b, true, true, -1);           
            }            
        

		// This runs for every action type, so each call closes the page, including the call from
		// loadSessions when no sessions exist.
		activity.finish();
		
    }

   

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Must pair with the unregister in onPause: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(finishSelfAction);
        activity.registerReceiver(finishReceiver, filter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        activity.unregisterReceiver(finishReceiver);
        if (hasContentView()) {
            hideContent();
        }

        // Resets every flag in the shared ContactAdapter.checkedContacts map to false and keeps
        // the keys, so selections do not carry over past a pause.
        Iterator it = ContactAdapter.checkedContacts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Boolean> entry = (Map.Entry<Long, Boolean>)it.next();
            entry.setValue(false);
        }
    }
}
