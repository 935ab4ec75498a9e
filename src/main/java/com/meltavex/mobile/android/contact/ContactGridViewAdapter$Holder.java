/*
 * Cached in each item view's tag so reused cells skip the findViewById lookups.
 */
package com.meltavex.mobile.android.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ContactGridViewAdapter$Holder {
    ImageView imageView;
    TextView textView;
    private ContactGridViewAdapter adapter;
    ContactGridViewAdapter$Holder(ContactGridViewAdapter adapter) {
    }
}
