/*
 * Long-press listener that shows an AlertDialog with a title from resources and a single copy
 * entry. The nested dialog listener handles the selection and copies the text fixed at
 * construction.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.view.View;

class CommentAdapter$LongClickToCopyListener implements View.OnLongClickListener {
    final CommentAdapter adapter;
    String text;

    CommentAdapter$LongClickToCopyListener(CommentAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setTitle(this.adapter.context.getResources().getString(R.string.long_click_dialog_title));
        builder.setItems(new String[]{this.adapter.context.getResources().getString(R.string.long_click_copy)}, new CommentAdapter$LongClickToCopyListener$1(this)).create().show();
        // Returning true consumes the long press, so no regular click is performed after it.
        return true;
    }
}
