/*
 * Describes and shows the notice bar at the top of a chat. Being an enum with one instance, it
 * holds one set of settings for every chat. Each use should begin with attachTo, which clears what
 * the last notice set. The setters return the instance so calls can be chained, and show then
 * applies the settings to the root view it is given.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

/**
 * The notice bar at the top of a chat (R.id.chat_notice_layout): attachTo starts a new notice,
 * the setters describe it, show puts it up and hide takes it down.
 */
public enum ChatContentFragment$NoticeLayoutMode {
    INSTANCE;

    private int text;
    private int icon;
    private int closeIcon;
    private boolean closeable;
    private View.OnClickListener listener;

    /**
     * The rootView argument is not used; the call only resets every setting to its default.
     */
    public final ChatContentFragment$NoticeLayoutMode attachTo(View rootView) {
        text = 0;
        icon = 0;
        closeIcon = 0;
        closeable = false;
        listener = null;
        return this;
    }

    public final ChatContentFragment$NoticeLayoutMode setText(int resId) {
        text = resId;
        return this;
    }

    public final ChatContentFragment$NoticeLayoutMode setIcon(int resId) {
        icon = resId;
        return this;
    }

    public final ChatContentFragment$NoticeLayoutMode setCloseIcon(int resId) {
        closeIcon = resId;
        return this;
    }

    public final ChatContentFragment$NoticeLayoutMode setCloseable(boolean b) {
        closeable = b;
        return this;
    }

    public final ChatContentFragment$NoticeLayoutMode setOnClickListener(View.OnClickListener l) {
        listener = l;
        return this;
    }

    public final void show(final View rootView) {
        View layout = rootView.findViewById(R.id.chat_notice_layout);
        if (layout == null) {
            return;
        }
        TextView textView = (TextView) layout.findViewById(R.id.chat_notice_text);
        ImageView iconView = (ImageView) layout.findViewById(R.id.chat_notice_icon);
        ImageView closeView = (ImageView) layout.findViewById(R.id.chat_notice_close);
        // A zero resource id means not set, so without a text the TextView keeps whatever it
        // showed before.
        if (text != 0) {
            textView.setText(text);
        }
        iconView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
        if (closeIcon != 0) {
            closeView.setImageResource(closeIcon);
        }
        // The close button always hides the bar, and closeable only decides whether the button is
        // visible.
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hide(rootView);
            }
        });
        // With no listener set, this passes null, so the bar is not left with an earlier notice's
        // click action.
        layout.setOnClickListener(listener);
        layout.setVisibility(View.VISIBLE);
    }

    public final void hide(View rootView) {
        // It can be called with a null root or a layout that has no notice bar without failing.
        View layout = rootView == null ? null : rootView.findViewById(R.id.chat_notice_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
