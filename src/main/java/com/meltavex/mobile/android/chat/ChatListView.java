/*
 * A list view that moves its selection to the end whenever its size changes and keeps its selector
 * drawable hidden.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.mobile.android.view.ScrollOverListView;

public class ChatListView extends ScrollOverListView {

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context,AttributeSet attrs){
        super(context,attrs);
    }
    
    public ChatListView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The selection is set to the item count, one past the last index, so the list moves to
        // its end.
        if (getAdapter() != null) {
            this.setSelection(getAdapter().getCount());
        }
        Drawable selector = getSelector();
        selector.setVisible(false, false);
     }
}
