/*
 * Holds one instant-messaging account of a Contact; Contact builds it while parsing or
 * unparceling, and code outside the package reads it through getters.
 */
package com.meltavex.mobile.android.contact;

/**
 * One instant-messaging account of a Contact; protocol is the provider's Im.PROTOCOL value.
 */
public class Contact$IM {
    String account;
    String protocol;

    Contact$IM(String account, String protocol) {
        this.account = account;
        this.protocol = protocol;
    }

    public final String getAccount() {
        return account;
    }

    public final String getProtocol() {
        return protocol;
    }
}
