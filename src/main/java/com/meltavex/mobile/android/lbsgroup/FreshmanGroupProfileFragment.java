package com.meltavex.mobile.android.lbsgroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.adapter.GroupProfileMemberAdapter;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment$OnGroupNameEditListener;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfoTag;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment$OnGroupAssignSuccessListener;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment$OnPrivacyAndPushListener;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Runs inside either a DesktopActivity or a TerminalIndependenceActivity; start() and
 * onBackPressed() handle only those two host types and do nothing for any other activity.
 */
public class FreshmanGroupProfileFragment extends BaseSecondFragment{
	/**
	 * Created when the class is initialised, so it binds to the looper of the thread that first
	 * uses the class, and every instance shares it.
	 */
	public static Handler uiHandler = new Handler();
	/**
	 * onCreate registers groupCardReceiver for this action, so a broadcast with it reaches every
	 * instance that is currently registered.
	 */
	public static String sendGroupCardAction = "send_group_card_action_in_FreshmanGroupProfileFragment";
	/** Broadcast by the group settings when a group changes, so open group profiles reload. */
	public static final String ACTION_GROUP_PROFILE = "notify_commongroup_change";
	/**
	 * Set from getActivity() in onCreate and nulled by clearSessions(); applyMemberList fetches it
	 * again when it finds it null.
	 */
	Activity hostActivity; // 宿主Activity
	private GroupCardReceiverType receiverType;
	private String source;
	
	/**
	 * Read from the "source2" argument and used only by joinGroup in loadBySource, while source
	 * goes with each getLbsGroupProfile request.
	 */
	String source2;

	FreshmanGroupEditNameFragment$OnGroupNameEditListener groupNameListener;
	FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener groupIntroduceListener;
	LbsGroupSettingFragment$OnGroupAssignSuccessListener assignSuccessListener;
	FreshmanGroupMembersFragment$OnMemberDeleteListener memberDeleteListener;
	LbsGroupSettingFragment$OnPrivacyAndPushListener privacyAndPushListener;

	GroupInfo groupInfo;

	Room localRoom;

	Session session;
	boolean viewActive = false;

	/** 成员信息 */
	ArrayList memberList = new ArrayList<>();
	GroupProfileMemberAdapter memberAdapter;
	

	/** 数据加载任务的类型 */
	int loadType = 4;

	/**
	 * Stays 2 only when the fragment has no arguments at all, because Bundle.getInt returns 0 for
	 * a key that is missing from an existing bundle.
	 */
	int loadFrom = 2;

	/** 默认经纬度 */
	private long defaultLat = 255000000L;
	/**
	 * Both default coordinates are sent unchanged with every getLbsGroupProfile request, and
	 * nothing in this class changes them.
	 */
	private long defaultLng = 255000000L;

	/** 群角色身份 */
	int userRole = 2;

	/** view组建 */
	ScrollView scrollView;
	ImageView groupAvatar;
	TextView groupNameText;
	TextView groupNumberText;
	TextView memberCountText;
	TextView descText;
	TextView ownerName;
	RelativeLayout descRow;
	RelativeLayout infoRow;
	RelativeLayout manageRow;
	LinearLayout ownerLayout;
	CheckBox notifyCheck;
	FrameLayout headerLayout;
	ImageView inviteIcon;
	ImageView qrIcon;
	ImageView shareIcon;
	ImageView manageIcon;
	RelativeLayout bottomRow;
	Button actionButton;
	TextView manageLabel;
	GridView memberGrid;
	ImageView memberIcon;

	ImageView ownerAvatar;
	RelativeLayout ownerRow;
	ImageView notifyIcon;
	RelativeLayout poiRow;
	RelativeLayout notifyRow;
	RelativeLayout actionRow;
	TextView poiText;
	ImageView poiIcon;
	ImageLoader imageLoader;
	/**
	 * saveLocalRoom derives this from joinState: 1 sets it to true, 2 sets it to false, and any
	 * other value keeps the previous value; it is then stored with the room row.
	 */
	boolean notifyOn = true;

	String groupHeadUrl;
	/**
	 * A new task is created for every load, because an AsyncTask instance can be executed only
	 * once; the previous task is cancelled first.
	 */
	FreshmanGroupProfileFragment$DataLoadTask loadTask;

	Mode flipperHead;
	/**
	 * Copied once from Variables.lastUpdateTime when the fragment is constructed; resolveUserRole
	 * and checkRelation compare against this copy, so a later change to that variable is not seen
	 * here.
	 */
	long selfId = Variables.lastUpdateTime;

	String lastSource;

	String lastSource2;

	String pendingSource;
	private String pendingText;
	String tempText;
	long pendingId;
	Room createdRoom;
	ClipboardManager clipboardManager;
	/**
	 * loadAvatar draws anything only while this is true; onResume sets it to false before the
	 * reload that needRefresh triggers.
	 */
	boolean avatarPending = false;
	private Uri photoUri;
	/**
	 * When true, the next onResume reloads the group detail and then clears the flag.
	 */
	boolean needRefresh = false;
	/**
	 * createGroupRoom hands this list to both the create-room request and its listener, so it must
	 * be filled before that call.
	 */
	ArrayList roomMembers;
	/** 群组类型 */
	int groupTypeValue = 1;


	/** 是否提示群新消息 */
	int notifyType = 1;
	boolean finishRequested = false;

	/** 成员数量 */
	int memberCountValue = 0;

	// The group card to send, as the last send-card broadcast gave it (FreshmanGroupProfileFragment$3).
	long cardGroupId;
	String cardGroupName;
	String cardGroupDescription;
	String cardGroupHeadUrl;
	Session cardSession;
	String cardType;
	ArrayList cardContacts;
	String cardSubType;
	Room cardRoom;
	// Set when a background load of the group fails.
	boolean loadFailed;
	/**
	 * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
	 * fragment is resumed.
	 */
	private BroadcastReceiver photoReceiver = new FreshmanGroupProfileFragment$1(this);

	/**
	 * Registered in onCreate for "setting_finish_self_action" and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new FreshmanGroupProfileFragment$2(this);

	private BroadcastReceiver groupCardReceiver = new FreshmanGroupProfileFragment$3(this);
	/**
	 * Set in onDestroy; onResume checks it before resetting Variables.chatState.
	 */
	private boolean destroyed = false;

