/*
 * Sends form-encoded HTTP requests and turns their text or redirect responses into Bundles and
 * error objects. requestAsync hands a URL, parameters and listener to an OAuth task on a
 * two-thread pool. The task POSTs through httpRequest, checks the reply with parseError, and
 * reports to the listener through onSSOError, onSuccess or onException. parseUrl and parseQuery
 * split key=value&... URLs into Bundles, which buildError reads for the error fields. md5Of gives
 * lowercase hex MD5 digests of UTF-8 text.
 */
package com.meltavex.platform.sso.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.platform.sso.exception.RenrenSSOError;
import com.meltavex.platform.sso.listener.RequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 辅助工具类，提供网络请求及参数解析等辅助方法。
 *
 */
public final class RequestUtil {

    private static String logTag = "RequestUtil";
    /**
     * Each RequestUtil instance owns its own pool of two threads, so at most two requestAsync
     * calls from one instance run at once and the rest queue. Listener callbacks run on these
     * worker threads, not on the caller's thread.
     */
    private Executor executor = Executors.newFixedThreadPool(2);
    private static String ticketKey = "ticket";
    private static String userKey = "user";
    private static String ticketParam = "ticket";
    private static String userParam = "user";
    private static String uidKey = "uid";
    private static String passwordKey = "password";
    private static String unameKey = "uname";
    private static String androidIdKey = "android_id";
    private static String androidKeyName = "android_key";
    public static String loginUrl = "https://login.api.sample.example/ssoLogin/login";
    public static String refreshUrl = "https://login.api.sample.example/ssoLogin/refresh";


    private static void ignore(String s) {
        return;
    }

    public final void requestAsync(Bundle params, RequestListener listener, String url) {
        executor.execute(new OAuth(url, params, listener));
    }

    /*
     * Posts the params to the url and reports the result to the listener.
     */
    private final class OAuth implements Runnable {
        private String url;
        private Bundle params;
        private RequestListener listener;

