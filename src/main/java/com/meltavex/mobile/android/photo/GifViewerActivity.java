/*
 * Shows a placeholder, then on a background thread gets the gif into a cache file, downloading
 * only when the file is missing. The file's base path is handed to GifView on the main thread. On
 * failure GifView gets a fixed failed asset and the placeholder stays. onDestroy stops the view's
 * playback.
 */
package com.meltavex.mobile.android.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.GifView;
import com.meltavex.mobile.android.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays the gif photo at the "gifUrl" extra: it is downloaded once into the cache folder and then
 * played by GifView, which reads "path.gif" files. Tapping the placeholder closes the screen.
 */
public class GifViewerActivity extends BaseActivity {
    private GifView gifView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_preview_activity);
        final ImageView imageView = (ImageView) findViewById(R.id.chat_gif_preView);
        // Stays visible until a load succeeds.
        imageView.setImageResource(R.drawable.ne_common_picgallery_broken);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        gifView = (GifView) findViewById(R.id.gif);
        final String url = getIntent().getStringExtra("gifUrl");
        if (url == null) {
            // With no url nothing loads and the placeholder remains.
            return;
        }
        // The name is built from the url's hash in hex, so opening the same url again reuses the
        // cached file.
        final String path = new File(getCacheDir(), "gif_viewer_" + Integer.toHexString(url.hashCode())).getAbsolutePath();
        new Thread() {
            public void run() {
                // The existence check and the download both use path + ".gif", matching the base
                // path later given to setEmotion.
                final boolean loaded = new File(path + ".gif").exists() || download(url, new File(path + ".gif"));
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The activity may have closed during the download; the views are then
                        // left alone.
                        if (!isFinishing()) {
                            gifView.setEmotion(loaded ? path : "gifemotion/failed", null);
                            imageView.setVisibility(loaded ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
        }.start();
    }

    /** Copies the url's body to file; a failed copy leaves no file behind. */
    static boolean download(String url, File file) {
        // Bytes go to a ".part" file and are renamed only after the read loop ends, so a ".gif" on
        // disk is a copy read to the end.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            connection.disconnect();
            // The rename's result is the return value, so a failed rename reports false.
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }

    protected void onDestroy() {
        // Playback is stopped before the activity goes.
        gifView.stop();
        super.onDestroy();
    }
}
