/*
 * Lets a group admin pick another member and hand the admin role to them. onCreate reads the group
 * id and loads the strings, and onCreateView builds the header mode and the member list. The list
 * is filled by a member request whose reply is posted to a handler, and that handler creates the
 * adapter. Tapping a non-admin member toggles the selection kept in selectedName and
 * adapter.currentUserId. The header button then confirms and sends the transfer request. Results
 * are shown in dialogs and passed to two static listeners shared by every instance of the
 * fragment.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.lbsgroup.adapter.GroupMemberAdapter;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class FreshmanGroupTransferFragment extends BaseFragment {
	BaseFlipperHead.Mode mode;
	private static final int MODE_LIST = 1;
	private static final int REQUEST_CODE = 27205;

	/**
	 * Read from the "group_id" argument; it stays 0 when the fragment has no arguments.
	 */
	long groupId;
	private String title;
	private String subtitle;
	Activity activity;
	private LinearLayout listContainer;
	ScrollOverListView listView;
	/**
	 * Null or "" means nothing is picked, and the header click checks both before confirming.
	 */
	String selectedName;
	FreshmanMembersData selectedMember;
	String noSelectionText;
	String confirmMessage;
	String confirmButton;
	String cancelButton;
	String promptPrefix;
	String errorMessage;
	private long pendingId;
	GroupMemberAdapter adapter;
	/**
	 * Appended to by addMembers on the member reply, then handed to the adapter that the handler
	 * creates.
	 */
	ArrayList<FreshmanMembersData> members = new ArrayList<FreshmanMembersData>();

	/**
	 * 转移成功后的回调
	 */
	static FreshmanGroupTransferFragment$OnGroupAssignListener assignListener;
	/**
	 * 群内只剩一名成员时的回调
	 */
	static FreshmanGroupTransferFragment$OnGroupDismissListener dismissListener;
	
	@Override
	public final void clearSessions() {
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		final FrameLayout convertView = (FrameLayout) layoutInflater.inflate(
				R.layout.l_a_freshman_transfer, container, false);
		// Empties the inflated frame so that buildListView adds its list container to a frame with
		// no children.
		convertView.removeAllViews();
		// Must run after onCreate has called loadStrings, because the mode reads title, subtitle
		// and confirmButton.
		setupMode();
		buildListView(convertView);
		initProgressBar(convertView);
		if (hasProgressBar()) {
			showProgressBar();
		}
		return convertView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		setHasOptionsMenu(true);
		final Bundle bundle = getArguments();
		if (bundle != null) {
			groupId = bundle.getLong("group_id");
		}
		long lastUpdateTime = Variables.lastUpdateTime;
		loadStrings();
	}
	
	
	private void loadStrings() {
		subtitle = activity.getResources().getString(
				R.string.group_transfer_subtitle);
		title = activity.getResources().getString(R.string.group_transfer_title);
		noSelectionText = activity.getResources().getString(
				R.string.group_transfer_no_selection);
		confirmMessage = getResources().getString(
				R.string.group_transfer_confirm_message);
		promptPrefix = getResources().getString(
				R.string.group_transfer_prompt_prefix);
		errorMessage = getResources().getString(R.string.group_transfer_error_message);
		confirmButton = getResources().getString(R.string.group_transfer_confirm_button);
		cancelButton = getResources().getString(R.string.group_transfer_cancel_button);
	}

	/**
	 * Builds the header mode with its action disabled (setEnabled(false)). It registers the click
	 * that confirms a transfer, then installs the mode through setFlipperMode.
	 */
	private void setupMode() {
		mode = new BaseFlipperHead.ModeBuilder().setEnabled(false).setType(MODE_LIST)
				.setTitle(title)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedName != null && !selectedName.equals("")) {
							// Rebuilds the prompt from the raw resource each time, with the
							// current selectedName as its one format argument, so an earlier
							// pick's name never stays in it.
							confirmMessage = String.format(
									getResources().getString(
											
											R.string.group_transfer_confirm_message)
									
									,
									selectedName);
							FreshmanGroupUtils.showConfirmDialog(
									activity,
									confirmMessage,
									true,
									confirmButton,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0,
												int arg1) {
											// The progress bar is shown before transferAdmin
											// starts, and each reply path of transferAdmin
											// dismisses it again.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (hasProgressBar()) {
														showProgressBar();
													}
													transferAdmin();

												}
											});
										}
									}, true, cancelButton, null);
						} else {
							Toast.makeText(activity, noSelectionText,
									Toast.LENGTH_SHORT).show();
						}
					}
				}).build();
		mode.subtitle = subtitle;
		// The head shows the confirm button that a picked member enables.
		mode.showRightAction = true;
		mode.rightText = confirmButton;
		setFlipperMode(mode);
	}

	/**
	 * 转移队长
	 */
	private void transferAdmin() {
		// Sends the transfer only when checkNetwork passes. The new admin is
		// adapter.currentUserId, so the member list must already have loaded and a member must be
		// selected.
		if (Methods.checkNetwork(activity, true)) {
			ServiceProvider.transferGroupAdmin(new INetResponse() {

				@Override
				public void onResponse(INetRequest arg0, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						final JsonObject json = (JsonObject) jsonValue;

						// When handleRequestError returns true, the reply is read as a result.
						// Otherwise the generic errorMessage is shown.
						if (Methods.handleRequestError(arg0,
								(JsonObject) jsonValue)) {
							int errorCode = (int) json.getLong("code");
							final String errorMsg = json.getString("summary");
							// Code 1 is the only value treated as success. Any other code shows
							// the server's "summary" text in a one-button dialog.
							if (errorCode == 1) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												activity);
										builder.setMessage(promptPrefix
												+ selectedName);
										// assignListener is called without a null check, so a
										// listener must be set before a transfer is confirmed.
										builder.setPositiveButton(
												confirmButton,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																assignListener.onAssign();
																// 模拟返回键，关闭当前页面
																activity.onKeyDown(
																		KeyEvent.KEYCODE_BACK,
																		new KeyEvent(
																				100L,
																				100L,
																				KeyEvent.ACTION_DOWN,
																				KeyEvent.KEYCODE_BACK,
																				1));
															}
														});

													}
												});
										AlertDialog dialog = builder.create();
										// 屏蔽返回键，对话框只能通过按钮关闭
										dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(
													DialogInterface dialog,
													int keyCode, KeyEvent event) {
												if (keyCode == KeyEvent.KEYCODE_BACK) {
													return true;
												}
												return false;
											}
										});
										dialog.setCanceledOnTouchOutside(false);
										dialog.show();
									}
								});

							} else {
								// 转移群主失败，显示错误信息
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										FreshmanGroupUtils
												.showConfirmDialog(activity,
														errorMsg, true, confirmButton,
														null, false, "", null);
									}
								});
							}

						} else {
							// 转移群主失败，显示错误信息
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									FreshmanGroupUtils.showConfirmDialog(
											activity, errorMessage, true, confirmButton,
											null, false, "", null);
								}
							});

						}
					}
					// Runs for every reply, including one that is not a JsonObject, so the
					// progress bar shown at confirmation is always cleared.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (hasProgressBar()) {
								dismissProgressBar();
							}

						}
					});
				}
			}, groupId, adapter.currentUserId, false);

		} else {
			// With no network, nothing is sent, and only a progress bar already showing is hidden.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (isProgressBarShowing()) {
						dismissProgressBar();
					}
				}
			});
		}
	}
	
	private void buildListView(FrameLayout superFrame) {
		listContainer = new LinearLayout(activity);
		listContainer.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.profile_meflower_background_repeat));
		listView = new ScrollOverListView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		listView.mHeaderEnabled = false;
		listView.setDivider(getResources().getDrawable(
				R.drawable.profile_new_like_divider));
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// The id is used as the adapter index, and adapter is non-null here only after the
				// member reply has been handled.
				selectedMember = (FreshmanMembersData) adapter.getItem((int)id);
				// Rows whose is_group_admin is 1 ignore taps, so the current admin can never be
				// picked.
				if (selectedMember.groupAdmin != 1) {
					// Tapping the picked member again clears the pick. For example, tapping user
					// 42 sets currentUserId to 42 and enables the button; tapping 42 again resets
					// it to -1, sets selectedName to "" and disables the button.
					if (adapter.currentUserId == selectedMember.userId) {
						mode.rightEnabled = false;
						
						setFlipperMode(mode);
						adapter.currentUserId = -1L;
						selectedName = "";
					} else {
						mode.rightEnabled = true;
						setFlipperMode(mode);
						adapter.currentUserId = selectedMember.userId;
						selectedName = selectedMember.userName;
					}
					// Redraws the rows after currentUserId changes.
					adapter.notifyDataSetChanged();
				}
			}
		});
		listContainer.addView(listView);
		superFrame.addView(listContainer);
		ErrorMessageUtils.attachToList(null, listView);
		// The member request is sent while the view is being built. Its reply arrives through this
		// callback and reaches the UI through the handler.
		ServiceProvider.getLbsGroupMembers(new INetResponse() {

			@Override
			public void onResponse(INetRequest arg0, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					final JsonObject json = (JsonObject) jsonValue;

					if (Methods
							.handleRequestError(arg0, (JsonObject) jsonValue)) {
						final int count = (int) json.getLong("count");
						if (count > 0) {
							// With exactly one member, dismissListener (if set) is called on the
							// UI thread. That member is still added to the list.
							if (count == 1) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (dismissListener != null) {
											dismissListener.onDismiss();

										}
									}
								});
							}
							// The members are parsed off the UI thread, and this finishes before
							// the handler message is sent, so the handler sees the full list.
							JsonArray memberArray = json.getJsonArray("member_list");
							// 绑定车队成员的数据
							addMembers(memberArray);
						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								String errorMsg = json.getString("error_msg");
								if (errorMsg != null)
									Toast.makeText(activity, errorMsg,
											Toast.LENGTH_SHORT).show();
								ErrorMessageUtils.showErrorMessage(true, 0);
							}
						});
					}
					// The message is sent only for JsonObject replies, including error replies. On
					// an error, the adapter is built from an empty list.
					handler.sendEmptyMessage(0);
				}

			}
		}, groupId, false);
	}

	/**
	 * Maps each entry of the JSON array to a FreshmanMembersData, narrowing is_group_admin and
	 * user_gender from long to int. Each call appends to members without clearing it, so calling
	 * it twice lists every member twice.
	 */
	public final void addMembers(JsonArray memberArray) {
		JsonObject[] members_json = new JsonObject[memberArray.size()];
		memberArray.copyInto(members_json);
		for (JsonObject member : members_json) {
			FreshmanMembersData mem = new FreshmanMembersData();
			mem.headUrl = member.getString("user_head_url");
			mem.groupAdmin = (int) member.getLong("is_group_admin");
			mem.userName = member.getString("user_name");
			mem.universityName = member.getString("university_name");
			mem.userId = member.getLong("user_id");
			mem.gender = (int) member.getLong("user_gender");
			members.add(mem);
		}
	}

	/** Use a handler to process the UI updates. */
	Handler handler = new Handler() {
		// A Handler made with the no-argument constructor runs on the looper of the thread that
		// builds the fragment. The adapter is created here, so taps and transfers depend on this
		// message having run.
		@Override
		public void handleMessage(Message message) {
			// member data is loaded; bind it to the list.
			adapter = new GroupMemberAdapter(activity, members);
			listView.setAdapter(adapter);
			if (isProgressBarShowing()) {
				dismissProgressBar();
			}

		}
	};

	/**
	 * The listener is static, so it is shared by all instances and stays set after a fragment is
	 * gone.
	 */
	public static void setOnGroupAssignListener(FreshmanGroupTransferFragment$OnGroupAssignListener assignLis) {
		FreshmanGroupTransferFragment.assignListener = assignLis;
	}
	/**
	 * 群内只剩一名成员时的回调
	 * @param dismissLis
	 */
	public static void setOnGroupDismissListener(FreshmanGroupTransferFragment$OnGroupDismissListener dismissLis) {
		FreshmanGroupTransferFragment.dismissListener = dismissLis;
	}
}
