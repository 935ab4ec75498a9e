/*
 * Shows recommended friends in a list for two flows, chosen by the "where" argument: 1 uploads the
 * phone contacts once and then fetches registered friends page by page, while 3 fetches non-number
 * friends in a single request. createContentView reads the arguments, builds the views, loads all
 * contacts and registers the finish-broadcast receiver; onViewCreated then starts the first
 * request, and onLoadMore asks for later pages. Results pass through appendUsers into the shared
 * friends list, which is handed to the adapter. The fragment also validates and submits a login
 * and hosts a popup profile form whose entries survive between openings in the saved* fields.
 * onDestroy releases the adapter, the list and the receiver.
 */
package com.meltavex.mobile.android.loginfree;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.contact.Contact;
import com.meltavex.mobile.android.contact.ContactManager;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.utils.Md5;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import java.util.ArrayList;
import java.util.Calendar;

@BackTop(methodName = "returnTop")
public class RecommendFriendsFragment extends BaseSecondFragment implements ScrollOverListView.OnPullDownListener  {

    
    private static int MODE_REGISTER=1;
    private static int MODE_NO_NUMBER=3;
    private static int TYPE_FIRST=1;
    private static int TYPE_SECOND=2;
    /**
     * Action the finish receiver listens for; the receiver is registered on the activity in
     * createContentView and unregistered in onDestroy.
     */
    public static String FINISH_ACTION="com.meltavex.mobile.android.FINISH_RECO4UNREG";
    RenrenBaseListView listView;
    RecommendAdapter adapter;
    /**
     * Built in the field initializer, so runnables posted by setLoading run on the looper of the
     * thread that constructed the fragment.
     */
    private Handler handler = new Handler();
    private FrameLayout rootView;
    private LinearLayout registerLayout;
    LinearLayout noNumberLayout;
    FrameLayout numberFrame;
    private Button actionButton;
    EditText nameEdit;
    Button genderButton, birthdayButton, locationButton;
    private TextView cancelView;
    private TextView saveView;


    private ProgressDialog waitDialog;
    ProgressDialog loginProgress;
    private Bundle arguments;
    boolean refreshing;
    AlertDialog.Builder dialogBuilder;
    /**
     * Accumulates every page added by appendUsers; clearSessions sets it to null during onDestroy.
     */
    ArrayList friends = new ArrayList();
    String savedAccount;
    String savedCode;
    EditText verifyEdit;

    private Resources resources;
    CharSequence[] genderNames, levelNames;
    PopupWindow popupWindow;
    BaseActivity activity;

    private BroadcastReceiver finishReceiver;
    Contact[] contacts;
    /*分页*/
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Upper bound passed with the mode-3 request.
     */
    private int contactLimit=50;
    String pendingNumber;
    int pendingCount;

    /**
     * Stays -1 unless the arguments carry "where"; only 1 and 3 start a load, so any other value
     * leaves the list empty.
     */
    int where = -1;

    /**
     * When true, the first mode-1 request uploads the contacts; when false, every request sends
     * null contacts.
     */
    boolean isChecked = true;

    private long userState = -1l;

    /**
     * Ensures the contacts array goes out with only the first mode-1 request; later pages send
     * null.
     */
    private boolean requested = false;

    RenrenAccountManager accountManager;
    BaseFlipperHead.Mode flipperMode;
    
