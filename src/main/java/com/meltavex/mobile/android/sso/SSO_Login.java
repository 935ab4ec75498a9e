/*
 * Single sign-on authorization activity: it reads the app id and keys from its launch intent,
 * builds the screen, and fetches the app's details and icon to show before the user approves.
 * Network replies arrive through the numbered helper classes, which write into the package-private
 * fields here and switch between the loading, failure and content views on the UI thread. A
 * successful login returns the session keys through setResult. The app info, icon bytes and
 * failure flag survive a rotation through onRetainNonConfigurationInstance and are read back in
 * initViews.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

public class SSO_Login extends SSO_BaseActivity {
	private Intent intent;
	/**
	 * The app id and both keys come from the launch extras appid, apikey and secretkey; they stay
	 * null when an extra is missing and are passed on as they are.
	 */
	String appId;
	String apiKey;
	String secretKey;
	private SSO_BaseScreen screen;
	/**
	 * Shown by the login button and dismissed through SSO_Login$8$1; cancelling it aborts all
	 * pending HTTP requests.
	 */
	ProgressDialog progressDialog;
	private LinearLayout infoContainer;
	/**
	 * Null until the app info arrives or is restored; once it is non-null, the content view is
	 * shown instead of a new fetch.
	 */
	JsonObject appInfo;
	/**
	 * Read from appInfo's page_id and returned to the caller on a successful login.
	 */
	long pageId;
	/**
	 * Raw icon bytes, set only after they decode to a bitmap; they may stay null, in which case
	 * the logo is left unchanged.
	 */
	byte[] appIcon;
	TextView statusText;
	ImageView loadingIcon;
	Button retryButton;
	RelativeLayout contentLayout;
	LinearLayout loadingLayout;
	/**
	 * True after a failed app-info fetch; it is saved across rotation so the retry view comes back
	 * instead of a new request.
	 */
	boolean infoFailed = false;
	private View rootView;
	private ImageView iconView;
	private Button cancelButton;
	private Button loginButton;
	private TextView descText;
	private TextView linkText;
	private TextView appNameText;

	private TextView createTextView(String contenttext) {

		TextView addTextview = new TextView(this);
		addTextview.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// 设置文本内容
		addTextview.setText(contenttext);
		CharSequence string = addTextview.getText();
		// The bold span is applied only when getText returns a Spannable; otherwise the label
		// keeps its plain style.
		if (string instanceof Spannable) {
			int len = string.length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(string);
			// Existing spans are dropped so that the bold span alone covers the range from 0 to
			// len.
			ssb.clearSpans();
			// 加粗
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			addTextview.setText(ssb);
		}

		addTextview.setTextSize(14f);
		addTextview.setTextColor(Color.parseColor("#005BAC"));
		addTextview.setGravity(Gravity.LEFT);
		addTextview.setSingleLine(true);
		return addTextview;
	}

	/**
	 * Must run before initViews, because fetchAppInfo sends apiKey and secretKey.
	 */
	private void readIntentExtras() {
		intent = getIntent();
		appId = intent.getStringExtra("appid");
		apiKey = intent.getStringExtra("apikey");
		secretKey = intent.getStringExtra("secretkey");
	}

	/**
	 * Adds one label per line of auth_desc, sets the app name and decodes the icon bytes into the
	 * logo when they are present; for example, "read\npost" adds two labels.
	 */
	final void showAppInfo(final JsonObject info, final byte[] iconData) {
		String auth_desc = info.getString("auth_desc");
		String app_name = info.getString("app_name");
		String[] descs = auth_desc.split("\\n");
		for (int i = 0; i < descs.length; i++) {
			String str = descs[i];
			TextView textView = createTextView(str);
			// Labels are appended and infoContainer is never cleared here, so every call adds
			// another set.
			infoContainer.addView(textView);

		}

		appNameText.setText(app_name);
		if (iconData != null) {
			Bitmap bm = Methods.decodebBitmap(this, iconData);
			iconView.setImageBitmap(bm);
		}
	}

	/**
	 * Builds the screen and wires every listener, then chooses the starting view: restored info,
	 * the failure state, or a fresh fetch.
	 */
	private void initViews() {
		screen = new SSO_BaseScreen(this);
		screen.setShowListener(new SSO_Login$1(this));
		screen.getTitleLayout().setActionClickListener(new SSO_Login$2(this));
		// 初始化ProgressDialog
		progressDialog = new ProgressDialog(SSO_Login.this);
		progressDialog.setMessage(RenrenApplication.getInstance().getResources()
				.getString(R.string.login_progress_message));
		progressDialog.setOnCancelListener(new SSO_Login$3(this));

		rootView = ((LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sso_login,
				null);

		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_get_info_loading);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_auth_content);

		descText = (TextView) rootView.findViewById(R.id.sso_login_desc);
		linkText = (TextView) rootView.findViewById(R.id.sso_login_link);
		appNameText = (TextView) rootView.findViewById(R.id.tv_app_name);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		infoContainer = (LinearLayout) rootView.findViewById(R.id.ll_app_info);
		iconView = (ImageView) rootView.findViewById(R.id.applogo);
		statusText = (TextView) rootView
				.findViewById(R.id.tv_app_info_loading_status);
		loadingIcon = (ImageView) rootView.findViewById(R.id.loading);
		// The spinner starts at once and loops until the failure path clears it.
		Animation loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingIcon.startAnimation(loadingAnimation);
		retryButton = (Button) rootView.findViewById(R.id.btn_get_info_retry);

		statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.login_progress_message2));
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence string = linkText.getText();
		// The underline and the switch-account click are set only when the link text is a
		// Spannable.
		if (string instanceof Spannable) {
			int len = string.length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(string);
			ssb.clearSpans();
			// 下划线
			ssb.setSpan(new UnderlineSpan(), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			linkText.setText(ssb);

			linkText.setOnClickListener(new SSO_Login$7(this));

		}
		screen.setContent(rootView);
		// The description is sso_login_desc1, then Variables.cachedText, then sso_login_desc2.
		descText.setText((RenrenApplication.getInstance().getResources().getString(R.string.sso_login_desc1)+Variables.cachedText+RenrenApplication.getInstance().getResources().getString(R.string.sso_login_desc2)));
		cancelButton.setOnClickListener(new SSO_Login$4(this));
		loginButton.setOnClickListener(new SSO_Login$5(this));

		retryButton.setOnClickListener(new SSO_Login$6(this));

		showScreen(screen);

		// 若是横竖转屏，则再取出上次的数据从而恢复
		Bundle bundle = null;
		// Non-null only after a configuration change; it holds the Bundle built by
		// onRetainNonConfigurationInstance.
		if (getLastNonConfigurationInstance() != null) {
			bundle = (Bundle) getLastNonConfigurationInstance();
			String appInfoString = bundle.getString("app_info");
			if (appInfoString != null) {
				appInfo = (JsonObject) JsonParser.parse(appInfoString);
			}
			this.appIcon = bundle.getByteArray("appicon");
			this.infoFailed = bundle.getBoolean("is_get_info_fail");

		}
		boolean have_app_info = false;

		// pageId is taken again from the restored JSON, because only appInfo, the icon and the
		// flag are saved.
		if (appInfo != null) {
			this.pageId = appInfo.getNum("page_id");
			have_app_info = true;
		}

		if (have_app_info) {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			showAppInfo(appInfo, appIcon);
		} else {
			// The failure view is rebuilt here exactly as SSO_Login$9$2 builds it, and no request
			// is sent until the user taps retry.
			if (infoFailed) {
				statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.login_get_info_failed));
				loadingIcon.clearAnimation();
				loadingIcon.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
			} else {

				fetchAppInfo();
			}

		}

	}

	/**
	 * Repeats the restore-and-choose-view logic at the end of initViews, so it needs the views
	 * already inflated.
	 */
	private void restoreState() {
		Bundle bundle = null;
		if (getLastNonConfigurationInstance() != null) {
			bundle = (Bundle) getLastNonConfigurationInstance();
			String appInfoString = bundle.getString("app_info");
			if (appInfoString != null) {
				appInfo = (JsonObject) JsonParser.parse(appInfoString);
			}
			this.appIcon = bundle.getByteArray("appicon");
			this.infoFailed = bundle.getBoolean("is_get_info_fail");

		}
		boolean have_app_info = false;

		if (appInfo != null) {
			this.pageId = appInfo.getNum("page_id");
			have_app_info = true;
		}

		if (have_app_info) {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			showAppInfo(appInfo, appIcon);
		} else {
			if (infoFailed) {
				statusText.setText(RenrenApplication.getInstance().getResources().getString(R.string.login_get_info_failed));
				loadingIcon.clearAnimation();
				loadingIcon.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
			} else {

				fetchAppInfo();
			}

		}
	}

	/**
	 * Restores the same three fields but only reports whether appInfo is now available, leaving
	 * the views untouched.
	 */
	private boolean restoreStateAndCheck() {
		Bundle bundle = null;
		if (getLastNonConfigurationInstance() != null) {
			bundle = (Bundle) getLastNonConfigurationInstance();
			String appInfoString = bundle.getString("app_info");
			if (appInfoString != null) {
				appInfo = (JsonObject) JsonParser.parse(appInfoString);
			}
			this.appIcon = bundle.getByteArray("appicon");
			this.infoFailed = bundle.getBoolean("is_get_info_fail");

		}
		boolean have_app_info = false;

		if (appInfo != null) {
			this.pageId = appInfo.getNum("page_id");
			have_app_info = true;
		}

		return have_app_info;
	}

	/**
	 * Applies the same underline and switch-account click to the link text as initViews does.
	 */
	private void setupLinkText() {

		linkText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence string = linkText.getText();
		if (string instanceof Spannable) {
			int len = string.length();
			SpannableStringBuilder ssb = new SpannableStringBuilder(string);
			ssb.clearSpans();
			// 下划线
			ssb.setSpan(new UnderlineSpan(), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			linkText.setText(ssb);

			linkText.setOnClickListener(new SSO_Login$7(this));

		}

	}

	/**
	 * Sends the same login request as the login button, without showing the progress dialog first.
	 */
	private void requestLogin() {
		INetResponse response = new SSO_Login$8(this);

		ServiceProvider.requestSsoLogin(Variables.cachedTitle, Variables.cachedSubtitle,
				SSO_Login.this, apiKey, secretKey, response);
	}

	/**
	 * Starts the app-info request; SSO_Login$9 then requests the icon, and SSO_Login$9$1 finishes
	 * the chain.
	 */
	final void fetchAppInfo() {
		INetResponse response = new SSO_Login$9(this);

		ServiceProvider.getAppInfo(apiKey, secretKey, response);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the switch-account screen started by SSO_Login$7.
		switch (requestCode) {
		case 2:
			// 在这里接收切换账号页面的返回值
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The other account's data is forwarded unchanged as this activity's own result.
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			case Activity.RESULT_CANCELED:
				// The login screen stays open, so the user can still sign in here.
				SSO_Login.this.setResult(Activity.RESULT_CANCELED);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first, so any exit without a later setResult reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);
		readIntentExtras();
		initViews();
	}

	/**
	 * Packs appInfo as JSON text, the icon bytes and the failure flag into a Bundle that initViews
	 * reads back after rotation; when appInfo is null the app_info key is left out.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		final Bundle b = new Bundle();
		if (this.appInfo != null) {
			b.putString("app_info", this.appInfo.toJsonString());
		}
		b.putByteArray("appicon", this.appIcon);
		b.putBoolean("is_get_info_fail", this.infoFailed);
		return b;
	}
}
