/*
 * Screen where the user writes a reason for joining a group and sends it. onCreateView reads
 * group_id and comeType from the arguments, wires the reason field to a character counter, sets up
 * a title bar whose Send button runs the send path, schedules the keyboard to appear and starts a
 * join status check whose result fills the status view. Network replies come back on separate
 * callback classes that read and write this fragment's package-visible fields; groupId and reason
 * are read when the send request is built. The static send listener is shared by all instances
 * until replaced.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;

import java.util.Timer;

public class JoinGroupReasonFragment extends BaseFragment implements TextWatcher {

	private View rootView;
	EditText reasonInput;
	private TextView countView;
	private BaseFlipperHead.Mode titleMode;

	private String countText = null;
	String reason = null;
	String result = null;
	Long groupId;
	TextView statusView;
	int comeType = 0;
	Activity activity;
	/**
	 * Static, so one listener serves every instance and stays set until setAfterSendListener
	 * replaces it; it may be null.
	 */
	static JoinGroupReasonFragment$AfterJoinGroupReasonSendListener sendListener;
	
	private void initViews() {

		reasonInput = (EditText) rootView.findViewById(R.id.group_input_reson);
		reasonInput.addTextChangedListener(this);
		countView = (TextView) rootView.findViewById(R.id.count_view);
		statusView = (TextView) rootView.findViewById(R.id.status_view);
		initTitleBar();
		reasonInput.requestFocus();
		try {
			new Timer().schedule(new JoinGroupReasonFragment$1(this), 300);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initTitleBar() {
		titleMode = new BaseFlipperHead.ModeBuilder()
				.setType(1)
				.setTitle(R.string.group_topbar_join_title)
				// 标题
				.setShowLeftButton(true)
				// 左按钮title
				.setRightButtonText(getString(R.string.common_send))
				// 右按钮title
				.setRightButtonListener(new JoinGroupReasonFragment$2(this)).build();
		titleMode.rightEnabled = true;
		titleMode.rightText = this.getResources().getString(R.string.common_send);
		titleMode.showRightAction = true;
		setFlipperMode(titleMode);
	}

	

	@Override
	public final void clearSessions() {
	}

	
	private void sendReason() {
		// Issues the same join request as the Send button, with the current reason and groupId.
		ServiceProvider.joinGroup(
				new JoinGroupReasonFragment$3(this), groupId,
				reason, "atg-news",false);

	}
	private void checkJoinStatus(){
		ServiceProvider.getJoinGroupStatus(
				new JoinGroupReasonFragment$4(this), false);
	}
	/**
	 * 发送加群理由后的监听
	 */
	public static void setAfterSendListener(
			JoinGroupReasonFragment$AfterJoinGroupReasonSendListener listener) {
			sendListener=listener;
		
	};
	private void readArguments(Bundle data) {
		if (data != null) {
			groupId = data.getLong("group_id");
			comeType = data.getInt("comeType");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// Inflated without a parent, so the layout's root is not attached by this call.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.group_join_reason_fragment_layout, null);
		Bundle data = getArguments();// 得到上个界面传递过来的Bundle
		if (data != null) {
			// Absent keys read as 0, since Bundle returns 0 for missing long and int values.
			groupId = data.getLong("group_id");
			comeType = data.getInt("comeType");
		}
		reasonInput = (EditText) rootView.findViewById(R.id.group_input_reson);
		reasonInput.addTextChangedListener(this);
		countView = (TextView) rootView.findViewById(R.id.count_view);
		statusView = (TextView) rootView.findViewById(R.id.status_view);
		initTitleBar();
		reasonInput.requestFocus();
		try {
			// The keyboard task runs once, 300 ms later, on the Timer's own thread rather than the
			// UI thread.
			new Timer().schedule(new JoinGroupReasonFragment$1(this), 300);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The status reply writes to statusView, so the view lookups above must come first.
		checkJoinStatus();
		initTitleBar();
		return rootView;
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String inputState = s.toString();
		int count = inputState.length();

		// Counter shows length against 100, e.g. 37 characters give "37/100"; line breaks count
		// here though Send strips them first.
		countText = count + "/" + 100;
		countView.setText(countText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Null until onCreateView has run, so a pause before then skips hiding the keyboard.
		if (reasonInput != null) {
			reasonInput.clearFocus();
			Methods.hideKeyboard(reasonInput);
		}
	}
}
