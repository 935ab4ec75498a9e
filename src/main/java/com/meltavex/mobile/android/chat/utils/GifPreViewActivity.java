/*
 * Shows an animated emotion full screen from a file path and a message id passed in the intent. A
 * placeholder image covers the screen, and tapping it closes the activity. The gif view gets the
 * path plus a cached emotion node looked up by the id, or null. The animation is stopped before
 * the activity is destroyed.
 */
package com.meltavex.mobile.android.chat.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.GifView;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifData;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;

import java.lang.ref.WeakReference;

public class GifPreViewActivity extends BaseActivity {
    private GifView gifView;
    private ImageView imageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String mPath = intent.getStringExtra("gif_path");
        String id = intent.getStringExtra("msg");
        String log = "path " + mPath;
        setContentView(R.layout.gif_preview_activity);
        imageView = (ImageView) this.findViewById(R.id.chat_gif_preView);
        imageView.setImageResource(R.drawable.ne_common_picgallery_broken);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifPreViewActivity.this.finish();
            }
        });
        // The index holds weak references, so the node is null when the id is not indexed or the
        // node has already been garbage-collected.
        GifEmotionPool.GifNode node = GifData.emotionIndex.containsKey(id)
                ? (GifEmotionPool.GifNode) ((WeakReference) GifData.emotionIndex.get(id)).get()
                : null;
        gifView = (GifView) this.findViewById(R.id.gif);
        gifView.setEmotion(mPath, node);
    }

    protected void onDestroy() {
        gifView.stop();
        super.onDestroy();
    }

}
