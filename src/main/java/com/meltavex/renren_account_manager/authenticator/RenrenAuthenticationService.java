/*
 * Bound service that gives the system AccountManager the authenticator's binder. onCreate builds
 * the authenticator, and onBind relies on that having happened first.
 */
package com.meltavex.renren_account_manager.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltavex.renren_account_manager.Config;

public class RenrenAuthenticationService extends Service
{
    private static final String logTag = "[RenenAccountManager_20120704]RenrenAuthenticationService v3";
    private RenrenAccountAuthenticator authenticator;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return this.authenticator.getIBinder();
    }

    // onCreate是用来初始化的
    @Override
    public void onCreate()
    {
        super.onCreate();
        Config.trace();
        // Passes the service itself as the Context, from which the authenticator reaches
        // AccountManager and its resources.
        this.authenticator = new RenrenAccountAuthenticator(this);
    }

    @Override
    public void onDestroy()
    {
        Config.trace();
        super.onDestroy();
    }
}