    int sourceType = 2;
    int friendType = 2;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Captured when the fragment is created, so the default birthday is that day rather than the
     * day the popup is opened.
     */
    final Calendar calendar = Calendar.getInstance();
    int year;
    int month;
    int day;
    String savedName = null;
    String savedGender = null;
    String savedBirthday = null;
    String savedLocation = null;
    DatePickerDialog.OnDateSetListener dateSetListener = new RecommendFriendsFragment$18(this);
    /**
     * Builds the header mode only while flipperMode is null, so repeated calls keep the first
     * mode; its first button opens the Login activity with the open transition.
     */
    private void initFlipperMode() {
        if (flipperMode == null) {
            flipperMode = (new BaseFlipperHead.ModeBuilder()).setStyle(1)
                    .setFirstText( RecommendFriendsFragment.this.resources.getString(R.string.common_login))
                    .setSecondText(RecommendFriendsFragment.this.resources.getString(R.string.common_register))
                    .setFirstClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Login.class);
                            startActivity(intent);
                            activity.overridePendingTransition(
                                    R.anim.open_enter, R.anim.open_exit);
                        }
                    }).setShowHeader(true).build();
        }
    }

    /**
     * Marks the adapter as logged in and shows the loading state before issuing the request. Trace
     * with isChecked true: the first call sends the contacts with a completion wrapper around the
     * response and sets requested; a load-more call then sends null contacts with the bare
     * response.
     */
    private void loadRegContactFriends() {
        Methods.recordEventPair(this, "tag","request getRegContactFriends");
        adapter.setLoggedIn(true);

        setLoading(true);
        RecommendFriendsFragment$2 response = new RecommendFriendsFragment$2(this);

        if (isChecked == true) {
            if (!requested) {
                RecommendFriendsFragment$3 regContactCompleted = new RecommendFriendsFragment$3(this, response);
                ServiceProvider.getFriendsByContacts(contacts, pageIndex, pageSize, sourceType, Variables.cachedTitle, friendType, regContactCompleted, 581, 0);
                requested = true;
            }else {
                ServiceProvider.getFriendsByContacts(null, pageIndex, pageSize, sourceType, Variables.cachedTitle, friendType, response, 581, 0);

            }
        }else {
            ServiceProvider.getFriendsByContacts(null, pageIndex, pageSize, sourceType, Variables.cachedTitle, friendType, response, 581, 0);
        }
    }

    /**
     * 拉取非好友手机通讯录好友 request=10401
     */
    private void loadNoNumberFriends() {
        setLoading(true);

        RecommendFriendsFragment$5 response = new RecommendFriendsFragment$5(this);
        Methods.logAction(String.valueOf(10401));
        ServiceProvider.getNoNumberFriends(contacts, response, Variables.phoneNumber, contactLimit, false);
    }
    /**
     * Must be paired with the unregisterReceiver call in onDestroy, which runs only when
     * finishReceiver is non-null.
     */
    private void registerFinishReceiver() {
        finishReceiver = new RecommendFriendsFragment$7(this);
        IntentFilter finishactionfilter = new IntentFilter();
        finishactionfilter.addAction(FINISH_ACTION);
        activity.registerReceiver(finishReceiver, finishactionfilter);
    }

    private void initViews() {
        numberFrame = (FrameLayout) rootView.findViewById(R.id.layout_register_number);
        View autoView = rootView.findViewById(R.id.layout_auto_abandon_layout);

        verifyEdit = (EditText) rootView.findViewById(R.id.et_verify);
        String display = null;
        // Masks characters 3 to 6: for "01234567890", substring(3,7) is "3456", giving
        // "012****7890". replace masks every occurrence of those four digits, and a number shorter
        // than 7 characters makes substring throw.
        if (!TextUtils.isEmpty(Variables.phoneNumber)) {
            display = resources.getString(R.string.login_free_register_number_display,
                    Variables.phoneNumber.replace(Variables.phoneNumber.substring(3, 7), "****"));
        }
        ((TextView) rootView.findViewById(R.id.tv_dial_number)).setText(display);

        ((Button) rootView.findViewById(R.id.btn_after_dial)).setOnClickListener(new RecommendFriendsFragment$8(this));

        noNumberLayout = (LinearLayout) rootView.findViewById(R.id.layout_register_nonumber);

        ((Button) rootView.findViewById(R.id.btn_verify_next)).setOnClickListener(new RecommendFriendsFragment$9(this));
        
        // In flow 3, both branches show the no-number layout and differ only in the logged text;
        // flow 1 hides the number frame, and any other value keeps the layout's default
        // visibility.
        if (where == 3) {
            Methods.recordEventPair(RecommendFriendsFragment.this, "tag","initview where = " + where);
            if (Variables.phoneNumber != null) {
                Methods.recordEventPair(RecommendFriendsFragment.this, "tag","initview (layout_register_number)-> layout_register_nonumber");
                noNumberLayout.setVisibility(View.VISIBLE);
            } else {
                Methods.recordEventPair(RecommendFriendsFragment.this, "tag","initview layout_register_nonumber");
                noNumberLayout.setVisibility(View.VISIBLE);
            } 
        } else if (where == 1) {
            numberFrame.setVisibility(View.GONE);
        }
        
        listView = (RenrenBaseListView) rootView.findViewById(R.id.listview);
        listView.setItemsCanFocus(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnPullDownListener(this);
        // Called after listView is assigned, because the posted runnable reads listView when it
        // runs.
        setFooterVisible(false);

        adapter = new RecommendAdapter(activity, listView, this);
        listView.setAdapter(adapter);
    }

    /**
     * Empties the list and hands the now-empty list to the adapter, so the screen clears; either
     * step is skipped when its object is null.
     */
    private void clearFriendList() {

        if(friends!=null){
            friends.clear();
        }
        if(friends!=null && adapter!=null){
            adapter.setItems(friends);
        }

    }

    private void batchAddFriendsPlaceholder() {
        if (adapter != null) {
            adapter.batchAddFriends();
        }
    }

    /**
     * Formats month-day-year with a trailing space; month 0, day 5, year 1990 gives "1-5-1990 ".
     */
    void updateBirthdayText() {
        birthdayButton.setText(new StringBuilder()
                // Month is 0 based so add 1
                .append(RecommendFriendsFragment.this.month + 1).append("-")
                .append(RecommendFriendsFragment.this.day).append("-")
                .append(RecommendFriendsFragment.this.year).append(" "));
        birthdayButton.setTextColor(android.graphics.Color.BLACK);
    }
    /**
     * Expects friends to be non-null and leaves it null.
     */
    private void releaseList() {
        friends.clear();
        friends = null;

    }

    /**
     * Releases the adapter, then detaches it from the list and clears the tag of each visible row
     * before dropping the list reference.
     */
    private void releaseViews() {
        if (adapter != null) {
            adapter.release();

        }
        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                child.setTag(null);
            }
            listView = null;

        }

    }
    /**
     * Requests user info with the account and password cached by login.
     */
    void loadUserInfo(){

        RecommendFriendsFragment$23 response = new RecommendFriendsFragment$23(this);
        ServiceProvider.getUserInfo(Variables.cachedTitle, Variables.cachedSubtitle, 0, null, activity,  response);
    }

    /**
     * Zeroes the pending code and last message id first, so the account record written through the
     * DAO stores those zeros with the cached account and name; a missing DAO only prints a stack
     * trace.
     */
    public static void resetUserState(Context context) {
        Variables.pendingCode = 0;
        Variables.lastMessageId = 0l;

        JsonObject accountObj = new JsonObject();
        accountObj.put("account", Variables.cachedTitle);

         accountObj
         .put("name", Variables.cachedText);
         accountObj.put("perfect_code", Variables.pendingCode);
         accountObj.put("user_state", Variables.lastMessageId);
        try {
            ((AccountDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.ACCOUNT)).updateUserState(accountObj, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Packs "where" and "isChecked" into the arguments that createContentView reads; userState is
     * not set, so it defaults to -1. Hosts other than the two activity types open nothing.
     */
    private static void showInHost(BaseActivity activity, int where, boolean isChecked) {
        Bundle args = new Bundle();
        args.putInt("where", where); 
        args.putBoolean("isChecked", isChecked);
        if (activity instanceof DesktopActivity) {
            DesktopActivity desktopActivity = (DesktopActivity)activity;
            desktopActivity.openFragmentWithArgs(RecommendFriendsFragment.class, args,null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            TerminalIndependenceActivity pIndependenceActivity = (TerminalIndependenceActivity)activity;
            pIndependenceActivity.pushFragment(RecommendFriendsFragment.class, args, null); 
        }

    }
    /**
     * String.valueOf never returns null, so only a zero user_id skips an entry. Example: 20
     * objects with two zero ids add 18 friends, and since 18 < 20 the footer is hidden. This
     * method only ever hides the footer. The whole accumulated list is handed back to the adapter
     * each time.
     */
    void appendUsers(JsonArray jsonArray) {
        int nextPageAvailableCount = 0;
        JsonObject[] objArray = new JsonObject[jsonArray.size()];
        jsonArray.copyInto(objArray);   //传入一个数组
        String userId = null;
        for(JsonObject obj : objArray){
            long longUserId = obj.getNum("user_id");
            userId =  String.valueOf(longUserId);
            if (userId != null && longUserId != 0L ) {
                nextPageAvailableCount++;
                friends.add( LoginFreeFactory.fromJsonDetailed(obj));
            } else {
                Methods.recordEventPair(RecommendFriendsFragment.this, "tag","userId = null\uff0c\u56e0\u6b64\u4e0d\u53bb\u89e3\u6790\u4e86\u3002" + obj.getNum("user_id"));
            }
        }
        if (nextPageAvailableCount < 20) {            //服务器返回的数据不足20个，则不显示加载更多
            setFooterVisible(false);

        }
        adapter.setItems(friends);
    }


    /**
     * Binds the form views, restores earlier entries and attaches the listeners. Save copies the
     * trimmed texts only while the popup is showing, then dismisses it.
     */
    private void bindPopupViews(View popView) {
        genderNames = RecommendFriendsFragment.this.getResources().getStringArray(R.array.register_b_gender);
        levelNames = RecommendFriendsFragment.this.getResources().getStringArray(R.array.register_b_level);
        dialogBuilder = new AlertDialog.Builder(activity);
        nameEdit = (EditText) popView.findViewById(R.id.register_edit_name);
        genderButton = (Button) popView.findViewById(R.id.register_edit_gender);
        birthdayButton = (Button) popView.findViewById(R.id.register_edit_birthday);
        locationButton = (Button) popView.findViewById(R.id.register_edit_location);
        cancelView = (TextView) popView.findViewById(R.id.cancel);
        saveView = (TextView) popView.findViewById(R.id.save);
        if (savedName != null) {
            nameEdit.setText(savedName);
        }
        if (savedGender != null) {
            genderButton.setText(savedGender);
        }
        if (savedBirthday != null) {
            birthdayButton.setText(savedBirthday);
        }
        if (savedLocation != null) {
            locationButton.setText(savedLocation);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // 将输入内容保存起来
                    savedName = nameEdit.getText().toString().trim();
                    savedGender = genderButton.getText().toString().trim();
                    savedBirthday = birthdayButton.getText().toString().trim();
                    savedLocation = locationButton.getText().toString().trim();
                    Methods.recordEventPair(this, "tag","nameTxt = " + savedName + "  genderTxt = " + savedGender);
                    popupWindow.dismiss();
                }
            }
        });
        genderButton.setOnClickListener(new RecommendFriendsFragment$13(this));
        // Taken from the calendar captured at construction, so each binding resets the picker's
        // default to that date.
        year = calendar.get(calendar.YEAR);
        month = calendar.get(calendar.MONTH);
        day = calendar.get(calendar.DAY_OF_MONTH);
        birthdayButton.setOnClickListener(new RecommendFriendsFragment$14(this));
        locationButton.setOnClickListener(new RecommendFriendsFragment$15(this));
        cancelView.setOnClickListener(new RecommendFriendsFragment$16(this));

    }
    /**
     * Posts the change instead of applying it directly, so callers on other threads can use it.
     */
    void setLoading(final boolean flag) {
        handler.post(new RecommendFriendsFragment$4(this, flag));

    }

    /**
     * The first call only creates the dialog and ignores bShow, so toggleWaitDialog(true) must be
     * called again before the dialog appears. Hiding dismisses only a dialog that is showing.
     */
    void toggleWaitDialog(boolean bShow) {

        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this.activity);
            waitDialog.setMessage(activity.getResources().getString(R.string.register_download_phonebook));
            waitDialog.setOnCancelListener(new RecommendFriendsFragment$17(this));
        } else {
            if (bShow) {
                waitDialog.show();
            } else {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        }
    }

    /**
     * Does nothing until login has created loginProgress; otherwise it posts the change to
     * uiHandler.
     */
    void toggleLoginProgress(boolean bShow) {
        if (loginProgress == null) {
            return;
        }
        uiHandler.post(new RecommendFriendsFragment$22(this, bShow));

    }

    /**
     * Each call inflates a new form and replaces popupWindow. The window is sized to the full
     * display metrics and centered over the register root.
     */
    public final void showPopupWindow() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.b_popwindow,null);
        //按退出键Dismiss
        popView.setFocusableInTouchMode(true);
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                if (arg1 == KeyEvent.KEYCODE_BACK && popupWindow != null
                        && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returns true for every key, so the form consumes keys other than back as well.
                return true;
            }
        });
        genderNames = RecommendFriendsFragment.this.getResources().getStringArray(R.array.register_b_gender);
        levelNames = RecommendFriendsFragment.this.getResources().getStringArray(R.array.register_b_level);
        dialogBuilder = new AlertDialog.Builder(activity);
        nameEdit = (EditText) popView.findViewById(R.id.register_edit_name);
        genderButton = (Button) popView.findViewById(R.id.register_edit_gender);
        birthdayButton = (Button) popView.findViewById(R.id.register_edit_birthday);
        locationButton = (Button) popView.findViewById(R.id.register_edit_location);
        
        cancelView = (TextView) popView.findViewById(R.id.cancel);
        saveView = (TextView) popView.findViewById(R.id.save);
        if (savedName != null) {
            nameEdit.setText(savedName);
        }
        if (savedGender != null) {
            genderButton.setText(savedGender);
        }
        if (savedBirthday != null) {
            birthdayButton.setText(savedBirthday);
        }
        if (savedLocation != null) {
            locationButton.setText(savedLocation);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // 将输入内容保存起来
                    savedName = nameEdit.getText().toString().trim();
                    savedGender = genderButton.getText().toString().trim();
                    savedBirthday = birthdayButton.getText().toString().trim();
                    savedLocation = locationButton.getText().toString().trim();
                    Methods.recordEventPair(this, "tag","nameTxt = " + savedName + "  genderTxt = " + savedGender);
                    popupWindow.dismiss();
                }
            }
        });
        genderButton.setOnClickListener(new RecommendFriendsFragment$13(this));
        year = calendar.get(calendar.YEAR);
        month = calendar.get(calendar.MONTH);
        day = calendar.get(calendar.DAY_OF_MONTH);
        birthdayButton.setOnClickListener(new RecommendFriendsFragment$14(this));
        locationButton.setOnClickListener(new RecommendFriendsFragment$15(this));
        cancelView.setOnClickListener(new RecommendFriendsFragment$16(this));

        View parentView = rootView.findViewById(R.id.layout_register_root);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        
        // The parent view passed as content here is replaced by popView on the next line; the view
        // only anchors showAtLocation.
        popupWindow = new PopupWindow(parentView, width, height);
        popupWindow.setContentView(popView);
        // Focusable so the key listener on popView receives back presses.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public final void clearSessions() {
        friends.clear();
        friends = null;

    }
    /**
     * Target of the posts made by toggleLoginProgress.
     */
    Handler uiHandler = new Handler();

    /**
     * Starts the first load for the mode taken from the arguments. Views are already built in
     * createContentView, so the adapter exists here.
     */
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switch (where) {
            case 1:
                Methods.recordEventPair(RecommendFriendsFragment.this, "tag","手机号注册");
                loadRegContactFriends();

                break;
            case 3:
                Methods.recordEventPair(RecommendFriendsFragment.this, "tag","免登录推荐好友");
                loadNoNumberFriends();

                break;

            default:
                break;
        }
    }
    
    /**
     * Checks run in order: empty account, empty password, password containing Chinese characters,
     * then length. The cached values are set before validation, so an early toast leaves the raw
     * account and password cached.
     */
    public final void login(String account, String password) {
        loginProgress = new ProgressDialog(activity);
        loginProgress.setMessage(activity.getResources().getString(R.string.login_login_submit));
        loginProgress.setOnCancelListener(new RecommendFriendsFragment$19(this));

        Variables.cachedTitle = account;
        Variables.cachedSubtitle = password;


        if (Variables.cachedTitle == null || Variables.cachedTitle.length() == 0) {
            Methods.showToast(activity.getResources().getString(R.string.common_username_empty), false);
        } else if (Variables.cachedSubtitle == null || Variables.cachedSubtitle.length() == 0) {
            Methods.showToast(activity.getResources().getString(R.string.common_password_empty), false);

        }
        else if(Methods.containsChinese(password)){
            Methods.showToast(activity.getResources().getString(R.string.common_password_error), false);

        }
        else {

            // Only the cached copy is hashed; ServiceProvider.login below receives the raw account
            // and password.
            Variables.cachedSubtitle =  Md5.toMd5(password.toString());

            // The effective test is the account length and the raw password length. An account of
            // 3 characters, or a password of 5 characters, clears both cached values and shows the
            // length toast. Only an 11-character account with a 6 to 20 character password
            // continues.
            if((Variables.cachedTitle != null) && (Variables.cachedTitle.length() > 0) && (Variables.cachedSubtitle != null) && (Variables.cachedSubtitle.length() > 0)
                    && ((Variables.cachedTitle.length() != 11) || (password.length() < 6) || (password.length() > 20))){
                Variables.cachedSubtitle = null;
                Variables.cachedTitle = null;
                Methods.showToast(activity.getResources().getString(R.string.common_account_length_error), false);
                return;
            }

            // loginProgress was assigned at the top of this method, so the progress runnable is
            // always posted here.
            if(loginProgress != null){
                runOnUiThread(new RecommendFriendsFragment$20(this));
            }
            ServiceProvider.login( account,password, new RecommendFriendsFragment$21(this, account, password), false);

        }

    }

    public final void showAlertDialog(int responseCodeNum) {

        // Shows a type-1 dialog fragment under the tag "dialog".
        new RecommendFriendsFragment$MyAlertDialogFragment(this).setType(1).show(getFragmentManager(), "dialog");
    }

    /**
     * Order matters here: activity and resources come first because the header and initViews read
     * them, and arguments come before initViews because "where" picks the visible layout.
     */
    protected final View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {


        this.activity = (BaseActivity) getActivity();
        this.resources = this.activity.getResources();
        arguments = this.getArguments();

        if (arguments != null) {
            where = arguments.getInt("where", -1);
            isChecked = arguments.getBoolean("isChecked", true);
            userState = arguments.getLong("userState", -1);
            Methods.recordEventPair(RecommendFriendsFragment.this, "tag","where = " + where + "  ischecked = " + isChecked + "  userState = " + userState);
        }
        accountManager = new RenrenAccountManager(activity, null);
        if (flipperMode == null) {
            flipperMode = (new BaseFlipperHead.ModeBuilder()).setStyle(1)
                    .setFirstText( RecommendFriendsFragment.this.resources.getString(R.string.common_login))
                    .setSecondText(RecommendFriendsFragment.this.resources.getString(R.string.common_register))
                    .setFirstClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Login.class);
                            startActivity(intent);
                            activity.overridePendingTransition(
                                    R.anim.open_enter, R.anim.open_exit);
                        }
                    }).setShowHeader(true).build();
        }

        rootView = (FrameLayout) inflater.inflate(R.layout.recommend_from_contact_item, viewGroup, false);
        initViews();
        this.initProgressBar(rootView);

        /* 在本页拉取通讯录 */
        contacts = ContactManager.getInstance(activity).loadAllContacts();

        rootView.post(new RecommendFriendsFragment$6(this));

        // 注册 FINISH_ACTION 广播
        this.registerFinishReceiver();
        // Called after initViews, so listView is already set when it is attached.
        ErrorMessageUtils.attachToList(rootView, listView);
        return rootView;

    }

    /**
     * The visibility change is posted to the UI thread, and listView is read only when the
     * runnable runs.
     */
    protected final void setFooterVisible(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    listView.setShowFooter();
                }else{
                    listView.setHideFooter();
                }

            }
        });

    }


    /**
     * Ends the pull-down at once without reloading anything.
     */
    public final void onRefresh() {
        listView.refreshComplete();

    }

    /**
     * In flow 1, the first load-more raises pageIndex from 1 to 2 and requests that page with null
     * contacts; flow 3 and others do nothing.
     */
    @Override
    public final void onLoadMore() {

        switch (where) {
        case 1:
            pageIndex++;
            loadRegContactFriends();
            break;
        case 3:
            break;

        default:
            break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup was sized from the old display metrics, so it is closed when the configuration
        // changes.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Referenced by name in the BackTop annotation on this class, so renaming it needs the
     * annotation updated too.
     */
    @ProguardKeep
    public void returnTop(){
        if(listView!=null){
            listView.setSelection(0);
        }
    }


    /**
     * Releases the list views first, then clears the friend list. The receiver is unregistered
     * after super.onDestroy, and only when both the activity and the receiver are set.
     */
    @Override
    public final void onDestroy() {
        if (adapter != null) {
            adapter.release();

        }
        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                child.setTag(null);
            }
            listView = null;

        }
        this.clearSessions();
        super.onDestroy();

        if (activity != null) {
            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
            }
        }
    }

}
