/*
 * Mutable result record with no logic; both fields are public and set directly.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

/**
 * What a NetTask hands back: status 1 no network, 2 no request, 3 done (content holds the body: byte[] or an
 * InputStream), 4 request failed, 5 body unreadable, 6 cancelled.
 */
public class Http_ResponseData {
    public int status;
    public Object content;
}
