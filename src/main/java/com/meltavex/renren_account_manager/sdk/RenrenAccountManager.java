/*
 * Connects an activity to the Android AccountManager for a single account type. The constructor
 * records whether the authenticator launched the activity. setDefaultAccount2 adds, updates or
 * replaces the stored account and records the outcome, and setResultForAM2 reports that outcome
 * through the saved AccountAuthenticatorResponse. To remove an account, the code sets a user-data
 * flag on it and removes it asynchronously. setDefaultAccount2 polls that flag and waits for the
 * removal to finish before it adds a replacement. Call the constructor, then setDefaultAccount2,
 * then setResultForAM2, all on the same instance.
 */
package com.meltavex.renren_account_manager.sdk;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meltavex.renren_account_manager.Config;

/**
 * 账号管理者 在使用的时候需要加入key_from_am_boolean到Intent里，以便辨别行为属于添加/修改账号还是进行账号的正常登录
 */
public class RenrenAccountManager {

    private static final String TAG = "[RenrenAccountManager]RenrenAccountManager";

    // 存储AccountManager传过来的值
    private boolean fromAccountManager = false;
    /**
     * Only setDefaultAccount2 sets this, on success. setResultForAM2 reads it to choose between
     * onResult and onError.
     */
    private boolean resultOk = false;

    /**
     * The name that setResultForAM2 reports back on success.
     */
    private String accountName = null;
    /**
     * Taken from the launching intent. It stays null unless the launch flag was set, and only then
     * is it used.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse = null;

    /**
     * Stays null when the constructor gets a null context.
     */
    private Context context = null;

    /**
     * Sent only from the first-add path of setDefaultAccount2.
     */
    private static void sendLoginBroadcast(Context context) {
        Config.trace();
        context.sendBroadcast(new Intent(
                "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGIN_BROADCAST"));
    }

    /**
     * Sent once after the removals are queued, not after they complete.
     */
    private static void sendLogoutBroadcast(Context context) {
        Config.trace();
        context.sendBroadcast(new Intent(
                "com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_LOGOUT_BROADCAST"));
    }

    /**
     * 构造函数传参context 且检查Intent(如果Intent不为空)里的key_from_am_boolean标志位，
     * 并将其标志位放至实例里，以供setResultForAM2调用
     * 
     * @param context
     * @param intent
     *            请传入启动activity时传入的Intent，若为null，表明直接调用activity
     */
    public RenrenAccountManager(Context context, Intent intent) {
        // With a null context the instance keeps fromAccountManager false, so setResultForAM2 then
        // does nothing.
        if (context != null) {
            this.context = context;
        } else {
            return;
        }

        // The extra defaults to false, so an intent without it is treated as a direct launch.
        if (intent != null
                && intent.getBooleanExtra(
                        "key_from_am_boolean", false)) {
            fromAccountManager = true;
            resultOk = false;
            accountAuthenticatorResponse = intent
                    .getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        }
    }

    /**
     * 通过判断Account的个数是否为0来判断是否已登录
     */
    private boolean hasAccount() {
        return AccountManager.get(context).getAccountsByType(
                "com.meltavex.renren_account_manager_for_hd").length != 0;
    }

