/*
 * Runs the login screen, which reads an account, a password and an optional captcha code and
 * passes them with statusListener to ServiceProvider.login. On success, statusListener starts
 * SetRenrenAccountManagerrTask, which stores the account in the account manager, records install
 * flags, may open DesktopActivity, and finishes. On failure it may show the captcha area and fetch
 * a new image, or retry without a code. Saved accounts come from the static Variables.configJson
 * and Variables.historyList; they fill a drop-down list, and dialog 1 deletes an account from it.
 * loadDefaultAccount must run after each setContentView so view fields and loginDialog exist
 * before initAccountInput and the listeners use them.
 */
package com.meltavex.mobile.android.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.model.AccountModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.utils.Listener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import java.util.List;

public class Login extends BaseActivity {

    /**
     * Action the finish receiver is registered for; a broadcast with it finishes this activity.
     */
    public static String FINISH_LOGIN_ACTION =  "com.meltavex.mobile.android.FINISH_LOGIN" ;

    private static SharedPreferences loginPrefs;
    
	private final static int STATE_ONE = 1;
	private final static int STATE_TWO = 2;
	private BaseFlipperHead.Mode flipperMode;

	private SharedPreferences settingsPrefs;
	
	/**
	 * 登录成功后是否显示桌面
	 */
	boolean showDesktop;

	/**
	 * 包含的额外内容的字符串
	 */
	private static String fromExtraKey = "from";

	private static final String logTag = "Login";
	/**
	 *  常见邮箱域名
	 */
	final static String[] emailDomains = new String[] {
			"qq.com", "163.com", "126.com", "sina.com", "gmail.com", "me.com",
			"icloud.com", "hotmail.com", "yahoo.cn", "yahoo.com",
			"yahoo.com.cn", "sohu.com", "yeah.net" , "tom.com",
			"live.cn","21cn.com","xnmsn.com","139.com" ,"vip.qq.com",
			"msn.com" , "sina.com.cn" , "foxmail.com"
	};

	/**
	 * 下拉列表
	 */
	MyEditText accountEdit;

	/**
	 * 密码输入框
	 */
	EditText passwordEdit;

	/**
	 * 登陆按钮
	 */
	Button loginButton;

	/**
	 * 总布局
	 */
	RelativeLayout rootLayout;

	/**
	 * 当前被选中的登录帐号
	 */
	LinearLayout selectedAccountRow;
	/**
	 * Content URI of the account whose remove icon was tapped, built from that account's "_id";
	 * dialog 1 deletes by its last path segment.
	 */
	Uri accountUri ;
	private int lastLoginMode;
	ImageView captchaImage;

	/**
	 * 其中保存了每一个用户信息的列表
	 */
	LinearLayout accountListContainer;
	ScrollView accountListScroll;
	/**
	 * True while the drop-down account list is open; the toggle, a row click, the back key and a
	 * tap on the account field all reset it.
	 */
	boolean accountListVisible = false;

	LinearLayout captchaLayout;

	ProgressDialog loginDialog;

	/**
	 * 登录请求被用户取消
	 */
	private boolean loginCanceled;

	String resetPasswordUrl = "http://mobile.example/help/resetpassword.do?";

	private ImageView avatarView;

    private ProgressBar captchaProgress;

	/**
	 * Captcha code sent with the current request, or null when none was typed or a retry runs;
	 * onLoginFailed and refreshCaptcha read it to decide on retrying and on the error toast.
	 */
	String pendingError = null;

	/**
	 * Set in onCreate; the focus listener and the list toggle call it and need it non-null.
	 */
	InputMethodManager inputMethodManager = null;

    SharedPreferences defaultPrefs;

	private TextView forgotPasswordView;

	/**
	 * Snapshot of both fields taken before setContentView on rotation, because the new layout's
	 * fields start empty.
	 */
	private String accountText;
	private String passwordText;

    /**
     * Intent.EXTRA_TEXT of the launch intent; forwarded to DesktopActivity after a successful
     * login.
     */
    String sharedText;

