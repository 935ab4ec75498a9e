/*
 * Base class for the registration step fragments: it shares a header mode, a progress dialog, a
 * quit dialog and a per-class finish broadcast. onCreate derives a broadcast action from the
 * application package name and the lowercased class simple name, records it with
 * RegisterFragmentManager, and registers a receiver that finishes the host activity when that
 * action arrives; onDestroy unregisters it. onViewCreated reports a statistics id looked up by the
 * concrete class. Subclasses override shouldHideKeyboard and getInputEditText to steer the soft
 * keyboard in onResume and hideSoftInput. goToDesktop broadcasts an exit and then starts
 * DesktopActivity.
 */
package com.meltavex.mobile.android.loginfree.register;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.util.HashMap;

public abstract class BaseRegisterFragment extends BaseSecondFragment {

    private static String usernameKey = "username";
    private static String comeFromKey = "come";
    private static String userNamesKey = "user_names";
    private static String schoolNameKey = "school_name";
    private static String schoolNamesKey = "school_names";
    private static String schoolIdKey = "school_id";
    private static String schoolIdsKey = "school_ids";
    private static String userIdsKey = "user_ids";
    private static String recommendsKey = "recommends";
    private static String headUrlKey = "head_url";
    private static String recommendAlgorithmKey = "recommendsuanfa";
    private static String registerPhoneKey = "registaer_phone";
    private static int requestCode = 900;


    /**
     * Keyed by exact class and read with getClass(), so a subclass of a listed fragment finds no
     * entry; the map is raw, so each value needs a cast back to Integer.
     */
    private static HashMap fragmentIds = new HashMap<Class, Integer>() {
        {
            put(InputPhoneFragment.class, 350);
            put(InputVerifyCodeFragment.class, 360);
            put(InputNameFragment.class, 370);
            put(V5_12_lbsgroup_SelectSchoolFragment.class, 380);
            put(InputSchoolFragment.class, 390);
            put(RecommendFriendFragment.class, 400);
            put(ChangePasswordFragment.class, 410);
        }
    };

    /**
     * 收到广播后关闭所在的activity
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive after the fragment has detached, when getActivity() returns
            // null; the check skips finishing in that case.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    };

    /**
     * 接收finish的广播
     */
    private String receiverAction;

    private SharedPreferences preferences;

    /**
     * 进度loading
     */
    ProgressDialog progressDialog;
    AlertDialog alertDialog;

    /**
     * 统一管理head状态
     */
    final BaseFlipperHead.Mode headMode = new BaseFlipperHead.ModeBuilder().setMode(1).setBackEnabled(true).setTitle(R.string.register_title).setShowHeader(true)
            .setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header's left button pops this step through goBack.
                    goBack();
                }
            }).build();

    /**
     * 显示等待框的handler
     */
    private Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            // progressDialog is created in onCreate, so this task must not run before that.
            progressDialog.show();
        }
    };

    /**
     * 隐藏等待框的handler
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            // The isShowing check makes hideProgress a no-op when the dialog is already closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    //注销finish广播及其action
    private void unregisterFinishReceiver() {
        RegisterFragmentManager.remove(receiverAction);
        getActivity().unregisterReceiver(finishReceiver);
    }

    private void setHeadTitle(String title) {
        // Header state lives in one Mode object per fragment; each change mutates it and then
        // reapplies it through setFlipperMode.
        headMode.titleText = title;
        setFlipperMode(headMode);
    }

    @Override
    public BaseFlipperHead.Mode getFlipperMode() {
        // Returns the same instance that setTitleAndShow and hideHead mutate, so their changes
        // show up here.
        return headMode;
    }

    /** Nothing is held between showings; steps that keep lists clear them in their own override. */
    @Override
    public void clearSessions() {
    }


    //关闭当前fragment
    protected final void goBack() {
        // When there is no activity, or its type is neither of the two checked, nothing is popped.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    //隐藏软键盘
    public void hideSoftInput() {
        EditText editText = getInputEditText();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content view's token is always used; a second hide call runs only when a subclass
        // supplies an edit text.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    final void showProgress() {
        // The dialog is shown and hidden through runOnUiThread with the stored runnables, not
        // directly.
        runOnUiThread(showProgressTask);
    }

    final void hideProgress() {
        runOnUiThread(hideProgressTask);
    }

//----------------------------------------------------------------------------------------------------------------------------------------
//    注意！！！    以下为子类需要重写的方法

    /**
     * 返回true时进入页面弹出软键盘，否则隐藏软键盘
     *
     * @return
     */
    boolean shouldHideKeyboard() {
        return true;
    }

    /**
     * 焦点在哪个输入框上
     *
     * @return
     */
    EditText getInputEditText() {
        // With the default null, hideSoftInput uses only the content view's window token.
        return null;
    }

//----------------------------------------------------------------------------------------------------------------------------------------


    final BaseRegisterFragment$Builder newBuilder(Class clazz) {
        // Passes getActivity() as the context, so it should be called only while the fragment is
        // attached.
        return new BaseRegisterFragment$Builder(getActivity(), clazz);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // For InputPhoneFragment the action ends in ".inputphonefragment"; two instances of the
        // same class share one action, so one broadcast finishes both hosts.
        receiverAction = RenrenApplication.getInstance().getPackageName() + "." + getClass().getSimpleName().toLowerCase();
        RegisterFragmentManager.push(receiverAction);
        // The receiver is registered on the activity, so onDestroy unregisters it from the same
        // activity.
        getActivity().registerReceiver(finishReceiver, new IntentFilter(receiverAction));
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.register_progress_registering));
        // Back presses and outside touches cannot close the progress dialog; only hideProgress
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The confirm button finishes the host activity, and the continue button has an empty
        // listener, so it only closes the dialog.
        alertDialog=new AlertDialog.Builder(getActivity()).setTitle(R.string.register_quit_dialog_title)
                .setPositiveButton(R.string.register_quit_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).setNegativeButton(R.string.register_quit_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
    }


    //设置服务器统计的fragment Id
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Classes missing from the map send no statistic; InputNameFragment, for example, maps to
        // 370 and sends registerStatistics(1, 1, "370").
        if (fragmentIds.containsKey(getClass())) {
            int id = (Integer) fragmentIds.get(getClass());
            L.info("get id:%d", id);
            StatisticsManager.registerStatistics(1, 1, String.valueOf(id));
        }
    }

    final void setTitleAndShow(int title, Object... params) {
        // Formats the string resource with the given arguments through getString(int, Object...).
        String titleText = getString(title, params);
        headMode.titleText = titleText;
        setFlipperMode(headMode);
    }

    final void hideHead(boolean action) {
        // Nothing in this class sets showHeader back to true once it is cleared.
        headMode.showHeader = false;
        setFlipperMode(headMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A default of true from shouldHideKeyboard selects SOFT_INPUT_STATE_VISIBLE; an override
        // that returns false keeps SOFT_INPUT_STATE_ALWAYS_HIDDEN.
        int flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

        if (shouldHideKeyboard()) {
            flag = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        }
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            window.setSoftInputMode(flag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls getActivity() without a null check, so it relies on the activity still being
        // attached when onDestroy runs.
        getActivity().unregisterReceiver(finishReceiver);
    }

    //跳转到DesktopActivity
    final void goToDesktop() {
        // The registration screens still open are told to close before leaving.
        RegisterFragmentManager.INSTANCE.broadcastExit(true);
        Intent intent = new Intent(getActivity(), DesktopActivity.class);
        // DesktopActivity receives autoLogin set to false, and FLAG_ACTIVITY_NEW_TASK starts it as
        // a new task.
        intent.putExtra("autoLogin", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
