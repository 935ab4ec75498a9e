/*
 * Screen that addAccount launches when an hd account already exists, with the authenticator
 * response in its intent; it only shows the rejection layout and title.
 */
package com.meltavex.renren_account_manager.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.meltavex.renren_account_manager.R;

public class AddMoreAccountRejectActivity extends AccountAuthenticatorActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ram_add_more_account_reject_activity);
        this.setTitle(R.string.ram_only_one_account_allow_title);
    }
}
