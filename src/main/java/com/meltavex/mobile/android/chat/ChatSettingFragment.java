/*
 * Settings screen for one chat, which is either a single contact or a group room depending on what
 * the arguments carry. createContentView reads the arguments, registers two receivers and binds
 * the member grid. For groups it also sends the room-info and config queries, whose replies
 * trigger a grid reload. updateMemberGrid is the central refresh, and the reloading flag decides
 * whether it uses the passed contactList or rereads members from GroupDao. Listeners set that flag
 * before opening another screen, so onResume rebuilds on return.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.GetGroupConfig;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.ClickMapping;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapUtil;
import com.meltavex.mobile.utils.ViewMapping;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 聊天设置管理界面
 *
 */
@ViewMapping(R.layout.group_chat_setting)
public class ChatSettingFragment extends BaseSecondFragment {

	/**
	 * Action that finishSelfReceiver is registered for.
	 */
	private static String finishSelfActionName = "setting_finish_self_action";

	private static int normalMode;

	private static String internalServerError = "internal-server-error";

	/**
	 * Packs the room and member list under the keys readArguments reads. Hosts other than the two
	 * handled activity types open nothing.
	 */
	public static void open(Context context, final Room room , final ArrayList contactList) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("room", room);
		bundle.putSerializable("contactlist", contactList);
		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(ChatSettingFragment.class,
					bundle, null); 
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(ChatSettingFragment.class,
					bundle, null);
		} 
	}

	/**
	 * Single-chat variant; storing contact makes readArguments choose SINGLE.
	 */
	public static void open(Context context, final Contact contact,final ArrayList contactList) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", contact);
		bundle.putSerializable("contactlist", contactList);

		if (context instanceof DesktopActivity) {
			((DesktopActivity) context).openFragmentWithArgs(ChatSettingFragment.class,
					bundle, null);
		} else if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context).pushFragment(ChatSettingFragment.class,
					bundle, null);
		}
	}

	@ViewMapping(R.id.chat_setting_layout)
	FrameLayout mLayout;

	@ViewMapping(R.id.grid_view)
	GroupMembersGridView mGridView;

	@ViewMapping(R.id.chat_setting_group_name)
	FrameLayout mGroupNameLayout;

	@ViewMapping(R.id.chat_setting_group_save)
	FrameLayout mGroupSaveLayout;

	@ViewMapping(R.id.chat_setting_group_save_text)
	TextView mGroupSaveTextView;

	@ViewMapping(R.id.chat_setting_notify_toggle)
	CheckBox mPushCheckBox;

	@ViewMapping(R.id.chat_setting_name_show)
	FrameLayout mNameShowLayout;

	@ViewMapping(R.id.chat_setting_name_show_text)
	TextView mNameShowText;

	@ViewMapping(R.id.chat_setting_name_show_toggle)
	CheckBox mNameShowCheckBox;

	@ViewMapping(R.id.chat_setting_external_exit)
	Button mExitButton;
	
	@ViewMapping(R.id.chat_setting_group_name_text)
	TextView mGroupName;

	/**
	 * Header mode last built by getFlipperMode. The receiver and onResume change its title and
	 * apply it again.
	 */
	BaseFlipperHead.Mode flipperHeadMode;

	/**
	 * SINGLE when a contact was passed, else GROUP when a room was; it stays null if neither was
	 * passed.
	 */
	public MessageSource msgSource;

	public  Room room;

	Contact contact;

	/**
	 * Host activity captured in createContentView. Most helpers read it, so they assume the view
	 * has been created.
	 */
	Activity activity;

	private static String nameShowPrefsKey = "groupchat_name_show";

	/**
	 * Local copy of the notification flag. changePushToggle flips it and updateMemberGrid resets
	 * it from the contact or room.
	 */
	private boolean pushEnabled = true;

	/**
	 * Name-display flag, loaded per room from preferences in updateMemberGrid and flipped by
	 * changeNameShowToggle.
	 */
	private boolean nameShowEnabled = true;

	private static int defaultMode = 1;

	/**
	 * The list handed to membersAdapter.setItems. updateMemberGrid clears and refills this same
	 * object.
	 */
	private ArrayList memberItems = new ArrayList();

	ChatSettingFragment$GroupMembersAdapter membersAdapter;

	/**
	 * Members passed in by the caller. updateMemberGrid replaces it with GroupDao data when
	 * reloading is set or the list is null or empty.
	 */
	ArrayList contactList = new ArrayList();

	/**
	 * When true, onResume reloads data and updateMemberGrid ignores the passed contactList. It is
	 * set before opening editors and cleared after a rebuild.
	 */
	boolean reloading = false;

	/**
	 * Loader used by the adapter's loadAvatar for member avatars.
	 */
	ImageLoader imageLoader;

	/**
	 * Read from resources when the fragment is constructed, so the application instance must
	 * already exist.
	 */
	String singleTitle = RenrenApplication.getInstance().getResources()
    .getString(R.string.chat_setting_title_single);
    /**
     * Registered in createContentView and unregistered in onDestroy, like chatMessageReceiver
     * below.
     */
    private BroadcastReceiver finishSelfReceiver = new ChatSettingFragment$1(this);
    
    //从聊天界面传来的广播
    private BroadcastReceiver chatMessageReceiver = new ChatSettingFragment$2(this);

	public ChatSettingFragment() {

	}

	/**
	 * Formats the size of contactList into chat_setting_title_with_count, or uses singleTitle for
	 * single chats. The built mode is kept so later reloads can change its title.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		String title =
				activity.getString(R.string.chat_setting_title_with_count,
						contactList.size());
		if(msgSource == MessageSource.SINGLE) {
			title = singleTitle;
		}
		BaseFlipperHead.Mode headerData=new BaseFlipperHead.ModeBuilder()
			.setType(1).setTitle(title).build();
		flipperHeadMode=headerData;
		headerData.leftClickListener = new ChatSettingFragment$5(this);
		return headerData;
	}

	/**
	 * Sets reloading so the room name and grid are refreshed from storage in onResume after the
	 * editor closes.
	 */
	@OnClick(R.id.chat_setting_group_name)
	private void changeGroupName() {
		resetGridMode();
		reloading = true;
		GroupChatNameEditorFragment.open(activity, room);
	}

	/**
	 * Rebuilds memberItems in place and redraws. SINGLE shows one member and hides the group-only
	 * rows. GROUP loads members and applies the saved state, the name-show preference and the push
	 * toggle. Add and remove cells are appended afterwards, but unlike setItems no placeholders
	 * are added here.
	 */
	final void updateMemberGrid() {
		mGridView.setVisibility(View.VISIBLE);
		memberItems.clear();
		if (msgSource == MessageSource.SINGLE) {
			pushEnabled = contact.isSendNotification;

			GroupMemberItem memberItem = new GroupMemberItem(
					Long.parseLong(contact.userId), contact.userName,
					contact.headUrl);
			memberItems.add(memberItem);

			mGroupNameLayout.setVisibility(View.GONE);
			mGroupSaveLayout.setVisibility(View.GONE);
			mNameShowLayout.setVisibility(View.GONE);
			mExitButton.setVisibility(View.GONE);

			mExitButton.setVisibility(View.GONE);

			setPushChecked(contact.isSendNotification);
		} else if (msgSource == MessageSource.GROUP) {
			pushEnabled = room.isSendNotification;

			// A room already saved as COMMON shows the disabled, greyed saved state of the save
			// row.
			if (room.commonGroup == CommonGroupFlag.COMMON) {
				mGroupSaveLayout.setEnabled(false);
				mGroupSaveTextView.setEnabled(false);
				mGroupSaveTextView.setTextColor(RenrenApplication.getInstance().getResources().
						getColor(R.color.gray149));
				mGroupSaveTextView.setText(RenrenApplication.getInstance().getResources()
						.getString(R.string.chat_setting_group_saved));
			}

			// The passed list is used only while reloading is false and it has entries. Otherwise
			// members come from GroupDao and contactList is replaced, which also changes the count
			// in the header title.
			if (contactList!=null && !contactList.isEmpty() && !reloading) {
				for (Iterator iterator = contactList.iterator(); iterator
						.hasNext();) {
					Contact c = (Contact) iterator.next();
					GroupMemberItem memberItem = new GroupMemberItem(
							Long.parseLong(c.userId), c.userName, c.headUrl);
					memberItems.add(memberItem);
				}
			} else {
				contactList = new ArrayList(GroupDao.getContactFromRoom(room));
				for (Iterator iterator = contactList.iterator(); iterator
						.hasNext();) {
					Contact c = (Contact) iterator.next();
					GroupMemberItem memberItem = new GroupMemberItem(
							Long.parseLong(c.userId), c.userName, c.headUrl);
					memberItems.add(memberItem);
				}
			}

			mGroupNameLayout.setVisibility(View.VISIBLE);
			mGroupSaveLayout.setVisibility(View.VISIBLE);
			mNameShowLayout.setVisibility(View.VISIBLE);
			mExitButton.setVisibility(View.VISIBLE);

			// 名字显示
			nameShowEnabled = activity.getSharedPreferences(nameShowPrefsKey, Context.MODE_PRIVATE)
					.getBoolean(room.roomId, false);
            // FRESH_MAN_GROUP rooms force name display on and disable that row, whatever the
            // stored preference says.
            if (room.roomType == RoomType.FRESH_MAN_GROUP) {
                nameShowEnabled = true;
                mNameShowText.setTextColor(RenrenApplication.getInstance().getResources()
                        .getColor(R.color.gray149));
                mNameShowLayout.setEnabled(false);
            }
			setNameShowChecked(nameShowEnabled);

			// 消息推送
			setPushChecked(room.isSendNotification);
			
			//Talk房间名字展示
			mGroupName.setText(room.roomName);
		}

		// 成员不足 100 时显示添加按钮
		if(memberItems.size()<100){
			GroupMemberItem memberItem=new GroupMemberItem();
			memberItem.setMemberType(2);
			memberItems.add(memberItem);
		}
		
		// 群主才显示删除按钮
		if(msgSource==MessageSource.GROUP && (room.roomOwner != null)){
			// Example: with 2 members plus the add cell there are 3 entries, so the owner gets the
			// remove cell.
			if(Long.parseLong(room.roomOwner.userId)==Variables.lastUpdateTime){
				if(memberItems.size()>2){
					GroupMemberItem memberItem=new GroupMemberItem();
					memberItem.setMemberType(3);
					memberItems.add(memberItem);
				}
			}
		}
		mGridView.setClickable(false);
		// The adapter already holds memberItems, so notifying is enough and no setItems call is
		// needed.
		membersAdapter.notifyDataSetChanged();
	}

	/**
	 * Every click handler calls this first so that delete mode is left before any other action.
	 */
	private void resetGridMode() {
		ChatSettingFragment$GroupMembersAdapter adapter = (ChatSettingFragment$GroupMembersAdapter) mGridView
				.getAdapter();
		adapter.setMode(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Flips the flag and stores it per room with commit, which writes synchronously. If the room's
	 * chat is open in Variables.sessionMap, it posts $11 to redraw that chat with the new setting.
	 */
	@OnClick(R.id.chat_setting_name_show)
	private void changeNameShowToggle() {
		resetGridMode();
		nameShowEnabled = !nameShowEnabled;
		setNameShowChecked(nameShowEnabled);
		activity.getSharedPreferences(nameShowPrefsKey, Context.MODE_PRIVATE)
				.edit().putBoolean(room.roomId, nameShowEnabled).commit();

		if (Variables.sessionMap.containsKey(Long.parseLong(room.roomId))) {
			RenrenApplication.getMainHandler().post(new ChatSettingFragment$11(this));
		}
	}

	/**
	 * Toggles notifications and stores the flag on the contact or room. Reloading first keeps the
	 * other stored fields at their latest values when save writes the row.
	 */
	@OnClick(R.id.chat_setting_notify)
    private void changePushToggle() {
        resetGridMode();
        pushEnabled = !pushEnabled;
        setPushChecked(pushEnabled);
        switch (msgSource) {
            case SINGLE:
                contact.reload();   // the stored row, with its unread count now
                contact.isSendNotification = pushEnabled;
                contact.save();
                break;
            case GROUP:
                room.reload();
                room.isSendNotification = pushEnabled;
                room.save();
                break;
            default:
                break;
        }
    }

	@OnClick(R.id.chat_setting_open_bg)
	private void showBgSetting() {
		resetGridMode();
		ChatBgSettingFragment.launch((Context) activity);
	}

	/**
	 * Only the OK button acts, through $9; the cancel button has a null listener and just
	 * dismisses.
	 */
	@OnClick(R.id.chat_setting_clear_chat)
	private void clearChatHistory() {
		resetGridMode();
		new AlertDialog.Builder(activity)
		.setMessage(R.string.chat_setting_clear_history_confirm).setPositiveButton(R.string.chat_setting_dialog_ok,
				new ChatSettingFragment$9(this)).setNegativeButton(R.string.chat_setting_dialog_cancel, null)
				.create().show();
	}

	/**
	 * Confirming leads to $10, which sends the quit request.
	 */
	@OnClick(R.id.chat_setting_external_exit)
	private void exitGroupChat() {
		resetGridMode();
		new AlertDialog.Builder(activity)
		.setMessage(R.string.chat_setting_exit_group_confirm).setPositiveButton(R.string.chat_setting_dialog_ok,
				new ChatSettingFragment$10(this)).setNegativeButton(R.string.chat_setting_dialog_cancel, null)
				.create().show();
	}

	/**
	 * 讨论组保存在通讯录里
	 */
	@OnClick(R.id.chat_setting_group_save)
	private void saveGroupToList() {
		// The handler, Iq and message are built now but sent only when OK is pressed in the dialog
		// ($8); cancel discards them.
		resetGridMode();
		ChatSettingFragment$6 listener = new ChatSettingFragment$6(this, room);
		final Iq iq = NotifyGroupConfig.buildSetCommonGroupIq(room.roomId, CommonGroupFlag.COMMON);
		final ResponsableNodeMessage message = new ChatSettingFragment$7(this, iq, listener);
		new AlertDialog.Builder(activity)
				.setMessage(R.string.chat_setting_save_group_confirm)
				.setPositiveButton(R.string.chat_setting_dialog_ok, new ChatSettingFragment$8(this, message))
				.setNegativeButton(R.string.chat_setting_dialog_cancel, null).create().show();
	}

	private void setNameShowChecked(boolean checked) {
		mNameShowCheckBox.setChecked(checked);
	}

	private void setPushChecked(boolean checked) {
		mPushCheckBox.setChecked(checked);
	}

	/**
	 * contact takes priority if both are present; with neither, msgSource stays null.
	 */
	private void readArguments(Bundle arguments) {
		contact = (Contact) arguments.getSerializable("contact");
		room = (Room) arguments.getSerializable("room");
		contactList = (ArrayList) arguments.getSerializable("contactlist");
		if (contact != null) {
			msgSource = MessageSource.SINGLE;
		} else if (room != null) {
			msgSource = MessageSource.GROUP;
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Stored first because the receivers, the image loader and updateMemberGrid all read it.
		activity = getActivity();

		imageLoader = ImageLoaderManager.getLoader(3,activity);

		View view = ViewMapUtil.inflateView(this, inflater, null);
		// Wires the @OnClick methods of this fragment to their views.
		ClickMapping.bindView(view, this);

		final Bundle arguments = getArguments();
		readArguments(arguments);

		IntentFilter filter = new IntentFilter(finishSelfActionName);
        // Paired with the unregisterReceiver calls in onDestroy.
        activity.registerReceiver(finishSelfReceiver, filter);
        
        
        IntentFilter chatFilter = new IntentFilter("chat_soft_message_action");
        activity.registerReceiver(chatMessageReceiver, chatFilter);

		// above are data-maintaining things

		setRootView(mLayout);

		// The adapter is kept if it already exists. setItems gets memberItems, so later
		// updateMemberGrid edits reach it.
		if (membersAdapter == null) {
			membersAdapter = new ChatSettingFragment$GroupMembersAdapter(this);
		}
		membersAdapter.setItems(memberItems);

		mGridView.setAdapter(membersAdapter);

		updateMemberGrid();

		mGridView.setOnItemClickListener(new ChatSettingFragment$3(this));

		// Cleared after the first build so that a flag left set does not trigger a second reload
		// in the onResume that follows.
		reloading = false;

		if (msgSource == MessageSource.GROUP) {
			// Both replies end in ReloadNodeMessage, whose state 6 reloads the room and rebuilds
			// the grid.
			Iq queryIq = QueryRoomInfo.buildRoomInfoRequest(room.roomId);
			ResponsableNodeMessage request = new ChatSettingFragment$ReloadNodeMessage(this, queryIq,
					new ChatSettingFragment$4(this));
			request.send();
			//Talk房间配置下插
			Iq configIq = GetGroupConfig.buildGetConfigIq(room.roomId);
			ResponsableNodeMessage requestConfig = new ChatSettingFragment$ReloadNodeMessage(
                    this, configIq, new GetGroupConfig());
			requestConfig.send();
		}

		// above are UI-status-updating things
		return view;
	}


	public final void onViewCreatedHook() {

	}

	/**
	 * Marks the shared chat state inactive, or creates one for this chat when none exists. If
	 * reloading was set by an editor or picker, it then reloads data, rebuilds the grid and
	 * retitles the header.
	 */
	@Override
	public final void onResume() {
		Methods.recordEventPair(null, "screen", " setting onResume");

		super.onResume();

		if (Variables.chatState != null) {
			Variables.chatState.active = false; // 设置menu显示的flag
		} else {
			// id and topic come from the room for groups and from the contact otherwise.
			long id = 0;
			String topic = "";
			if (msgSource == MessageSource.GROUP) {
				id = Long.parseLong(room.roomId);
				topic = room.roomName;
			} else {
				id = Long.parseLong(contact.userId);
				topic = contact.userName;
			}
			Variables.chatState = new ChatContentFragment.ChatStateHolder(id, topic, msgSource, false);
		}

		if(reloading){
			if(msgSource == MessageSource.GROUP){
				Methods.recordEventPair(null, "screen", "room name before --" + room.roomName);
				room.reload();
				Methods.recordEventPair(null,  "screen", "room name after --" + room.roomName);
			} else {
				contact.reload();
				Methods.recordEventPair(null, "screen", "room name--" + contact.userName);
			}

			updateMemberGrid();

			if (flipperHeadMode != null) {
				String titleString =
						activity.getString(R.string.chat_setting_title_with_count,
								contactList.size());
				if(msgSource == MessageSource.SINGLE) {
					titleString = singleTitle;
				}
				flipperHeadMode.titleText = titleString;
				Methods.recordEventPair(null, "screen", "titleString--" + flipperHeadMode.titleText);
				setFlipperMode(flipperHeadMode);
			}
			reloading = false;
		}

		mLayout.requestFocus();

		Methods.hideKeyboard(mLayout);
	}

	@Override
	public final void onPause() {
		super.onPause();
		Methods.recordEventPair(null, "screen", "setting on Pause");
	}

	/**
	 * Unregisters both receivers from createContentView. It relies on that method having run,
	 * since unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	@Override
	public final void onDestroy() {
		Methods.recordEventPair(null, "setting", "onDestory");
		super.onDestroy();
		activity.unregisterReceiver(finishSelfReceiver);
		activity.unregisterReceiver(chatMessageReceiver);
	}

	private void sendKeyEvent(int keyCode) {
		new ChatSettingFragment$12(this, 4).start();
	}

	// 模拟按下返回键 (keycode 4)
    protected final void simulateBackKey() {
		// Starts a new thread on each call, so repeated taps send repeated Back events.
		new ChatSettingFragment$12(this, 4).start();
	}
}
