/*
 * Singleton that packs a LoginInfo, and for chats a target UserInfo, into one intent addressed to
 * a fixed package. It delivers that intent twice: once with startService and once with
 * sendBroadcast. The sender's package name and a launch action string go along as extra entries.
 */
package com.meltavex.mobile.android.sixin;

import android.content.Context;
import android.content.Intent;

public class SixinProxy implements ISixinProxy {
    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    private static SixinProxy instance = new SixinProxy();

    private SixinProxy() {

    }

    private static SixinProxy getInstance() {
        return instance;
    }

    /**
     * Writes the same userinfo_ extras that launchChat writes inline.
     */
    private static void putUserInfo(Intent intent, UserInfo userInfo) {
        intent.putExtra("userinfo_head_url", userInfo.headUrl);
        intent.putExtra("userinfo_userid", userInfo.userId);
        intent.putExtra("userinfo_user_name", userInfo.userName);
    }

    @Override
    public final void launchSession(Context context, LoginInfo loginInfo) {

        Intent intent = new Intent();

        intent.setAction(ISixinProxy$Actions.actionSession);

        // setPackage limits delivery to that one package, for both the service start and the
        // broadcast.
        intent.setPackage("com.meltavex.mobile.chat");

        loginInfo.saveToIntent(intent);
        
        // Adds the sending package name and a launch action string as plain extras, after the
        // LoginInfo extras.
        intent.putExtra("action_name", "com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN");
        intent.putExtra("app_name", "com.meltavex.mobile.android");

        // The same intent object is reused for the broadcast, so both deliveries carry identical
        // extras.
        context.startService(intent);
        
        context.sendBroadcast(intent);
    }

    @Override
    public final void launchChat(Context context, LoginInfo loginInfo,
            UserInfo userInfo) {

        Intent intent = new Intent();

        intent.setAction(ISixinProxy$Actions.actionChat);

        intent.setPackage("com.meltavex.mobile.chat");

        loginInfo.saveToIntent(intent);

        // userInfo must not be null; its headUrl, userId and userName fields are read directly.
        intent.putExtra("userinfo_head_url", userInfo.headUrl);
        intent.putExtra("userinfo_userid", userInfo.userId);
        intent.putExtra("userinfo_user_name", userInfo.userName);

        intent.putExtra("action_name", "com.meltavex.mobile.android.SIXIN_LAUNCH_RENREN");
        intent.putExtra("app_name", "com.meltavex.mobile.android");
        
        context.startService(intent);
        
        context.sendBroadcast(intent);
    }
}
