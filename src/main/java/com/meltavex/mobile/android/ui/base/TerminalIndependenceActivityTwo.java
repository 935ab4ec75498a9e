/*
 * Hosts a single fragment, named by class in the launch intent, inside a flipper layout with a
 * header, and routes back presses, activity results and header button clicks to a fragment stack.
 * The static launch helpers all funnel into startFragmentActivity, which packs the class name,
 * tab, argument bundle and animation and result flags into the intent. onCreate reads these back
 * and pushes the fragment through showFragment. A parameter map travels through the static
 * fragmentParams field rather than the intent, so whichever instance next calls showFragment reads
 * it. onResume restores default-account data into global fields when no session key is held, and
 * onStart and onStop drive the location helper.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack;
import com.meltavex.mobile.android.desktop.FlipperContentFragmentStack44;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;

public class TerminalIndependenceActivityTwo extends BaseFragmentActivity {

    /**
     * Intent extra keys written by startFragmentActivity and read back in onCreate; the tab key is
     * also copied into the fragment's own argument bundle.
     */
    private static final String THE_SHOW_FRAGMENT = "the_show_fragment";

    private static final String THE_SELECTED_TAB = "the_selected_tab";

    private static final String THE_FRAGMENT_ARGS = "the_fragment_args";

    private static final String IS_START_ACTIVITY_WITH_ANIM = "is_start_activity_with_ainm";

    private static final String IS_START_ACTIVITY_FORRESULT = "is_start_activity_forresult";

    private FlipperLayout flipperLayout;

    /**
     * Container whose current fragment receives forwarded activity results in onActivityResult; it
     * is static, so every instance uses the same id.
     */
    private static int contentViewId = R.id.addfriend_fragment;

    private BaseFlipperHead head;

    /**
     * Holds -1 when the launch asked for no tab.
     */
    private int selectedTab;

    private FlipperContentFragmentStack fragmentStack;

    /**
     * Resolved from the class-name extra with Class.forName; it stays null if that name cannot be
     * loaded.
     */
    private Class fragmentClass;

    private Bundle fragmentArgs;

    private BaseLocationImpl locationHelper;

    /**
     * Copied from the launch intent; it decides whether a back press that finishes the activity
     * plays the slide animation.
     */
    private boolean startWithAnim;

    /**
     * When true, onCreate presets RESULT_CANCELED for the caller.
     */
    private boolean startForResult;

    /**
     * Written only by setMode and read only by getMode; it is static, so all instances share it.
     */
    private static BaseFlipperHead.Mode mode;

    /**
     * Carries the map from startFragmentActivity to the next showFragment, because the map is
     * never put into the intent; each launch overwrites it, with null if no map was given.
     */
    private static HashMap fragmentParams = null;

    private static int defaultTab = -1;

    /**
     * Set to true in the fragment arguments when the launch asked for animation.
     */
    private static String finishWithAnimKey = "is_finish_activity_with_ainm";

    /**
     * Header buttons, looked up and rebound each time FlipperHeadOnClickListener is constructed.
     */
    ImageView backButton;
    ImageView checkInButton;
    ImageView publishButton;
    ImageView tabButton;
    private ImageView iv;

    private SharedPreferences mPreference;

    /**
     * Sets up the layout, window size, header and location helper before reading the intent, then
     * resolves the fragment class and pushes the first fragment. If the class-name extra is
     * missing or empty, the activity finishes before the fragment stack is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.independent_terminal);

        // 判断当前横竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Methods.setupWindowLarge(this);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Methods.setupWindowSmall(this);
        }

        // Registered here and again in onRestart, and cleared in onDestroy.
        VarComponent.setCurrentActivity(this);

        head = (BaseFlipperHead) findViewById(R.id.base_fragment_head);
        flipperLayout = (FlipperLayout) findViewById(R.id.new_bottom_tab_and_fragments);
        flipperLayout.init();
        head.setMode(2);
        PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        startWithAnim = intent.getBooleanExtra(IS_START_ACTIVITY_WITH_ANIM, false);
        if (startWithAnim) {
            head.setIsFinishActivityWithAnim(startWithAnim);
        }
        startForResult = intent.getBooleanExtra(IS_START_ACTIVITY_FORRESULT, false);
        if (startForResult) {
            // A caller waiting for a result gets RESULT_CANCELED unless something sets another
            // result later.
            setResult(Activity.RESULT_CANCELED);
        }

        // The helper is only configured here; locating is resumed in onStart and stopped in
        // onStop.
        locationHelper = new BaseLocationImpl(this);
        locationHelper.loadPrefs();
        locationHelper.setMode(false, false);
        locationHelper.setLocationEnabled(true);
        locationHelper.setCacheCheck(true);

        String fragmentClassName = intent.getStringExtra(THE_SHOW_FRAGMENT);
        // Without a fragment class name there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(fragmentClassName)) {
            finish();
            return;
        }

        L.debug("get fragment class name:%s", fragmentClassName);

        selectedTab = intent.getIntExtra(THE_SELECTED_TAB, -1);
        fragmentArgs = intent.getBundleExtra(THE_FRAGMENT_ARGS);
        // Puts the tab into the fragment's arguments so the fragment can read it; this is skipped
        // when the tab is -1 or no bundle came with the intent.
        if((selectedTab != -1) && (fragmentArgs != null)) {
            fragmentArgs.putInt(THE_SELECTED_TAB, selectedTab);
        }
        // On an unknown class name the exception is printed and fragmentClass stays null, and
        // showFragment still passes that null on.
        try {
            fragmentClass = Class.forName(fragmentClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The stack works on this activity's support fragment manager; it must exist before
        // showFragment, onKeyDown or any result forwarding runs.
        fragmentStack = new FlipperContentFragmentStack44(this, getSupportFragmentManager(), null);
        if (selectedTab != -1) {
            showFragment();
        } else {
            showFragment();
        }
    }

    /**
     * Launches with fixed settings: animation on, for a result with request code 1, no arguments
     * and no tab. Its own flag and request-code parameters are not read.
     */
    public static void launchDefaultFragment(Context context, Class fragment, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, null, null, -1, true, true, 1);
    }

    public static void launchFragment(Context context, Class fragment, Bundle arg, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, null, arg, -1, startWithAnim, startForResult, requestCode);
    }

    /**
     * Both tab variants send the same values in a different parameter order; any tab other than -1
     * ends up in the fragment's arguments.
     */
    private static void launchTabFragment(Context context, Class fragment, int tab, boolean startWithAnim, boolean startForResult, int requestCode, Bundle arg) {
        startFragmentActivity(context, fragment, null, arg, tab, startWithAnim, startForResult, requestCode);
    }

    private static void launchFragmentAtTab(Context context, Class fragment, Bundle arg, int tab, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, null , arg, tab, startWithAnim, startForResult, requestCode);
    }

    /**
     * The map-based variants hand params over through the static fragmentParams field, not the
     * intent.
     */
    private static void launchFragmentWithParams(Context context, Class fragment, HashMap params, int tab, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, params, null, tab, startWithAnim, startForResult, requestCode);
    }

    private static void launchFragmentWithArgs(Context context, Class fragment, HashMap params, Bundle arg, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, params, arg, -1, startWithAnim, startForResult, requestCode);
    }

    private static void launchFragmentWithMap(Context context, Class fragment, HashMap params, boolean startWithAnim, boolean startForResult, int requestCode) {
        startFragmentActivity(context, fragment, params, null, -1, startWithAnim, startForResult, requestCode);
    }

    /**
     * Builds the launch intent: the fragment goes by class name, and the tab and bundle go as
     * extras. When startForResult or startWithAnim is true, context must be an Activity, because
     * it is cast for startActivityForResult or overridePendingTransition.
     */
    private static void startFragmentActivity (Context context, Class fragment, HashMap params, Bundle arg, int tab, boolean startWithAnim, boolean startForResult, int requestCode) {
        fragmentParams = params;
        Intent intent = new Intent(context, TerminalIndependenceActivityTwo.class);

        L.debug("set fragment class name :%s", fragment.getName());
        intent.putExtra(THE_SHOW_FRAGMENT, fragment.getName());
        intent.putExtra(THE_SELECTED_TAB, tab);
        // A new bundle is made when none is given, so the started activity always receives
        // non-null fragment arguments.
        if (arg == null) {
            arg = new Bundle();
        }
        if (startWithAnim) {
            arg.putBoolean(finishWithAnimKey, startWithAnim);
        }
        intent.putExtra(THE_FRAGMENT_ARGS, arg);

        intent.putExtra(IS_START_ACTIVITY_WITH_ANIM, startWithAnim);
        intent.putExtra(IS_START_ACTIVITY_FORRESULT, startForResult);


        // setFlags replaces any earlier flags. With only the timescape marker the intent carries
        // NEW_TASK and CLEAR_TOP; if both markers are true, only FLAG_ACTIVITY_CLEAR_TOP remains.
        if (arg.getBoolean("is_com_from_timescape", false)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (arg.getBoolean("is_from_friendStream", false)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (startForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // The slide-in transition is applied to the calling activity after it has started this
        // one.
        if (startWithAnim) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_left_out);
        }
    }

    private static void setMode(BaseFlipperHead.Mode mode) {
        TerminalIndependenceActivityTwo.mode = mode;
    };

    /**
     * Constructing it looks up the four header buttons and makes this object their click listener.
     * onStart builds a new one on every start, which replaces whatever listeners the buttons had.
     */
    public class FlipperHeadOnClickListener implements View.OnClickListener {

        private FlipperHeadOnClickListener() {
            backButton = (ImageView) findViewById(R.id.base_header_backbtn);
            backButton.setClickable(true);
            backButton.setOnClickListener(this);

            checkInButton = (ImageView) findViewById(R.id.avatar_edit_btn_left);
            checkInButton.setOnClickListener(this);

            tabButton = (ImageView) findViewById(R.id.btn_teshu);
            tabButton.setOnClickListener(this);

            publishButton = (ImageView) findViewById(R.id.avatar_edit_btn_mid);
            publishButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The header back button sends a synthetic back-key press, so it takes the same path
            // through onKeyDown as the hardware key.
            if (v.equals(backButton)) {
                TerminalIndependenceActivityTwo.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            } else if (v.equals(publishButton)) {
                // The first click on these buttons installs the listener that does the work and
                // passes this click to it, so the action runs from the first click on.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.logAction("421");
                        InputPublisherActivity.startStatusPublisher(TerminalIndependenceActivityTwo.this, 422);
                    }
                };
                publishButton.setOnClickListener(listener);
                listener.onClick(v);
            } else if (v.equals(tabButton)) {
                // Starts another instance of this activity that shows CheckInListFragment,
                // animated and not for a result, with an empty title among its arguments.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("htf", 390);
                        bundle.putString("title", "");
                        TerminalIndependenceActivityTwo.launchFragment(TerminalIndependenceActivityTwo.this, CheckInListFragment.class, bundle, true, false, 0);
                    }
                };
                tabButton.setOnClickListener(listener);
                listener.onClick(v);
            } else if (v.equals(checkInButton)) {
                // Hands off to switchTab, which logs the action and calls startUpload.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(7);
                    }
                };
                checkInButton.setOnClickListener(listener);
                listener.onClick(v);
            }
        }
    }

    /**
     * The what argument is not read: each call logs action 423 and calls startUpload with 7 and an
     * empty string.
     */
    public final void switchTab(int what) {
        Methods.logAction("423");

        startUpload(7, "");
    }

    /**
     * Forwards to the fragment stack, passing Activity.RESULT_OK in place of the resultCode it
     * received.
     */
    public final void handleResult(int requestCode, int resultCode, Intent data){
        fragmentStack.handleActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Pushes with the given class and arguments; the params map is not passed, and the stack
     * receives null instead.
     */
    public final void openFragment(Class fragmentClass, Bundle arg, HashMap params) {
        fragmentStack.pushFragment(fragmentClass, arg, null);
    }

    private void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentStack.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Results go to the fragment now in the contentViewId container rather than through the
     * fragment stack; nothing is forwarded when that container is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseFragment topFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(contentViewId);
        if (topFragment != null) {
            topFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reapplies the same window sizing as onCreate when the orientation changes; any other
     * orientation value leaves the window as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Methods.setupWindowLarge(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Methods.setupWindowSmall(this);
        }
    }

    /**
     * Clears the current-activity registration before the superclass teardown, then stops the
     * location service.
     */
    @Override
    public void onDestroy() {
        VarComponent.clearCurrentActivity();
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stopService();
        }
    }
    
    /**
     * A back press goes first to the flipper layout, then to the current fragment's handleBackKey.
     * If neither takes it, a stack deeper than one is popped with the -100/-100 call; otherwise
     * the fragment's onKeyDown gets a last chance before the activity finishes. Back is always
     * reported as handled; every other key returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(!flipperLayout.dispatchKeyEvent(event)){
                    if(fragmentStack.getCurrentFragment() != null && fragmentStack.getCurrentFragment().handleBackKey()){
                        return true;
                    }
                    if (fragmentStack.getStackSize() > 1) {
                        // This is the same call popFragment makes.
                        fragmentStack.handleActivityResult(-100, -100, null);
                    } else {
                        if(fragmentStack.getCurrentFragment() != null && fragmentStack.getCurrentFragment().onKeyDown(keyCode, event)){
                            return true;
                        }
                        finish();
                        if (startWithAnim) {
                            // The reverse slide plays only when the activity was opened with
                            // animation.
                            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
                        }
                    }
                }
                return true;
        }
        return false;
    }

    private void popFragment() {
        fragmentStack.handleActivityResult(-100, -100, null);
    }

    private void clearFragmentStack() {
        fragmentStack.clearStack();
    }

    /**
     * 从账号数据库中读取默认账号的登录信息
     */
    private void loadDefaultAccount() {
        // Runs only while no session key is held. It reads the stored accounts and, for each entry
        // whose isdefault is the string "1", fills every global field that is still empty from
        // that entry, so values already set are kept.
        if (TextUtils.isEmpty(Variables.sessionKey)) {
            try {
                // If the DAO lookup fails, the exception is printed and configJson keeps whatever
                // it held before.
                Variables.configJson = ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(this);
            } catch (NotFoundDAOException notFound) {
                notFound.printStackTrace();
            }

            if (Variables.configJson != null) {
                for (String key : Variables.configJson.keys()) {
                    JsonObject jsonobj = Variables.configJson.getJsonObject(key);
                    if ("1".equals(jsonobj.getString("isdefault"))) {
                        if (Variables.lastUpdateTime == 0) {
                            // Zero counts as unset, so the entry's uid is copied only then.
                            Variables.lastUpdateTime = jsonobj.getLong("uid");
                        }
                        if (TextUtils.isEmpty(Variables.cachedTitle)) {
                            Variables.cachedTitle = jsonobj.getString("account");
                        }
                        if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
                            Variables.cachedSubtitle = jsonobj.getString("pwd");
                        }
                        if (TextUtils.isEmpty(Variables.sessionKey)) {
                            Variables.sessionKey = jsonobj.getString("ticket");
                        }
                        if (TextUtils.isEmpty(Variables.cachedText)) {
                            Variables.cachedText = jsonobj.getString("name");
                        }
                        if (TextUtils.isEmpty(Variables.cachedUrl)) {
                            Variables.cachedUrl = jsonobj.getString("head_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushChannel)) {
                            Variables.pushChannel = jsonobj.getString("vip_icon_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushToken)) {
                            Variables.pushToken = jsonobj.getString("vip_url");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
                            ServiceProvider.sessionKey = jsonobj.getString("sessionkey");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.secretKey)) {
                            ServiceProvider.secretKey = jsonobj.getString("srt_key");
                        }
                        // Called once for each default entry, after that entry has filled the
                        // fields.
                        TalkManager.INSTANCE.init(RenrenApplication.getInstance(), Variables.cachedText, Variables.lastUpdateTime, ServiceProvider.secretKey);
                    }
                }
            }
        }
    }

    /**
     * Repeats the loadDefaultAccount steps inline before super.onResume, so an instance resumed
     * with an empty session key refills it from the stored default account.
     */
    @Override
    public void onResume() {
        if (TextUtils.isEmpty(Variables.sessionKey)) {
            try {
                Variables.configJson = ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(this);
            } catch (NotFoundDAOException notFound) {
                notFound.printStackTrace();
            }

            if (Variables.configJson != null) {
                for (String key : Variables.configJson.keys()) {
                    JsonObject jsonobj = Variables.configJson.getJsonObject(key);
                    if ("1".equals(jsonobj.getString("isdefault"))) {
                        if (Variables.lastUpdateTime == 0) {
                            Variables.lastUpdateTime = jsonobj.getLong("uid");
                        }
                        if (TextUtils.isEmpty(Variables.cachedTitle)) {
                            Variables.cachedTitle = jsonobj.getString("account");
                        }
                        if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
                            Variables.cachedSubtitle = jsonobj.getString("pwd");
                        }
                        if (TextUtils.isEmpty(Variables.sessionKey)) {
                            Variables.sessionKey = jsonobj.getString("ticket");
                        }
                        if (TextUtils.isEmpty(Variables.cachedText)) {
                            Variables.cachedText = jsonobj.getString("name");
                        }
                        if (TextUtils.isEmpty(Variables.cachedUrl)) {
                            Variables.cachedUrl = jsonobj.getString("head_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushChannel)) {
                            Variables.pushChannel = jsonobj.getString("vip_icon_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushToken)) {
                            Variables.pushToken = jsonobj.getString("vip_url");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
                            ServiceProvider.sessionKey = jsonobj.getString("sessionkey");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.secretKey)) {
                            ServiceProvider.secretKey = jsonobj.getString("srt_key");
                        }

                        TalkManager.INSTANCE.init(RenrenApplication.getInstance(), Variables.cachedText, Variables.lastUpdateTime, ServiceProvider.secretKey);
                    }
                }
            }
        }
        super.onResume();
    }

      /**
       * Registers this activity as current again when it returns from being stopped.
       */
      @Override
      public void onRestart() {
        super.onRestart();
        VarComponent.setCurrentActivity(this);
      }

    /**
     * @return the flipperLayout
     */
    private FlipperLayout getFlipperLayout() {
        return flipperLayout;
    }

    /**
     * @return the fragmentStack
     */
    private FlipperContentFragmentStack getFragmentStack() {
        return fragmentStack;
    }

    /**
     * 隐藏一级Fragment
     */
    private void hideContentFragment(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        BaseFragment content = (BaseFragment)getSupportFragmentManager().findFragmentByTag("content");
        // The content fragment is hidden only when the stack's popFragment returns false.
        if(!fragmentStack.popFragment()){
            ft.hide(content);
        }
    }

    private void reloadFragment(){
        showFragment();
    }
    
    /**
     * 显示一级Fragment
     */
    private void showFragment() {
        // Pushes the class and arguments read in onCreate together with the static params from the
        // latest launch; reloadFragment pushes the same fragment again this way.
        fragmentStack.pushFragment(fragmentClass, fragmentArgs, fragmentParams);
    }

    /**
     * Gives the back button a listener that sends a synthetic back key. backButton must already
     * have been set by a FlipperHeadOnClickListener, or this call fails on null.
     */
    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            }
        });
    }

    /**
     * Resumes location updates, swaps the back icon and builds a new header listener, which
     * rebinds all four header buttons on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        locationHelper.resume();
        ((ImageView) findViewById(R.id.base_header_backbtn)).setImageResource(R.drawable.menu_new_logo);

        new FlipperHeadOnClickListener();
    }

    /**
     * Stops locating on each stop; onStart resumes it.
     */
    @Override
    public void onStop() {
        super.onStop();
        locationHelper.stopLocate();
    }

    /**
     * @return the mode
     */
    private static BaseFlipperHead.Mode getMode() {
        return mode;
    }
}
