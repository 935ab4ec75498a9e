/*
 * Holds one e-mail entry of a Contact. The fields are package-visible and the constructor is
 * package-private, so Contact fills them and other code only reads them.
 */
package com.meltavex.mobile.android.contact;

/**
 * One e-mail address of a Contact with the provider's Email.TYPE and label.
 */
public class Contact$EMail {
    String address;
    String label;
    int type;

    Contact$EMail(String address, String label, int type) {
        this.address = address;
        this.label = label;
        this.type = type;
    }

    public final String getAddress() {
        return address;
    }

    public final String getLabel() {
        return label;
    }

    public final int getType() {
        return type;
    }
}
