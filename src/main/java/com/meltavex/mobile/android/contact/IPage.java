/*
 * Back-key handler that also supplies the View to display for a page.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

interface IPage extends IBackkeyHandler {
    public View getView();
}
