/*
 * Clears the picture store, the audio cache and the image disk cache off the UI thread for a
 * SettingView, then on the UI thread dismisses that view's progress dialog and disables its
 * clear-cache preference.
 */
package com.meltavex.mobile.android.ui;

import android.os.AsyncTask;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.PicDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.utils.Methods;

class ClearPicDaoAsyncTask extends AsyncTask {
    private SettingView settingView;
    ClearPicDaoAsyncTask(SettingView settingView) {
        this.settingView = settingView;
    }

    /**
     * A NotFoundDAOException skips every clearing step after the one that threw it; the result is
     * always null.
     */
    private Void clearCache(){
        try {
            PicDAO dao = (PicDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PIC);
            dao.clearPicStore(this.settingView);
            Methods.flushAudioCache(this.settingView.getApplicationContext());

            ImageLoader.clearDiskCache();
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both fields are null-checked because some callers start this task without first showing a
     * progress dialog.
     */
    private void resetUi(){
        if (this.settingView.progressDialog != null) {
            this.settingView.progressDialog.dismiss();
        }
        if (this.settingView.clearCachePreference != null) {
            this.settingView.clearCachePreference.setEnabled(false);
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return this.clearCache();
    }

    @Override
    protected void onPostExecute(Object o) {
        this.resetUi();
    }
}
