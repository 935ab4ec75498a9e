/*
 * Shows the profile page of a location-based group and lets the viewer join, leave, edit, share or
 * change its notify setting, depending on their role. Group data reaches the shared groupInfo from
 * three places: DataLoadTask reading the local database, the profile and detail requests, and the
 * member-list request. After a load, resolveUserRole turns the server identity into userRole,
 * saveLocalGroup writes the group back, and refreshViews redraws rows, buttons and the head for
 * that role. onCreate must run first, because it sets activity, which receivers, dialogs and
 * toasts all use. onCreateView then binds the views and starts the loads, and onResume sets
 * resumed, without which member loads and redraws do nothing. The shareCard methods are separate:
 * each saves a business-card message through the database event queue.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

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
import android.view.KeyEvent;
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
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupMembersFragment;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupMembersFragment$OnMemberDeleteListener;
import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.lbsgroup.adapter.GroupProfileMemberAdapter;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment;
import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment$OnGroupNameEditListener;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.model.GroupInfo;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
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
import com.meltavex.mobile.android.network.talk.eventhandler.DBRequest;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class LbsGroupProfileRightTabFragment extends BaseFragment
{
    String logTag = "LbsGroupProfileRightTabFragment";

    /**
     * Holds the group as the latest load left it. Several fields carry server values under other
     * names: province holds group_number, city the group id as text, district the admin's name,
     * extra the POI name, joinState the notify type, groupStatus has_already_joined, role identity
     * and level state.
     */
    GroupInfo groupInfo;                                    
    private String extraText;                               
    /**
     * The role the views are drawn for. 0 means the viewer is the listed admin of a joined group,
     * 1 joined, 2 not joined, and 3 comes only from identity 2. It starts at 2, so until data
     * arrives the page is drawn as for a viewer who has not joined.
     */
    int userRole = 2;                 
    boolean notifyEnabled = true;                           
    /**
     * 1 means notifications on and 2 means off, as the toasts in updateNotifyType show; the push
     * dialog checks entry notifyType - 1.
     */
    int notifyType = 1;                    
    /**
     * Copy of groupInfo.memberCount, set by every load and lowered by one on each member-delete
     * callback; the "n/max" text and its color are computed from it.
     */
    int memberCount = 0;                                    
    ArrayList memberItems = new ArrayList();                
    /**
     * Compared with the admin id in resolveUserRole, and used as the user id in the local Contact
     * lookups.
     */
    long currentUserId = Variables.lastUpdateTime;          
    Room roomInfo;                                          
    long timestamp;                                         
    String sourceTag; 										
    String sourceTag2;										
    String shareText;
    String roomIdText;
    String roomNameText;
    /**
     * Both values are passed unchanged with every profile request.
     */
    private long searchRadiusMin = 255000000L;              
    private long searchRadiusMax = 255000000L;              
    int groupType = 1;                        
    /**
     * The last Room row read or written through LbsGroupDao; when the read in loadLocalGroup gives
     * null, the local load stops there.
     */
    Room groupRoom = null;                                  
    private int loadType;                                  

    /**
     * At most one local load is kept: startLoadMembers and startLoadDetail cancel the current task
     * before starting a new one, and onDestroy cancels one that is still running.
     */
    LbsGroupProfileRightTabFragment.DataLoadTask dataLoadTask;      
    /**
     * Mode passed to DataLoadTask: 4 reads the group from the database and 3 writes it back.
     */
    int loadMode = 4;             
    /**
     * Bundle.getInt returns 0 for a missing key, so this 2 survives only when the fragment has no
     * arguments at all.
     */
    int loadFrom = 2;         
    /**
     * When this is 1 and onCreateView finds no network, the page shows the error view and a head
     * without the right action.
     */
    private int networkLoad = 0;						 	
    /**
     * Every view in findViews is looked up inside this view. It stays hidden until
     * DataLoadTask.onPostExecute shows it.
     */
    ScrollView scrollView;                                 
    boolean dataReady = false;                              
    /**
     * False from onCreate until onDestroy sets it; onResume touches the shared chat state only
     * while it is false.
     */
    private boolean detached = false;
    private Uri photoUri;


	private String sourceParam; 									
	String sourceParam2;									
    /**
     * True only between onResume and onPause. loadMembers, applyMembers, refreshViews and
     * notifyAdapter do nothing while it is false, so a member answer that arrives while paused is
     * dropped.
     */
    boolean resumed = false;                               
    /**
     * When true, applyGroupDetail loads the head image itself; the photo receiver and onResume
     * clear it before they reload.
     */
    boolean refreshHead = false;                           
    /**
     * Set by fragmentReceiver; onResume turns it into one profile reload and then clears it.
     */
    boolean needReload = false;	 						   
	/**
	 * Read from the comeType argument. With groupType 1, a value of 1 is passed on by the join
	 * button and makes the send callback report the waiting state to memberTypeListener.
	 */
	int comeType = 0;    
    public static Handler handler = new Handler();

    TextView groupNumberView;         
    TextView poiView;                 
    TextView memberCountView;         
    TextView groupNameView;           
    TextView adminName;               
    TextView dissolveText;            
    TextView descriptionView;
    ImageView headImage; 
    ImageView memberIcon;       
    ImageView editIcon;         
    ImageView nameArrow;        
    ImageView introArrow;       
    ImageView joinArrow;        
    ImageView privacyIcon;      
    ImageView adminHead;        
    ImageView notifyIcon;       
	ClipboardManager clipboardManager; 	         


    GridView memberGrid;                     
    GroupProfileMemberAdapter memberAdapter; 
    RelativeLayout headRow;  
    RelativeLayout dissolveRow;  
    RelativeLayout inviteRow;   
    RelativeLayout memberRow;    
    RelativeLayout notifyRow;    
	RelativeLayout privacyRow;   
    RelativeLayout adminRow;     
    RelativeLayout footerRow;    
    LinearLayout adminContainer; 
    Button actionButton;         

	CheckBox notifyCheckBox; 	 

    ImageLoader imageLoader;

    FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener introEditListener;
    FreshmanGroupEditNameFragment$OnGroupNameEditListener nameEditListener;
    /**
     * Static, so one listener serves every instance and setMemberTypeListener replaces it.
     * applyMembers and the join flow hand it a member-state string.
     */
    static LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener memberTypeListener;
    LbsGroupSettingFragment$OnGroupAssignSuccessListener assignListener;
    FreshmanGroupMembersFragment$OnMemberDeleteListener memberDeleteListener;
    LbsGroupSettingFragment$OnPrivacyAndPushListener privacyListener;
	
	/**
	 * Used by sendCreateRoom both to build the request and to construct the response handler.
	 */
	ArrayList selectedMembers;
    
	Session session;
    Activity activity;
    Mode headMode;

    /**
     * Registered in onResume and unregistered in onPause, so a head-photo broadcast reloads the
     * profile only while the page is in front.
     */
    private BroadcastReceiver photoEffectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshHead = false;
            loadGroupProfile();
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. It only marks the page stale, so the
     * reload waits for the next onResume rather than hitting the network while the page is hidden.
     */
    private BroadcastReceiver fragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needReload = true;
        }
    };

	/**
	 * Needs activity to be set already. It repeats what onCreate does: a new GroupInfo, the
	 * clipboard service, and registering fragmentReceiver for ACTION_GROUP_PROFILE, which
	 * onDestroy unregisters.
	 */
	private void initFields() {
		groupInfo = new GroupInfo();
		clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		IntentFilter filter = new IntentFilter(FreshmanGroupProfileFragment.ACTION_GROUP_PROFILE);
		activity.registerReceiver(fragmentReceiver, filter);
	}

	/**
	 * The detail request is only posted to the UI thread, while the request for the first five
	 * members starts at once, so the member request may go out first.
	 */
	private void loadMembersAndDetail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fetchGroupDetail();
			}
		});
		loadMembers(0, 5);
	}

	/**
	 * Missing keys give 0 or null by Bundle rules, for example load_from becomes 0. onCreateView
	 * reads the same keys itself.
	 */
	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			groupInfo.groupId = bundle.getLong("group_id");
			loadFrom = bundle.getInt("load_from");
			comeType = bundle.getInt("comeType");
			sourceParam = bundle.getString("source");
			sourceParam2 = bundle.getString("source2");
			networkLoad = bundle.getInt("network_load");
		}
	}

	private void setupMemberGrid() {
		// The adapter starts with the member list and the viewer's role as they are now;
		// applyMembers later refills memberItems and notifies it.
		memberAdapter = new GroupProfileMemberAdapter(activity, memberItems, userRole);
		memberAdapter.count = groupInfo.memberCount;
		if (activity != null) {
			int itemWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					activity.getResources().getDisplayMetrics());
			int itemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
					activity.getResources().getDisplayMetrics());
			int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					activity.getResources().getDisplayMetrics());
			// Each column takes 50dp plus 12dp of spacing. At a density of 2.0 that is 100 + 24 =
			// 124px, so five items give a 620px single row with one column per item and a 120px
			// height.
			int totalWidth = itemWidthPx * memberAdapter.getCount() + spacing * memberAdapter.getCount();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(totalWidth,
					itemHeightPx);
			memberGrid.setLayoutParams(layoutParams);
			memberGrid.setNumColumns(memberAdapter.getCount());
			memberGrid.setAdapter(memberAdapter);
		}
	}

	/** The member-state text the listeners get for a role: not joined, waiting for verification, or member. */
	private static int memberTypeText(int role) {
		return role == 2 ? R.string.lbsgroup_memberlist_exit_group
				: role == 3 ? R.string.lbsgroup_memberlist_verify_member_group : R.string.lbsgroup_memberlist_common_member_group;
	}

	private void resolveUserRole() {
		// An identity of 0 means the server gave no role, so the role is derived. Joined with the
		// admin id equal to the current user gives 0, joined otherwise gives 1, and not joined
		// gives 2.
		if (groupInfo.role == 0) {
			if (groupInfo.groupStatus == 1) {
				if (groupInfo.creatorId == currentUserId) {
					userRole = 0;
				} else {
					userRole = 1;
				}
			} else {
				userRole = 2;
			}
			return;
		}
		// Other identities map directly: 1 to 0, 2 to 3, 3 to 1 and 4 to 2. Any other value leaves
		// userRole as the previous load set it.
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

	/**
	 * Must run before anything else touches the view fields, which is why reloadGroupData calls it
	 * first. It also obtains the image loader that head and admin pictures use.
	 */
	private void findViews() {
		headImage = (ImageView) scrollView.findViewById(R.id.group_main_image_view);
		adminName = (TextView) scrollView.findViewById(R.id.admin_name_tv);
		groupNameView = (TextView) scrollView.findViewById(R.id.group_name_tv);
		adminContainer = (LinearLayout) scrollView.findViewById(R.id.group_admin_container_ll);
		editIcon = (ImageView) scrollView.findViewById(R.id.group_main_edit_btn);
		groupNumberView = (TextView) scrollView.findViewById(R.id.group_number_tv);
		headRow = (RelativeLayout) scrollView.findViewById(R.id.group_main_head_layout);
		introArrow = (ImageView) scrollView.findViewById(R.id.group_join_img_iv);
		descriptionView = (TextView) scrollView.findViewById(R.id.group_description_tv);
		nameArrow = (ImageView) scrollView.findViewById(R.id.group_name_img_iv);
		memberRow = (RelativeLayout) scrollView.findViewById(R.id.group_member_title_layout);
		memberIcon = (ImageView) scrollView.findViewById(R.id.group_join_arr_iv);
		memberCountView = (TextView) scrollView.findViewById(R.id.group_all_number_tv);
		memberGrid = (GridView) scrollView.findViewById(R.id.group_members_content_grid);
		joinArrow = (ImageView) scrollView.findViewById(R.id.group_info_handle_arr_iv);
		dissolveRow = (RelativeLayout) scrollView.findViewById(R.id.group_dissolve_layout);
		dissolveText = (TextView) scrollView.findViewById(R.id.group_dissolve_tv);
		inviteRow = (RelativeLayout) scrollView.findViewById(R.id.group_invite_friends_layout);
		notifyCheckBox = (CheckBox) scrollView.findViewById(R.id.notify_switch_cb);
		actionButton = (Button) scrollView.findViewById(R.id.action_btn);
		imageLoader = ImageLoaderManager.getLoader(1, activity);
		adminRow = (RelativeLayout) scrollView.findViewById(R.id.admin_info_layout);
		adminHead = (ImageView) scrollView.findViewById(R.id.admin_head_iv);
		notifyRow = (RelativeLayout) scrollView.findViewById(R.id.notify_layout);
		notifyIcon = (ImageView) scrollView.findViewById(R.id.notify_arr_iv);
		privacyRow = (RelativeLayout) scrollView.findViewById(R.id.privacy_layout);
		privacyIcon = (ImageView) scrollView.findViewById(R.id.privacy_arr_iv);
		poiView = (TextView) scrollView.findViewById(R.id.poi_tv);
		footerRow = (RelativeLayout) scrollView.findViewById(R.id.group_footer_layout);
		// ColorDrawable(0) is fully transparent, so tapping a member cell draws no highlight.
		memberGrid.setSelector(new ColorDrawable(0));
	}

	/**
	 * Sets row visibility per role.
	 */
	private void applyRoleVisibility() {
		// Role 0 gets the edit icon, the name arrow and the dissolve wording.
		if (userRole == 0) {
			headRow.setVisibility(View.VISIBLE);
			headImage.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.VISIBLE);
			memberIcon.setVisibility(View.VISIBLE);
			introArrow.setVisibility(View.VISIBLE);
			nameArrow.setVisibility(View.VISIBLE);
			inviteRow.setVisibility(View.VISIBLE);
			// getResources needs the fragment attached; when it is not, the texts keep their
			// earlier values while the visibility changes still apply.
			if (isAdded()) {
				dissolveText.setText(getResources().getString(R.string.lbsgroup_profile_dissolve_group));
				actionButton.setText(getResources().getString(R.string.lbsgroup_profile_dissolve_group));
			}
			adminRow.setClickable(true);
			// The invite row was made visible a few lines up and is hidden here, so for role 0 it
			// ends hidden.
			inviteRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			footerRow.setVisibility(View.VISIBLE);
		} else if (userRole == 1) {
			headRow.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.GONE);
			memberIcon.setVisibility(View.VISIBLE);
			introArrow.setVisibility(View.VISIBLE);
			dissolveRow.setVisibility(View.GONE);
			joinArrow.setVisibility(View.VISIBLE);
			nameArrow.setVisibility(View.GONE);
			inviteRow.setVisibility(View.VISIBLE);
			if (isAdded()) {
				actionButton.setText(getResources().getString(R.string.message_select_dialog_exit_group));
			}
			inviteRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			footerRow.setVisibility(View.VISIBLE);
		} else if (userRole == 2) {
			headRow.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.GONE);
			memberIcon.setVisibility(View.VISIBLE);
			introArrow.setVisibility(View.VISIBLE);
			nameArrow.setVisibility(View.GONE);
			joinArrow.setVisibility(View.VISIBLE);
			dissolveRow.setVisibility(View.GONE);
			inviteRow.setVisibility(View.GONE);
			if (isAdded()) {
				actionButton.setText(getResources().getString(R.string.chat_public_account_menu_join));
			}
			actionButton.setVisibility(View.VISIBLE);
			footerRow.setVisibility(View.GONE);
		} else if (userRole == 3) {
			headRow.setVisibility(View.VISIBLE);
			editIcon.setVisibility(View.GONE);
			memberIcon.setVisibility(View.VISIBLE);
			introArrow.setVisibility(View.VISIBLE);
			joinArrow.setVisibility(View.VISIBLE);
			nameArrow.setVisibility(View.GONE);
			if (isAdded()) {
				dissolveText.setText(getResources().getString(R.string.lbsgroup_profile_dissolve_group));
				actionButton.setText(getResources().getString(R.string.lbsgroup_profile_dissolve_group));
			}
			dissolveRow.setVisibility(View.VISIBLE);
			inviteRow.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			footerRow.setVisibility(View.VISIBLE);
		}
		// These last three steps run for every role after the branch. Whatever the branch chose,
		// the action button ends visible with the dissolve background, and the dissolve row ends
		// hidden.
		actionButton.setBackgroundResource(R.drawable.lbsgroup_dissolve_group_bg);
		actionButton.setVisibility(View.VISIBLE);
		dissolveRow.setVisibility(View.GONE);
	}

	/**
	 * Each listener is handed to another screen's static setter, so edits made there come back
	 * here. Name and description edits update groupInfo and then reload the profile from the
	 * server, whose answer replaces them.
	 */
	private void createListeners() {
		nameEditListener = new FreshmanGroupEditNameFragment$OnGroupNameEditListener() {
			@Override
			public void onNameEdited(String name) {
				groupInfo.groupName = name;
				loadGroupProfile();
			}
		};
		FreshmanGroupEditNameFragment.setEditListener(nameEditListener);
		introEditListener = new FreshmanGroupEditIntroduceFragment$OnGroupIntroduceEditListener() {
			@Override
			public void onDescriptionChanged(String value) {
				groupInfo.description = value;
				loadGroupProfile();
			}
		};
		FreshmanGroupEditIntroduceFragment.setEditListener(introEditListener);
		assignListener = new LbsGroupSettingFragment$OnGroupAssignSuccessListener() {
			@Override
			public void onGroupAssigned() {
				// A changed admin needs the full reload: local read, detail and members, since the
				// role may have changed.
				loadAllData();
			}
		};
		LbsGroupSettingFragment.setGroupAssignSuccessListener(assignListener);
		memberDeleteListener = new FreshmanGroupMembersFragment$OnMemberDeleteListener() {
			@Override
			public void onMembersDeleted() {
				// Lowers the count by one per callback and asks for the first five members again;
				// for example 12/50 turns into 11/50 before the new list arrives.
				memberCount--;
				memberCountView.setText(memberCount + "/" + groupInfo.maxMemberCount);
				applyCountColor(memberCountView);
				loadMembers(0, 5);
			}
		};
		FreshmanGroupMembersFragment.setOnMemberDeleteListener(memberDeleteListener);
		privacyListener = new LbsGroupSettingFragment$OnPrivacyAndPushListener() {
			@Override
			public void onPrivacyChanged(int notifyType, int privacyType) {
				// Only the stored values change, and nothing is redrawn here. The first argument
				// lands in joinState, the field the notify checkbox follows on the next refresh.
				groupInfo.joinState = notifyType;
				groupInfo.privacy = privacyType;
			}
		};
		LbsGroupSettingFragment.setPrivacyAndPushListener(privacyListener);
	}

	/**
	 * Binds the rows that act the same for every role; bindRoleClicks adds the role-dependent
	 * ones.
	 */
	private void bindClicks() {
		inviteRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("group_id", groupInfo.groupId);
				bundle.putString("group_head_url", groupInfo.headUrl);
				bundle.putString("group_name", groupInfo.groupName);
				bundle.putInt("group_num", memberCount);
				bundle.putString("source", sourceParam);
				showFragment(FreshmanGroupMembersFragment.class, bundle);
			}
		});
		headRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("group_id", groupInfo.groupId);
				showFragment(LbsGroupSettingFragment.class, bundle);
			}
		});
		bindRoleClicks();
		groupNumberView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copies the group number, which is stored in province. Returning false leaves the
				// long press unconsumed.
				clipboardManager.setText(groupInfo.province);
				Toast.makeText(activity, R.string.lbsgroup_profile_number_copy_toast, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		notifyRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] items = new String[] {
						activity.getString(R.string.group_chat_set_message),
						activity.getString(R.string.group_chat_no_set_message), };
				new AlertDialog.Builder(activity)
						.setTitle(R.string.group_chat_push_setting)
						.setSingleChoiceItems(items, notifyType - 1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == 0) {
											notifyType = 1;
										} else if (which == 1) {
											notifyType = 2;
										}
										// notifyType already holds the choice when the request
										// goes out, while groupInfo and the checkbox follow only
										// on an object answer.
										updateNotifyType();
										dialog.dismiss();
									}
								}).show();
			}
		});
		privacyRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("group_privacy", groupInfo.privacy);
				bundle.putLong("group_id", groupInfo.groupId);
				showFragment(LbsGroupSettingFragment.class, bundle);
			}
		});
	}

	/**
	 * Called from bindClicks and again from every refreshViews, so the listeners follow the latest
	 * role. The member row and the report footer are bound for all roles. Role 0 also gets
	 * settings, name and description editing; roles 0, 1 and 3 get the confirm dialog on the
	 * action button.
	 */
	final void bindRoleClicks() {
		memberRow.setClickable(true);
		memberRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("group_id", groupInfo.groupId);
				bundle.putInt("user_type", userRole);
				showFragment(FreshmanGroupMembersFragment.class, bundle);
			}
		});
		footerRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.lbsgroup_profile_report_text)
						.setPositiveButton(R.string.network_neterror_confirm_btn_value, null)
						.create()
						.show();
			}
		});
		switch (userRole) {
		case 0:
			adminContainer.setClickable(true);
			headImage.setClickable(true);
			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("group_id", groupInfo.groupId);
					showFragment(LbsGroupSettingFragment.class, bundle);
				}
			});
			adminContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("group_id", groupInfo.groupId);
					bundle.putString("group_name", groupInfo.groupName);
					showFragment(FreshmanGroupEditNameFragment.class, bundle);
				}
			});
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog();
				}
			});
			adminRow.setClickable(true);
			adminRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("group_id", groupInfo.groupId);
					bundle.putString("group_description", groupInfo.description);
					showFragment(FreshmanGroupEditIntroduceFragment.class, bundle);
				}
			});
			return;
		case 1:
			adminContainer.setClickable(false);
			adminRow.setClickable(false);
			headImage.setClickable(true);
			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no head URL, the tap does nothing.
					if (groupInfo.headUrl != null && groupInfo.headUrl.length() != 0) {
						FreshmanMembersUtils.loadImage(imageLoader, headImage, groupInfo.headUrl, true, 2);
					}
				}
			});
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog();
				}
			});
			return;
		case 2:
			adminContainer.setClickable(false);
			headImage.setClickable(true);
			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (groupInfo.headUrl != null && groupInfo.headUrl.length() != 0) {
						FreshmanMembersUtils.loadImage(imageLoader, headImage, groupInfo.headUrl, true, 2);
					}
				}
			});
			return;
		case 3:
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmDialog();
				}
			});
			return;
		}
	}

	/**
	 * Confirming runs reloadGroupSource, and cancelling only closes the dialog. A touch outside
	 * does not close it, so the viewer must pick one of the two buttons.
	 */
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getResources().getString(R.string.renren_confirm_quit_group));
		builder.setPositiveButton(getResources().getString(R.string.renren_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						reloadGroupSource();
					}
				}).setNegativeButton(getResources().getString(R.string.renren_cancel), null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Requests the group profile and, on the UI thread, applies it, recomputes the role, saves it
	 * locally, redraws and, for a member (any role but 2, not joined), asks for the first five
	 * members; a non-object response is ignored.
	 */
	final void loadGroupProfile() {
		// The request carries the group id, both radius values and sourceParam. The answer arrives
		// off the UI thread, which is why the work is posted back.
		ServiceProvider.getLbsGroupProfile(new INetResponse() {
			@Override
			public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
				// The answer reopens the profile loads that onCreateView held back while it was asked.
				FreshmanGroupReferences.enabled = true;
				// The gate is reopened before this check, so a non-object answer also reopens it
				// while leaving the page as it was.
				if (jsonValue instanceof JsonObject) {
					final JsonObject resultJson = (JsonObject) jsonValue;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// applyGroupDetail must come first, because resolveUserRole reads the
							// identity, joined flag and admin id it stores. saveLocalGroup then
							// writes the role just derived, and refreshViews draws it.
							applyGroupDetail(resultJson);
							resolveUserRole();
							saveLocalGroup();
							refreshViews();
							if (userRole != 2) {
								loadMembers(0, 5);
							}
						}
					});
				}
			}
		}, groupInfo.groupId, searchRadiusMin, searchRadiusMax, sourceParam, false);
	}

	/**
	 * With no network it only shows a toast and sends nothing. Otherwise it sends the group id
	 * with notifyType.
	 */
	private void updateNotifyType() {
		if (!Methods.checkNetwork((Context) activity, true)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.network_error_s1, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			ServiceProvider.setLbsGroupNotify(new INetResponse() {
				@Override
				public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								groupInfo.joinState = notifyType;
								// Keeps the three copies of the setting in step:
								// groupInfo.joinState, notifyEnabled and the checkbox.
								notifyEnabled = notifyType == 1;
								notifyCheckBox.setChecked(notifyEnabled);
								int txtResId = R.string.community_group_notify_on;
								if (notifyType == 2) {
									txtResId = R.string.community_group_notify_off;
								}
								Toast.makeText(activity, txtResId, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}, groupInfo.groupId, notifyType, false);
		}
	}

	/**
	 * Sends nothing while paused. The answer's member_list goes to applyMembers on the UI thread,
	 * and an answer without that list is ignored. Every call in this class asks for start 0 and
	 * count 5.
	 */
	private void loadMembers(int start, int count) {
		if (resumed) {
			ServiceProvider.getLbsGroupMembers(new INetResponse() {
				@Override
				public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						final JsonArray membersList = ((JsonObject) jsonValue).getJsonArray("member_list");
						if (membersList != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									applyMembers(membersList);
								}
							});
						}
					}
				}
			}, groupInfo.groupId, start, count, false);
		}
	}

	/**
	 * Always sets load_from to 1. With an activity that is neither of the two host types, nothing
	 * opens.
	 */
	public static void launch(Activity activity, long groupId, int fromType) {
		Bundle bundle = new Bundle();
		bundle.putLong("group_id", groupId);
		bundle.putInt("load_from", 1);
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(
					LbsGroupProfileRightTabFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(
					LbsGroupProfileRightTabFragment.class, bundle, null);
		}
	}

	/**
	 * Opens the given screen in whichever of the two host activities holds this page. With any
	 * other activity, or none, the call does nothing.
	 */
	private void showFragment(Class<?> fragmentClass, Bundle bundle) {
		if (activity instanceof DesktopActivity) {
			((DesktopActivity) activity).openFragmentWithArgs(fragmentClass, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) activity).pushFragment(fragmentClass, bundle, null);
		}
	}

	/**
	 * For 40 of 50 the ratio is 0.8, so the text turns red, while 39 of 50 gives 0.78 and gray.
	 * With a maximum of 0, a positive count divides to Infinity and shows red, and 0/0 is NaN,
	 * fails the test and shows gray.
	 */
	private void applyCountColor(TextView view) {
		double ratio = (double) memberCount / (double) groupInfo.maxMemberCount;
		if (ratio >= 0.8D) {
			view.setTextColor(Color.RED);
		} else {
			view.setTextColor(Color.parseColor("#808080"));
		}
	}

	/**
	 * Replaces the single static listener that every instance reports member-state text to.
	 */
	public static void setMemberTypeListener(LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener listener) {
		memberTypeListener = listener;
	}

	/**
	 * Expects at least one entry, because index 0 is read without a check. Only when that entry's
	 * count is nonzero does its first member become the admin, setting creatorId and the admin
	 * name held in district.
	 */
	private void applyAdminList(JsonArray adminArray) {
		JsonObject[] adminResults = new JsonObject[adminArray.size()];
		adminArray.copyInto(adminResults);
		JsonObject adminObject = adminResults[0];
		if (adminObject.getNum("count") != 0L) {
			JsonArray adminMembers = adminObject.getJsonArray("member_list");
			JsonObject[] adminMembersResults = new JsonObject[adminMembers.size()];
			adminMembers.copyInto(adminMembersResults);
			groupInfo.creatorId = adminMembersResults[0].getNum("user_id");
			groupInfo.district = adminMembersResults[0].getString("user_name");
		}
	}

	/**
	 * Takes the admin from the first admin-list entry, as applyAdminList does, and then copies the
	 * group fields into groupInfo and the page's own mirrors (memberCount, groupType, notifyType).
	 */
	private void applyGroupDetail(JsonObject resultJson) {
		JsonArray listContainer = resultJson.getJsonArray("group_admin_list");
		JsonObject[] adminResults = new JsonObject[listContainer.size()];
		listContainer.copyInto(adminResults);
		JsonObject adminObject = adminResults[0];
		if (adminObject.getNum("count") != 0L) {
			JsonArray adminMembers = adminObject.getJsonArray("member_list");
			JsonObject[] adminMemberResults = new JsonObject[adminMembers.size()];
			adminMembers.copyInto(adminMemberResults);
			groupInfo.creatorId = adminMemberResults[0].getNum("user_id");
			groupInfo.district = adminMemberResults[0].getString("user_name");
		}
		// group_id is read twice, once as a number into groupId and once as text into city.
		groupInfo.groupId = resultJson.getNum("group_id");
		groupInfo.groupName = resultJson.getString("group_name");
		groupInfo.description = resultJson.getString("group_description");
		groupInfo.memberCount = (int) resultJson.getNum("group_members_count");
		memberCount = groupInfo.memberCount;
		groupInfo.groupType = (int) resultJson.getNum("group_type");
		groupType = groupInfo.groupType;
		// resolveUserRole tests this value against 1 as the joined flag.
		groupInfo.groupStatus = (int) resultJson.getNum("has_already_joined");
		groupInfo.maxMemberCount = (int) resultJson.getNum("max_member_count");
		groupInfo.headUrl = resultJson.getString("group_img_url");
		groupInfo.joinState = (int) resultJson.getNum("notify_type");
		notifyType = groupInfo.joinState;
		groupInfo.privacy = (int) resultJson.getNum("visible_state");
		groupInfo.province = resultJson.getString("group_number");
		groupInfo.city = resultJson.getString("group_id");
		groupInfo.address = resultJson.getString("group_main_url");
		groupInfo.role = (int) resultJson.getNum("identity");
		groupInfo.level = (int) resultJson.getNum("state");
		groupInfo.extra = resultJson.getString("poi_name");
		groupInfo.latitude = resultJson.getDouble("latitude");
		groupInfo.longitude = resultJson.getDouble("longitude");
		// Only a reload with refreshHead set loads the head here; refreshViews loads it again
		// anyway.
		if (refreshHead) {
			if (groupInfo.headUrl != null && groupInfo.headUrl.length() != 0) {
				if (imageLoader != null && headImage != null) {
					FreshmanMembersUtils.loadImage(imageLoader, headImage,
							groupInfo.headUrl, true, 2);
				}
			} else {
				headImage.setBackgroundResource(R.drawable.group_default_img);
			}
		}
	}

	/**
	 * Runs when the confirm dialog is accepted. It sends the group request with sourceParam2, and
	 * only an object answer closes the page through finishHost.
	 */
	private void reloadGroupSource() {
		if (!Methods.checkNetwork((Context) activity, true)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.network_error_s1, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			ServiceProvider.sendLbsGroupRequest(new INetResponse() {
				@Override
				public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finishHost();
							}
						});
					}
				}
			}, groupInfo.groupId, null, sourceParam2, false);
		}
	}

	/**
	 * Like loadGroupProfile, but it checks the network first, leaves the FreshmanGroupReferences
	 * gate alone and does not ask for members.
	 */
	private void fetchGroupDetail() {
		if (!Methods.checkNetwork((Context) activity, true)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.network_error_s1, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			ServiceProvider.getLbsGroupDetail(new INetResponse() {
				@Override
				public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						final JsonObject resultJson = (JsonObject) jsonValue;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								applyGroupDetail(resultJson);
								resolveUserRole();
								saveLocalGroup();
								refreshViews();
							}
						});
					}
				}
			}, groupInfo.groupId, false);
		}
	}

	/**
	 * An AsyncTask instance can execute only once, so each start builds a new one. Mode 4 reads
	 * the group from the database, and onPostExecute then shows the page.
	 */
	private void startLoadMembers() {
		loadMode = 4;
		if (dataLoadTask != null) {
			dataLoadTask.cancel(true);
		}
		dataLoadTask = new DataLoadTask();
		dataLoadTask.execute(new Integer[] { Integer.valueOf(loadMode) });
	}

	/**
	 * Same pattern as startLoadMembers with mode 3, which writes the current groupInfo to the
	 * database in the background.
	 */
	private void startLoadDetail() {
		loadMode = 3;
		if (dataLoadTask != null) {
			dataLoadTask.cancel(true);
		}
		dataLoadTask = new DataLoadTask();
		dataLoadTask.execute(new Integer[] { Integer.valueOf(loadMode) });
	}

	/**
	 * Runs on the DataLoadTask thread. With no stored row, it shows the error view and returns,
	 * leaving groupInfo as it was. Otherwise it copies the stored fields and takes userRole as
	 * saved, without calling resolveUserRole.
	 */
	private void loadLocalGroup() {
		groupRoom = LbsGroupDao.getLbsGroupById(Long.toString(groupInfo.groupId));
		if (groupRoom == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ErrorMessageUtils.showErrorMessage(true, 9);
				}
			});
			return;
		}
		Contact self = (Contact) Model.load(Contact.class, "userid=?",
				Long.toString(currentUserId));
		Room group = (Room) Model.load(Room.class, "groupid=?",
				Long.toString(groupInfo.groupId));
		// The joined flag changes only when both the user's Contact and the group Room exist, and
		// then it follows whether a relation row links them.
		if (self != null && group != null) {
			RoomContactRelation relation = (RoomContactRelation) Model.load(
					RoomContactRelation.class, "room=? and contact=?",
					group.getId(), self.getId());
			if (relation != null)
				groupInfo.groupStatus = 1;
			else {
				groupInfo.groupStatus = 0;
			}
		}
		groupInfo.groupName = groupRoom.roomName;
		groupInfo.description = groupRoom.groupDescription;
		// A null owner id leaves creatorId as the previous load set it.
		if (groupRoom.groupOwnerId != null) {
			groupInfo.creatorId = Long.parseLong(groupRoom.groupOwnerId);
		}
		groupInfo.district = groupRoom.groupOwnerName;
		groupInfo.memberCount = groupRoom.groupMemberCount;
		memberCount = groupInfo.memberCount;
		groupInfo.maxMemberCount = groupRoom.maxMemberCount;
		groupInfo.headUrl = groupRoom.groupHeadUrl;
		groupInfo.joinState = groupRoom.notifyType;
		notifyType = groupInfo.joinState;
		groupInfo.city = groupRoom.roomId;
		groupInfo.province = groupRoom.groupNumber;
		userRole = groupRoom.userType;
		groupInfo.groupType = groupRoom.groupType;
		groupInfo.latitude = groupRoom.latitude;
		groupInfo.longitude = groupRoom.longitude;
		groupInfo.extra = groupRoom.poiName;
		groupType = groupInfo.groupType;
		groupInfo.privacy = groupRoom.groupVisibleState;
		groupInfo.level = groupRoom.groupState;
	}

	/**
	 * A joinState of 1 turns notifications on and 2 off; any other value leaves notifyEnabled as
	 * it was. It is called on the UI thread after server loads, and in the background by
	 * DataLoadTask mode 3.
	 */
	private void saveLocalGroup() {
		notifyType = groupInfo.joinState;
		switch (notifyType) {
		case 1:
			notifyEnabled = true;
			break;
		case 2:
			notifyEnabled = false;
			break;
		}
		// The flag after userRole is true for every role except 2, so the stored row records
		// whether the viewer counts as joined.
		groupRoom = LbsGroupDao.insertOrUpdateGroupById(Long.toString(groupInfo.groupId),
				groupInfo.groupName, groupInfo.headUrl, groupInfo.description,
				groupInfo.memberCount, groupInfo.maxMemberCount, groupInfo.joinState,
				groupInfo.city, groupInfo.province, Long.toString(groupInfo.creatorId),
				notifyEnabled, groupInfo.district, userRole,
				userRole != 2, groupInfo.latitude, groupInfo.longitude,
				groupInfo.extra, groupInfo.groupType, groupInfo.privacy, groupInfo.level);
	}

	/**
	 * Performs the joined-state check from loadLocalGroup on its own: relation found gives 1, none
	 * gives 0, and a missing contact or room leaves groupStatus untouched.
	 */
	private void checkJoinedState() {
		Contact self = (Contact) Model.load(Contact.class, "userid=?",
				Long.toString(currentUserId));
		Room group = (Room) Model.load(Room.class, "groupid=?",
				Long.toString(groupInfo.groupId));
		if (self != null && group != null) {
			RoomContactRelation relation = (RoomContactRelation) Model.load(
					RoomContactRelation.class, "room=? and contact=?",
					group.getId(), self.getId());
			if (relation != null)
				groupInfo.groupStatus = 1;
			else {
				groupInfo.groupStatus = 0;
			}
		}
	}

	/**
	 * Does nothing while paused or without groupInfo. Otherwise it redraws the whole page from
	 * groupInfo and the role.
	 */
	private void refreshViews() {
		if (!resumed)
			return;
		if (groupInfo == null)
			return;
		// the rows and the button of the viewer's role, as the server answered it
		applyRoleVisibility();
		bindRoleClicks();
		groupNameView.setText(groupInfo.groupName);
		groupNumberView.setText(groupInfo.province);
		// Shows members over maximum, for example "12/50", colored by applyCountColor.
		memberCountView.setText(memberCount + "/" + groupInfo.maxMemberCount);
		applyCountColor(memberCountView);
		descriptionView.setText(groupInfo.description);
		adminName.setText(groupInfo.district);
		// Only 1 and 2 move the checkbox; any other value leaves it as it was.
		if (groupInfo.joinState == 1) {
			notifyCheckBox.setChecked(true);
		} else if (groupInfo.joinState == 2) {
			notifyCheckBox.setChecked(false);
		}
		if (groupInfo.headUrl != null && groupInfo.headUrl.length() != 0) {
			if (imageLoader != null && headImage != null) {
				FreshmanMembersUtils.loadImage(imageLoader, headImage,
						groupInfo.headUrl, true, 2);
			}
		} else {
			headImage.setBackgroundResource(R.drawable.group_default_img);
		}
		// getFlipperMode always assigns headMode, so after this call the head can be updated and
		// applied.
		if (headMode == null)
			getFlipperMode();
		if (headMode != null) {
			if (userRole == 2) {
				headMode.showRightAction = false;
			} else {
				headMode.showRightAction = true;
			}
			setFlipperMode(headMode);
		}
		poiView.setText(groupInfo.extra);
		// The join button exists only for role 2. Group type 0 is labelled with the create-group
		// text, and every other type with "join".
		if (userRole == 2) {
			if (groupType == 1 || groupType == 2) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(
							R.string.chat_public_account_menu_join));
				}
			} else if (groupType == 0) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(
							R.string.renren_confirm_create_group));
				}
			} else if (isAdded()) {
				actionButton.setText(getResources().getString(
						R.string.chat_public_account_menu_join));
			}
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Methods.checkNetwork((Context) activity, true)) {
						return;
					}
					if (groupType != 0) { // the reason screen; for type 1 opened from a list that shows my state, sent, it shows me waiting
						Bundle bundle = new Bundle();
						bundle.putLong("group_id", groupInfo.groupId);
						if (groupType == 1 && comeType == 1) {
							bundle.putInt("comeType", 1);
							JoinGroupReasonFragment.setAfterSendListener(new JoinGroupReasonFragment$AfterJoinGroupReasonSendListener() {
								public void onSendFinished() {
									if (memberTypeListener != null) {
										memberTypeListener.onMemberTypeChanged(activity.getResources().getString(R.string.lbsgroup_memberlist_verify_member_group));
									}
								}
							});
						}
						TerminalIndependenceActivity.startFragmentWithBundle(activity, JoinGroupReasonFragment.class, bundle, true, false, -1);
						return;
					}
					ServiceProvider.joinGroup(new INetResponse() { // type 0 joins at once; the profile, loaded again, shows me a member
						@Override
						public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
							loadGroupProfile();
						}
					}, groupInfo.groupId, null, sourceParam2, false);
				}
			});
		}
		// Group type 1 shows the notify, privacy and POI rows; type 2 shows only privacy; any
		// other type hides all three.
		if (groupType == 1) {
			notifyRow.setVisibility(View.VISIBLE);
			notifyIcon.setVisibility(View.VISIBLE);
			privacyRow.setVisibility(View.VISIBLE);
			privacyIcon.setVisibility(View.VISIBLE);
			poiView.setVisibility(View.VISIBLE);
			poiView.setText(groupInfo.extra);
		} else if (groupType != 0 && groupType == 2) {
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			privacyRow.setVisibility(View.VISIBLE);
			privacyIcon.setVisibility(View.VISIBLE);
			poiView.setVisibility(View.GONE);
		} else {
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			privacyRow.setVisibility(View.GONE);
			privacyIcon.setVisibility(View.GONE);
			poiView.setVisibility(View.GONE);
		}
		if (headMode == null)
			getFlipperMode();
		if (headMode != null) {
			if (userRole == 2) {
				headMode.showRightAction = false;
			} else {
				headMode.showRightAction = true;
			}
		}
		setFlipperMode(headMode);
		// Ends the loading state: once data is drawn, the progress bar and any error view are
		// hidden.
		if (isProgressBarShowing()) {
			dismissProgressBar();
		}
		if (ErrorMessageUtils.isShowing()){
			ErrorMessageUtils.setVisible(false);
		}
	}

	/**
	 * Refreshes the member grid only while the page is in front and has an adapter.
	 */
	private void notifyAdapter() {
		if (resumed && memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads everything: the local database read, the server detail, and the first five members.
	 * The first two are posted to the UI thread, while the member request starts at once.
	 */
	private void loadAllData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startLoadMembers();
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fetchGroupDetail();
			}
		});
		loadMembers(0, 5);
	}

    /**
     * Same registration as onResume; onPause is where it is undone.
     */
    private void registerPhotoReceiver() {
        activity.registerReceiver(photoEffectReceiver, new IntentFilter("com.meltavex.moible.android.ui.groupuploadphotoeffect"));
    }

    private void reloadFromServer() {
        loadGroupProfile();
    }

	/**
	 * Redraws the join button, the type-dependent rows and the head as refreshViews does. Here,
	 * though, the join button only reloads the profile, and no error view is hidden.
	 */
	private void applyRoleViews() {
		if (userRole == 2) {
			if (groupType == 1 || groupType == 2) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(
							R.string.chat_public_account_menu_join));
				}
			} else if (groupType == 0) {
				if (isAdded()) {
					actionButton.setText(getResources().getString(
							R.string.renren_confirm_create_group));
				}
			} else if (isAdded()) {
				actionButton.setText(getResources().getString(
						R.string.chat_public_account_menu_join));
			}
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Methods.checkNetwork((Context) activity, true)) {
						return;
					}
					loadGroupProfile();
				}
			});
		}
		if (groupType == 1) {
			notifyRow.setVisibility(View.VISIBLE);
			notifyIcon.setVisibility(View.VISIBLE);
			privacyRow.setVisibility(View.VISIBLE);
			privacyIcon.setVisibility(View.VISIBLE);
			poiView.setVisibility(View.VISIBLE);
			poiView.setText(groupInfo.extra);
		} else if (groupType != 0 && groupType == 2) {
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			privacyRow.setVisibility(View.VISIBLE);
			privacyIcon.setVisibility(View.VISIBLE);
			poiView.setVisibility(View.GONE);
		} else {
			notifyRow.setVisibility(View.GONE);
			notifyIcon.setVisibility(View.GONE);
			privacyRow.setVisibility(View.GONE);
			privacyIcon.setVisibility(View.GONE);
			poiView.setVisibility(View.GONE);
		}
		if (headMode == null)
			getFlipperMode();
		if (headMode != null) {
			if (userRole == 2) {
				headMode.showRightAction = false;
			} else {
				headMode.showRightAction = true;
			}
		}
		setFlipperMode(headMode);
		if (isProgressBarShowing()) {
			dismissProgressBar();
		}
	}

	/**
	 * Does nothing while paused. Otherwise it empties memberItems, reports the member-state text
	 * for the current role, resizes the grid and refills the list from the answer.
	 */
	private void applyMembers(JsonArray membersList) {
		if (!resumed) {
			return;
		}
		if (memberItems != null) {
			memberItems.clear();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (memberTypeListener != null) {
						memberTypeListener.onMemberTypeChanged(activity.getResources().getString(memberTypeText(userRole)));
					}
				}
			});
			if (memberAdapter != null) {
				memberAdapter.count = memberCount;
			}
			// With no activity it fetches one and skips the resize for this pass. Otherwise the
			// grid is sized with 50dp rows, against the 60dp that setupMemberGrid uses.
			if (activity == null) {
				activity = getActivity();
			} else {
				int itemWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
						activity.getResources().getDisplayMetrics());
				int itemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
						activity.getResources().getDisplayMetrics());
				int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						activity.getResources().getDisplayMetrics());
				int totalWidth = itemWidthPx * memberAdapter.getCount() + spacing * memberAdapter.getCount();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						totalWidth, itemHeightPx);
				memberGrid.setLayoutParams(layoutParams);
				memberGrid.setNumColumns(memberAdapter.getCount());
			}
			for (int i = 0; i < membersList.size(); i++) {
				JsonValue memberValue = membersList.get(i);
				if (memberValue instanceof JsonObject) {
					// Only JSON object entries become items. An entry with is_group_admin equal to
					// 1 also sets creatorId and fills the admin head and name.
					new FreshmanMembersData();
					memberItems.add(FreshmanMembersData.fromJson((JsonObject) membersList.get(i)));
					if (((JsonObject) memberValue).getNum("is_group_admin") == 1L) {
						String headUrl = ((JsonObject) memberValue).getString("user_head_url");
						groupInfo.creatorId = ((JsonObject) memberValue).getNum("user_id");
						if (headUrl != null && imageLoader != null) {
							FreshmanMembersUtils.loadImage(imageLoader, adminHead, headUrl, true, 1);
						}
						if (adminName != null) {
							adminName.setText(((JsonObject) memberValue).getString("user_name"));
						}
					}
				}
			}
		}
		// Runs even when memberItems is null, so the adapter redraws whatever it holds.
		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Everything runs in one posted step, in the order the fields require: views first, then role
	 * visibility for the current role, then listeners, clicks and the grid. Only after that may
	 * the local read start.
	 */
	private void reloadGroupData(final boolean refresh) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViews();
				applyRoleVisibility();
				createListeners();
				bindClicks();
				setupMemberGrid();
				if (refresh) {
					startLoadMembers();
				}
			}
		});
	}

    /**
     * With neither host activity, or none attached, nothing is closed.
     */
    protected final void finishHost() {
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            // as back does: a pop left the page alone in its screen blank, the screen closes
            ((TerminalIndependenceActivity) getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * When the fragment is attached, it builds the full head: title, back button that closes the
     * page, and a right icon. Otherwise it builds a bare head of type 1, since resources are not
     * reachable. In both cases the right action is hidden for role 2.
     */
    @Override
    public final Mode getFlipperMode() {
        if (isAdded()) {
            headMode = new ModeBuilder().setHeadType(1)
                    .setTitle(getResources().getString(R.string.chat_public_account_profile)).setShowBack(true)
                    .setRightDrawable(getResources().getDrawable(R.drawable.contact_info_icon))
                    .setOnBackClickListener(new BaseFlipperHead.OnFlipperHeadLeftButtonClickListener() {

                        @Override
                        public void onClick(Mode mode) {
                            finishHost();
                        }
                    })
                    .setShowRight(true)
                    .setOnRightClickListener(new BaseFlipperHead.OnFlipperHeadRightButtonClickListener() {

                        @Override
                        public void onClick(Mode mode) {
                            // The right icon opens the member list only for roles 0 and 1, passing
                            // the role as user_type; other roles get no action.
                            switch (userRole) {
                            case 0:
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putLong("group_id", groupInfo.groupId);
                                bundle.putInt("user_type", userRole);
                                showFragment(FreshmanGroupMembersFragment.class, bundle);
                                break;

                            default:
                                break;
                            }
                        }
                    }).build();
        } else {
            headMode = new ModeBuilder().setHeadType(1).build();
        }
        if (userRole == 2) {
            headMode.showRightAction = false;
        } else {
            headMode.showRightAction = true;
        }
        return headMode;
    }

	/**
	 * Sends a room-creation request for selectedMembers. Success reloads all data on the UI
	 * thread, and failure shows a toast.
	 */
	protected final void sendCreateRoom() {
		CreateRoom createRoomResponse = new CreateRoom(selectedMembers) {
			@Override
			public void onSuccess(XMPPNode node) {
				// The parent handler runs before the reload is posted.
				super.onSuccess(node);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadAllData();
					}
				});
			}

			@Override
			public void onError(XMPPNode node) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, R.string.chat_group_create_faild, Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
		new ResponsableNodeMessage(CreateRoom.buildCreateRoomIq(selectedMembers), createRoomResponse)
				.send();
	}

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Called at the end of onDestroy. It drops the member items, the activity, the adapter and the
     * stored room, so later callbacks here find activity null, and it asks the VM for a
     * collection.
     */
    @Override
    public final void clearSessions() {
        if (memberItems != null) {
            memberItems.clear();
        }
        activity = null;
        memberAdapter = null;
        groupRoom = null;
        System.gc();
    }

    /**
     * activity must be taken first, because the clipboard lookup and the receiver registration
     * both go through it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        detached = false;
        groupInfo = new GroupInfo();
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        IntentFilter filter = new IntentFilter(FreshmanGroupProfileFragment.ACTION_GROUP_PROFILE);
        activity.registerReceiver(fragmentReceiver, filter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public final void onResume() {
		super.onResume();
		resumed = true;
		// Marks the shared chat state inactive whenever a live page comes to the front.
		if (Variables.chatState != null && !detached) {
			Variables.chatState.active = false;
		}
		if (activity != null) {
			activity.registerReceiver(photoEffectReceiver, new IntentFilter(
					"com.meltavex.moible.android.ui.groupuploadphotoeffect"));
		}
		// A group-profile broadcast received while away leads to exactly one reload here, with the
		// head left to refreshViews.
		if (needReload) {
			refreshHead = false;
			loadGroupProfile();
			needReload = false;
		}
	}

	/**
	 * Unregisters the photo receiver registered in onResume, then clears resumed so later answers
	 * are dropped.
	 */
	@Override
	public final void onPause() {
		if (activity != null) {
			activity.unregisterReceiver(photoEffectReceiver);
		}
		resumed = false;
		super.onPause();
	}

    /**
     * Stops a running local load, marks the page gone, and undoes the receiver registration from
     * onCreate before clearSessions clears activity.
     */
    @Override
    public final void onDestroy() {
        if (dataLoadTask != null && dataLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            dataLoadTask.cancel(true);
            dataLoadTask = null;
        }
        resumed = false;
        detached = true;
        if (activity != null) {
            activity.unregisterReceiver(fragmentReceiver);
        }
        clearSessions();
        super.onDestroy();
    }

    /**
     * Reads the arguments, builds the layout and starts loading. The local read and the view
     * binding are posted, while the server profile is requested directly unless another request
     * holds the gate.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupInfo.groupId = bundle.getLong("group_id");
            loadFrom = bundle.getInt("load_from");
            comeType = bundle.getInt("comeType");
            sourceParam = bundle.getString("source");
            sourceParam2 = bundle.getString("source2");
            networkLoad = bundle.getInt("network_load");
        }
        FrameLayout viewContainer = (FrameLayout) inflater.inflate(
                R.layout.lbsgroup_profile_tabhost_layout, container, false);
        // Clears the inflated container so the scroll view becomes its only child.
        viewContainer.removeAllViews();
        scrollView = (ScrollView) inflater.inflate(R.layout.lbsgroup_member_layout,
                container, false);
        scrollView.setVisibility(View.GONE);
        dataLoadTask = new DataLoadTask();
        viewContainer.addView(scrollView);
        setRootView(viewContainer);
        // Passing true makes the posted setup finish by starting the local database read.
        reloadGroupData(true);
        ErrorMessageUtils.addToGroup(viewContainer);
		// Without a network it shows a toast; when network_load is 1 it also shows the error view
		// and a head without the right action.
		if (!Methods.checkNetwork((Context) getActivity(), true)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), R.string.network_error_s1, Toast.LENGTH_SHORT).show();
				}
			});
			if (networkLoad == 1) {
				if (headMode == null) {
					getFlipperMode();
				}
				if (headMode != null) {
					headMode.showRightAction = false;
				}
				setFlipperMode(headMode);
				ErrorMessageUtils.showErrorMessage(true, 9);
			}
		} else if (FreshmanGroupReferences.enabled) {
			FreshmanGroupReferences.enabled = false;
			loadGroupProfile();
		}
		return viewContainer;
    }

	/**
	 * Builds a business-card message to one contact: head URL in data0, group name in data1, user
	 * id in data2, user name in data3, group id in data4, extra data in data5. It is marked as
	 * sending and saved through the database event queue, with no work afterwards. A null contact
	 * sends nothing.
	 */
	public final void shareCardToContact(long userId, String headUrl,
			String userName, String groupName, Contact contact, String groupId,
			String jsonData6) {
		if (contact != null) {
			final MessageHistory msg = new MessageHistory();
			msg.type = MessageType.BUSINESS_CARD;
			msg.data0 = headUrl;
			msg.data1 = groupName;
			msg.data2 = String.valueOf(userId);
			msg.data3 = userName;
			msg.data4 = groupId;
			msg.data5 = jsonData6;
			msg.status = MessageStatus.SEND_ING;
			msg.direction = MessageDirection.SEND_TO_SERVER;
			msg.sessionId = contact.userId;
			msg.fname = Variables.cachedText;
			msg.source = MessageSource.SINGLE;
			msg.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime),
					Variables.cachedText, Variables.cachedUrl);
			DBEvent.post(new DBRequest(msg) {
				@Override
				public Object dbOperation(Object arg) {
					msg.save();
					return msg;
				}

				@Override
				public void onDbOperationFinish(Object arg, Object result) {
				}
			});
		}
	}

	/**
	 * Same card as shareCardToContact, addressed to a room's id with the group source.
	 */
	public final void shareCardToRoom(long userId, String headUrl,
			String userName, String groupName, Room room, String groupId,
			String jsonData6, int isSelf) {
		final MessageHistory msg = new MessageHistory();
		msg.type = MessageType.BUSINESS_CARD;
		msg.data0 = headUrl;
		msg.data1 = groupName;
		msg.data2 = String.valueOf(userId);
		msg.data3 = userName;
		msg.data4 = groupId;
		msg.data5 = jsonData6;
		msg.status = MessageStatus.SEND_ING;
		msg.direction = MessageDirection.SEND_TO_SERVER;
		msg.sessionId = room.roomId;
		// isSelf 0 uses the cached name as sender name, and 1 an empty name; any other value
		// leaves fname unset.
		if (isSelf == 0) {
			msg.fname = Variables.cachedText;
		} else if (isSelf == 1) {
			msg.fname = "";
		}
		msg.source = MessageSource.GROUP;
		msg.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime),
				Variables.cachedText, Variables.cachedUrl);
		DBEvent.post(new DBRequest(msg) {
			@Override
			public Object dbOperation(Object arg) {
				msg.save();
				return msg;
			}

			@Override
			public void onDbOperationFinish(Object arg, Object result) {
			}
		});
	}

	/**
	 * Same card again, addressed to a session's id and carrying that session's source.
	 */
	public final void shareCardToSession(long userId, String headUrl,
			String userName, String groupName, Session session, String groupId, String jsonData6,
			int isSelf) {
		final MessageHistory msg = new MessageHistory();
		msg.type = MessageType.BUSINESS_CARD;
		msg.data0 = headUrl;
		msg.data1 = groupName;
		msg.data2 = String.valueOf(userId);
		msg.data3 = userName;
		msg.data4 = groupId;
		msg.data5 = jsonData6;
		msg.status = MessageStatus.SEND_ING;
		msg.direction = MessageDirection.SEND_TO_SERVER;
		msg.sessionId = session.sid;
		msg.fname = Variables.cachedText;
		msg.source = session.source;
		msg.speaker = Contact.getContact(String.valueOf(Variables.lastUpdateTime),
				Variables.cachedText, Variables.cachedUrl);
		DBEvent.post(new DBRequest(msg) {
			@Override
			public Object dbOperation(Object arg) {
				msg.save();
				return msg;
			}

			@Override
			public void onDbOperationFinish(Object arg, Object result) {
			}
		});
	}

	/**
	 * Runs the database read (mode 4) or write (mode 3) off the UI thread and then reveals and
	 * redraws the page.
	 */
	class DataLoadTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params) {
			int mode = params[0];
			// mode 4 reads the group from the local database, mode 3 writes it back
			if (mode == 4) {
				// Runs on the background thread; its error view is shown on the UI thread.
				loadLocalGroup();
			} else if (mode == 3) {
				saveLocalGroup();
			}
			return mode;
		}

		/**
		 * A cancelled task changes nothing, so the page stays hidden if it was the first load.
		 * Otherwise the page is marked ready and shown, and refreshViews draws it if the page is
		 * in front.
		 */
		@Override
		protected void onPostExecute(Integer mode) {
			if (isCancelled()) {
				return;
			}
			dataReady = true;
			scrollView.setVisibility(View.VISIBLE);
			refreshViews();
		}
	}

}
