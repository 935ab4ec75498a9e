/*
 * Registers the service's cached account (Variables.cachedTitle and Variables.cachedSubtitle) as
 * the default in its RenrenAccountManager on a background thread, then, back on the main thread,
 * sets result true on the service's current intent and sends it through the current callback. It
 * reads the service's shared accountManager, currentIntent and currentCallback, so it reports to
 * whichever request handleIntent stored last. A null accountManager skips registration but still
 * reports success.
 */
package com.meltavex.mobile.android.thirdparty;

import android.os.AsyncTask;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

class RenrenService$setRenrenAccountManagerrTask extends AsyncTask {
    
    private RenrenService service;
    
    RenrenService$setRenrenAccountManagerrTask(RenrenService service){
        this.service = service;
    }

    private Void registerAccount() {
        if (service.accountManager != null) {
            service.accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.cachedTitle,
                    Variables.cachedSubtitle));
        }
        return null;
    }

    private void reportResult() {
        service.currentIntent.putExtra("result", true);
        RenrenService.sendResult(service.currentIntent, service.currentCallback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (service.accountManager != null) {
            service.accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.cachedTitle,
                    Variables.cachedSubtitle));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        service.currentIntent.putExtra("result", true);
        RenrenService.sendResult(service.currentIntent, service.currentCallback);
    }
}
