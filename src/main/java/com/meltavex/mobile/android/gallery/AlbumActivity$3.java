/*
 * Serves as the positive-button listener of the discard-confirmation dialog built in
 * AlbumActivity.unregisterAllReceivers.
 */
package com.meltavex.mobile.android.gallery;

import android.content.DialogInterface;

class AlbumActivity$3
    implements android.content.DialogInterface.OnClickListener
{
    private AlbumActivity activity;

    AlbumActivity$3(AlbumActivity activity) {
	}

	public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
