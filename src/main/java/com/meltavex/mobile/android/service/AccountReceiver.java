/*
 * Logs the user out through the account DAO when its broadcast arrives, then kills the app's own
 * process. A particular "from" extra makes it return early, after only recording the event. If
 * DAOFactory has no account DAO, the stack trace is printed and the process is still killed.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.utils.Methods;

public class AccountReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Methods.recordEvent(this, "============log out============");
    if (null != intent) {
      String extras = intent.getStringExtra("from");
      if (extras != null && extras.equals("renren")) {
        return;
      }
    }
    try {
      AccountDAO dao = (AccountDAO) DAOFactory.getInstance().getDAO(
          DAOTYPE.ACCOUNT);
      dao.logOut(context, true);
    } catch (NotFoundDAOException e) {
      e.printStackTrace();
    }
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
