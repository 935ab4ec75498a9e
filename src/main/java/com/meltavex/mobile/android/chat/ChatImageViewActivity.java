/*
 * Shows one chat or feed picture full screen; tapping it closes the screen. If a local file
 * decodes, it is shown and nothing is fetched. Otherwise the small URL and the large URL load
 * through image loader 3, from memory at once or asynchronously. The largeShown flag stops a late
 * small picture from covering the large one. The spinner goes away once the large load ends,
 * whether it succeeds or fails.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

/**
 * Shows one picture full screen: the small one at once, then the large one when it has loaded
 * (a chat image's local file when there is one). A tap closes it.
 */
public class ChatImageViewActivity extends Activity {
    private ImageView imageView;
    private View progress;
    private boolean largeShown;

    /** Shows the picture at url, replaced by largeUrl once that has loaded. */
    public static void show(Context context, String url, String largeUrl) {
        Intent intent = new Intent(context, ChatImageViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("large_url", largeUrl);
        context.startActivity(intent);
    }

    /** Shows the picture of an image message (data0 small, data1 original, data2 local file). */
    public static void show(Context context, ChatMessageModel model) {
        MessageHistory h = model.getHistory();
        Intent intent = new Intent(context, ChatImageViewActivity.class);
        intent.putExtra("url", h.data0);
        // Without an original URL the small one is used as the large, so onCreate loads the same
        // address only once.
        intent.putExtra("large_url", TextUtils.isEmpty(h.data1) ? h.data0 : h.data1);
        intent.putExtra("path", h.data2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_view);
        imageView = (ImageView) findViewById(R.id.chat_image_view_image);
        progress = findViewById(R.id.chat_image_view_progress);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // A missing path or a file that does not decode falls through to the network path below.
        Bitmap local = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (local != null) {
            imageView.setImageBitmap(local);
            progress.setVisibility(View.GONE);
            return;
        }
        ImageLoader loader = ImageLoaderManager.getLoader(3, this);
        String url = intent.getStringExtra("url");
        String largeUrl = intent.getStringExtra("large_url");
        // The small picture is loaded only when it differs from the large one, so the same URL is
        // never fetched twice.
        if (!TextUtils.isEmpty(url) && !url.equals(largeUrl)) {
            load(loader, url, false);
        }
        if (!TextUtils.isEmpty(largeUrl)) {
            load(loader, largeUrl, true);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    private void load(ImageLoader loader, String url, final boolean last) {
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        Bitmap bmp = loader.getFromMemory(request);
        // A memory hit is shown at once on the calling thread, and nothing is fetched
        // asynchronously.
        if (bmp != null) {
            show(bmp, last);
            return;
        }
        loader.getAsync(request, new ImageLoader$TagResponse(url) {
            @Override
            protected void onBitmap(final Bitmap bitmap, Object tag) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        show(bitmap, last);
                    }
                });
            }

            @Override
            public void onFailed() {
                // A failed small picture is ignored, since the large one still decides when the
                // spinner goes away.
                if (last) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void show(Bitmap bitmap, boolean last) {
        // A small picture is dropped once the large one is up; for example, a small picture that
        // arrives after a cached large one does not replace it. Nothing is drawn after finish.
        if (bitmap != null && !isFinishing() && (last || !largeShown)) {
            imageView.setImageBitmap(bitmap);
            largeShown |= last;
        }
        // The spinner goes away at the end of the large load even when the bitmap is null.
        if (last) {
            progress.setVisibility(View.GONE);
        }
    }
}
