/*
 * Welcome screen shown before sign-in. onCreate loads three background drawables, wires the
 * register and login buttons to the $1 and $2 listeners, and registers a $4 receiver that finishes
 * the screen on FINISH_WELCOME_ACTION; it also clears error state on a background thread.
 * onDestroy unregisters that receiver, and the back key ends the whole app process. Private
 * helpers build the slide-in animation and cycle the background through the three drawables, with
 * mCurrentDrawables as their shared index.
 */
package com.meltavex.mobile.android.loginfree;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

public class WelcomeActivity extends BaseActivity {
    /**
     * Action matched by the receiver filter built in onCreate; broadcasting it closes this screen.
     */
    public static String FINISH_WELCOME_ACTION = "com.meltavex.mobile.android.FINISH_WELCOME";
    private static final int SPLASH_DURATION = 4000;
    private static final int ANIMATION_DURATION = 1000;
    private static final int RETRY_DELAY = 1001;
    private FrameLayout rootFrame;
    private TextView titleView;
    private TextView skipView;
    private String sourceTag;
    private Animation slideInAnimation;
    private Animation fadeAnimation;
    private Animation pulseAnimation;
    private BroadcastReceiver finishReceiver;
    /**
     * Package-private so the $7 listener can clear its animation; its background is the one the
     * helpers cycle.
     */
    LinearLayout animLayout;
    private Drawable firstDrawable;
    private Drawable secondDrawable;
    private Drawable thirdDrawable;
    Context appContext;
    private TextView registerButton;
    private TextView loginButton;
    /**
     * Background index, kept between 0 and 2. Both helpers advance it before use, so the first
     * call picks index 1.
     */
    private int mCurrentDrawables = 0;
    /**
     * The "MY_PREF" preferences, package-private so the $1 listener can write the registration
     * source.
     */
    SharedPreferences preferences2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        this.preferences2 = this.getSharedPreferences("MY_PREF", MODE_PRIVATE);
        findViewById(R.id.root_frame);
        this.animLayout = (LinearLayout) findViewById(R.id.animLayout);
        this.firstDrawable = getResources().getDrawable(R.drawable.img00);
        this.secondDrawable = getResources().getDrawable(R.drawable.img01);
        this.thirdDrawable = getResources().getDrawable(R.drawable.img02);
        this.appContext = getApplication();
        this.registerButton = (TextView) findViewById(R.id.actionButton_layout_1);
        this.loginButton = (TextView) findViewById(R.id.actionButton_layout_2);
        findViewById(R.id.freshmen_to_register_btn);

        this.registerButton.setOnClickListener(new WelcomeActivity$1(this));

        this.loginButton.setOnClickListener(new WelcomeActivity$2(this));

        Methods.logAction(String.valueOf(10108));
        // The receiver holds this activity, so onDestroy has to unregister it.
        this.finishReceiver = new WelcomeActivity$4(this);
        IntentFilter finishIntentFilter = new IntentFilter();
        finishIntentFilter.addAction(FINISH_WELCOME_ACTION);
        registerReceiver(finishReceiver, finishIntentFilter);

        // 在后台线程中清理错误信息状态
        new Thread(new WelcomeActivity$3(this)).start();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so nothing is
        // unregistered if onCreate never assigned one.
        if (this.finishReceiver != null) {
            unregisterReceiver(this.finishReceiver);
        }
        super.onDestroy();
    }

    /**
     * 重写onkeyDown，当用户点击返回键时，结束当前界面并结束进程
     *
     * @param keyCode 监听键盘的Code
     * @param event   那个按键事件
     * @return 布尔
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VarComponent.setLastActivity(null);
            finish();
            // killProcess on this process's own pid ends the whole app process, not just this
            // activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a notice with the add-friends tip; OK opens recommended friends through $6, and Cancel
     * goes to $5. Its strings are read through appContext, which onCreate sets.
     */
    private void showExitDialog(final Context context) {
        final AlertDialog.Builder loadWarningDialog = new AlertDialog.Builder(context);
        loadWarningDialog.setTitle(appContext.getResources().getString(R.string.notice)).setMessage(appContext.getResources().getString(R.string.addfriendstip)).setPositiveButton(appContext.getResources().getString(R.string.btn_ok), new WelcomeActivity$6(this)).setNegativeButton(appContext.getResources().getString(R.string.cancel), new WelcomeActivity$5(this)).create();
        loadWarningDialog.show();
    }

    /**
     * Builds and registers a finish receiver the same way onCreate does, and stores the new
     * instance in finishReceiver.
     */
    private void warnUnimplemented() {
        this.finishReceiver = new WelcomeActivity$4(this);
        IntentFilter finishIntentFilter = new IntentFilter();
        finishIntentFilter.addAction(FINISH_WELCOME_ACTION);
        registerReceiver(this.finishReceiver, finishIntentFilter);
    }

    private void unregisterAllReceivers() {
        animLayout.startAnimation(null);
    }

    /**
     * Starts the slide-in on animLayout, then advances the index: it steps 0 to 1 to 2, and at 2
     * it becomes 3, exceeds 2 and resets to 0, which shows firstDrawable. slideInAnimation is null
     * until getDefaultContentView runs.
     */
    private void loadDefaultAccount() {
        animLayout.startAnimation(slideInAnimation);
        this.mCurrentDrawables++;
        if (this.mCurrentDrawables > 2) {
            this.mCurrentDrawables = 0;
        }
        Methods.recordEventPair(this, "tag", "mCurrentDrawables = " + mCurrentDrawables);
        switch (this.mCurrentDrawables) {
            case 0:
                animLayout.setBackgroundDrawable(firstDrawable);
                break;
            case 1:
                animLayout.setBackgroundDrawable(secondDrawable);
                break;
            case 2:
                animLayout.setBackgroundDrawable(thirdDrawable);
                break;
            default:
                animLayout.setBackgroundDrawable(null);
                break;
        }
    }

    /**
     * Loads the slide-in animation and sets its duration to 1000 ms, replacing the resource's own
     * value. It also attaches $7 so the layout's animation is cleared when it ends.
     */
    private void getDefaultContentView() {
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_loop);
        slideInAnimation.setDuration(1000);
        slideInAnimation.setAnimationListener(new WelcomeActivity$7(this));
    }

    /**
     * Advances the index with the same wrap as loadDefaultAccount and returns the matching
     * drawable without changing the layout. Because the index stays between 0 and 2, a null comes
     * back only when onCreate has not yet loaded the drawables.
     */
    private Drawable applyNightMode() {
        this.mCurrentDrawables++;
        if (this.mCurrentDrawables > 2) {
            this.mCurrentDrawables = 0;
        }
        Methods.recordEventPair(this, "tag", "mCurrentDrawables = " + mCurrentDrawables);
        Drawable resource = null;
        switch (this.mCurrentDrawables) {
            case 0:
                resource = this.firstDrawable;
                break;
            case 1:
                resource = this.secondDrawable;
                break;
            case 2:
                resource = this.thirdDrawable;
                break;
        }
        return resource;
    }
}
