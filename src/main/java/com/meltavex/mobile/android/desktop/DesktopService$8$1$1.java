/*
 * Positive-button listener for the type 1 dialog built in DesktopService$8$1. On click it opens
 * url in a browser, using the service context reached through parent.owner.owner, but only when
 * url is non-null and non-empty.
 */
package com.meltavex.mobile.android.desktop;

import android.content.DialogInterface;

import com.meltavex.mobile.android.utils.Methods;

class DesktopService$8$1$1 implements DialogInterface.OnClickListener {
    private DesktopService$8$1 parent;
	private String url;
    
    DesktopService$8$1$1(DesktopService$8$1 parent, String url) {
    	this.parent = parent;
    	this.url = url;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        if (url != null
                && !url.equals("")) {
            Methods.openInBrowser(
                    url, parent.owner.owner.context);
        }
    }
}
