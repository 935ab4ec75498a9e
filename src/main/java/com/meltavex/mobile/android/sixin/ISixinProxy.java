/*
 * Contract SixinProxy implements to start a session, or a chat with one user, from LoginInfo.
 */
package com.meltavex.mobile.android.sixin;

import android.content.Context;

interface ISixinProxy {
    public abstract void launchSession(Context context, LoginInfo loginInfo);

    public abstract void launchChat(Context context, LoginInfo loginInfo,
            UserInfo userInfo);
}
