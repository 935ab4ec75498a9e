/*
 * Sends one log URL as an HTTP GET on a background AsyncTask and returns the HTTP status code.
 */
package com.meltavex.mobile.android.log;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CPCLogSubmitter extends AsyncTask<URL, Void, Integer> {
    
    @Override
    protected Integer doInBackground(URL... params) {
        return sendLog(params);
    }
    
    /**
     * 200 302 代表返回成功
     * @param params
     * @return
     */
    private static Integer sendLog(URL... params) {
        // The result stays 0 when the first URL is null. Only params[0] is used, and any further
        // URLs are ignored.
        Integer result = 0;
        URL urlLog = params[0];
        if (urlLog != null) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) urlLog.openConnection();
                // The read timeout is 10 seconds and the connect timeout is 15 seconds.
                connection.setReadTimeout(10*1000);
                connection.setConnectTimeout(15*1000);
                connection.setRequestMethod("GET");
                // Redirects are not followed, so a 302 reply is returned as the status itself. The
                // class comment counts both 200 and 302 as success.
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                
                result = connection.getResponseCode();
                if (result == 200 || result == 302) {
                    String message = "log success, url:" + urlLog.toString();
                } else {
                    String message = "log fail, url:" + urlLog.toString();
                }
            } catch (IOException e) {
                String message = "log error, url:" + urlLog.toString();
                String errorMessage = "log error msg:" + e.getMessage();
                result = 0;
            }
        }
        
        return result;
    }
    
}
