/*
 * Settings screen for one location group. It reads the group id, the user's role, the member count
 * and the push and privacy values from its arguments, and mirrors them into the stored Room. From
 * these it builds two toggles, an options dialog and a bottom action button. Each change goes out
 * through ServiceProvider, and the numbered helper classes handle the reply on the main thread,
 * updating the checkboxes, the Room and the static listeners. createContentView runs its setup
 * steps in order, because each step reads fields set by the one before.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment$OnGroupAssignListener;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment$OnGroupDismissListener;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

public class LbsGroupSettingFragment extends BaseSecondFragment {
	
	/**
	 * Static, so it is shared by every instance and replaced by each setter call; $4 calls it only
	 * when it is non-null.
	 */
	static LbsGroupSettingFragment$OnGroupAssignSuccessListener groupAssignSuccessListener;
	/**
	 * Also static; $16$1 and $18$1 pass it notifyType and privacyType after a successful change,
	 * and skip it when it is null.
	 */
	static LbsGroupSettingFragment$OnPrivacyAndPushListener privacyAndPushListener;
	/**
	 * Set in createContentView; the reply handlers use it for toasts, broadcasts and the simulated
	 * back press.
	 */
	Activity activity;
	private View rootView;
	
	/**
	 * Package-private so that the reply handlers can flip it once the server confirms a change.
	 */
	CheckBox notifyCheckBox;
	CheckBox privacyCheckBox;
	private RelativeLayout optionsLayout;
	private RelativeLayout notifyLayout;
	private RelativeLayout privacyLayout;
	private Button actionButton;
	private TextView hintView;
	private FreshmanGroupTransferFragment$OnGroupAssignListener assignListener;
	private FreshmanGroupTransferFragment$OnGroupDismissListener dismissListener;
	
	/**
	 * Values of notifyType: 1 receives push and 2 does not; other values leave the checkbox and
	 * the stored flag unchanged.
	 */
	private static final int NOTIFY_ON = 1;
	private static final int NOTIFY_OFF = 2;
	
	/** 1 意味着接受 PUSH，2 意味着不接受 PUSH */
	int notifyType = NOTIFY_ON;
	/** 群类型 */
	int groupType;
	/** 隐私设置 */
	int privacyType;

	/** 群ID */
	long groupId;
	/** 用户在群里的角色 */
	int userType;
	/** LbsGroupSettingFragment载入位置 */
	int loadFrom = 2;
	/** 群内人数 */
	int memberCount;
	/** 动作按钮类型，群内只剩一人时为 2，否则为 1 */
	int actionType = 1;
	
	/** 映射到群组的 model 类 */
	Room room;
	
	/**
	 * Reads the arguments written by launch. Bundle returns 0 for absent keys, so a missing
	 * notify_type or load_from replaces the defaults 1 and 2 with 0.
	 */
	private void loadArguments(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			groupId = bundle.getLong("group_id");
			userType = bundle.getInt("user_type");
			loadFrom = bundle.getInt("load_from");
			memberCount = bundle.getInt("group_member_count");
			notifyType = bundle.getInt("notify_type");
			Log.d("LbsGroupSetting", "Setting: " + notifyType);
			privacyType = bundle.getInt("privacy_type");
			groupType = bundle.getInt("group_type");
			
			// If a stored room is found, it is updated from the arguments and saved. With no
			// stored room, room stays null and the reply handlers skip their room updates.
			room = LbsGroupDao.getLbsGroupById(Long.toString(groupId));
			if (room != null) {
				room.groupType = groupType;
				room.groupVisibleState = privacyType;
				switch (notifyType) {
				case NOTIFY_ON:
					room.isSendNotification = true;
					break;
				case NOTIFY_OFF:
					room.isSendNotification = false;
					break;
				}
				room.save();
			}
		}
	}
	
	/**
	 * 不刷新 UI 的版本
	 */
	private void applyRoomSettings() {
		room.groupType = groupType;
		room.groupVisibleState = privacyType;
		switch (notifyType) {
		case NOTIFY_ON:
			room.isSendNotification = true;
			break;
		case NOTIFY_OFF:
			room.isSendNotification = false;
			break;
		}
		room.save();
	}

	/**
	 * Needs rootView inflated and the types already loaded, because the initial checkbox states
	 * come from notifyType and privacyType.
	 */
	private void bindViews(){
		notifyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_notify);
		privacyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_privacy);
		optionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_options);
		actionButton = (Button) rootView.findViewById(R.id.btn_action);
		notifyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notify);
		privacyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_privacy);
		hintView = (TextView) rootView.findViewById(R.id.tv_hint);
		
		if (this.notifyType == 1) {
			notifyCheckBox.setChecked(true);
		} else if (this.notifyType == 2) {
			notifyCheckBox.setChecked(false);
		}
		
		// privacyType 1 checks the box and 0 clears it, which matches $8 requesting the opposite
		// value on click.
		if (this.privacyType == 1) {
			privacyCheckBox.setChecked(true);
		} else if (this.privacyType == 0) {
			privacyCheckBox.setChecked(false);
		}	
	}
	
	/**
	 * 根据群成员数量设置底部动作 UI 按钮的显示与点击事件处理逻辑
	 */
	final void updateActionButton() {
		// One member or fewer gives actionType 2 with the dismiss label and the $2 listener. More
		// members give actionType 1 and the $3 listener, with the label and privacy row chosen by
		// userType. Example: memberCount 3 and userType 0 show the privacy row, the hint and the
		// quit label.
		if (this.memberCount <= 1) {
			this.actionType = 2;
			// The isAdded checks guard getResources, which needs the fragment to be attached; the
			// click listener is replaced either way.
			if (isAdded()) {				
				actionButton.setText(getResources().getString(R.string.lbs_group_setting_action_button_dismiss));
			}
			actionButton.setOnClickListener(new LbsGroupSettingFragment$2(this));
		} else {
			this.actionType = 1;
			if (this.userType == 0) {
				this.privacyLayout.setVisibility(View.VISIBLE);
				this.hintView.setVisibility(View.VISIBLE);
				if (isAdded()) {					
					this.actionButton.setText(getResources().getString(R.string.lbs_group_setting_action_button_quit));
				}
			} else {
				this.privacyLayout.setVisibility(View.GONE);
				this.hintView.setVisibility(View.GONE);
				if (isAdded()) {					
					actionButton.setText(getResources().getString(R.string.lbs_group_setting_action_button_change));
				}
			}
			actionButton.setOnClickListener(new LbsGroupSettingFragment$3(this));
		}
	}

	/**
	 * Registers $4 and $5 with FreshmanGroupTransferFragment, so assignment or dismissal there
	 * updates this screen's role, member count and action button.
	 */
	private void registerTransferListeners() {
		assignListener = new LbsGroupSettingFragment$4(this);
		FreshmanGroupTransferFragment.setOnGroupAssignListener(assignListener);

		dismissListener = new LbsGroupSettingFragment$5(this);
		FreshmanGroupTransferFragment.setOnGroupDismissListener(dismissListener);
	}
	
	/**
	 * Uses the views found by bindViews, so it must run after that method; it ends by building the
	 * action button for the loaded member count and role.
	 */
	private void bindClickListeners() {
		// 群内成员设置按钮点击事件
		this.optionsLayout.setOnClickListener(new LbsGroupSettingFragment$6(this));
		
		// PUSH 设置点击事件
		this.notifyLayout.setOnClickListener(new LbsGroupSettingFragment$7(this));
		
		// 隐私设置点击事件
		this.privacyLayout.setOnClickListener(new LbsGroupSettingFragment$8(this));
		updateActionButton();
	}
	
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base title layout serves only as a container: it is emptied, and this screen's own
		// layout becomes its only child.
		FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.base_title_fragment_layout, container, false);
		layout.removeAllViews();
		
		activity = getActivity();
		rootView = inflater.inflate(R.layout.lbs_group_setting_fragment, container, false);
		layout.addView(rootView);
		
		// Arguments fill the fields that bindViews reads, and bindViews fills the views that the
		// listeners and updateActionButton use.
		loadArguments();
		
		bindViews();
		
		registerTransferListeners();
		
		bindClickListeners();
		
		setRootView(layout);
		return layout;
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setShowBack(true)
				.setLeftClickListener(new LbsGroupSettingFragment$1(this))
				.setTitle(R.string.lbs_group_setting_fragment_title, new Object[0])
				.build();
		return mode;
	}
	
	void showOptionsDialog () {
		// Five rows in this order: transfer, resign, change role, the options-cancel text and the
		// common cancel. $9 depends on this order; it receives the first four labels and treats
		// row 4 as close.
		String[] itemArray = new String[5];
		
		String changeRole = getResources().getString(R.string.lbs_group_options_change);
		String transferGroup = getResources().getString(R.string.lbs_group_options_transfer);
		String resignGroup = getResources().getString(R.string.lbs_group_options_resign);
		String cancel = getResources().getString(R.string.lbs_group_options_cancel);
		
		itemArray[0] = transferGroup;
		itemArray[1] = resignGroup;
		itemArray[2] = changeRole;
		itemArray[3] = cancel;
		itemArray[4] = getResources().getString(R.string.common_cancel);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(itemArray,
				new LbsGroupSettingFragment$9(this, transferGroup, resignGroup, changeRole, cancel));
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Without network, $13 hides the progress that $10 showed and nothing is sent; otherwise the
	 * dismiss request goes out with $14 as its reply handler.
	 */
	void dismissGroup() {
		if(!Methods.checkNetwork(this.activity, true))
    	{
			runOnUiThread(new LbsGroupSettingFragment$13(this));
    		return;
    	}
		else
		{
			ServiceProvider.dismissLbsGroup(new LbsGroupSettingFragment$14(this), groupId, false);
		}
	}
	
	 /**
	  * Sends the notifyType that $7 just chose, with $16 handling the reply; without network, $15
	  * hides any progress and the checkbox stays as it was.
	  */
	 void updateNotifySetting () {
	    	if(!Methods.checkNetwork( this.activity, true ))
	    	{
	    		runOnUiThread(new LbsGroupSettingFragment$15(this));
	    		return;
	    	}
	    	else
	    	{
	    		ServiceProvider.setLbsGroupNotify(new LbsGroupSettingFragment$16(this),
						groupId, notifyType, false);
	    	}
	    }
	 /**
	  * Sends the privacyType that $8 just chose, with $18 handling the reply; without network, $17
	  * hides any progress.
	  */
	 void updatePrivacySetting () {
	    	if(!Methods.checkNetwork( this.activity, true ))
	    	{
	    		runOnUiThread(new LbsGroupSettingFragment$17(this));
	    		return;
	    	}
	    	else
	    	{
	    		ServiceProvider.setLbsGroupPrivacy(new LbsGroupSettingFragment$18(this),
				groupId, privacyType, false);
	    	}
	    }
	 
	 /**
	  * Works like dismissGroup but for leaving the group: $21 runs when there is no network, and
	  * otherwise the quit request goes out with $22 as its handler.
	  */
	 void quitGroup() {
	    	if(!Methods.checkNetwork( this.activity, true ))
	    	{
	    		runOnUiThread(new LbsGroupSettingFragment$21(this));
	    		return;
	    	}
	    	else
	    	{
	    		ServiceProvider.quitLbsGroup(new LbsGroupSettingFragment$22(this), groupId, false);
	    	}
	    }
	 
	 /**
	  * 启动
	  * @param activity
	  * @param groupId
	  */
	public static void launch(Activity activity, long groupId, int userType, int load, int memberCount, int notifyType, int privecyType, int groupType) {
		Bundle bundle = new Bundle();
		bundle.putLong("group_id", groupId);
		bundle.putInt("user_type", userType);
		bundle.putInt("load_from", load);
		bundle.putInt("group_member_count", memberCount);
		bundle.putInt("notify_type", notifyType);
		bundle.putInt("privacy_type", privecyType);
		bundle.putInt("group_type", groupType);
		// DesktopActivity and TerminalIndependenceActivity host the fragment themselves; any other
		// activity goes through TerminalIndependenceActivity.startFragmentWithBundle.
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(LbsGroupSettingFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(LbsGroupSettingFragment.class, bundle, null);
		} else {
			TerminalIndependenceActivity.startFragmentWithBundle(activity, LbsGroupSettingFragment.class, bundle, true, false, -1);
		}
	}
	
    /**
     * Static, so one listener serves every instance; passing null turns the callback off, since $4
     * checks for null.
     */
    public static void setGroupAssignSuccessListener(LbsGroupSettingFragment$OnGroupAssignSuccessListener groupAssignSuccessListener) {
		LbsGroupSettingFragment.groupAssignSuccessListener = groupAssignSuccessListener;
	}
    
    public static void setPrivacyAndPushListener (LbsGroupSettingFragment$OnPrivacyAndPushListener privacyAndPushListener) {
        LbsGroupSettingFragment.privacyAndPushListener = privacyAndPushListener;
    }

	/**
	 * 变更成员角色
	 * @param role 用户的变更后代码
	 * @param targetRole 用户的变更后名称
	 */
	void changeMemberRole (short role, final String targetRole) {
		// role arrives from $9 as 1 to 4, together with that row's label; without network, $19
		// hides any progress, and otherwise $20 handles the reply.
		if(!Methods.checkNetwork( this.activity, true ))
    	{
			runOnUiThread(new LbsGroupSettingFragment$19(this));
    		return;
    	}
    	else
    	{
			ServiceProvider.changeLbsGroupMemberRole(new LbsGroupSettingFragment$20(this),
					groupId, role, targetRole, 0, 0L, false);
		}
	}
	
	/**
	 * 对用户做的动作弹出确认框
	 * @param action 用户所希望做的动作
	 */
	void showConfirmDialog (int action) {
		// action 1 shows the dismiss message and 2 the quit message; any other value leaves the
		// message null. Confirming runs $10 with the same action.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String message = null;
        if (action == 1) {
        	message = getResources().getString(R.string.lbs_group_confirm_dismiss_dialog);
        } else if (action == 2) {
        	message = getResources().getString(R.string.lbs_group_confirm_quit_dialog);
        }
		builder.setMessage(message);
		
		builder.setPositiveButton(getResources().getString(R.string.common_entry),
				new LbsGroupSettingFragment$10(this, action))
				.setNegativeButton(getResources().getString(R.string.common_cancel), null);
		AlertDialog confirmDialog = builder.create();

		// $11 consumes the back key and outside touches are ignored, so only the two buttons close
		// the dialog.
		confirmDialog.setOnKeyListener(new LbsGroupSettingFragment$11(this));
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	/**
	 * 请求前后切换进度显示
	 * @param isDialog 请求发出前为 true，请求结束后为 false
	 */
	void refreshAfterRequest (boolean isDialog) {
		// Hands $12 to runOnUiThread, so the progress views are changed on the UI thread even when
		// $14 or $22 call this from their reply callback.
		runOnUiThread(new LbsGroupSettingFragment$12(this, isDialog));
	}
}
