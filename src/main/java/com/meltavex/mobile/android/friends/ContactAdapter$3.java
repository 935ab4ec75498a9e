/*
 * Click listener that opens a web view at the address held in Variables.pushToken, with uid and
 * sid query parameters appended.
 */
package com.meltavex.mobile.android.friends;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;

class ContactAdapter$3 implements View.OnClickListener {
    private ContactAdapter owner;

    ContactAdapter$3(ContactAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        // A null value, or one that is empty or only whitespace, makes the click do nothing.
        if (Variables.pushToken == null || TextUtils.isEmpty(Variables.pushToken.trim())) {
            return;
        }
        // uid comes from Variables.lastUpdateTime and sid from Variables.sessionKey, both read at
        // click time.
        BaseWebViewFragment.start(this.owner.context, "", "", Variables.pushToken + "&uid=" + Variables.lastUpdateTime + "&sid=" + Variables.sessionKey);
    }
}
