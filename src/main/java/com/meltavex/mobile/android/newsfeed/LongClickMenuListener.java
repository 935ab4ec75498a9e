/*
 * Builds a fresh copy dialog on every long press, using the text captured once when the listener
 * was made, so later changes to the view's text are not seen.
 */
package com.meltavex.mobile.android.newsfeed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

/**
 * On long press shows a one-item menu offering to copy the text (spans stripped); item 0 puts it
 * on the clipboard and shows a toast. Returns true so the long press is consumed.
 */
public class LongClickMenuListener implements View.OnLongClickListener {
    private final Context context;
    private final String text;

    public LongClickMenuListener(Context context, CharSequence text) {
        this.context = context;
        // Null becomes an empty string, so copying a view that had no text puts an empty string on
        // the clipboard.
        this.text = text == null ? "" : text.toString();
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.long_click_dialog_title))
                .setItems(new String[]{context.getResources().getString(R.string.long_click_copy)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only index 0, the single copy entry, does anything.
                                if (which == 0) {
                                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
                                    Methods.showToast(context.getResources().getString(R.string.long_click_copied), false);
                                }
                            }
                        }).create().show();
        return true;
    }
}
