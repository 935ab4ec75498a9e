/*
 * Loads the photo named by the doodle_path extra and lets the user draw over it on CanvasView, add
 * a line of text and pick how long the picture may be viewed, then flattens it all into a cache
 * file. The result comes back under the same extra names: doodle_path for the new file and
 * doodle_livetime for the chosen seconds. If the photo cannot be loaded, the screen ends at once
 * with a toast and the default cancelled result. A failed capture leaves the screen open, so the
 * user can retry or cancel.
 */
package com.meltavex.mobile.android.ui.emotion.privacyimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Methods;

/**
 * 涂鸦私密图片：在 doodle_path 的照片上画笔画、加一行文字，选择可看的秒数，
 * 合成后写入缓存目录，以 doodle_path / doodle_livetime 返回给聊天页。
 */
public class DoodleActivity extends BaseActivity implements View.OnClickListener {

    /** Seconds the receiver may look at the picture; the first is the chat page's default. */
    static final int[] LIVE_TIMES = { 10, 5, 3 };

    DoodlePreViewImage photoView;
    CanvasView canvasView;
    DoodleInputTextView textView;
    private Button liveTimeButton;
    /**
     * Index into LIVE_TIMES; it starts at 0, so 10 seconds applies until changed.
     */
    int liveTimeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doodle_activity);
        Bitmap photo = ImageUtil.loadBitmap(getIntent().getStringExtra("doodle_path"));
        if (photo == null) {
            Methods.showToastById(R.string.doodle_failed, false);
            finish();
            return;
        }
        photoView = (DoodlePreViewImage) findViewById(R.id.doodle_photo);
        photoView.setImageBitmap(photo);
        canvasView = (CanvasView) findViewById(R.id.doodle_canvas);
        // Every touch on the canvas goes to handleTouchEvent, and returning true keeps the move
        // and up events of the gesture coming.
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                canvasView.handleTouchEvent(event);
                return true;
            }
        });
        textView = (DoodleInputTextView) findViewById(R.id.et_sendmessage);
        textView.setInputM((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        liveTimeButton = (Button) findViewById(R.id.doodle_livetime);
        liveTimeButton.setText(getString(R.string.doodle_livetime, LIVE_TIMES[liveTimeIndex]));
        int[] buttons = { R.id.doodle_cancel, R.id.doodle_undo, R.id.doodle_text, R.id.doodle_livetime, R.id.doodle_send };
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doodle_undo) {
            canvasView.undo();
        } else if (id == R.id.doodle_text) {
            textView.setVisibility(View.VISIBLE);
            textView.requestFocus();
        } else if (id == R.id.doodle_livetime) {
            // Each tap steps to the next value and wraps: 10, 5, 3, then 10 again.
            liveTimeIndex = (liveTimeIndex + 1) % LIVE_TIMES.length;
            liveTimeButton.setText(getString(R.string.doodle_livetime, LIVE_TIMES[liveTimeIndex]));
        } else if (id == R.id.doodle_send) {
            send();
        } else if (id == R.id.doodle_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Flattens photo, strokes and text at the photo view's size and hands the file back. */
    private void send() {
        String path = null;
        // Before layout the view measures 0 by 0, so nothing is captured and the failure toast
        // shows instead.
        if (photoView.getWidth() > 0 && photoView.getHeight() > 0) {
            path = DoodleUtil.saveBytesToCache(DoodleUtil.captureDoodle(photoView, canvasView,
                    textView, photoView.getWidth(), photoView.getHeight()));
        }
        // path is null both when the capture was skipped and when the cache write failed; the
        // screen stays open in either case.
        if (path == null) {
            Methods.showToastById(R.string.doodle_failed, false);
            return;
        }
        Intent data = new Intent();
        data.putExtra("doodle_path", path);
        data.putExtra("doodle_livetime", LIVE_TIMES[liveTimeIndex]);
        setResult(RESULT_OK, data);
        finish();
    }
}
