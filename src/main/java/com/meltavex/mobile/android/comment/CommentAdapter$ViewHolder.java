/*
 * Per-row cache of the child views found once when a comment row is inflated. It is stored as the
 * row's tag so that recycled rows skip the view lookups. It holds two text-plus-audio view pairs;
 * bindView shows one of them or neither, depending on the comment's tag and text.
 */
package com.meltavex.mobile.android.comment;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.AudioComponentView;

class CommentAdapter$ViewHolder {
    ImageView avatar;
    ImageView badgeIcon;
    TextView badgeText;
    TextView timeView;
    TextView textView;
    TextView voiceTextView;
    LinearLayout actionLayout;
    LinearLayout textLayout;
    LinearLayout voiceLayout;
    ImageButton deleteButton;
    AudioComponentView audioView;
    AudioComponentView voiceAudioView;
    private CommentAdapter adapter;

    private CommentAdapter$ViewHolder(CommentAdapter adapter) {
    }

    CommentAdapter$ViewHolder(CommentAdapter adapter, byte marker) {
        this(adapter);
    }
}