	/**
	 * Repeats the setup at the top of onCreate. It replaces groupInfo with an empty GroupInfo, so
	 * calling it after a load drops the loaded values, and hostActivity must be non-null for the
	 * clipboard lookup.
	 */
	private void initFlipperHead() {
		groupInfo = new GroupInfo();
		clipboardManager = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		flipperHead = new ModeBuilder().setType(1).setTitle(R.string.fresh_man_group_detail_title, new Object[0]).setShowBack(true).setBackDrawable(getResources().getDrawable(R.drawable.booth_back_btn))
				.setBackListener(new FreshmanGroupProfileFragment$5(this)).setShowRight(true).setRightListener(new FreshmanGroupProfileFragment$4(this)).build();
	}

	private void postLoadTask() {
		// Posts the same runnable type that postDataRefresh posts second, so that it runs on the
		// UI thread.
		runOnUiThread(new FreshmanGroupProfileFragment$7(this));
	}

	protected final void onBackPressed() {
		// Pops this fragment from whichever host stack is in use; if the activity is null or of
		// another type, nothing happens.
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).popFragment();
		} else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) getActivity()).popBackFragment();
		}
	}

	private void readArguments() {
		// Parses the same keys as createContentView does; Bundle returns 0 for a missing
		// "group_id" and null for a missing string.
		Bundle args = getArguments();
		if (args != null) {
			groupInfo.groupId = args.getLong("group_id");
			loadFrom = args.getInt("load_from");
			source = args.getString("source");
			source2 = args.getString("source2");
		}
	}

	private void setupMemberGrid() {
		// The adapter starts with groupInfo.memberCount as its count; applyMemberList later resets
		// the count to the number of members returned.
		memberAdapter = new GroupProfileMemberAdapter(hostActivity, memberList, userRole);
		memberAdapter.count = groupInfo.memberCount;
		if (hostActivity == null) {
			return;
		}

		int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, hostActivity.getResources().getDisplayMetrics());
		int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, hostActivity.getResources().getDisplayMetrics());
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, hostActivity.getResources().getDisplayMetrics());
		// The width grows with the item count so that all items sit in one horizontal row. At
		// density 2.0 an item is 100 px wide and the spacing is 24 px, so 5 items give 5*100 +
		// 5*24 = 620 px. The row height here is 60 dp.
		int gridWidth = itemWidth * memberAdapter.getCount() + spacing * memberAdapter.getCount();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, itemHeight);
		memberGrid.setLayoutParams(params);
		// Using one column per item keeps every member on a single row, which matches the computed
		// width.
		memberGrid.setNumColumns(memberAdapter.getCount());
		memberGrid.setAdapter(memberAdapter);
	}

	private void resolveUserRole() {
		// When the server role is 0, userRole is worked out locally: a joined group (groupStatus
		// 1) gives 0 if selfId equals creatorId and 1 otherwise, and any other groupStatus gives
		// 2. For example, groupStatus 1 with a different creator id gives 1.
		if (groupInfo.role == 0) {
			if (groupInfo.groupStatus == 1) {
				if (groupInfo.creatorId == selfId) {
					userRole = 0;
				} else {
					userRole = 1;
				}
			} else {
				userRole = 2;
			}
		} else {
			// Non-zero server roles map 1→0, 2→3, 3→1 and 4→2. Any other value leaves userRole as
			// it was, for example the value that loadLocalRoom copied from the database.
			switch (groupInfo.role) {
			case 1:
				userRole = 0;
				break;
			case 2:
				userRole = 3;
				break;
			case 3:
				userRole = 1;
				break;
			case 4:
				userRole = 2;
				break;
			default:
				break;
			}
		}
	}

	private void findViews() {
		// Every lookup goes through scrollView, so createContentView must inflate it before
		// calling this method.
		groupAvatar = (ImageView) scrollView.findViewById(R.id.group_profile_group_avatar);
		ownerName = (TextView) scrollView.findViewById(R.id.group_profile_owner_name);
		groupNameText = (TextView) scrollView.findViewById(R.id.group_profile_group_name);
		ownerLayout = (LinearLayout) scrollView.findViewById(R.id.group_profile_owner_name_layout);
		inviteIcon = (ImageView) scrollView.findViewById(R.id.group_profile_group_num_invite);
		groupNumberText = (TextView) scrollView.findViewById(R.id.group_profile_group_number);
		infoRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_group_num);
		qrIcon = (ImageView) scrollView.findViewById(R.id.group_profile_group_num_qr);
		descText = (TextView) scrollView.findViewById(R.id.group_profile_desc_text);
		shareIcon = (ImageView) scrollView.findViewById(R.id.group_profile_desc_share);
		descRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_desc);
		manageIcon = (ImageView) scrollView.findViewById(R.id.group_profile_desc_manage);
		memberCountText = (TextView) scrollView.findViewById(R.id.group_profile_member_count);
		memberGrid = (GridView) scrollView.findViewById(R.id.group_profile_member_grid);
		memberIcon = (ImageView) scrollView.findViewById(R.id.group_profile_member_image);
		manageRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_bottom_layout);
		manageLabel = (TextView) scrollView.findViewById(R.id.group_profile_bottom_text);
		bottomRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_actions);
		notifyCheck = (CheckBox) scrollView.findViewById(R.id.group_profile_notify_check);
		headerLayout = (FrameLayout) scrollView.findViewById(R.id.new_fresh_man_group_headerLayout);
		actionButton = (Button) scrollView.findViewById(R.id.group_profile_bottom_button);
		// The image loader is obtained here as well; loadAvatar, refreshViews and applyMemberList
		// skip image loading while it is still null.
		imageLoader = ImageLoaderManager.getLoader(1, hostActivity);
		ownerRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_owner);
		ownerAvatar = (ImageView) scrollView.findViewById(R.id.group_profile_owner_avatar);
		poiRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_poi);
		poiIcon = (ImageView) scrollView.findViewById(R.id.group_profile_poi_image);
		notifyRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_notify);
		notifyIcon = (ImageView) scrollView.findViewById(R.id.group_profile_notify_image);
		poiText = (TextView) scrollView.findViewById(R.id.group_profile_poi_text);
		actionRow = (RelativeLayout) scrollView.findViewById(R.id.group_profile_bottom_actions);
		// Colour 0 is fully transparent, so the grid shows no press highlight.
		memberGrid.setSelector(new ColorDrawable(0));
	}

	private void applyRoleLayout() {
		// Role 0 gets the manager label and a clickable owner row; roles 1, 2 and 3 hide the
		// invite icon and the share icon; role 2 alone shows the action button with the join label
		// and hides the action row. Each getResources() call is guarded by isAdded(), because
		// resources need the fragment to be attached.
		if (userRole == 0) {
			infoRow.setVisibility(View.VISIBLE);
			groupAvatar.setVisibility(View.VISIBLE);
			inviteIcon.setVisibility(View.VISIBLE);
			manageIcon.setVisibility(View.VISIBLE);
			manageRow.setVisibility(View.VISIBLE);
			qrIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
			if (isAdded()) {
				manageLabel.setText(getResources().getString(R.string.fresh_man_group_detail_manager));
				actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_manager));
			}
			ownerRow.setClickable(true);
			bottomRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			actionRow.setVisibility(View.VISIBLE);
		} else if (userRole == 1) {
			infoRow.setVisibility(View.VISIBLE);
			inviteIcon.setVisibility(View.GONE);
			manageIcon.setVisibility(View.VISIBLE);
			qrIcon.setVisibility(View.VISIBLE);
			manageRow.setVisibility(View.GONE);
			memberIcon.setVisibility(View.VISIBLE);

			shareIcon.setVisibility(View.GONE);
			if (isAdded()) {
				actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_quit));
			}
			bottomRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			actionRow.setVisibility(View.VISIBLE);
		} else if (userRole == 2) {
			infoRow.setVisibility(View.VISIBLE);
			inviteIcon.setVisibility(View.GONE);
			manageIcon.setVisibility(View.VISIBLE);
			qrIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.GONE);
			memberIcon.setVisibility(View.VISIBLE);
			manageRow.setVisibility(View.GONE);
			bottomRow.setVisibility(View.GONE);
			if (isAdded()) {
				actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_join));
			}
			actionButton.setVisibility(View.VISIBLE);
			actionRow.setVisibility(View.GONE);
		} else if (userRole == 3) {
			infoRow.setVisibility(View.VISIBLE);
			inviteIcon.setVisibility(View.GONE);
			manageIcon.setVisibility(View.VISIBLE);
			qrIcon.setVisibility(View.VISIBLE);
			memberIcon.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.GONE);
			if (isAdded()) {
				manageLabel.setText(getResources().getString(R.string.fresh_man_group_detail_manager));
				actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_manager));
			}
			manageRow.setVisibility(View.VISIBLE);
			bottomRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			actionRow.setVisibility(View.VISIBLE);
		}
		actionButton.setBackgroundResource(R.drawable.new_fresh_man_group_submit_btn_bg);
		actionButton.setVisibility(View.VISIBLE);
		manageRow.setVisibility(View.GONE);
	}

	private void registerListeners() {
		// Each listener is passed to a static setter on the class of another screen: edit name,
		// edit introduction, group settings (two listeners) and group members.
		groupNameListener = new FreshmanGroupProfileFragment$8(this);
		FreshmanGroupEditNameFragment.setEditListener(groupNameListener);

		groupIntroduceListener = new FreshmanGroupProfileFragment$9(this);
		FreshmanGroupEditIntroduceFragment.setEditListener(groupIntroduceListener);

		assignSuccessListener = new FreshmanGroupProfileFragment$10(this);
		LbsGroupSettingFragment.setGroupAssignSuccessListener(assignSuccessListener);

		memberDeleteListener = new FreshmanGroupProfileFragment$11(this);
		FreshmanGroupMembersFragment.setOnMemberDeleteListener(memberDeleteListener);

		privacyAndPushListener = new FreshmanGroupProfileFragment$12(this);
		LbsGroupSettingFragment.setPrivacyAndPushListener(privacyAndPushListener);
	}
	
	private void setupClicks() {
		// Clicks that do not depend on the role are bound once here; bindRoleClicks adds the
		// role-dependent ones and is called again by refreshViews once the role is known.
		headerLayout.setOnClickListener(new FreshmanGroupProfileFragment$13(this));

		infoRow.setOnClickListener(new FreshmanGroupProfileFragment$14(this));

		bindRoleClicks();

		groupNumberText.setOnLongClickListener(new FreshmanGroupProfileFragment$15(this));

		poiRow.setOnClickListener(new FreshmanGroupProfileFragment$16(this));

		notifyRow.setOnClickListener(new FreshmanGroupProfileFragment$17(this));
	}

	final void bindRoleClicks() {
		// The description row and the action row are bound for every role; the other bindings
		// depend on userRole. Role 2 binds only the avatar here, because refreshViews and
		// refreshActionButtons set its action-button listener.
		descRow.setClickable(true);
		descRow.setOnClickListener(new FreshmanGroupProfileFragment$18(this));

		actionRow.setOnClickListener(new FreshmanGroupProfileFragment$19(this));

		switch (userRole) {
		case 0:
			ownerLayout.setClickable(true);
			groupAvatar.setClickable(true);
			groupAvatar.setOnClickListener(new FreshmanGroupProfileFragment$20(this));
			ownerLayout.setOnClickListener(new FreshmanGroupProfileFragment$21(this));
			actionButton.setOnClickListener(new FreshmanGroupProfileFragment$22(this));
			ownerRow.setClickable(true);
			ownerRow.setOnClickListener(new FreshmanGroupProfileFragment$23(this));
			break;
		case 1:
			ownerLayout.setClickable(false);
			ownerRow.setClickable(false);
			groupAvatar.setClickable(true);
			groupAvatar.setOnClickListener(new FreshmanGroupProfileFragment$24(this));
			actionButton.setOnClickListener(new FreshmanGroupProfileFragment$25(this));
			break;
		case 2:
			ownerLayout.setClickable(false);
			groupAvatar.setClickable(true);
			groupAvatar.setOnClickListener(new FreshmanGroupProfileFragment$26(this));
			break;
		case 3:
			actionButton.setOnClickListener(new FreshmanGroupProfileFragment$27(this));
			break;
		default:
			break;
		}

	}

	final void loadGroupDetail() {
		// Asynchronous: the request carries the group id, the default coordinates and the source
		// argument, and the response is handled by the callback, so this method returns at once.
		ServiceProvider.getLbsGroupProfile(new FreshmanGroupProfileFragment$28(this), groupInfo.groupId, defaultLat, defaultLng, source, false);
	}

	void setCountColor(TextView countTxt) {
		// The count text turns red at 80% of capacity or more. For example, 40 of 50 gives 0.8,
		// which is red, and 39 of 50 gives 0.78, which is grey. The division is done in double, so
		// a maximum of 0 gives Infinity (red) for a non-zero count and NaN (grey) for a count of
		// 0.
		double numProp = (double) memberCountValue / groupInfo.maxMemberCount;
		if (numProp >= 0.8) {
			countTxt.setTextColor(Color.RED);
		} else {
			countTxt.setTextColor(Color.parseColor("#808080"));
		}
	}

	void loadPage(int pageNo, int pageSize) {
		// Members are requested only while the view is active; otherwise the call does nothing.
		if (viewActive) {
			ServiceProvider.getLbsGroupMembers(new FreshmanGroupProfileFragment$29(this), groupInfo.groupId, pageNo, pageSize, false);
		}
	}

	/**
	 * 向群发送群名片
	 */
	public static void sendBusinessCardToRoom(final long senderId, final String entryName, final String entryUrl, final String headUrl, Room room, final String param1, final String param2, int entrance) {
		// Card fields: data0 is the name, data1 the head url, data2 the sender id as text, data3
		// the entry url, and data4 and data5 the two extra parameters. The message starts in the
		// sending state.
		MessageHistory msgHis = new MessageHistory();
		msgHis.type = MessageType.BUSINESS_CARD;
		msgHis.data0 = entryName;
		msgHis.data1 = headUrl;
		msgHis.data2 = String.valueOf(senderId);
		msgHis.data3 = entryUrl;
		msgHis.data4 = param1;
		msgHis.data5 = param2;
		msgHis.status = MessageStatus.SEND_ING;
		msgHis.direction = MessageDirection.SEND_TO_SERVER;
		msgHis.sessionId = room.roomId;
		// Entrance 0 uses the name cached in Variables.cachedText and entrance 1 an empty name;
		// any other value leaves fname as MessageHistory initialises it.
		if (entrance == 0) {
			msgHis.fname = Variables.cachedText;
		} else if (entrance == 1) {
			msgHis.fname = "";
		}
		msgHis.source = MessageSource.GROUP;
		msgHis.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
		// Nothing is stored here: the message and the room are broadcast with status 8 to
		// listeners of ChatContentFragment.groupCardSendAction. Because the method is static, it
		// needs only the application instance.
		Intent mIntent = new Intent(ChatContentFragment.groupCardSendAction);
		mIntent.putExtra(GroupInfoTag.KEY_ROOM, room);
		mIntent.putExtra(GroupInfoTag.KEY_MESSAGE, msgHis);
		mIntent.putExtra(GroupInfoTag.KEY_STATUS, 8);
		RenrenApplication.getInstance().sendBroadcast(mIntent);
	}

	/**
	 * With several contacts picked, the card goes to the one chosen from their names.
	 */
	final void showContactsDialog() {
		// cardContacts must already have been set by a send-card broadcast. The list is captured
		// when the dialog opens, so the tapped index maps to the contact that was shown, while the
		// other card fields are read at tap time.
		final ArrayList contacts = cardContacts;
		String[] names = new String[contacts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Contact) contacts.get(i)).userName;
		}
		new AlertDialog.Builder(hostActivity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index of the tapped item indexes the same captured list that produced the
				// names, so position i sends to contacts.get(i).
				sendBusinessCardToContact(cardGroupId, cardGroupName, cardGroupHeadUrl, cardGroupDescription, (Contact) contacts.get(which), cardType, cardSubType);
			}
		}).show();
	}

	protected final void createGroupRoom() {
		// The same roomMembers list builds the create-room IQ and is given to the listener that
		// handles the reply.
		FreshmanGroupProfileFragment$37 csListener = new FreshmanGroupProfileFragment$37(this,roomMembers);
		FreshmanGroupProfileFragment$38 iModel = new FreshmanGroupProfileFragment$38(this,CreateRoom.buildCreateRoomIq(roomMembers),csListener);
		iModel.send();
	}

	void loadProfile(boolean initial) {
		// Runs on the UI thread and passes along whether this is the first load; createContentView
		// calls it with true.
		runOnUiThread(new FreshmanGroupProfileFragment$6(this, initial));
	}

	/**
	 * 向联系人发送群名片，异步写入数据库
	 */
	public final void sendBusinessCardToContact(final long senderId, final String entryName, final String entryUrl, final String headUrl, final Contact receiver, final String param1, final String param2) {
		// A null receiver sends nothing. Otherwise the card is addressed to the contact's user id
		// as a single-chat message and stored through a DBEvent instead of being broadcast.
		if (receiver != null) {
			MessageHistory msgHis = new MessageHistory();
			msgHis.type = MessageType.BUSINESS_CARD;
			msgHis.data0 = entryName;
			msgHis.data1 = headUrl;
			msgHis.data2 = String.valueOf(senderId);
			msgHis.data3 = entryUrl;
			msgHis.data4 = param1;
			msgHis.data5 = param2;
			msgHis.status = MessageStatus.SEND_ING;
			msgHis.direction = MessageDirection.SEND_TO_SERVER;
			msgHis.sessionId = receiver.userId;
			msgHis.fname = Variables.cachedText;
			msgHis.source = MessageSource.SINGLE;
			Contact speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
			msgHis.speaker = speaker;

			DBEvent.post(new FreshmanGroupProfileFragment$36(this,null,msgHis));
		}
	}

	/**
	 * 向会话转发群名片
	 */
	public final void sendBusinessCardToSession(final long senderId, final String entryName, final String entryUrl, final String headUrl, Session receiver, final String param1, final String param2,
			int entrance) {

		// receiver must be non-null, because its sid and source choose the destination.
		MessageHistory msgHis = new MessageHistory();
		msgHis.type = MessageType.BUSINESS_CARD;
		msgHis.data0 = entryName;
		msgHis.data1 = headUrl;
		msgHis.data2 = String.valueOf(senderId);
		msgHis.data3 = entryUrl;
		msgHis.data4 = param1;
		msgHis.data5 = param2;
		msgHis.status = MessageStatus.SEND_ING;
		msgHis.direction = MessageDirection.SEND_TO_SERVER;
		msgHis.sessionId = receiver.sid;
		msgHis.fname = Variables.cachedText;
		msgHis.source = receiver.source;
		Contact speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime), Variables.cachedText, Variables.cachedUrl);
		msgHis.speaker = speaker;

		// Group sessions use the same broadcast path as sendBusinessCardToRoom, with a Room that
		// carries only the session id; messages for any other source are stored through a DBEvent.
		if (receiver.source == MessageSource.GROUP) {
			Intent mIntent = new Intent(ChatContentFragment.groupCardSendAction);
			Room room = new Room();
			room.roomId = receiver.sid;
			mIntent.putExtra(GroupInfoTag.KEY_ROOM, room);
			mIntent.putExtra(GroupInfoTag.KEY_MESSAGE, msgHis);
			mIntent.putExtra(GroupInfoTag.KEY_STATUS, 8);
			RenrenApplication.getInstance().sendBroadcast(mIntent);
		} else {
			DBEvent.post(new FreshmanGroupProfileFragment$35(this,null,msgHis));
		}
	}

	@Override
	public final void clearSessions() {
		// Afterwards hostActivity, the adapter and the local room are null, so later callbacks
		// must check them, as notifyMemberChanged does for the adapter and applyMemberList does
		// for hostActivity.
		if (memberList != null) {
			memberList.clear();
		}
		hostActivity = null;
		memberAdapter = null;
		localRoom = null;
		System.gc();
	}


	public static void start(Activity fromActivity, long gid,int loadFrom, String source, String source2) {
		// These keys must match the ones createContentView reads. An activity that is neither host
		// type opens nothing.
		Bundle bundle = new Bundle();
		bundle.putLong("group_id", gid);
		bundle.putInt("load_from", loadFrom);
		bundle.putString("source", source);
		bundle.putString("source2", source2);
		if(fromActivity instanceof DesktopActivity){
			((DesktopActivity)fromActivity).openFragmentWithArgs(FreshmanGroupProfileFragment.class, bundle, null);
		} else if(fromActivity instanceof TerminalIndependenceActivity){
			((TerminalIndependenceActivity)fromActivity).pushFragment(FreshmanGroupProfileFragment.class, bundle, null);
		}
		
	}

	@Override
	public final Mode getFlipperMode() {

		// Role 2 hides the right title action and every other role shows it; refreshViews applies
		// the same rule and pushes the result with setFlipperMode.
		if (userRole == 2) {
			flipperHead.showRightAction = false;
		} else {
			flipperHead.showRightAction = true;
		}
		return flipperHead;
	}

	@Override
	public final void onLeave() {
		super.onLeave();
	}

	private void applyAdminList(JsonArray groupAdminArray) {
		// Expects a non-empty array, since index 0 of an empty one throws
		// ArrayIndexOutOfBoundsException. Only the first admin entry is read, and when its count
		// is non-zero, its first member supplies creatorId and ownerName.
		JsonObject[] jsonArray = new JsonObject[groupAdminArray.size()];
		groupAdminArray.copyInto(jsonArray);
		JsonObject groupAdminObject = jsonArray[0];
		if (groupAdminObject.getNum("count") != 0) {
			JsonArray groupAdminMemArray = groupAdminObject.getJsonArray("member_list");
			JsonObject[] groupAdminColl = new JsonObject[groupAdminMemArray.size()];
			groupAdminMemArray.copyInto(groupAdminColl);
			groupInfo.creatorId = groupAdminColl[0].getNum("user_id");
			groupInfo.ownerName = groupAdminColl[0].getString("user_name");
		}
	}

	void applyGroupInfo(JsonObject rootData) {
		// rootData must contain "group_admin_list"; the admin parsing below is the same as in
		// applyAdminList.
		JsonArray groupAdminArray = rootData.getJsonArray("group_admin_list");

		JsonObject[] jsonArray = new JsonObject[groupAdminArray.size()];
		groupAdminArray.copyInto(jsonArray);
		JsonObject groupAdminObject = jsonArray[0];
		if (groupAdminObject.getNum("count") != 0) {
			JsonArray groupAdminMemArray = groupAdminObject.getJsonArray("member_list");
			JsonObject[] groupAdminColl = new JsonObject[groupAdminMemArray.size()];
			groupAdminMemArray.copyInto(groupAdminColl);
			groupInfo.creatorId = groupAdminColl[0].getNum("user_id");
			groupInfo.ownerName = groupAdminColl[0].getString("user_name");
		}
		// memberCountValue and groupTypeValue mirror the parsed values, because refreshViews and
		// refreshActionButtons read those copies rather than groupInfo.
		groupInfo.groupId = rootData.getNum("group_id");
		groupInfo.groupName = rootData.getString("group_name");
		groupInfo.description = rootData.getString("group_description");
		groupInfo.memberCount = (int) rootData.getNum("group_members_count");
		memberCountValue = groupInfo.memberCount;
		groupInfo.groupType = (int) rootData.getNum("group_type");
		groupTypeValue = groupInfo.groupType;
		// "has_already_joined" becomes groupStatus, which resolveUserRole uses only when
		// "identity" is 0.
		groupInfo.groupStatus = (int) rootData.getNum("has_already_joined");
		groupInfo.maxMemberCount = (int) rootData.getNum("max_member_count");
		groupInfo.headUrl = rootData.getString("group_img_url");
		groupInfo.joinState = (int) rootData.getNum("notify_type");
		notifyType = groupInfo.joinState;
		groupInfo.visibleState = (int) rootData.getNum("visible_state");
		groupInfo.groupNumber = rootData.getString("group_number");
		// The "group_id" key is read twice: as a number for groupId and as a string for roomId.
		groupInfo.roomId = rootData.getString("group_id");
		// the group's main url is what the group's other pages read as its address (the map's title)
		groupInfo.mainUrl = groupInfo.address = rootData.getString("group_main_url");
		groupInfo.role = (int) rootData.getNum("identity");
		groupInfo.state = (int) rootData.getNum("state");
		// Only type-1 groups carry a place name and coordinates; for other types the previous
		// values stay and are stored as they are by saveLocalRoom.
		if (groupInfo.groupType == 1) {
			groupInfo.poiName = rootData.getString("poi_name");
			groupInfo.latitude = rootData.getDouble("latitude");
			groupInfo.longitude = rootData.getDouble("longitude");
		}
	}

	void loadAvatar() {
		// Does nothing unless avatarPending is set. An empty or null head url falls back to the
		// default head drawable.
		if (avatarPending) {
			if (groupInfo.headUrl == null || groupInfo.headUrl.length() == 0) {
				groupAvatar.setBackgroundResource(R.drawable.default_head_80);
			} else {
				if (imageLoader != null && groupAvatar != null) {
					FreshmanMembersUtils.loadImage(imageLoader, groupAvatar, groupInfo.headUrl, true, 2);
				}
			}
		}
	}

	void loadBySource() {
		// Without a network connection, only a UI-thread runnable is posted; with one, the join
		// request goes out with the group id and source2.
		if (!Methods.checkNetwork(hostActivity, true)) {
			runOnUiThread(new FreshmanGroupProfileFragment$30(this));
		} else {
			ServiceProvider.joinGroup(new FreshmanGroupProfileFragment$31(this), groupInfo.groupId, null, source2, false);
		}
	}

	private void loadFullData() {
		// Type 4 is the load type that createContentView's initial setup uses; any task still
		// running is cancelled before the new one starts.
		loadType = 4;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new FreshmanGroupProfileFragment$DataLoadTask(FreshmanGroupProfileFragment.this);
		loadTask.execute(loadType);
	}

	private void loadBasicData() {
		// Type 3 is the load type that createContentView chooses when there is no network.
		loadType = 3;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new FreshmanGroupProfileFragment$DataLoadTask(FreshmanGroupProfileFragment.this);
		loadTask.execute(loadType);
	}

	/**
	 * 从数据库查询群信息
	 */
	void loadLocalRoom() {
		// Runs only while the view is active. If no row matches the group id, groupInfo keeps its
		// current values.
		if (viewActive) {
			localRoom = LbsGroupDao.getLbsGroupById(Long.toString(groupInfo.groupId));
			if (localRoom != null) {
				groupInfo.groupName = localRoom.roomName;
				groupInfo.description = localRoom.groupDescription;
				// A null owner id keeps the previous creatorId; a non-numeric one throws
				// NumberFormatException from Long.parseLong.
				if (localRoom.groupOwnerId != null) {
					groupInfo.creatorId = Long.parseLong(localRoom.groupOwnerId);
				}
				groupInfo.ownerName = localRoom.groupOwnerName;
				groupInfo.memberCount = localRoom.groupMemberCount;
				memberCountValue = groupInfo.memberCount;
				groupInfo.maxMemberCount = localRoom.maxMemberCount;
				groupInfo.headUrl = localRoom.groupHeadUrl;
				groupInfo.joinState = localRoom.notifyType;
				notifyType = groupInfo.joinState;
				groupInfo.roomId = localRoom.roomId;
				groupInfo.groupNumber = localRoom.groupNumber;
				// userRole is copied directly from the stored userType, which saveLocalRoom wrote
				// from userRole, so the role survives offline loads until resolveUserRole runs
				// again.
				userRole = localRoom.userType;
				groupInfo.groupType = localRoom.groupType;
				groupInfo.latitude = localRoom.latitude;
				groupInfo.longitude = localRoom.longitude;
				groupInfo.poiName = localRoom.poiName;
				groupTypeValue = groupInfo.groupType;
				groupInfo.visibleState = localRoom.groupVisibleState;
				groupInfo.state = localRoom.groupState;
			}
		}
	}

	/**
	 * 更新群信息到数据库
	 */
	void saveLocalRoom() {
		// Runs only while the view is active; notifyOn is worked out first, because it is one of
		// the stored values.
		if (viewActive) {
			notifyType = groupInfo.joinState;
			switch (notifyType) {
			case 1:
				notifyOn = true;
				break;
			case 2:
				notifyOn = false;
				break;
			default:
				break;
			}
			// Besides the role itself, the row stores whether userRole is not 2; the returned room
			// replaces localRoom.
			localRoom = LbsGroupDao.insertOrUpdateGroupById(Long.toString(groupInfo.groupId), groupInfo.groupName, groupInfo.headUrl, groupInfo.description, groupInfo.memberCount, groupInfo.maxMemberCount, groupInfo.joinState, groupInfo.roomId, groupInfo.groupNumber,
					Long.toString(groupInfo.creatorId), notifyOn, groupInfo.ownerName, userRole, userRole != 2, groupInfo.latitude, groupInfo.longitude, groupInfo.poiName, groupInfo.groupType,
					groupInfo.visibleState, groupInfo.state);
		}
	}

	void checkRelation() {
		// Sets groupStatus to 1 when a relation row links this user's contact to the group's room,
		// and to 0 when no such row exists. If either the contact or the room is missing,
		// groupStatus is left unchanged.
		Contact selfContact = Model.load(Contact.class, "userid=?", Long.toString(selfId));
		Room room = Model.load(Room.class, "groupid=?", Long.toString(groupInfo.groupId));
		if (selfContact != null && room != null) {
			RoomContactRelation rcr = Model.load(RoomContactRelation.class, "room=? and contact=?", room.getId(), selfContact.getId());
			if (rcr != null) {
				groupInfo.groupStatus = 1;
			} else {
				groupInfo.groupStatus = 0;
			}
		}
	}

	void refreshViews() {
		if (viewActive) {
			if (groupInfo != null) {
				// The order matters: the role is resolved first, because the layout, the click
				// bindings, the button text and the title action below all read userRole.
				resolveUserRole();
				applyRoleLayout();
				bindRoleClicks();
				groupNameText.setText(groupInfo.groupName);
				groupNumberText.setText(groupInfo.groupNumber);
				// Shows the local count over the maximum, for example "40/50"; setCountColor then
				// colours it from the same two numbers.
				memberCountText.setText(memberCountValue + "/" + groupInfo.maxMemberCount);
				setCountColor(memberCountText);
				descText.setText(groupInfo.description);
				ownerName.setText(groupInfo.ownerName);
				// A joinState of 1 checks the box and 2 clears it; any other value leaves the box
				// as it is.
				if (groupInfo.joinState == 1) {
					notifyCheck.setChecked(true);
				} else if (groupInfo.joinState == 2) {
					notifyCheck.setChecked(false);
				}
				if (groupInfo.headUrl == null || groupInfo.headUrl.length() == 0) {
					groupAvatar.setBackgroundResource(R.drawable.default_head_80);
				} else {
					if (imageLoader != null && groupAvatar != null) {
						FreshmanMembersUtils.loadImage(imageLoader, groupAvatar, groupInfo.headUrl, true, 2);
					}
				}
				if (userRole == 2) {
					// For role 2, group type 0 gets the join label and every other type gets the
					// apply label; all types get the same click listener.
					if (groupTypeValue == 1 || groupTypeValue == 2) {
						if (isAdded()) {
							actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_apply));
						}
					} else if (groupTypeValue == 0) {
						if (isAdded()) {
							actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_join));
						}
					} else {
						if (isAdded()) {
							actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_apply));
						}
					}
					actionButton.setOnClickListener(new FreshmanGroupProfileFragment$34(this));
				}

				// Type 1 shows the place row and the notify row, type 2 only the notify row, and
				// types 0 and all others hide both.
				if (groupTypeValue == 1) {
					poiRow.setVisibility(View.VISIBLE);
					poiIcon.setVisibility(View.VISIBLE);
					notifyRow.setVisibility(View.VISIBLE);
					notifyIcon.setVisibility(View.VISIBLE);
					poiText.setVisibility(View.VISIBLE);
					poiText.setText(groupInfo.poiName);
				} else if (groupTypeValue == 0) {
					poiRow.setVisibility(View.GONE);
					poiIcon.setVisibility(View.GONE);
					notifyRow.setVisibility(View.GONE);
					notifyIcon.setVisibility(View.GONE);
					poiText.setVisibility(View.GONE);
				} else if (groupTypeValue == 2) {
					poiRow.setVisibility(View.GONE);
					poiIcon.setVisibility(View.GONE);
					notifyRow.setVisibility(View.VISIBLE);
					notifyIcon.setVisibility(View.VISIBLE);
					poiText.setVisibility(View.GONE);
				} else {
					poiRow.setVisibility(View.GONE);
					poiIcon.setVisibility(View.GONE);
					notifyRow.setVisibility(View.GONE);
					notifyIcon.setVisibility(View.GONE);
					poiText.setVisibility(View.GONE);
				}
				if (flipperHead == null) {
					getFlipperMode();
				}
				if (flipperHead != null) {
					if (userRole == 2) {
						flipperHead.showRightAction = false;
					} else {
						flipperHead.showRightAction = true;
					}
					// The right title button is hidden for non-members, as in getFlipperMode().
					setFlipperMode(flipperHead);
				}
				// After the views are filled, the progress bar and any error message are removed.
				if (isProgressBarShowing()) {
					dismissProgressBar();
				}

				if (ErrorMessageUtils.isShowing()) {
					ErrorMessageUtils.setVisible(false);
				}
			}
		}
	}

	void notifyMemberChanged() {
		if (viewActive && memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}

	void postDataRefresh() {
		// The two runnables are posted in this order, so on the UI thread the first runs before
		// the second.
		runOnUiThread(new FreshmanGroupProfileFragment$32(this));
		runOnUiThread(new FreshmanGroupProfileFragment$7(this));
	}

	private void registerPhotoReceiver() {
		// Uses the same action as the registration in onResume.
		hostActivity.registerReceiver(photoReceiver, new IntentFilter("com.meltavex.moible.android.ui.groupuploadphotoeffect"));
	}

	void reloadGroupDetail() {
		loadGroupDetail();
	}

	void refreshActionButtons() {
		// Repeats the tail of refreshViews without resolving the role or setting texts, so
		// userRole and groupTypeValue must already be current.
		if (userRole == 2) {
			if (groupTypeValue == 1 || groupTypeValue == 2) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_apply));
				}
			} else if (groupTypeValue == 0) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_join));
				}
			} else {
				if (isAdded()) {
					actionButton.setText(getResources().getString(R.string.fresh_man_group_detail_apply));
				}
			}
			actionButton.setOnClickListener(new FreshmanGroupProfileFragment$34(this));
		}

		if (groupTypeValue == 1) {
			poiRow.setVisibility(View.VISIBLE);
			poiIcon.setVisibility(View.VISIBLE);
			notifyRow.setVisibility(View.VISIBLE);
			notifyIcon.setVisibility(View.VISIBLE);
			poiText.setVisibility(View.VISIBLE);
			poiText.setText(groupInfo.poiName);
		} else if (groupTypeValue == 0) {
			poiRow.setVisibility(View.GONE);
			poiIcon.setVisibility(View.GONE);
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			poiText.setVisibility(View.GONE);
		} else if (groupTypeValue == 2) {
			poiRow.setVisibility(View.GONE);
			poiIcon.setVisibility(View.GONE);
			notifyRow.setVisibility(View.VISIBLE);
			notifyIcon.setVisibility(View.VISIBLE);
			poiText.setVisibility(View.GONE);
		} else {
			poiRow.setVisibility(View.GONE);
			poiIcon.setVisibility(View.GONE);
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			poiText.setVisibility(View.GONE);
		}

		if (flipperHead == null) {
			getFlipperMode();
		}
		if (flipperHead != null) {
			if (userRole == 2) {
				flipperHead.showRightAction = false;
			} else {
				flipperHead.showRightAction = true;
			}
			setFlipperMode(flipperHead);
		}
		if (isProgressBarShowing()) {
			dismissProgressBar();
		}
	}

	private void startBackgroundTask(int type) {
		// Starts a new thread for each call, passing the requested type.
		new FreshmanGroupProfileFragment$39(this, type).start();
	}

	void applyMemberList(JsonArray members) {
		// Runs only while the view is active. The list is cleared first, and the adapter count is
		// set to the size of the incoming array before the grid is resized.
		if (viewActive) {
			if (memberList != null) {
				memberList.clear();
				runOnUiThread(new FreshmanGroupProfileFragment$33(this));
				if (memberAdapter != null) {
					memberAdapter.count = members.size();
				}
				// If hostActivity was cleared, it is fetched again and the grid is not resized on
				// this pass.
				if (hostActivity == null) {
					hostActivity = getActivity();
				} else {
					int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, hostActivity.getResources().getDisplayMetrics());
					// The height here is 50 dp, while setupMemberGrid uses 60 dp; the width
					// follows the same formula, for example 620 px for 5 items at density 2.0.
					int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, hostActivity.getResources().getDisplayMetrics());
					int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, hostActivity.getResources().getDisplayMetrics());
					int gridWidth = itemWidth * memberAdapter.getCount() + spacing * memberAdapter.getCount();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, itemHeight);
					memberGrid.setLayoutParams(params);
					memberGrid.setNumColumns(memberAdapter.getCount());
				}
				for (int i = 0; i < members.size(); i++) {
					JsonValue jsonValue = members.get(i);
					// Entries that are not JSON objects are skipped and add no member.
					if (jsonValue instanceof JsonObject) {
						new FreshmanMembersData();
						memberList.add(FreshmanMembersData.fromJson((JsonObject) members.get(i)));
						// Every entry marked as admin overwrites creatorId, the owner avatar and
						// the owner name, so if there are several admins the last one wins.
						if (((JsonObject) jsonValue).getNum("is_group_admin") == 1L) {
							String headUrl = ((JsonObject) jsonValue).getString("user_head_url");
							groupInfo.creatorId = ((JsonObject) jsonValue).getNum("user_id");
							if (headUrl != null && imageLoader != null) {
								FreshmanMembersUtils.loadImage(imageLoader, ownerAvatar, headUrl, true, 1);
							}
							if (ownerName != null) {
								ownerName.setText(((JsonObject) jsonValue).getString("user_name"));
							}
						}
					}
				}
			}
			if (memberAdapter != null) {
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hostActivity is taken here and used immediately, so the fragment must be attached when
		// onCreate runs.
		hostActivity = getActivity();
		hostActivity.registerReceiver(finishReceiver, new IntentFilter("setting_finish_self_action"));
		destroyed = false;
		groupInfo = new GroupInfo();
		clipboardManager = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The title bar is built here because getFlipperMode returns it and refreshViews updates
		// its right action.
		flipperHead = new ModeBuilder().setType(1).setTitle(R.string.fresh_man_group_detail_title, new Object[0]).setShowBack(true).setBackDrawable(getResources().getDrawable(R.drawable.booth_back_btn))
				.setBackListener(new FreshmanGroupProfileFragment$5(this)).setShowRight(true).setRightListener(new FreshmanGroupProfileFragment$4(this)).build();
		IntentFilter filter = new IntentFilter(sendGroupCardAction);
		// Paired with the unregister call in onDestroy.
		hostActivity.registerReceiver(groupCardReceiver, filter);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		// The arguments are read before the views exist, because the loads started below use
		// groupId and source.
		Bundle arguments = getArguments();
		if (arguments != null) {
			groupInfo.groupId = arguments.getLong("group_id");
			loadFrom = arguments.getInt("load_from");
			source = arguments.getString("source");
			source2 = arguments.getString("source2");
		}
		FrameLayout root = (FrameLayout) inflater.inflate(R.layout.add_friend_content, container, false);
		// Only the inflated frame is kept as the root; its own children are removed and the
		// profile scroll view is added instead.
		root.removeAllViews();
		scrollView = (ScrollView) inflater.inflate(R.layout.new_fresh_man_group_profile, container, false);
		// The scroll view stays hidden while the profile loads.
		scrollView.setVisibility(View.GONE);
		findViews();
		// findViews must run first, because the grid setup uses memberGrid.
		setupMemberGrid();
		registerListeners();
		setupClicks();
		loadTask = new FreshmanGroupProfileFragment$DataLoadTask(this);
		root.addView(scrollView);
		// viewActive is set before loadProfile, because most of the load and refresh steps do
		// nothing while it is false.
		viewActive = true;
		initProgressBar(root);
		loadProfile(true);

		ErrorMessageUtils.addToGroup(root);

		// With no network, a fresh task loads type 3. Otherwise the server detail is fetched only
		// when FreshmanGroupReferences.enabled is set, and the flag is cleared so that the fetch
		// happens once.
		if (!Methods.checkNetwork(getActivity(), true)) {
			loadType = 3;
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			loadTask = new FreshmanGroupProfileFragment$DataLoadTask(this);
			loadTask.execute(loadType);
		} else if (FreshmanGroupReferences.enabled) {
			FreshmanGroupReferences.enabled = false;
			loadGroupDetail();
		}

		return root;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// viewActive is set to true again so that the guarded load and refresh steps work after a
		// return to this screen.
		viewActive = true;
		if (Variables.chatState != null && !destroyed) {
			Variables.chatState.active = false;
		}
		if (hostActivity != null) {
			// Registered on each resume and unregistered on each pause, so the registrations stay
			// balanced.
			hostActivity.registerReceiver(photoReceiver, new IntentFilter("com.meltavex.moible.android.ui.groupuploadphotoeffect"));
		}
		if (needRefresh) {
			avatarPending = false;
			loadGroupDetail();
			needRefresh = false;
		}
	}

	@Override
	public final void onPause() {
		if (hostActivity != null) {
			// Undoes the registration made in onResume; hostActivity is null after clearSessions,
			// so in that case the call is skipped.
			hostActivity.unregisterReceiver(photoReceiver);
		}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// 异步结束
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// Only a task that is still running is cancelled and dropped; a finished task is left
			// in place.
			loadTask.cancel(true);
			loadTask = null;
		}
		viewActive = false;
		destroyed = true;
		if (hostActivity != null) {
			hostActivity.unregisterReceiver(finishReceiver);
			hostActivity.unregisterReceiver(groupCardReceiver);
		}

		// clearSessions() nulls hostActivity, so it must run after the unregister calls above.
		clearSessions();
		super.onDestroy();
	}

}
