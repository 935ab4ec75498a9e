/*
 * Holds one phone entry of a Contact, built from a number, a label and a type.
 */
package com.meltavex.mobile.android.contact;

/**
 * One phone number of a Contact: its number, the provider's Phone.TYPE and label; key names the
 * picture the number's contact photo is saved under.
 */
public class Contact$Phone {
    String number;
    String label;
    int type;
    String key;

    Contact$Phone(String number, String label, int type) {
        this.number = number;
        this.label = label;
        this.type = type;
        // The key is derived once from the number, so 5551234 gives "contact_5551234"; a null
        // number gives "contact_null".
        this.key = "contact_" + number;
    }

    public final String getNumber() {
        return number;
    }

    public final String getLabel() {
        return label;
    }

    public final int getType() {
        return type;
    }
}
