/*
 * AsyncTask that compresses each id and path pair through the manager on a background thread, then
 * on the main thread posts 0 or -1 to the manager's handler, depending on whether every image
 * succeeded.
 */
package com.meltavex.mobile.android.gallery;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;

public class MultiImageManager$ImageCompressThread extends AsyncTask {
    private ArrayList ids;
    private ArrayList paths;
    private MultiImageManager manager;

    /**
     * compress images in async thread
     */

    public MultiImageManager$ImageCompressThread(MultiImageManager manager) {
        this.manager = manager;
    }

    /**
     * Must be called before execute; ids holds numeric strings and must not be longer than paths.
     */
    public final void setInputs(ArrayList ids, ArrayList paths) {
        this.ids = ids;
        this.paths = paths;
    }

    @Override
    protected Object doInBackground(Object... params) {
        for (int i = 0; i < ids.size(); i++) {
            int id = Integer.valueOf((String) ids.get(i));
            String path = (String) paths.get(i);
            manager.compressImage(id, path);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (manager.handler != null) {
            Message msg = Message.obtain();
            if (manager.succeeded) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = -1;
            }
            manager.handler.sendMessage(msg);
        }
        // Resets the shared flag so the next run starts as successful.
        manager.succeeded = true;
    }
}
