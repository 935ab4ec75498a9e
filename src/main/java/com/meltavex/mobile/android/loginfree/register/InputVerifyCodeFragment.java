/*
 * Drives the SMS verification step of phone registration. It shows the masked number and runs a
 * one-second countdown that gates the resend button. It checks a five-digit code and sends it to
 * the server, then logs in with the returned password and moves on. createContentView wires
 * everything up, and the countdown runnable reposts itself on the handler until onDestroyView
 * removes it. A broadcast receiver registered in createContentView can fill in and submit the code
 * when an SMS from SERVER_SMS_NUMBER arrives. Server replies come through INetResponse callbacks
 * and switch to the UI thread before touching views or navigating.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.Md5;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class InputVerifyCodeFragment extends BaseRegisterFragment {
	private static final int COUNTDOWN_SECONDS = 60;
	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * An incoming SMS is auto-filled only when its sender, after the +86 handling in
	 * handleSmsIntent, equals this exact string.
	 */
	private static String SERVER_SMS_NUMBER = "106900000000";

	private static int registerStep = 1;

	private View rootView;
	private Button confirmButton;
	Button resendButton;
	EditText codeEditText;
	private TextView phoneNumberView;
	/**
	 * Seconds left before resend is enabled; startCountdown sets it to COUNTDOWN_SECONDS and each
	 * tick subtracts one, so it keeps falling below zero while the task runs.
	 */
	int countdownSeconds;
	final Handler handler = new Handler();
	/**
	 * Ticks once a second and always reposts itself, so after the first post in createContentView
	 * it runs until onDestroyView removes it; restarting the countdown only resets
	 * countdownSeconds.
	 */
	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			tickCountdown();
			handler.postDelayed(this, 1000);
		}
	};
	String phoneNumber;
	String verifyCode;

	/**
	 * Registered on the host activity in createContentView and unregistered either after a
	 * matching code SMS or in onDestroyView.
	 */
	private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleSmsIntent(intent);
		}
	};

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.first_login_input_key, container,
				false);

		confirmButton = (Button) rootView
				.findViewById(R.id.login_send_msg_button);
		resendButton = (Button) rootView.findViewById(R.id.resend_btn);
		codeEditText = (EditText) rootView
				.findViewById(R.id.login_verify_code_input);
		phoneNumberView = (TextView) rootView
				.findViewById(R.id.login_show_input_title_msg_task);

		setTitleAndShow(R.string.login_send_msg, new Object[] {});

		// The arguments must carry the phone number under this key; the same value is used for
		// display, resend and registration requests.
		this.phoneNumber = (String) getArguments().get(
				"input_phone_phone_number_arg_name");

		final String pNum = "+86" + this.phoneNumber;
		// Shows the number with +86 prefixed, with the digits before the last one partly masked by
		// setHeadTitle.
		this.phoneNumberView.setText(setHeadTitle(pNum));

		// Resets the counter to 60 and disables resend before the first tick is posted below, so
		// the first tick shows 59.
		startCountdown();
		this.resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestResendCode();
			}
		});

		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCode();
			}
		});

		this.handler.postDelayed(this.countdownTask, 1000);

		IntentFilter sFilter = new IntentFilter(SMS_RECEIVED_ACTION);
		getHostActivity().registerReceiver(smsReceiver, sFilter);
		return rootView;
	}
	
	/**
	 * Repeats the view lookup, listener binding, countdown start and receiver registration of
	 * createContentView, working on the already inflated rootView.
	 */
	private void cleanup(){
		
			this.confirmButton = (Button) this.rootView
					.findViewById(R.id.login_send_msg_button);
			this.resendButton = (Button) this.rootView.findViewById(R.id.resend_btn);
			this.codeEditText = (EditText) this.rootView
					.findViewById(R.id.login_verify_code_input);
			this.phoneNumberView = (TextView) this.rootView
					.findViewById(R.id.login_show_input_title_msg_task);

			setTitleAndShow(R.string.login_send_msg, new Object[] {});

			this.phoneNumber = (String) getArguments().get(
					"input_phone_phone_number_arg_name");

			final String pNum = "+86" + this.phoneNumber;
			this.phoneNumberView.setText(setHeadTitle(pNum));

			startCountdown();
			this.resendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestResendCode();
				}
			});

			this.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitCode();
				}
			});

			this.handler.postDelayed(this.countdownTask, 1000);

			IntentFilter sFilter = new IntentFilter(SMS_RECEIVED_ACTION);
			getHostActivity().registerReceiver(smsReceiver, sFilter);
		}
	
	/**
	 * Reloads the title and masked number from the arguments and restarts the countdown, without
	 * rebinding listeners or the receiver.
	 */
	private void resetViews(){
		setTitleAndShow(R.string.login_send_msg, new Object[] {});

		this.phoneNumber = (String) getArguments().get(
				"input_phone_phone_number_arg_name");

		final String pNum = "+86" + this.phoneNumber;
		this.phoneNumberView.setText(setHeadTitle(pNum));
		startCountdown();
	}
	
	private void bindClickListeners(){
		this.resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestResendCode();
			}
		});

		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCode();
			}
		});
	}

	/**
	 * Shows the bare label, disables resend and resets the counter; the countdownTask that is
	 * already running picks up the new value on its next tick.
	 */
	final void startCountdown() {
		updateResendText();
		this.resendButton.setEnabled(false);
		this.countdownSeconds = COUNTDOWN_SECONDS;
	}

	private void enableResend() {
		updateResendText();
		this.resendButton.setEnabled(true);
	}

	private void scheduleCountdown() {
		handler.postDelayed(countdownTask, 1000);
	}

	/**
	 * Example: from 60, the ticks show (59) down to (1); the sixtieth tick reaches 0, restores the
	 * bare label and enables resend. Later ticks find the button enabled and change nothing.
	 */
	private void tickCountdown() {
		countdownSeconds--;
		if (countdownSeconds > 0) {
			updateResendText(countdownSeconds);
		} else {
			if (!resendButton.isEnabled()) {
				updateResendText();
				resendButton.setEnabled(true);
			}
		}
	}

	private void submitCode() {
		// trim drops surrounding spaces, so " 12345 " becomes "12345" and passes the checks below.
		this.verifyCode = codeEditText.getText().toString().trim();

		boolean isValid = false;

		// Only exactly five numeric characters are sent; "1234" or "12a45" shows a toast and no
		// request is made.
		if (this.verifyCode == null || this.verifyCode.length() != 5
				|| !Methods.isNumeric(this.verifyCode)) {
			Methods.showToastByIdDefault(R.string.login_verify_code_confirm);
		} else {
			isValid = true;
		}

		if (isValid) {
			final INetResponse verifyResponse = new INetResponse() {
				@Override
				public void onResponse(INetRequest request, JsonValue response) {
					InputVerifyCodeFragment.this.hideProgress();
					// A reply that is not a JSON object is ignored, apart from hiding the progress
					// indicator.
					if (response instanceof JsonObject) {
						final JsonObject verifyResult = (JsonObject) response;
						Methods.recordEventPair(InputVerifyCodeFragment.this,
								"onGetVerifyCodeReturn",
								"web service return status: " + verifyResult.getNum("status"));
						// The status branches run only when handleRequestError returns true;
						// otherwise a toast appears only for replies that isSessionError
						// recognises.
						if (Methods
								.handleRequestError(request, verifyResult)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Status 0 means the account was registered, and the reply
									// carries the password used for the follow-up login. Any other
									// status shows the server's msg, or a generic network string
									// when msg is empty.
									if (verifyResult.getNum("status") == 0) {
										Methods.recordEventPair(this,
												"onPostRegisterReturn",
												" 注册成功, 接下来进行登录");
										String password = verifyResult
												.getString("password");
										loginAfterRegister(password);
									} else {
										Methods.recordEventPair(this,
												"onPostRegisterReturn",
												" 注册失败, 服务器返回："
														+ verifyResult
																.toString());
										String errMsg = verifyResult
												.getString("msg");
										if (TextUtils.isEmpty(errMsg)) {
											Methods.showToastByIdDefault(R.string.network_unavailable_text2);
										} else {
											Methods.showToast(errMsg, false);
										}
									}
								}
							});
						} else {
							if (Methods.isSessionError(verifyResult)) {
								Methods.showNetErrorToast();
							}
						}
					}
				}
			};

			// The progress indicator shown after sending is hidden at the start of the response
			// callback.
			ServiceProvider.registerByVerifyCode(
					this.phoneNumber, this.verifyCode, verifyResponse);
			showProgress();
		}
	}

	/**
	 * With no argument, or a non-positive one, the button shows the bare label; with 42 it shows
	 * the label followed by "(42)". Nothing changes while the fragment has no host activity.
	 */
	private void updateResendText(int... secondsLeft) {
		Activity hostActivity = getHostActivity();
		if (hostActivity != null) {
			String text = hostActivity
					.getString(R.string.renren_wall_share_txt_get_verify_code);

			if (secondsLeft.length > 0) {
				int seconds = secondsLeft[0];
				if (seconds > 0) {
					text += "(" + seconds + ")";
				}
			}
			resendButton.setText(text);

		}
	}

	private void requestResendCode() {
		final INetResponse resendResponse = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				InputVerifyCodeFragment.this.hideProgress();
				if (response instanceof JsonObject) {
					final JsonObject resendResult = (JsonObject) response;
					Methods.recordEventPair(InputVerifyCodeFragment.this,
							"onResendVerifyCodeReturn", "web service return: "
									+ resendResult.toJsonString());
					if (Methods
							.handleRequestError(request, resendResult)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only result 1 restarts the countdown; any other result leaves
								// the resend button enabled.
								if (resendResult.getNum("result") == 1) {
									startCountdown();
								}
							}
						});
					} else {
						if (Methods.isSessionError(resendResult)) {
							Methods.showNetErrorToast();
						}
					}
				}
			}
		};

		ServiceProvider.requestVerifyCode(
				this.phoneNumber, resendResponse, false);
		showProgress();
	}

	private void registerSmsReceiver() {
		IntentFilter sFilter = new IntentFilter(SMS_RECEIVED_ACTION);
		getHostActivity().registerReceiver(smsReceiver, sFilter);
	}

	final void unregisterSmsReceiver() {
		try {
			getHostActivity().unregisterReceiver(smsReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered after the code SMS arrived
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroyView() {
		// Removing the callback stops the self-reposting countdown, so it no longer updates the
		// resend button of a destroyed view.
		handler.removeCallbacks(countdownTask);
		unregisterSmsReceiver();
		super.onDestroyView();
	}

	/**
	 * Runs after the post-registration login succeeds. It records the phone number in Variables
	 * and in shared preferences. When Variables.pendingCode is 1 it opens InputNameFragment and
	 * tells the register flow to exit; otherwise it goes to the desktop.
	 */
	private void onRegisterSuccess() {
		Variables.phoneNumber = this.phoneNumber;
		SharedPrefHelper.putString("registaer_phone", phoneNumber);
		Methods.recordEventPair(this, "onLoginSuccess",
				" Login success after register, uid: " + Variables.lastUpdateTime
						+ ", username: " + Variables.cachedText);
		if (1 == Variables.pendingCode) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TerminalIndependenceActivity.startFragmentSimple(getHostActivity(),
							InputNameFragment.class, true, false, -1);
				}
			});
			RegisterFragmentManager.INSTANCE.broadcastExit(true);
		} else {
			goToDesktop();
		}
	}

	/** Masks the last digits of the number with '*', keeping the final one. */
	private static String setHeadTitle(String num) {
			// Example: "+8613812345678" has 14 characters, so maskLength is 13 and indices 9 to 12
			// become '*', giving "+86138123****8". Strings of two characters or fewer are returned
			// unchanged.
			int maskLength = num.length() - 1;

			if (maskLength > 1) {
				char[] array = num.toCharArray();
				int maskStartIndex = maskLength - 4;

				maskStartIndex = (maskStartIndex < 0) ? 0 : maskStartIndex;

				for (int i = maskStartIndex; i < maskLength; i++) {
					array[i] = '*';
				}

				num = String.valueOf(array);
			}

		return num;
	}

	private void handleSmsIntent(Intent intent) {
		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {

			String body = "";

			StringBuilder bodyBuilder = new StringBuilder();
			StringBuilder phoneNumberBuilder = new StringBuilder();

			// get the SMS message passed in
			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;
			if (bundle != null) {
				// retrieve the SMS message received
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage msg : msgs) {
					bodyBuilder.append(msg.getDisplayMessageBody());
					String fromNo = msg.getDisplayOriginatingAddress();
					phoneNumberBuilder.append(fromNo);
				}
				body = bodyBuilder.toString();
				String phoneNumber = phoneNumberBuilder.toString();
				// If "+86" appears anywhere, the first three characters are dropped, which strips
				// a leading country code.
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.substring(3);
				}
				Methods.recordEventPair(this, "onSmsReceived",
						"sms received");
				if (SERVER_SMS_NUMBER.equals(phoneNumber)) {
					// Every digit in the body is kept in order, so submitCode accepts the result
					// only when the message contains exactly five digits.
					char[] smsBody = body.toCharArray();
					StringBuilder codeBuilder = new StringBuilder();
					for (char c : smsBody) {
						if (Character.isDigit(c)) {
							codeBuilder.append(c);
						}
					}
					final String smsCode = codeBuilder.toString();
					// Unregistering before submitting keeps a later SMS from filling in and
					// submitting the code again.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							codeEditText.setText(smsCode);
							unregisterSmsReceiver();
							submitCode();
						}
					});
					Methods.showToast(body, false);
				}
			}
		}
	}

	/**
	 * Stores the phone number and the MD5 of the password in Variables and saves the login info.
	 * It then logs in with the plain password and the verification code, and the outcome arrives
	 * through loginStatusListener.
	 */
	private void loginAfterRegister(String password) {

		Variables.cachedTitle = this.phoneNumber;
		Variables.cachedSubtitle = Md5.toMd5(password);
		LoginStatusHelper.saveLoginInfo(password);
		
		// The login request is made only when both stored values are non-empty.
		if(Variables.cachedTitle != null && Variables.cachedTitle.length() > 0 &&
		   Variables.cachedSubtitle != null && Variables.cachedSubtitle.length() > 0 )
		{
			ServiceProvider.login(Variables.cachedTitle, password,
					1,this.verifyCode, getHostActivity(),loginStatusListener);
			showProgress();
		}
	}

	/**
	 * Success continues to onRegisterSuccess, failure logs and shows the server message, and
	 * dismissal hides the progress shown by loginAfterRegister.
	 */
	final Login.LoginStatusListener loginStatusListener = new Login.LoginStatusListener() {
		@Override
		public final void onLoginSuccess() {
			onRegisterSuccess();

		}

		@Override
		public final void onLoginFailed(long errorCode, String errorMessage,
				String errorDesc) {
			Methods.recordEventPair(this, "onLoginFailed",
					" Login failed after register, uid: " + Variables.lastUpdateTime
							+ ", username: " + Variables.cachedText);
			Methods.showToast(errorMessage, false);
		}

		@Override
		public final void onLoginDismissed() {
			
			hideProgress();
		}
	};
}