        OAuth(String url,
              Bundle params,
              RequestListener listener) {
            this.url = url;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // Any non-GET method is sent as POST, with the Bundle as the body. A 302 reply
                // comes back as the Location URL rather than a page body.
                String resp = httpRequest(this.url,
                        "POST",
                        params);
                RenrenSSOError error = parseError(resp);
                if (error != null) {
                    listener.onSSOError(error);
                } else {
                    listener.onSuccess(resp);
                }

            } catch (Throwable e) {
                // Catching Throwable also routes network failures, which httpRequest wraps as
                // RuntimeException, to the listener. A null response makes parseError throw, which
                // also lands here.
                listener.onException(e);
            }
        }

    }

    private static RenrenSSOError buildError(String rawResp) {
        try {
            // A reply that is not a parsable URL yields an empty Bundle, so the error object then
            // carries null code and description but keeps the raw text.
            Bundle params = parseUrl(rawResp);
            return new RenrenSSOError(params.getString("error"), params.getString("error_description"), rawResp);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static Bundle parseQuery(String query) {
        Bundle params = new Bundle();
        if (query != null) {
            // The whole query string is also stored under the key "url", so a parameter named url
            // is overwritten by a later pair of that name.
            params.putString("url", query);
            String[] strings = query.split("&");
            for (String string : strings) {
                // Only the text between the first and second "=" is kept, so "a=b=c" stores a ->
                // "b". Pairs with no value, such as "flag" or "flag=", are skipped.
                String[] split = string.split("=");
                if (split.length > 1) {
                    params.putString(split[0], URLDecoder.decode(split[1]));
                }
            }
        }

        return params;
    }

    public static String md5Of(String foo) {
        String digest = null;
        try {
            // Null, empty or whitespace-only input returns null rather than the digest of an empty
            // string.
            if (null != foo && foo.trim().length() > 0) {
                byte[] temp = foo.getBytes("UTF-8");
                digest = md5Hex(temp);
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return digest;
    }

    private static String md5Hex(byte[] buffer) {
        String result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] encryptedPassword = md.digest(buffer);

            // Two lowercase hex digits per digest byte
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < encryptedPassword.length; i++) {
                // The high nibble is masked in place, so toHexString gives e.g. "30" for byte 0x3C
                // and its first char is the digit. The low nibble gives "c". A zero high nibble
                // yields "0", which keeps two digits per byte.
                hexString.append(Integer.toHexString(0xF0 & encryptedPassword[i]).charAt(0));
                hexString.append(Integer.toHexString(0x0F & encryptedPassword[i]));
            }
            result = hexString.toString();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return result;
    }

    @Deprecated
    private static Map parseParams(String params, String prefix) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(prefix) || !params.contains(prefix)) {
            return null;
        }

        String fragment = null;
        try {
            // The part after the first "#" is preferred. With no "#", indexing [1] fails, the
            // exception is swallowed, and the part after "?" is tried next.
            fragment = params.split("#")[1];
        } catch (Exception e) {
        }
        if (fragment == null) {
            try {
                fragment = params.split("?")[1];
            } catch (Exception e) {
            }
        }

        if (fragment != null) {
            String[] kvs = fragment.split("&");
            Map ret = new HashMap(kvs.length);
            for (String s : kvs) {
                String[] kv = s.split("=");
                // Values are stored raw, without URL decoding.
                ret.put(kv[0], kv[1]);
            }
            return ret;
        } else {
            return null;
        }
    }

    @Deprecated
    private static String extractParam(String params, String key, String prefix) {
        // prefix is only checked for presence in params. It does not pick the part that is parsed.
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(key) || TextUtils.isEmpty(prefix) || !params.contains(prefix)) {
            return null;
        }

        String fragment = null;
        try {
            fragment = params.split("#")[1];
        } catch (Exception e) {
        }
        if (fragment == null) {
            try {
                fragment = params.split("?")[1];
            } catch (Exception e) {
            }
        }

        try {
            if (fragment != null) {
                String[] kvs = fragment.split("&");
                for (String s : kvs) {
                    String[] kv = s.split("=");
                    if (kv[0].equals(key)) {
                        // The first pair whose key matches wins, and its value is returned
                        // undecoded.
                        return kv[1];
                    }
                }
            } else {
                return null;
            }
        } catch (NullPointerException npe) {
            return null;
        }
        return null;
    }

    /**
     * Parse a URL query and fragment parameters into a key-value bundle.
     *
     * @param url the URL to parse
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseUrl(String url) {
        String logMessage = "parse url:" + url;
        // hack to prevent MalformedURLException
        url = url.replace("rrconnect", "http");
        url = url.replace("#", "?");
        try {
            URL u = new URL(url);
            String query = u.getQuery();
            Bundle b = parseQuery(u.getQuery());
            b.putAll(parseQuery(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            // A scheme still unknown after the rename makes the URL malformed, and an empty Bundle
            // is returned instead of an exception.
            return new Bundle();
        }

    }

    public static String toQueryString(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            // Keys and values are joined without URL encoding, in keySet iteration order.
            sb.append(key + "=" + parameters.getString(key));
        }
        return sb.toString();

    }

    public static boolean isNonEmpty(String s) {
        return s != null && !"".equals(s);
    }

    public static RenrenSSOError parseError(String rawResp) {
        // Any occurrence of "error", even inside a normal value, routes the reply to buildError. A
        // null rawResp throws here.
        if (rawResp.indexOf("error") < 0) {
            return null;
        } else {
            return buildError(rawResp);
        }
    }

    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);
        // Lines are joined with no separator, so newlines in the body are lost. Bytes are read
        // with the platform default charset.
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }

    public static String httpRequest(String url, String method, Bundle parameters) {

        if (method.equals("GET")) {
            url = url + "?" + toQueryString(parameters);
        }

        HttpURLConnection conn = null;
        String response = "";
        try {
            String logUrl = "Open (" + method + ") URL: " + url;
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a 302's Location header can be returned to the
            // caller.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(20000);
            conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + " SampleSSO");

            if (!method.equals("GET")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Writing the body before connect is allowed because getOutputStream opens the
                // connection itself.
                conn.getOutputStream().write(toQueryString(parameters).getBytes("UTF-8"));
            }
            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode == 302) { /* redirect url*/
                url = conn.getHeaderField("Location");
                response = url;
            } else {
                // For 4xx and 5xx codes HttpURLConnection throws IOException from getInputStream,
                // so those replies surface as the RuntimeException below.
                response = readStream(conn.getInputStream());
            }
        } catch (IOException e) {
            /*强制抛出一个运行时异常*/
            throw new RuntimeException("网络连接不存在或出错", e);
        } finally {
            if (conn != null) {
                // The connection is disconnected on success and failure alike.
                conn.disconnect();
            }
        }
        return response;
    }

}
