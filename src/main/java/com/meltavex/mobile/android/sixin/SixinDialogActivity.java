/*
 * Shows a dialog-style screen whose title, body and button labels are string resource ids, passed
 * by show as intent extras. The type extra chooses what OK does. Type 1 starts a download through
 * SixinUtils on a new thread, and type 2 installs from bundled assets in the background. Any other
 * type leaves OK with no listener. A cancelBtn of 0 hides the cancel button; otherwise that button
 * just closes the screen. Each listener finishes the activity right after it starts its work,
 * without waiting for it.
 */
package com.meltavex.mobile.android.sixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

public class SixinDialogActivity extends Activity {
    private static int typeConfirm = 1;
    private static int typeAction = 2;
    private static final int resultCancel = 0;
    private static final int resultOk = 1;

    /**
     * OK handler for type 1; startDownloadManager runs off the UI thread, so the screen closes
     * while the request is still being queued.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SixinUtils.getInstance(getApplicationContext())
                            .startDownloadManager(true);
                }
            }).start();

            finish();
        }
    };

    /**
     * Cancel handler; it only closes the screen.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * OK handler for type 2; installInBackground starts an AsyncTask and returns at once, so
     * finish follows immediately.
     */
    private View.OnClickListener installListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            SixinUtils.getInstance(getApplicationContext())
                    .installInBackground();
            finish();
        }
    };

    /**
     * Binds the extras to the views the same way onCreate does; it must run after setContentView,
     * or findViewById finds no views.
     */
    private void bindDialogContent() {
        Intent intent = getIntent();

        if (intent != null) {
            final TextView titleView = (TextView) findViewById(R.id.header_title);

            final TextView contentView = (TextView) findViewById(R.id.content);

            final Button okButton = (Button) findViewById(R.id.ok_btn);

            final Button cancelButton = (Button) findViewById(R.id.cancel_btn);

            int title = intent.getIntExtra("title", 0);

            int content = intent.getIntExtra("content", 0);

            int okBtn = intent.getIntExtra("okBtn", 0);

            int cancelBtn = intent.getIntExtra("cancelBtn", 0);

            int type = intent.getIntExtra("type", 0);

            titleView.setText(title);

            contentView.setText(content);

            okButton.setText(okBtn);

            switch (type) {
                case 1:
                    okButton.setOnClickListener(downloadListener);
                    break;
                case 2:
                    okButton.setOnClickListener(installListener);
                    break;
            }

            if (cancelBtn != 0) {

                cancelButton.setText(cancelBtn);
                cancelButton.setOnClickListener(dismissListener);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes resource ids, not text, so the activity resolves them in its own resources.
     * SixinUtils uses type 1 for its download prompt and type 2 for its retry prompt.
     */
    public static void show(Context c, int title, int content, int okBtn,
            int cancelBtn, int type) {
        Intent intent = new Intent(c, SixinDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("okBtn", okBtn);
        intent.putExtra("cancelBtn", cancelBtn);
        intent.putExtra("type", type);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; asking for a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sixin_download_dialog);
        Intent intent = getIntent();

        if (intent != null) {
            final TextView titleView = (TextView) findViewById(R.id.header_title);

            final TextView contentView = (TextView) findViewById(R.id.content);

            final Button okButton = (Button) findViewById(R.id.ok_btn);

            final Button cancelButton = (Button) findViewById(R.id.cancel_btn);

            // A missing extra reads as 0, and setText with resource id 0 throws, so callers must
            // supply title, content and okBtn.
            int title = intent.getIntExtra("title", 0);

            int content = intent.getIntExtra("content", 0);

            int okBtn = intent.getIntExtra("okBtn", 0);

            int cancelBtn = intent.getIntExtra("cancelBtn", 0);

            int type = intent.getIntExtra("type", 0);

            titleView.setText(title);

            contentView.setText(content);

            okButton.setText(okBtn);

            // Example: show(..., 1) attaches downloadListener; a type of 0 or 3 matches no case,
            // and OK then does nothing.
            switch (type) {
                case 1:
                    okButton.setOnClickListener(downloadListener);
                    break;
                case 2:
                    okButton.setOnClickListener(installListener);
                    break;
            }

            // 0 means no cancel button; the button is removed from the layout instead of being
            // left with an empty label.
            if (cancelBtn != 0) {

                cancelButton.setText(cancelBtn);
                cancelButton.setOnClickListener(dismissListener);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

}