    /**
     * Current intent; onNewIntent replaces it, and onPause and onDestroy read their extras from
     * it.
     */
    Intent launchIntent;
	private RenrenAccountManager accountManager;

	/**
	 * Keeps the password field's tag at 0 while its text is empty and null once it holds any
	 * character.
	 */
	private TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() == 0){
				passwordEdit.setTag(0);
			}else{
				passwordEdit.setTag(null);
			}
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	
	/**
	 * Opens or closes the saved-account list; opening rebuilds every row from scratch, one per
	 * entry of Variables.historyList, each looked up as a key in Variables.configJson.
	 */
	private Listener accountListToggle = new Listener() {

            @Override
            public final void onEvent() {

                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(accountEdit
                        .getWindowToken(), 0);

                // Looked up on each toggle so it refers to the view of the current layout, which
                // onConfigurationChanged replaces.
                accountListScroll = (ScrollView) findViewById(R.id.login_account_list);

                LayoutInflater inflater = getLayoutInflater();
                if (accountListVisible == false) {
                    // Draws the list above the other children of the root layout.
                    rootLayout.bringChildToFront(accountListScroll);

                    // 清空列表
                    accountListContainer.removeAllViews();
                    for (int i = 0; i < Variables.historyList.size(); i++) {

                        final JsonObject j = Variables.configJson.getJsonObject((String) Variables.historyList.get(i));
                        final LinearLayout m = (LinearLayout) inflater
                                .inflate(R.layout.account_item, null);
                        final ImageView r = (ImageView) m
                                .findViewById(R.id.remove_account_button);
                        r.setClickable(true);
                        // showDialog runs first, but the dialog reads selectedAccountRow and
                        // accountUri only when its delete button is pressed, by which time both
                        // are set.
                        r.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showDialog(1);
                                selectedAccountRow = m;
                                // With an "_id" of 7 the URI ends in "/7", and dialog 1 passes "7"
                                // to deleteItem.
                                accountUri = ContentUris.withAppendedId(AccountModel.getInstance().getUri(), j.getNum("_id"));
                            }

                        });
                        final TextView textView = (TextView) m
                                .findViewById(R.id.login_account_email);
                        final ImageView avatar = (ImageView) m
                                .findViewById(R.id.login_account_pic);
                        textView.setText(j.getString("account"));
                        textView.setFocusable(false);
                        m.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView text = (TextView) m
                                        .findViewById(R.id.login_account_email);

                                String tempAccount = accountEdit.getText()
                                        .toString();
                                if (!TextUtils.isEmpty(tempAccount)) {
                                    tempAccount = tempAccount.trim();
                                }

                                // The password is cleared when the row's text does not equal the
                                // trimmed text of the account field.
                                if (!text.getText().equals(tempAccount)) {
                                    passwordEdit.setText("");
                                }

                                accountEdit.setText(text.getText());

                                accountEdit.setSelection(text.getText()
                                        .length());

                                // Closing the list restores the focusability that opening removed,
                                // and hides the captcha area.
                                accountListScroll.setVisibility(View.INVISIBLE);
                                passwordEdit.setFocusable(true);
                                passwordEdit.setFocusableInTouchMode(true);
                                loginButton.setFocusable(true);
                                accountListVisible = false;
                                if (captchaLayout.getVisibility() == View.VISIBLE) {
                                    captchaLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Without a decodable "headphoto" the row keeps the image from its layout.
                        Bitmap bitmap = Methods.decodebBitmap(this,
                                j.getBytes("headphoto"));
                        if (bitmap != null) {
                            avatar.setImageBitmap(bitmap);
                        }
                        m.setFocusable(true);
                        // A divider goes before every row except the first, so three accounts give
                        // three rows and two dividers.
                        if (accountListContainer.getChildCount() > 0) {
                            View mSplitBorder = new View(Login.this);
                            mSplitBorder
                                    .setBackgroundResource(R.drawable.login_big_divider_drawable);
                            accountListContainer.addView(mSplitBorder);
                        }
                        accountListContainer.addView(m);
                    }
                    // While the list is open, the password field and the login button cannot take
                    // focus.
                    passwordEdit.setFocusable(false);
                    loginButton.setFocusable(false);
                    accountListVisible = true;
                    accountListScroll.setVisibility(View.VISIBLE);
                } else {
                    accountListScroll.setVisibility(View.GONE);
                    passwordEdit.setFocusable(true);
                    passwordEdit.setFocusableInTouchMode(true);
                    loginButton.setFocusable(true);
                    accountListVisible = false;
                }
                accountListContainer.setFocusable(true);
                accountListContainer.setFocusableInTouchMode(true);
            }
        };

    /**
     * 加载验证码图片
	 * @param captchaUrl
	 */
    private void loadCaptcha(final ImageView captchaView, String captchaUrl){
        // Reads the image bytes from the "b_obj" field of the response; a null response returns at
        // once and leaves the progress bar showing.
        ServiceProvider.IProviderListener listener =  new ServiceProvider.IProviderListener(){
            @Override
            public void handleResponse(int context, Object response)	{
                if(response == null){
                    return;
                }
                JsonObject result = (JsonObject)response;
                final byte[]bytes = result.getBytes("b_obj");
                // The download answers on its own thread; the views change on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if(bytes != null){
                            // decodeByteArray gives null for bytes it cannot decode, which clears
                            // the image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            captchaView.setImageBitmap(bitmap);
                            setCaptchaProgressVisible(false);
                        }else {
                            setCaptchaProgressVisible(false);
                        }
                    }
                });
            }
            @Override
            public void handleException(int context, Throwable e) {
                // Errors are only printed, so the progress bar stays visible.
                e.printStackTrace();
            }
        };
        // With a null URL no request is made and the progress bar stays as the caller left it.
        if (captchaUrl != null) {  
            ServiceProvider.getImage(captchaUrl, listener, 1);
        }
    }
    
    /**
     * 帐号被冻结时的提示对话框
     */
    private void showFrozenDialog(String account){    	
    	// Both buttons only close the dialog: the positive one dismisses it itself, the negative
    	// one's empty handler leaves it to AlertDialog's default dismissal.
    	AlertDialog.Builder builder=new AlertDialog.Builder(Login.this);
    	builder.setTitle("帐号被冻结");
    	builder.setMessage("您的帐号由于存在安全问题，已被暂时冻结。请解冻或联系客服（400-000-0000）处理。");
    	builder.setPositiveButton("解冻", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}   		
    	});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}   	
    	});
    	builder.show();
    }

    /**
     * 在验证码前的progressBar的显示与隐藏
     */
    private void setCaptchaProgressVisible(boolean v){
    	// Does nothing while the captcha area is hidden, so callers must make it visible first.
    	if (captchaLayout.getVisibility() == View.VISIBLE) {
    		if (v){
    			captchaProgress.setVisibility(View.VISIBLE);
    		} else {
    			if (captchaProgress.getVisibility() == View.VISIBLE){
    				captchaProgress.setVisibility(View.GONE);
    			}
    		}
    	}
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver;

    private Button secondaryButton;
    private ImageView dropdownIcon;

    View footerView;

    private Button helpButton;

    /**
     * 注册结束登录界面的广播接收器
     */
    private void unregisterAllReceivers() {
        // This registers a receiver that finishes this screen when FINISH_LOGIN_ACTION is broadcast.
        // Each call replaces finishReceiver, and onDestroy unregisters only the receiver that
        // field holds.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_LOGIN_ACTION);
        registerReceiver(finishReceiver, filter);
    }

	/**
	 * 初始化界面上的控件
	 */
	private void loadDefaultAccount(){
		
		// Binds every view field to the current layout and hooks up its listeners; called from
		// onCreate and after each setContentView on rotation, since older references point to
		// discarded views.
		LinearLayout title = (LinearLayout)findViewById(R.id.title);

		
		title.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

		rootLayout = (RelativeLayout) findViewById(R.id.login_root_view);

		accountEdit = (MyEditText) findViewById(R.id.account_editText);
		
		accountListContainer = (LinearLayout) findViewById(R.id.account_list_container);
		
		passwordEdit = (EditText) findViewById(R.id.password_editText);
		accountListScroll = (ScrollView) findViewById(R.id.login_account_list);


		forgotPasswordView = (TextView)findViewById(R.id.forgort_password_button);
		forgotPasswordView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(2);
			}
		});
		captchaLayout = (LinearLayout) findViewById(R.id.captcha_wrapper);
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		captchaProgress = (ProgressBar) findViewById(R.id.captcha_progress);


		passwordEdit.addTextChangedListener(passwordWatcher);
		footerView = findViewById(R.id.login_footer_layout);

		// Each field gets its own listener, which shows the soft keyboard when the field gains
		// focus.
		passwordEdit.setOnFocusChangeListener(new EditFocusChange());
		
		
		accountEdit.setOnFocusChangeListener(new EditFocusChange());
		
		 
		new BaseFlipperHead
		.ModeBuilder()
		.setType(1)
		.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.renren))
		.setFirstText(RenrenApplication.getInstance().getResources().getString(R.string.login_flipper_desktop))
		.setSecondText(RenrenApplication.getInstance().getResources().getString(R.string.login_flipper_settings))
		.setFirstVisible(true)
		.setSecondVisible(true)
		.build();

            // The progress dialog is created once and kept across rotations; onCreate configures
            // it right after this call and needs it non-null.
            if (loginDialog == null) {
                loginDialog = new ProgressDialog(this);
            }
	}
	
	/**
	 * 在导入的数据库中获得默认用户的名称
	 */
	private void getDefaultContentView(){
    	// lastPageUrl is reset to "" and then set to the account whose last_login is 1. If several
    	// match, the last in key order wins. If none match, the first account is used. With no
    	// accounts it stays "". If the DAO lookup throws, Variables.configJson keeps whatever it
    	// held before.
    	Variables.lastAccountName="";
    	try {
			Variables.configJson =((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(Login.this);
		} catch (NotFoundDAOException e) {
			String h = "errpr "+ e;
			e.printStackTrace();
		}

		accountIds = Variables.configJson.keys();

		// For keys a, b and c where b and c both have last_login 1, the result is c's account.
		for (int i = 0; i < accountIds.length; i++) {
			JsonObject accountInfo = Variables.configJson.getJsonObject(accountIds[i]);
			int loginMode = (int) accountInfo.getNum("last_login");
			if (loginMode == 1) {
				Variables.lastAccountName = accountInfo.getString("account");
			}
		}
		if (Variables.lastAccountName.equals("") && accountIds.length != 0) {
			JsonObject first = Variables.configJson.getJsonObject(accountIds[0]);
			Variables.lastAccountName = first.getString("account");
		}
	
	}
	
	/**
	 * 清空验证码后重新发起登录请求
	 */
	private void applyNightMode(){
		
		// runOnUiThread runs the block at once on the UI thread and queues it otherwise; the login
		// request below is sent on the calling thread in either case.
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
                captchaInput.setText(null);
                captchaImage.setImageBitmap(null);
                setCaptchaProgressVisible(true);
            }
        };
        runOnUiThread(runnable);
        // The retry carries no captcha code, so onLoginFailed sees pendingError as null and does
        // not call this method again.
        pendingError=null;
		ServiceProvider.login(Variables.cachedTitle,Variables.cachedSubtitle,1,pendingError,Login.this,statusListener);
    }
    
    /**
     * 记录私信客户端是否已安装
     */
    private void removeNightMode(){
        // Stores "isInstalledSixin" as true when the package is found and false otherwise, plus
        // "first" as true; called after a successful login.
        SharedPreferences.Editor e = defaultPrefs.edit();
        PackageInfo info = null;
        try {
            // NameNotFoundException leaves info null, which records false.
            info = getPackageManager().getPackageInfo("com.meltavex.mobile.chat", 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        boolean isInstallSixin = false;
        if(info == null){
            isInstallSixin = false;
            e.putBoolean("isInstalledSixin", isInstallSixin);
        }else{
            isInstallSixin = true;
            e.putBoolean("isInstalledSixin", isInstallSixin);
        }
        e.putBoolean("first", true);
        // commit writes synchronously before returning.
        e.commit();

    }

	/**
	 * 横竖屏切换时重新加载布局，并恢复已输入的帐号与密码
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Rebuilds the layout in place and restores the typed account and password.
		super.onConfigurationChanged(newConfig);
		accountText = accountEdit.getText().toString();
		passwordText = passwordEdit.getText().toString();
		// Only landscape and portrait reload the layout; any other orientation keeps the current
		// views, and initAccountInput still runs.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.login_layout);
			loadDefaultAccount();
			String a = "ORIENTATION_LANDSCAPE" + accountText + passwordText;
			if (accountEdit != null && passwordEdit != null) {
				accountEdit.setText(accountText);
				passwordEdit.setText(passwordText);	
				String b = "mAccount:"+ accountText + passwordText;
			}
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			setContentView(R.layout.login_layout);
			loadDefaultAccount();
			String a = "ORIENTATION_PORTRAIT"+ accountText+ passwordText;
			if (accountEdit != null && passwordEdit != null) {
				accountEdit.setText(accountText);
				passwordEdit.setText(passwordText);
				String b = "mAccount:"+ accountText + passwordText;
			}
		}

        // Rebinds the account field, captcha image and login button of the new layout and puts the
        // cursor at the end of the account text.
        initAccountInput(accountText);


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before loadDefaultAccount, whose findViewById calls need this layout.
		setContentView(R.layout.login_layout);

		defaultPrefs =PreferenceManager.getDefaultSharedPreferences(this);
		getSharedPreferences("MY_PREF", MODE_PRIVATE);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Also creates loginDialog, which the next lines configure.
		loadDefaultAccount();

		loginDialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog with the back key marks the login as cancelled and cancels all
		// pending HTTP requests of the wrapper.
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				loginCanceled = true;
				HttpProviderWrapper.getInstance().cancelAllRequests();		
			}
		});

		// Picking a suggestion fills the account and moves focus to the password.
		accountEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				accountEdit.setText(parent.getAdapter().getItem(position)
						.toString());

				passwordEdit.requestFocus();

			}

		});

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

        });

        loginDialog.setMessage(RenrenApplication.getInstance().getResources().getString(R.string.login_dlg_login));

        launchIntent = getIntent();

        // Used by SetRenrenAccountManagerrTask after a login and by onDestroy to report a result.
        accountManager = new RenrenAccountManager(this, launchIntent);

        String from = launchIntent.getStringExtra(fromExtraKey);
        
        // When coming from the welcome screen, the accounts are expected to be loaded into
        // Variables.configJson already, so only the key list is refreshed. Every other entry reloads
        // them and picks the default account again.
        if (from != null && from.equals("from_welcome_screen")) {
				         accountIds = Variables.configJson.keys();
			}else{
				getDefaultContentView();
			}
		

        // Defaults to true, so a login opens the desktop unless the caller says otherwise.
        showDesktop = launchIntent.getBooleanExtra("showDesktopAfterLogin", true);
        // With no default account the field's clear control is disabled.
        if(Variables.lastAccountName == null ||Variables.lastAccountName.equals("")){
        	accountEdit.disableClear();
	    }
        sharedText = launchIntent.getStringExtra(Intent.EXTRA_TEXT);
            
		String c = "Variables.lastAccount:"+Variables.lastAccountName;
		// Must follow loadDefaultAccount, since it uses the bound view fields.
		initAccountInput(Variables.lastAccountName);

        //从AccountManager跳过来的
		if(showDesktop && launchIntent.getBooleanExtra("key_from_am_boolean", false)){

			// For an account-manager launch the back button is hidden and the navigation stack
			// emptied: with a size of 3 the top entry is popped unfinished, then the loop pops and
			// finishes the other 2; sizes 0 and 1 are left alone.
			ImageView ac_login = (ImageView)findViewById(R.id.title_back_button);
			int now_height = Variables.navigationStack.size();
				if(now_height > 1){
					Variables.navigationStack.pop();
				
				for(int i=0;i<now_height-1;i++){
					BaseActivity ba =(BaseActivity) Variables.navigationStack.pop();
					ba.finish();
				}				
			}
				
				ac_login.setVisibility(View.GONE);
				
				if (helpButton != null) {
					helpButton.setVisibility(View.GONE);
				}
			
			// A successful login then only finishes this screen, and onDestroy reports the result
			// to the account manager.
			showDesktop = false;
				
				// Mode 2 locks the field to the passed account name; mode 1, or a missing extra,
				// keeps it editable.
				switch (getIntent().getIntExtra("key_am_mode_int", 1)){

					case 1:
						accountEdit.setEnabled(true);
						break;
					case 2:
						accountEdit.setEnabled(false);
						accountEdit.setText(getIntent().getStringExtra("key_am_account_name_string"));
					
			        	Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.accountmanager_login_policy2), true);
						accountEdit.disableClear();
						break;
						

					}
			}

				// Registered for FINISH_LOGIN_ACTION so another screen can close this one by
				// broadcast.
				finishReceiver = new BroadcastReceiver() {
					@Override
					public final void onReceive(Context context, Intent intent) {
						finish();
					}

				};

				IntentFilter filter = new IntentFilter();

				filter.addAction(FINISH_LOGIN_ACTION);

				registerReceiver(finishReceiver, filter);


	}

	String[] accountIds;

	/**
	 * Id 1 confirms deleting a saved account and id 2 shows the forgotten-password dialog; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.titlebar_ignore_button)
					.setTitle(
                            RenrenApplication.getInstance().getResources().getString(R.string.chat_delete_title))
					.setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.chat_settings_delete_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SharedPreferences.Editor editor = defaultPrefs.edit();
									// Without a selected row the confirm button does nothing.
									if (selectedAccountRow != null) {
                                        String toDeleteAccount = ((TextView) selectedAccountRow
                                                .findViewById(R.id.login_account_email)).getText().toString();
										accountListContainer.removeView(selectedAccountRow);

										// Removes only the first history entry whose account
										// matches.
										for (int i = 0; i < Variables.historyList.size(); i++) {
											JsonObject j = Variables.configJson.getJsonObject((String) Variables.historyList.get(i));
											if (toDeleteAccount.equals(j.getString("account"))) {
												Variables.historyList.remove(i);

												break;
											}
										}
										// Deletes the stored account by the "_id" taken from the
										// URI.
										if (accountUri != null) {
											try {
												AccountDAO daoInstance = (AccountDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
												daoInstance.deleteItem(accountUri.getLastPathSegment());
											} catch (NotFoundDAOException e) {
												e.printStackTrace();
											}
										}
										// Clears the default "account" preference only when it
										// names the deleted account.
										if (defaultPrefs.getString("account", "").equals(toDeleteAccount)) {
											editor.putString("account", "");
											editor.commit();
										}
										// With no saved accounts left the field's clear control is
										// disabled.
										if (Variables.historyList.size() == 0) {
											accountEdit.disableClear();
										}
									}
								}
							}).setNegativeButton(RenrenApplication.getInstance().getResources().getString(R.string.chat_settings_delete_cancle),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();

			break;
			
		case 2:
			LayoutInflater inflater= LayoutInflater.from(Login.this);
			final View contentView=inflater.inflate(R.layout.forgot_password_dialog, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.dialog_alert_icon)
					.setTitle(RenrenApplication.getInstance().getResources().getString(R.string.forgot_password_title))
					.setView(contentView)
					.setPositiveButton(RenrenApplication.getInstance().getResources().getString(R.string.login_dialog_ok), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									    
								}
							})
					.create();

			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Any exception from dismissing the dialog is ignored.
		if (loginDialog != null) {
			try {
				loginDialog.dismiss();
				loginDialog = null;
			} catch (Exception e) {
			}
		}

		// Screens launched by the account manager report their result back to it on the way out.
		if(launchIntent.getBooleanExtra("key_from_am_boolean", false)){
			accountManager.setResultForAM2();		
		}
		// Unregisters only the receiver held in the field.
		if (finishReceiver != null) {
			this.unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back closes the account list if it is open, and otherwise hides the keyboard for both
		// fields and finishes with a transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean logout = getIntent().getBooleanExtra("isLogout", false);
            if(!accountListVisible){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);

				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				finish();
				overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            }else{
                accountListScroll.setVisibility(View.INVISIBLE);
                passwordEdit.setFocusable(true);
				passwordEdit.setFocusableInTouchMode(true);
				loginButton.setFocusable(true) ;
                accountListVisible = false;				
            }
			
			if(logout){
				// With the "isLogout" extra the whole process is killed after either branch.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return super.onKeyUp(keyCode, msg);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later reads of extras, here and in onPause and onDestroy, use the new intent.
        launchIntent = intent;

        String from = launchIntent.getStringExtra(fromExtraKey);
        
        if (from != null && from.equals("from_welcome_screen")) {
            accountIds = Variables.configJson.keys();
        }else{
        	getDefaultContentView();
        }
        
        // With no extras, getExtras gives null and the catch uses the default true; with extras
        // lacking the key, getBoolean gives false.
        try {
            Bundle bundle = launchIntent.getExtras();
            showDesktop = bundle.getBoolean("showDesktopAfterLogin");
        }catch (Exception e){
            showDesktop = launchIntent.getBooleanExtra("showDesktopAfterLogin", true);
        }

        // Unlike onCreate, this path neither empties the navigation stack nor hides buttons, and
        // shows a different policy toast.
        if(showDesktop && launchIntent.getBooleanExtra("key_from_am_boolean", false)){

            showDesktop = false;
            switch (launchIntent.getIntExtra("key_am_mode_int", 1)){
                case 1:
                    accountEdit.setEnabled(true);
                    break;
                case 2:
                    accountEdit.setEnabled(false);
                    accountEdit.setText(launchIntent.getStringExtra("key_am_account_name_string"));
                    Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.accountmanager_login_policy1), true);
                    break;
            }
        }
        sharedText = launchIntent.getStringExtra(Intent.EXTRA_TEXT);
        // Refills the account field with the default account chosen above.
        this.initAccountInput(Variables.lastAccountName);
        
    }

	@Override
	protected void onPause() {

		// Finishes this screen when it was opened without a "from" extra and the top running
		// task's base activity belongs to another package.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(5);
		if(launchIntent.getStringExtra("from") == null && runningTaskInfos != null && runningTaskInfos.size() > 0){
			if(!runningTaskInfos.get(0).baseActivity.getPackageName().equals("com.meltavex.mobile.android")){
				Login.this.finish();
			}
		}
		
		super.onPause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {

		super.onResume();

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stores the cached account and password as the default account off the UI thread, then
	 * finishes the login flow on it.
	 */
	private class SetRenrenAccountManagerrTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Keeps the logged-in account in the system account list, as RenrenService does.
			accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.cachedTitle,
					Variables.cachedSubtitle));
			return 0;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			// Records the install flags before the desktop starts.
			removeNightMode();
			// Opens the desktop unless the caller asked to come back after the login.
			if (showDesktop) {
				Intent intent = new Intent(Login.this, DesktopActivity.class);
				intent.putExtra("from_login", true);
				intent.putExtra("name", Variables.cachedText);
				if (sharedText != null) {
					intent.putExtra(Intent.EXTRA_TEXT, sharedText);
				}
				startActivity(intent);
			}
			// Finishes in every case, so onDestroy always follows a successful login.
			finish();
		}

	}

	/**
	 * 登录结果回调
	 */
	public interface LoginStatusListener {
		void onLoginSuccess();

		void onLoginFailed(long errorCode, String warn, String msg);

		void onLoginDismissed();
	}

	private EditText captchaInput;
	
	final LoginStatusListener statusListener = new LoginStatusListener(){
		 @Override
		 public final void onLoginFailed(final long errorCode, final String warn, final String msg) {
			 runOnUiThread(new Runnable() {
				 public void run() {
					 if (loginDialog != null) {
						 loginDialog.dismiss();
					 }
					 // errorCode 10006 with a non-null warn hands warn to refreshCaptcha as the
					 // image URL. 10003 with a non-null warn shows the frozen dialog. Any other
					 // failure fetches a new captcha and logs in again, but only while the captcha
					 // area is showing and the failed request carried a code (the retry carries
					 // none, so its own failure is not retried again).
					 if(errorCode == 10006 && warn != null){
                        refreshCaptcha(warn);
                    }else if(errorCode == 10003 && warn != null){
                    	showFrozenDialog(msg);
                    }else{
                        if(captchaLayout.getVisibility()==View.VISIBLE && pendingError != null){
                        	applyNightMode();
                        }
                    }
				 }
			 });
		 }
		 
		 @Override
		 public final void onLoginSuccess() {
			 Login.this.runOnUiThread(new Runnable() {
				 public void run() {
					 new SetRenrenAccountManagerrTask().execute();
				 }
			 });
			 //已经登录
			 SharedPreferences.Editor e = defaultPrefs.edit();
			 e.putBoolean("is_login", true);
			 e.commit();
			 Intent intent = new Intent("manul_send_queue");
			 Login.this.sendBroadcast(intent);
		 }
		 
		 @Override
		 public final void onLoginDismissed() {
			 // Only dismisses the progress dialog.
			 if (loginDialog != null) {
				 loginDialog.dismiss();
			 }
		 }
	 };

	/**
	 * 显示验证码输入区域并加载新的验证码图片
	 */
	private void refreshCaptcha(String warn){
            // The first captcha failure only reveals the area; a later one with a code typed shows
            // the captcha-error toast.
            if(captchaLayout.getVisibility() == View.GONE){
            	captchaLayout.setVisibility(View.VISIBLE); 
            }else{
                if(pendingError != null){
                    Toast.makeText(this, RenrenApplication.getInstance().getResources().getString(R.string.login_captcha_error), Toast.LENGTH_LONG).show();
                }
            }
            // Runs after the area is made visible, because setCaptchaProgressVisible acts only
            // while it is shown.
            captchaInput.setText(null);
            captchaImage.setImageBitmap(null);
            setCaptchaProgressVisible(true);
            loadCaptcha(captchaImage,warn);
    }
    
    /**
     * Shows the soft keyboard for whichever field gains focus.
     */
    class EditFocusChange implements View.OnFocusChangeListener{
		
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 设置帐号输入框、验证码图片和登录按钮
     */
    private void initAccountInput(String accountText){
    	
        // Hands the field the list toggle and, when given, fills it with the account and puts the
        // cursor at the end.
        accountEdit.setListener(accountListToggle);
        if (accountText != null) {
            accountEdit.setText(accountText);
            accountEdit.setSelection(accountText.length());
        }
        accountEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the field while the list is open closes and empties the list.
                if(accountListVisible){
                    accountListVisible = false;
                    findViewById(R.id.login_account_list).setVisibility(View.GONE);
                    accountListContainer.removeAllViews();
                }
            }
        });
        captchaImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the captcha image clears it and sends the login again without a code.
                applyNightMode();
            }
        });

        // Directional navigation from the password field goes to the login button.
        passwordEdit.setNextFocusDownId(R.id.login_button);
        passwordEdit.setNextFocusRightId(R.id.login_button);

            // 登陆按钮
        loginButton = (Button) findViewById(R.id.login_button);

        // Stores the trimmed account and password in Variables for retries and for the
        // account-manager task; an empty captcha code is sent as null.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captchaCode = captchaInput.getText().toString().trim();
                Variables.cachedTitle = accountEdit.getText().toString().trim();
                Variables.cachedSubtitle = passwordEdit.getText().toString().trim();

                pendingError = null;
                if(captchaCode.length() != 0){
                    pendingError = captchaCode;
                }

                // The dialog is shown before the request and dismissed by the status callbacks.
                loginDialog.show();
                ServiceProvider.login(Variables.cachedTitle,Variables.cachedSubtitle,1,pendingError,Login.this,statusListener);

            }
        });
    }

}
