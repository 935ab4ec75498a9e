/*
 * Click handler for the guide's last-page button. It reads the stored accounts, and if one is
 * flagged default it copies that account's credentials into shared static state and opens
 * DesktopActivity for automatic login; otherwise it opens the Login screen. Either way the hosting
 * activity is finished, so the guide does not stay on the back stack.
 */
package com.meltavex.mobile.android.newfeatures;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

/**
 * 有默认账号时自动登录并进入DesktopActivity，否则打开登录页
 */
class NewFeatureAdapter$1 implements View.OnClickListener
{
  private NewFeatureAdapter adapter;

  NewFeatureAdapter$1(NewFeatureAdapter newFeatureAdapter)
  {
    this.adapter = newFeatureAdapter;
  }

  @Override
  public void onClick(View view)
  {
    // Disabling the button blocks a second tap from starting a second activity while this one
    // launches.
    view.setClickable(false);
    // Cleared first so only an account seen in this pass can end up as the last-login name.
    Variables.lastAccountName = "";
    try
    {
      Variables.configJson = ((AccountDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(this.adapter.context.getApplicationContext());
    }
    catch (NotFoundDAOException e)
    {
      e.printStackTrace();
    }
    String [] accountKeys = Variables.configJson.keys();
    int i = 0;
    // Scans accounts in key order and stops at the first default one; non-default accounts before
    // it may set lastAccountName. Example: with keys a, b, c, where a is not default and has
    // last_login 1 and b is default, lastAccountName becomes a's account, b is logged in and c is
    // never read.
    while (i < accountKeys.length)
    {
      JsonObject account = Variables.configJson.getJsonObject(accountKeys[i]);
      if (!account.getString("isdefault").equals("1"))
      {
        if ((int)account.getNum("last_login") == 1)
          Variables.lastAccountName = account.getString("account");
        i++;
        continue;
      }
      Variables.lastUpdateTime = account.getNum("uid");
      Variables.cachedTitle = account.getString("account");
      Variables.cachedSubtitle = account.getString("pwd");
      Variables.sessionKey = account.getString("ticket");
      Variables.cachedText = account.getString("name");
      ServiceProvider.sessionKey = account.getString("sessionkey");
      ServiceProvider.secretKey = account.getString("srt_key");
      // A missing session key becomes an empty string so later readers of
      // ServiceProvider.sessionKey do not see null.
      if (ServiceProvider.sessionKey == null)
      {
        ServiceProvider.sessionKey = "";
      }
      String userName;
      try
      {
        userName = ((AccountDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getName(this.adapter.context.getApplicationContext());
      }
      catch (NotFoundDAOException e)
      {
        e.printStackTrace();
        userName = null;
      }
      Intent intent = new Intent(this.adapter.context, DesktopActivity.class);
      intent.putExtra("autoLogin", true);
      intent.putExtra("from_login", true);
      intent.putExtra("from", "from_welcome_screen");
      if (userName != null)
      {
        intent.putExtra("name", userName);
      }
      this.adapter.context.startActivity(intent);
      ((Activity) this.adapter.context).finish();
      return;
    }
    Intent loginIntent = new Intent(this.adapter.context, Login.class);
    this.adapter.context.startActivity(loginIntent);
    ((Activity)this.adapter.context).finish();
  }
}
