/*
 * Plays an animated emotion frame by frame from a GifEmotionPool node. setEmotion picks the node,
 * shows the first frame and posts a message. Each message draws the next frame and reposts itself
 * after the node's frame delay, looping over the frames. stop, or the static isPlaying flag being
 * false, ends the loop; that flag is also read by GifProgressBar.
 */
package com.meltavex.mobile.android.ui;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;

public class GifView extends ImageView {

    private static final String TAG = "GifView";

    public static boolean isPlaying = false;

    GifEmotionPool.GifNode emotionNode;

    Bitmap currentFrame;

    private long startTime;

    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (!isPlaying) {
                stop();
                return;
            }
            currentFrame = null;
            nextFrame();
        }
    };

    int frameIndex = 0;

    int frameCount = 0;

    boolean running = true;


    public GifView(Context context) {
        this(context, null, 0);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startTime = SystemClock.uptimeMillis();
    }

    private void nextFrame() {
        if (!running) {
            return;
        }
        if (emotionNode == null) {
            return;
        }
        currentFrame = emotionNode.getFrame(true, frameIndex);
        frameIndex++;
        // Wraps the index: with 3 frames it runs 0, 1, 2, 0.
        if (frameIndex >= frameCount) {
            frameIndex = 0;
        }
            int nextF = emotionNode.getFrameDelay();
            setImageBitmap(currentFrame);
            handler.sendEmptyMessageDelayed(0, nextF);

    }

    public final void stop() {
        handler.removeMessages(0);
        // Clearing running makes a message already queued return without reposting, which ends the
        // chain.
        running = false;
        emotionNode = null;
        currentFrame = null;
        frameCount = 0;
        frameIndex = 0;
    }

    public final void setEmotion(String url, GifEmotionPool.GifNode node) {
        // These two fixed urls show built-in images instead of loading a node.
        if (url.equals("gifemotion/failed")) {
            stop();
            setImageResource(R.drawable.vc6_0_0_chat_gif_faildownload);
            return;
        }
        if (url.equals("gifemotion/errorcode")) {
            stop();
            setImageResource(R.drawable.vc6_0_0_chat_gif_null);
            return;
        }
        if (node == null) {
            emotionNode = GifEmotionPool.getInstance().loadNode(url);
            if (emotionNode == null) {
                // A url that loads no node falls back to the node for the failed url.
                emotionNode = GifEmotionPool.getInstance().loadNode("gifemotion/failed");
            }
        } else {
            emotionNode = node;
        }
        frameCount = emotionNode.getFrameCount();
        // Playback resumes at the node's stored index rather than at frame 0.
        frameIndex = emotionNode.getFrameIndex();
        currentFrame = null;
        running = true;
        // Removing pending messages before posting keeps one loop per view; otherwise the earlier
        // loop would keep running alongside the new one and frames would advance faster.
        if (handler != null) {
            handler.removeMessages(0);
        }
        currentFrame = emotionNode.getFrame(false, frameIndex);
        frameIndex++;
        if (frameIndex >= frameCount) {
            frameIndex = 0;
        }
        setImageBitmap(currentFrame);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

}