    /**
     * 将当前手机用户的renren账号删除
     */
    public final void removeAllAccounts() {
        final AccountManager accountManager = AccountManager.get(context);
        Account accountArray[] = accountManager
                .getAccountsByType("com.meltavex.renren_account_manager_for_hd");
        Account account = null;
        for (int i = 0; i < accountArray.length; i++) {
            account = accountArray[i];

            // 增加是否允许删除成功的标志位
            accountManager.setUserData(account,
                    "account_can_be_removed", "");

            // 删除回调在单独的HandlerThread上执行，回调结束后退出该线程
            final HandlerThread thread = new HandlerThread("deleteAccountThread");
            // Each account gets its own thread. The thread must be started before getLooper can
            // return its looper.
            thread.start();
            // Because of this handler, the removal callback runs on the new thread and not on the
            // caller's thread.
            final Handler handler = new Handler(thread.getLooper());
            final Account a = account;
            // removeAccount returns at once. The account and its flag disappear later, and that
            // later disappearance is what setDefaultAccount2 polls for.
            accountManager.removeAccount(account,
                    new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                            String message = "removeDefaultAccount() is called, "
                                    + "the account " + a.name + " is removed";
                            Config.trace();
                            // Quitting here ends the thread once its single callback has run.
                            thread.quit();
                        }
                    }, handler);
        }

        // Logout is broadcast only if at least one removal was started.
        if (accountArray.length > 0) {
            sendLogoutBroadcast(context);
        }
    }

    /**
     * 设置默认账号：无账号时添加，账号名相同时修改密码，否则先删除旧账号再重新添加
     * 
     * @param samInfo
     *            为null或账号名、密码为空时不做处理
     */
    public final void setDefaultAccount2(AccountInfo samInfo) {
        if (samInfo == null || TextUtils.isEmpty(samInfo.accountName)
                || TextUtils.isEmpty(samInfo.password)) {
            return;
        }

        AccountManager accountManager = AccountManager.get(context);
        Account accountArray[] = null;
        boolean canBeChanged = false;

        // 修改默认账号
        while (true) {
            // 无account
            // 或者有account但是accountName不同
            // 或者有account且accountName相同直接更改密码
            // 先寻求一下是否有账户为可以删除状态
            accountArray = accountManager
                    .getAccountsByType("com.meltavex.renren_account_manager_for_hd");
            // Any non-null flag value counts as a removal in progress, even the empty string that
            // removeAllAccounts stores.
            canBeChanged = false;
            for (Account a : accountArray) {
                if (accountManager.getUserData(a,
                        "account_can_be_removed") != null) {
                    canBeChanged = true;
                    break;
                }
            }

            // 没有正在删除的账户
            if (!canBeChanged) {
                // A new account is added, with the given password and no extra user data, only
                // when no accounts of this type remain.
                if (accountArray.length == 0) {
                    String message = "setDefaultAccount() is called, "
                            + "the account " + samInfo.accountName
                            + " is added";
                    Config.trace();
                    accountManager.addAccountExplicitly(new Account(
                            samInfo.accountName,
                            "com.meltavex.renren_account_manager_for_hd"),
                            samInfo.password, null);
                    sendLoginBroadcast(context);

                    // Recording success here is what lets a later setResultForAM2 report this
                    // name.
                    resultOk = true;
                    accountName = samInfo.accountName;
                    return;
                } else {
                    // Only the first account is compared. When the names match, the password is
                    // updated in place and no broadcast is sent.
                    if (accountArray[0].name.equals(samInfo.accountName)) {
                        String message = "setDefaultAccount() is called, "
                                + "the account " + samInfo.accountName
                                + " is changed password";
                        Config.trace();
                        accountManager.setPassword(accountArray[0],
                                samInfo.password);

                        resultOk = true;
                        accountName = samInfo.accountName;
                        return;
                    }

                    String message = "setDefaultAccount() is called, "
                            + "current account is " + accountArray[0].name
                            + ", it will change to " + samInfo.accountName;
                    // Example: the stored account is "a" and the new one is "b". This pass flags
                    // and removes "a". Later passes see the flag and sleep until "a" is gone, and
                    // then the empty-array branch adds "b".
                    Config.trace();
                    // 删除旧账号
                    removeAllAccounts();
                }
            }
            // 有正在删除的账户，循环等待
            else {
                Config.trace();
                try {
                    // The loop polls every 200 ms with no limit on the number of passes. It ends
                    // only when a pass reaches the add branch or the password branch. An interrupt
                    // just starts the next pass.
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
            }
        }

    }

    /**
     * Does nothing unless the launching intent carried the flag. In that case it sends the account
     * name and type if setDefaultAccount2 succeeded on this instance, and a canceled error if it
     * did not.
     */
    public final void setResultForAM2() {
        Bundle accountAuthBundle = null;
        if (fromAccountManager) {
            accountAuthBundle = new Bundle();
            if (resultOk) {
                String message = "setResultForAM() is called in "
                        + "ok mode for account(" + accountName + ")";
                Config.trace();

                accountAuthBundle.putString(AccountManager.KEY_ACCOUNT_NAME,
                        accountName);
                accountAuthBundle.putString(AccountManager.KEY_ACCOUNT_TYPE,
                        "com.meltavex.renren_account_manager_for_hd");

                accountAuthenticatorResponse.onResult(accountAuthBundle);
            } else {
                Config.trace();

                accountAuthenticatorResponse.onError(
                        android.accounts.AccountManager.ERROR_CODE_CANCELED,
                        "user cancels the step to add/verify account for RenrenAccountManager");
            }
        }

    }

    /**
     * Holds the name and password passed to setDefaultAccount2. Empty or null values make that
     * method return without acting.
     */
    public static class AccountInfo {
        public String accountName = null;
        public String password = null;

        public AccountInfo(String accountName, String password) {
            this.accountName = accountName;
            this.password = password;
        }
    }

}
