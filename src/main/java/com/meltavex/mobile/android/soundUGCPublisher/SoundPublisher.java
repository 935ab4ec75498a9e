/*
 * Runs a voice publishing screen: the user holds a record button to capture audio into a
 * Sound_Pic_Data holder, reviews and plays the take, attaches a picture and tagged friends or
 * pages, and then hands the record to SoundBindService for upload. onCreate builds the header, the
 * record button and the review panel, and the record button drives toggleMic, which inserts the
 * SoundMicView layout into container and starts it. When recording stops, the mic view's listener
 * removes that layout and refreshTipState either rejects the take with a toast or calls
 * showAudioRecord, which moves screenState from 100 to 200 and wires playback to the shared
 * SoundPlayer. Picture and friend results arrive as intents through onNewIntent and update picData
 * and the panel. The destroyed, finishing and paused flags order teardown so that releaseResources
 * runs once and no toast appears after pause or teardown.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.AtFreqFriendsTools;
import com.meltavex.mobile.android.friends.AtFriendsFragment;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.ErrorEvent;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Teardown goes through releaseResources. onStop reaches it when finishing, and onDestroy reaches
 * it otherwise. The destroyed flag records that it has already run.
 */
public class SoundPublisher extends BaseActivity
{
    /**
     * Used as the intent action, not as an extra key, by launchWithFriends and launchWithPhoto.
     * handleFriendsIntent only acts on intents that carry this action.
     */
    private static final String EXTRA_FRIENDS = "com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher.friends";
    private static final String EXTRA_PAGES = "com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher.pages";
    /**
     * Plays two roles. It is the int extra key for the picture order, which onCreate reads into
     * sourceType. Because it holds the same string as ACTION_IMAGE_PATH, it is also the action
     * that handleImageIntent compares against.
     */
    private static final String EXTRA_IMAGE_PATH = "com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher.imagePath";
    /**
     * Action set by launchWithImage. Its value equals EXTRA_IMAGE_PATH, which is the string
     * handleImageIntent tests, and the screen receiver has a branch for it too.
     */
    private static final String ACTION_IMAGE_PATH = "com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher.imagePath";
    /**
     * Extra carrying a string that handleImageIntent stores in picData.extraText.
     */
    private static final String EXTRA_WATERMARK_INFO = "com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher.watermarkinfo";
    /**
     * Holds the recording with its attached picture, caption text and tag count.
     * onSaveInstanceState saves it under soundDta, and a restore in onCreate can replace it.
     */
    Sound_Pic_Data picData;
    /**
     * Review panel, inflated once by removeNightMode. onResume, onConfigurationChanged,
     * applyNightMode and warnUnimplemented use it without a null check, so it must exist from
     * onCreate onward.
     */
    private Sound_Recorder_Complete_View completeView;
    /**
     * Recording surface, created lazily by ensureMicView and set to null in releaseResources.
     * While it is null, isMicRecording reports false.
     */
    SoundMicView micView;
    /**
     * Inflated root that holds micView. It sits in container at index 1 while recording and is
     * removed by removeMicView.
     */
    View micLayout;
    /**
     * Holds 100 on the selection screen, set when the UI is built, and 200 once a recording is
     * under review, set by showAudioRecord. It chooses the title text and is saved for restore.
     */
    int screenState;
    private String friendsText;
    private String pageText;
    /**
     * Rounded bitmaps owned by this activity. Each is recycled before it is replaced and again in
     * releaseResources, and warnUnimplemented passes both to completeView.
     */
    private Bitmap friendsBitmap;
    private Bitmap pageBitmap;
    private String imagePath;
    private int friendCount;
    private int pendingRequestCode;
    private int pendingResultCode;
    /**
     * Source of memory-cached bitmaps for loadBitmap; onCreate obtains it.
     */
    private ImageLoader imageLoader;
    /**
     * Picture order taken from the launch intent or from the restored bundle. createPicData and
     * the delete-picture choice reset picData.pictureOrder to this value.
     */
    int sourceType;
    private int lastPageIndex;
    private String tag;
    TextView titleView;
    ViewGroup container;
    /**
     * Screen-space bounds cached on first use during a gesture. They are set to null on every
     * press and release of the record button, so each new gesture measures the current layout.
     */
    Rect touchRect;
    Rect leftIconRect;
    Rect rightIconRect;
    /**
     * Created together with playErrorListener the first time showAudioRecord switches to review; a
     * null playListener is the test for whether that has happened.
     */
    SoundPlayer.SoundPlayListerner playListener;
    SoundPlayer.SoundPlayErrorListerner playErrorListener;
    /**
     * A single reused toast, so repeated messages replace each other instead of queueing.
     */
    private Toast toast;
    /**
     * Display density read in onCreate; dpToPx multiplies by it.
     */
    private float density;
    View micControls;
    /**
     * Set once releaseResources runs. It blocks repeat teardown, any later toasts, and
     * stop-recording callbacks that arrive afterwards.
     */
    boolean destroyed;
    /**
     * Set by the first finish call. It stops a second finish, lets onStop release resources early,
     * and makes onPause skip its stop calls.
     */
    private boolean finishing;
    private int retryCount;
    /**
     * True between onPause and onResume; showToastInternal shows nothing while it is set.
     */
    private boolean paused;
    /**
     * 接收锁屏广播和图片路径广播。锁屏时停止录音和播放；收到图片路径时更新图片
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // When the screen turns off, both the recorder and any playback in the review
                // panel are stopped, so neither keeps running with the display off.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    stopMicRecording();
                    stopIfNotBusy();
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                } else if (intent.getAction().equals(ACTION_IMAGE_PATH)) {
                    // This branch follows handleImageIntent, except that it always recycles the
                    // old picture with true and does not touch extraText.
                    String path = intent.getStringExtra("imgpath");
                    int order = intent.getIntExtra(EXTRA_IMAGE_PATH, 0);

                    if (TextUtils.isEmpty(path)) {
                        showToast("无效图片路径", 0);
                    } else {
                        // The previous picture is recycled before the new order and path are
                        // stored, and applyNightMode then redraws the thumbnail from them.
                        picData.recycle(true);
                        picData.pictureOrder = order;
                        picData.picturePath = path;
                        applyNightMode();
                    }
                }
            }
        }
    };

    /**
     * Keeps an existing holder and only clears its temporary recording; if no holder exists, one
     * is created.
     */
    private void resetPicData() {
        if (picData == null) {
            createPicData();
        } else {
            picData.clearTemp();
        }

    }
    /**
     * The cached density feeds dpToPx. onCreate calls this before any path that reaches dpToPx,
     * namely applyNightMode and handleFriendsIntent.
     */
    private void loadDisplayDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
    }

    /**
     * Stops the review panel's playback without first asking whether it is already stopped, unlike
     * stopIfNotBusy.
     */
    final void pauseCompleteView() {
        if (completeView != null) {
            completeView.stopRecording();
        }
    }

    final void stopIfNotBusy() {
        if (completeView != null && !completeView.isStopped()) {
            completeView.stopRecording();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        result = conn.getActiveNetworkInfo() == null ? false : conn
                .getActiveNetworkInfo().isAvailable();

        return result;
    }

    /**
     * Runs after recording stops, through the mic view's stop listener. It hides the tip and
     * resets the title from screenState, then checks the take if its length is not locked. Zero or
     * negative seconds shows the short-audio toast, a missing temp file shows the not-exist toast,
     * and any other take opens the review, with a long-audio warning above 89 seconds. For
     * example, 95 seconds warns and still opens the review, while 60 seconds opens it silently.
     */
    private void refreshTipState() {
        findViewById(R.id.speech_sound_tip).setVisibility(View.GONE);
        if (screenState == 100) {
            titleView.setText(R.string.Sound_publisher_screen_title_select);
        } else {
            titleView.setText(R.string.Sound_publisher_screen_title_review);
        }

        // A locked length skips every check and leaves the review closed. handleTouchUp's right
        // icon and loadDefaultAccount set this lock.
        if (!picData.lengthLocked) {
            if (picData.lengthSeconds <= 0) {
                showToast(getString(R.string.short_audio), 0);
            } else if (!picData.hasTempFile()) {
                showToast(getString(R.string.audio_not_exist), 0);
            } else {
                if (picData.lengthSeconds > 89) {
                    showToast(getString(R.string.long_audio), 0);
                }
                showAudioRecord();
            }
        }
    }

    /**
     * Stops both playback and recording, then returns whether the mic view still reports
     * recording; true means the stop has not taken effect yet.
     */
    private boolean stopAndCheckMic() {

        stopIfNotBusy();
        stopMicRecording();
        return isMicRecording();
    }

    /**
     * Runs once, guarded by destroyed. It recycles and clears both bitmaps, cancels the toast,
     * resets the views, unregisters the receiver, clears the shared player, discards picData and
     * removes the dialogs. destroyed is set before the views are reset, so any stop callback
     * raised from that point finds it set and does nothing.
     */
    private void releaseResources() {
        if (!destroyed) {

            if (null != friendsBitmap) {
                if (!friendsBitmap.isRecycled()) {
                    friendsBitmap.recycle();
                }
            }
            friendsBitmap = null;

            if (null != pageBitmap) {
                if (!pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                }
            }
            pageBitmap = null;

            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            destroyed = true;
            if (micView != null) {
                micView.reset();
            }
            micView = null;
            pauseCompleteView();
            if (completeView != null)
                completeView.reset();
            completeView = null;

            // Pairs with registerScreenReceiver in onCreate. Unregistering a receiver that is not
            // registered throws, and the destroyed guard keeps this from running twice.
            unregisterReceiver(screenReceiver);
            // SoundPlayer is a singleton that outlives this activity, so its static state is
            // released and reset here.
            SoundPlayer.getInstance().releaseStatics();
            SoundPlayer.getInstance().resetStatics();

            if (picData != null)
                picData.discard();

            removeDialogs();
        }

    }

    /**
     * 注册屏幕开关广播
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * The window's content frame. Calling requestLayout on it forces a relayout after the picture
     * or the orientation changes.
     */
    private View getContentView() {
        return this.getWindow().findViewById(android.R.id.content);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#finish()
     */
    @Override
    public void finish() {
        // The guard makes any later finish call harmless once the first has run. The exit
        // animation slides the screen out to the bottom, matching the slide-in from the bottom
        // used by launch and launchWithWatermark.
        if (!finishing) {
            finishing = true;
            super.finish();
            overridePendingTransition(R.anim.slide_stay,
                    R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 4 dp gives 8.5
     * and returns 8; at density 1.5, 148 dp gives 222.5 and returns 222.
     */
    private int dpToPx(float dp) {
        return (int) (density * dp + 0.5f);
    }

    /**
     * Returns a new square ARGB_8888 bitmap of the centred crop with rounded corners, or null when
     * the input is null or recycled. The input bitmap is not changed. For example, a 300x200 image
     * gives minSize 200 and the source rect (50,0,250,200).
     */
    private static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        Bitmap outBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            outBitmap = null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int minSize = Math.min(w, h);
            outBitmap = Bitmap.createBitmap(minSize, minSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);

            Paint paint = new Paint();
            Rect src = new Rect((w - minSize) / 2, (h - minSize) / 2,
                    (w - minSize) / 2 + minSize, (h - minSize) / 2 + minSize);
            RectF dst = new RectF(0, 0, minSize, minSize);

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so the area outside the rounded mask has no
            // colour.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            RectF rect = new RectF(0, 0, minSize, minSize);
            // The grey rounded rectangle serves only as a mask. SRC_IN then keeps photo pixels
            // only where the mask is opaque, which leaves the corners transparent.
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        return outBitmap;
    }

    /**
     * Opens the publisher with a fixed picture-order value in EXTRA_IMAGE_PATH and a
     * slide-in-from-bottom animation.
     */
    public static void launch(Activity activity, int type) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, SoundPublisher.class);
        mIntent.putExtra(EXTRA_IMAGE_PATH, 10908);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_no);
    }

    /**
     * Works like launch, but passes the caller's type as the picture order and adds a watermark
     * string.
     */
    private static void launchWithWatermark(Activity activity,
                                                   int type, String watermarkInfo) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, SoundPublisher.class);
        mIntent.putExtra(EXTRA_IMAGE_PATH, type);
        mIntent.putExtra(EXTRA_WATERMARK_INFO, watermarkInfo);
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom,
                R.anim.slide_no);
    }


    /**
     * Uses EXTRA_FRIENDS as the action so that handleFriendsIntent recognises the intent. The
     * extra keys must match the ones read there: friends, numsuid, path, photoPath, pagepath and
     * pagePhotoPath. The bitmaps travel as parcelables and are used only when loading by path
     * fails.
     */
    public static void launchWithFriends(Context context, String content,
                                         int nums_uid, Bitmap bitmap, String path, Bitmap page_bitmap, String page_path) {
        Intent argIntent2 = new Intent(EXTRA_FRIENDS);
        argIntent2.putExtra("friends", content);
        argIntent2.putExtra("numsuid", nums_uid);
        argIntent2.putExtra("path", bitmap);
        argIntent2.putExtra("photoPath", path);
        argIntent2.putExtra("pagepath", page_bitmap);
        argIntent2.putExtra("pagePhotoPath", page_path);
        argIntent2.setClass(context, SoundPublisher.class);
        context.startActivity(argIntent2);
    }

    /**
     * Builds an ACTION_IMAGE_PATH intent. Because that action string equals EXTRA_IMAGE_PATH,
     * handleImageIntent accepts it and reads imgpath as the picture path, the int as the order and
     * source as extraText.
     */
    public static void launchWithImage(Context context, String api,
                                       int userId, String source) {
        Intent argIntent = new Intent(ACTION_IMAGE_PATH);
        argIntent.putExtra("imgpath", api);
        argIntent.putExtra(EXTRA_IMAGE_PATH, userId);
        argIntent.putExtra(EXTRA_WATERMARK_INFO, source);
        argIntent.setClass(context, SoundPublisher.class);
        context.startActivity(argIntent);
    }

    /**
     * Sends a friends intent with no caption, a tag count of zero and no bitmap, carrying only
     * source as photoPath. handleFriendsIntent therefore loads the friends image from that path,
     * and warnUnimplemented clears both the friend and the page info.
     */
    public static void launchWithPhoto(Context context, String api,
                                       Bitmap friends, int uid, String source) {
        Intent argIntent2 = new Intent(EXTRA_FRIENDS);
        argIntent2.putExtra("friends", (String) null);
        argIntent2.putExtra("numsuid", 0);
        argIntent2.putExtra("path", (Bitmap) null);
        argIntent2.putExtra("photoPath", source);
        argIntent2.setClass(context, SoundPublisher.class);

        context.startActivity(argIntent2);
    }

    /**
     * An existing holder is discarded and reset rather than replaced, so every reference to it
     * stays valid. In both cases pictureOrder starts at sourceType.
     */
    final void createPicData() {
        if (picData == null) {
            picData = new Sound_Pic_Data();
        } else {
            picData.discard();
            picData.reset();
        }
        picData.pictureOrder = sourceType;
    }

    /**
     * Treats a single-finger move above the record button's top edge as leaving the button: the
     * lock and delete controls appear and the complete button hides. Moving back down restores the
     * recording view. Multi-touch, and any move while the tip is shown, are ignored.
     */
    private void handleTouchMove(MotionEvent ev) {
        if (this.micView != null && ev.getPointerCount() <= 1) {
            View tipView = findViewById(R.id.speech_sound_tip);
            if (!tipView.isShown()) {
                if (touchRect == null) {
                    View btn = findViewById(R.id.voice_gitar_button);
                    touchRect = new Rect();
                    btn.getGlobalVisibleRect(touchRect);
                }

                // Raw screen coordinates are compared with the global visible rect, so both are in
                // the same space. For example, with a top of 1600, a finger at y 1500 counts as
                // above the button.
                boolean cancel = (int) ev.getRawY() < touchRect.top;

                if (!cancel) {
                    if (!micView.isShown()) {
                        micControls.setVisibility(View.GONE);
                        setCompleteVisible(true);
                        micView.setInfoHidden(false);
                    }
                } else if (!micControls.isShown() && micView.isShown()) {
                    micControls.setVisibility(View.VISIBLE);
                    setCompleteVisible(false);

                }
            }
        }
    }

    /**
     * Replaces every child of container with the given view; a null view leaves container as it
     * is.
     */
    private void scrollToTop(View targetView) {
        if (targetView != null) {
            container.removeAllViews();
            container.addView(targetView);
        }
    }

    /**
     * Acts only when a network is available; offline, the tap does nothing and the record stays.
     * When online, it stops the panel's playback, marks the record keepFile, passes it with the
     * session credentials to the upload service, and closes the activity.
     */
    private void publishSound(Sound_Pic_Data picData) {
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = (manager.getActiveNetworkInfo() == null ? false
                : manager.getActiveNetworkInfo().isAvailable());
        if (connected) {
            pauseCompleteView();
            // keepFile is set on the field, which is the same object the header callers pass in,
            // before finish leads on to releaseResources discarding picData.
            this.picData.keepFile = true;
            SoundBindService.startUpload(this, picData, ServiceProvider.apiUrl,
                    ServiceProvider.apiKey, ServiceProvider.secretKey, ServiceProvider.sessionKey,
                    ServiceProvider.getClientInfo());
            finish();
            return;
        }
    }

    /**
     * Toasts must be shown on the main thread, so calls from any other thread are posted with
     * runOnUiThread.
     */
    private void showToast(final CharSequence text, final int duration) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToastInternal(text, duration, -1);
                }
            });
        } else {
            showToastInternal(text, duration, -1);
        }
    }

    /**
     * Posts to the UI thread in the same way as showToast.
     */
    private void showToastWithGravity(final CharSequence text,
                                      final int duration, final int gravity) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToastInternal(text, duration, -1);
                }
            });
        } else {
            showToastInternal(text, duration, -1);
        }
    }

    /**
     * Returns true only for the picture action with a non-empty imgpath; an empty path shows a
     * toast and returns false. A changed path recycles with true, while the same path or no
     * previous path recycles with false. For example, replacing a.jpg with b.jpg uses true, and a
     * first picture after null uses false.
     */
    private boolean handleImageIntent(Intent arg0) {
        boolean bl = false;
        if (arg0 != null && arg0.getAction() != null
                && arg0.getAction().equals(EXTRA_IMAGE_PATH)) {
            String source = arg0.getStringExtra("imgpath");
            int pictureOrder = arg0.getIntExtra(EXTRA_IMAGE_PATH, 0);
            String sourceType = arg0.getStringExtra(EXTRA_WATERMARK_INFO);
            if (TextUtils.isEmpty(source)) {
                showToast("无效图片路径", 0);
            } else {
                if (picData.picturePath != null
                        && !picData.picturePath.equals(source)) {
                    picData.recycle(true);
                } else
                    picData.recycle(false);
                picData.pictureOrder = pictureOrder;
                picData.picturePath = source;
                picData.extraText = sourceType;
                bl = true;
                // The thumbnail is redrawn only after the order, the path and the extra text are
                // all set.
                applyNightMode();
            }
        }

        return bl;

    }

    /**
     * Checks the loader's memory cache first and falls back to the cached copy on disk. It returns
     * null for an empty url, or when both caches miss.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap;
        if (TextUtils.isEmpty(url)) {
            bitmap = null;
        } else {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, false);
            bitmap = imageLoader.getFromMemory(request);
            if (bitmap == null) {
                bitmap = ImageLoader.loadCachedBitmap(url);
            }
        }
        return bitmap;
    }

    /**
     * Highlights the icon under the finger. The icon rects are measured once per gesture, as
     * touchRect is. The right icon is updated only when the finger is not over the left one.
     */
    private void updateTouchIcons(MotionEvent ev) {
        ImageView left = (ImageView) micControls.findViewById(R.id.left_icon);
        ImageView right = (ImageView) micControls.findViewById(R.id.right_icon);
        if (leftIconRect == null) {
            leftIconRect = new Rect();
            left.getGlobalVisibleRect(leftIconRect);
        }
        if (rightIconRect == null) {
            rightIconRect = new Rect();
            right.getGlobalVisibleRect(rightIconRect);
        }

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        // 根据手指位置切换左右图标的按下状态
        if (leftIconRect.contains(x, y)) {
            left.setImageResource(R.drawable.v_5_7_lock_big_select);
        } else {
            left.setImageResource(R.drawable.v_5_7_lock_big_default);
            if (!rightIconRect.contains(x, y)) {
                right.setImageResource(R.drawable.v_5_7_garbage_default);
            } else {
                right.setImageResource(R.drawable.v_5_7_garbage_select);
            }
        }
    }

    /**
     * Returns true for intents with the friends action. Each image is loaded by path first, falls
     * back to the parcelable bitmap, and is rounded with a 4 dp radius into a new bitmap; the
     * previous rounded bitmap is recycled before it is replaced. The caption and tag count go into
     * picData, and warnUnimplemented then pushes them to the review panel.
     */
    private boolean handleFriendsIntent(Intent arg0) {
        boolean bl = false;
        if (arg0 != null && arg0.getAction() != null
                && arg0.getAction().equals(EXTRA_FRIENDS)) {
            Methods.recordWarning("");
            String path = arg0.getStringExtra("friends");
            String strPath = arg0.getStringExtra("photoPath");
            // 先按路径加载图片, 失败时使用传入的Bitmap对象
            Bitmap bitmap = loadBitmap(strPath);
            if (bitmap == null) {
                bitmap = (Bitmap) arg0.getParcelableExtra("path");
            }
            // Corner radius in pixels, for example 8 at density 2.0.
            int round = dpToPx(4);
            if (null != friendsBitmap) {
                if (!friendsBitmap.isRecycled()) {
                    friendsBitmap.recycle();
                }
            }
            friendsBitmap = null;
            friendsBitmap = roundBitmap(bitmap, round);
            // Tag count; warnUnimplemented sizes its uid array from this value.
            int numSuid = arg0.getIntExtra("numsuid", 0);

            Bitmap page_bitmap = loadBitmap(arg0
                    .getStringExtra("pagePhotoPath"));
            if (page_bitmap == null) {
                page_bitmap = (Bitmap) arg0.getParcelableExtra("pagepath");
            }
            if (null != pageBitmap) {
                if (!pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                }
            }
            pageBitmap = null;
            pageBitmap = roundBitmap(page_bitmap, round);
            // The caption text holds the tagged ids and names that warnUnimplemented parses.
            picData.captionText = path;
            picData.captionStyle = numSuid;
            bl = true;
            warnUnimplemented();
        }
        return bl;
    }

    /**
     * Acts only on a release while the lock and delete controls are shown. A lift over the left
     * icon shows the tip and logs an action. A lift over the right icon locks the length and stops
     * recording, so refreshTipState skips its checks and the review. A lift anywhere else does
     * nothing here.
     */
    private void handleTouchUp(MotionEvent ev) {
        if (micControls.isShown()) { // 看看手指点到了哪个区域
            Rect rect = new Rect();
            View left = micControls.findViewById(R.id.left_icon);
            View right = micControls.findViewById(R.id.right_icon);
            View view = null;

            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            left.getGlobalVisibleRect(rect);
            if (rect.contains(x, y)) {
                // A visible tip makes later presses skip the start path in toggleMic until
                // stopMicRecording hides it again.
                view = findViewById(R.id.speech_sound_tip);
                view.setVisibility(View.VISIBLE);
                Methods.logAction("10917");

            } else {
                right.getGlobalVisibleRect(rect);
                if (rect.contains(x, y)) {
                    // 停止
                    if (picData != null)
                        picData.lengthLocked = true;
                    stopMicRecording();
                    Methods.logAction("10918");
                }
            }

        }

    }

    /**
     * 底部录音按钮被触发的响应函数
     */
    private void toggleMic(boolean on) {
        View tipView = findViewById(R.id.speech_sound_tip);
        // The press path starts only while the tip is hidden. The title switches to recording
        // before the storage check, so it shows even when no space is left.
        if (on && !tipView.isShown()) {
            titleView.setText(R.string.Sound_publisher_screen_title_recording);
            if (!FileTools.hasFreeStorage()) {
                showToast(getString(R.string.no_storage_space), 0);
            } else {
                // Any review playback is stopped first, so playback and recording never run
                // together.
                pauseCompleteView();
                if (picData == null) {
                    createPicData();
                } else {
                    picData.clearTemp();
                }
                ensureMicView();
                // The review layout stays at index 0. Everything after it is removed before the
                // mic layout goes in at index 1; for example, 3 children means removing 2 starting
                // at index 1.
                if (container.getChildCount() > 1) {
                    container.removeViews(1, container.getChildCount() - 1);
                }
                container.addView(micLayout, 1);
                setCompleteVisible(true);
                micControls.setVisibility(View.GONE);
                micView.setInfoHidden(false);
                // Recording writes into picData; the stop listener set up in ensureMicView reacts
                // when it ends.
                micView.startRecording(picData);
            }
        } else if (!on || !tipView.isShown()) {
            if (micControls.isShown() && tipView.isShown()) {
                // 抬起手指且提示可见时, 恢复录音界面
                titleView
                        .setText(R.string.Sound_publisher_screen_title_keep_recording);
                micControls.setVisibility(View.GONE);
                setCompleteVisible(true);
                micView.setInfoHidden(true);
            } else {
                // In all other cases the release stops recording. The stop listener then removes
                // the mic layout and runs refreshTipState, and the title set here follows
                // screenState.
                stopMicRecording();
                if (screenState == 100) {
                    titleView
                            .setText(R.string.Sound_publisher_screen_title_select);
                } else {
                    titleView
                            .setText(R.string.Sound_publisher_screen_title_review);
                }
            }
        }
    }

    /**
     * Does nothing when the current layout has no rl_completebtn.
     */
    final void setCompleteVisible(boolean visible) {
        View rl_completebtn = findViewById(R.id.rl_completebtn);
        if (rl_completebtn != null) {
            rl_completebtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing once destroyed or paused. Duration accepts the Toast constants directly and
     * treats any other value as milliseconds: values above 2000, such as 3000, become LENGTH_LONG,
     * and 2000 or less, such as 1500, become LENGTH_SHORT. Gravity is applied only when the toast
     * is first created and gravity is not -1.
     */
    private void showToastInternal(CharSequence text, int duration, int grivity) {
        if (!destroyed && !paused) {
            if (duration == Toast.LENGTH_SHORT) {
                duration = Toast.LENGTH_SHORT;
            } else if (duration == Toast.LENGTH_LONG) {
                duration = Toast.LENGTH_LONG;
            } else {
                if (duration > 2000) {
                    duration = Toast.LENGTH_LONG;
                } else {
                    duration = Toast.LENGTH_SHORT;
                }
            }
            // Reusing the existing toast updates its text and duration instead of stacking a new
            // one.
            if (toast == null) {
                toast = Toast.makeText(this, text, duration);
                if (grivity != -1) {
                    toast.setGravity(grivity, 0, 0);
                }
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    /**
     * Splits the tagged ids into friends and pages. Ids parsed from captionText that are not
     * internal count as friends, and the rest of captionStyle counts as pages. With captionStyle 3
     * and one internal id, friends get 2 with friendsBitmap and pages get 1 with pageBitmap. An
     * empty caption clears both.
     */
    private void warnUnimplemented() {
        // The array length is captionStyle; any slot the parser does not fill keeps the default
        // value 0.
        long[] mpUid = new long[picData.captionStyle];
        if (TextUtils.isEmpty(picData.captionText)) {
            completeView.setFriendInfo(0, null);
            completeView.setPageInfo(0, null);
        } else {
            ArrayList<String> names = new ArrayList<String>();
            AtFreqFriendsTools.extractUidsAndNames(picData.captionText, mpUid,
                    names);
            int temp = 0;
            for (int i = 0; i < picData.captionStyle; i++) {
                if (!Methods.isInternalUid((long) mpUid[i])) {
                    ++temp;
                }
            }
            completeView.setFriendInfo(temp, friendsBitmap);
            completeView.setPageInfo(picData.captionStyle - temp, pageBitmap);
        }
    }

    /**
     * Builds the whole selection screen: it sets the layout and state 100, configures the header,
     * wires the record button, creates picData, inflates the review panel into container and
     * prepares the mic view. onCreate calls it once, before any saved state is applied.
     */
    private void unregisterAllReceivers() {

        screenState = 100;
        setContentView(R.layout.sound_publisher_after_take);

        BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(getResources().getString(
                        R.string.sound_publisher_title_text)).setLeftButtonVisible(false)
                .setRightButtonVisible(true);
        BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.head);
        BaseFlipperHead.Mode mode = modeBuilder.build();
        mode.showRightAction = true;
        mode.rightIcon = getResources().getDrawable(R.drawable.common_back_btn_selector);
        // The header's right action publishes. It is ignored while recording, and without a
        // recording it shows the content-empty toast.
        mode.rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Methods.logAction("10921");
                if (!isMicRecording()) {
                    if (hasPicData()) {
                        publishSound(picData);
                    } else {
                        showToast(getString(R.string.content_cannot_be_null), 0);
                    }
                }

            }
        };

        head.setMode(mode);

        ((ImageView) findViewById(R.id.head_left_tv)).setImageResource(
                R.drawable.common_back_btn_selector);
        ImageView backBtn = (ImageView) findViewById(R.id.head_right_btn);
        backBtn.setImageResource(R.drawable.address_list_create_btn_selector);
        backBtn.setClickable(true);
        // This button goes back through onBackPressed, so the confirmation dialog still guards
        // unsaved content.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        container = (ViewGroup) findViewById(R.id.container);

        titleView = (TextView) findViewById(R.id.sound_publisher_title);
        final View btnView = findViewById(R.id.voice_gitar_button);

        // Returning true consumes the whole gesture, so the button also receives the up or cancel
        // event that ends recording.
        btnView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Methods.logAction("10916");
                        // Cached hit rects are cleared on every press and release, so the next
                        // gesture measures the current layout.
                        touchRect = null;
                        leftIconRect = null;
                        rightIconRect = null;
                        toggleMic(true);
                        btnView.setBackgroundResource(R.drawable.voice_press);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchRect = null;
                        leftIconRect = null;
                        rightIconRect = null;
                        toggleMic(false);
                        btnView.setBackgroundResource(R.drawable.voice_normal);
                        break;
                }
                return true;
            }
        });
        // The order matters. picData must exist, and the review panel must be in container, before
        // ensureMicView runs and before any later showAudioRecord or applyNightMode.
        createPicData();
        removeNightMode();
        ensureMicView();

    }

    /**
     * Locks the length and stops recording, the same as a release over the right icon in
     * handleTouchUp.
     */
    private void loadDefaultAccount() {

        if (picData != null)
            picData.lengthLocked = true;
        stopMicRecording();
    }

    final boolean isMicRecording() {
        return micView == null ? false : micView.isRecording();
    }

    /**
     * Runs the same start sequence as the press path of toggleMic, without the title change or the
     * tip check.
     */
    private void beginRecording() {
        if (!FileTools.hasFreeStorage()) {
            showToast(getString(R.string.no_storage_space), 0);
        } else {
            pauseCompleteView();
            if (picData == null) {
                createPicData();
            } else {
                picData.clearTemp();
            }
            ensureMicView();
            if (container.getChildCount() > 1) {
                container.removeViews(1, container.getChildCount() - 1);
            }
            container.addView(micLayout, 1);
            setCompleteVisible(true);
            micControls.setVisibility(View.GONE);
            micView.setInfoHidden(false);
            micView.startRecording(picData);
        }
    }

    /**
     * Inflates the mic layout once and leaves it detached; callers add it to container. The stop
     * listener may fire off the main thread, so its UI work is posted to the main thread.
     */
    final void ensureMicView() {
        if (micView == null) {
            micLayout = getLayoutInflater().inflate(R.layout.sound_record_mic,
                    container, false);
            micControls = micLayout.findViewById(R.id.sound_record_video);
            micView = (SoundMicView) micLayout
                    .findViewById(R.id.sound_record_surface_view);
            micView.setStopRecordSoundListener(new SoundMicView$StopRecordSoundListener() {
                final void runPendingUpdate() {
                    // After teardown the views are gone, so a late stop callback returns without
                    // touching them.
                    if (destroyed) {
                        return;
                    } else {
                        // Removing the mic layout before refreshTipState leaves the review layout
                        // alone in container when the take is accepted.
                        removeMicView();
                        refreshTipState();
                    }

                }

                @Override
                public final void onStopRecord(Sound_Pic_Data arg1) {
                    if (Thread.currentThread() != Looper.getMainLooper()
                            .getThread()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                runPendingUpdate();
                            }
                        });
                    } else {
                        runPendingUpdate();
                    }

                }
            });
        }
    }

    /**
     * Detaches the mic layout and resets the mic view but keeps the reference, so ensureMicView
     * does not inflate it again.
     */
    private void removeMicView() {
        if (micView != null) {
            container.removeView(micLayout);
            micView.reset();
        }
    }

    /**
     * Configures the header exactly as unregisterAllReceivers does, without changing the layout or
     * the record button.
     */
    private void getDefaultContentView() {

        BaseFlipperHead.ModeBuilder modeBuilder = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setTitle(getResources().getString(
                        R.string.sound_publisher_title_text)).setLeftButtonVisible(false)
                .setRightButtonVisible(true);
        BaseFlipperHead head = (BaseFlipperHead) findViewById(R.id.head);
        BaseFlipperHead.Mode mode = modeBuilder.build();
        mode.showRightAction = true;
        mode.rightIcon = getResources().getDrawable(R.drawable.common_back_btn_selector);
        mode.rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Methods.logAction("10921");
                if (!isMicRecording()) {
                    if (hasPicData()) {
                        publishSound(picData);
                    } else {
                        showToast(getString(R.string.content_cannot_be_null), 0);
                    }
                }

            }
        };

        head.setMode(mode);

        ((ImageView) findViewById(R.id.head_left_tv)).setImageResource(
                R.drawable.common_back_btn_selector);
        ImageView backBtn = (ImageView) findViewById(R.id.head_right_btn);
        backBtn.setImageResource(R.drawable.address_list_create_btn_selector);
        backBtn.setClickable(true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        // Back is ignored while recording. With a recording or a picture present, a confirmation
        // dialog appears instead of leaving; with neither, the activity closes normally.
        if (!isMicRecording()) {
            boolean empty = true;
            if (hasPicData()) {
                empty = false;
            } else if (hasImagePath()) {
                empty = false;
            }

            if (empty) {
                super.onBackPressed();
            } else {
                showDialog(DIALOG_CONFIRM);
            }
        }
    }

    /**
     * A record counts as present once picData reports a record name.
     */
    final boolean hasPicData() {
        return picData != null && picData.getRecordName() != null;
    }

    private boolean hasImagePath() {
        return picData != null && picData.picturePath != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.meltavex.mobile.android.ui.base.BaseActivity#onConfigurationChanged
     * (android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lays the review panel out side by side in landscape and stacked in portrait, and resizes
        // the window to match. completeView is created during onCreate, so it is not null here.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            completeView.setOrientation(LinearLayout.HORIZONTAL);
            Methods.setupWindowLarge(this);
        } else {
            completeView.setOrientation(LinearLayout.VERTICAL);
            Methods.setupWindowSmall(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onCreate(android.os
     * .Bundle)
     */
    @Override
    public void onCreate(Bundle arg0) {
        // The theme must be set before super.onCreate for it to take effect.
        if (Methods.isTablet(this)) {
            setTheme(android.R.style.Theme_NoTitleBar);
        }
        super.onCreate(arg0);
        if (Methods.isTablet(this)) {
            Log.d("TAG", "当前为手机");
        } else {
            // On non-tablet devices, the window is sized by orientation.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Methods.setupWindowLarge(this);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Methods.setupWindowSmall(this);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Picture order from the launch intent; a saved bundle overrides it further down.
            this.sourceType = intent.getIntExtra(EXTRA_IMAGE_PATH,
                    0);
            intent.getStringExtra(EXTRA_WATERMARK_INFO);
        }

        loadDisplayDensity();

        imageLoader = ImageLoaderManager.getLoader(1,
                this);
        // Keeps the screen on while this activity is visible, so the display does not time out
        // during recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered here and unregistered only in releaseResources.
        registerScreenReceiver();

        // Builds the selection screen and creates picData and the review panel; everything below
        // depends on them.
        unregisterAllReceivers();

        this.closeContextMenu();
        this.closeOptionsMenu();
        // Restore path, using the keys written in onSaveInstanceState. If the saved state was not
        // the selection screen, the saved record replaces the fresh one, which is discarded first;
        // the review reopens and the launch intent is replayed. If that intent carries no picture
        // or friends, the current ones are redrawn instead.
        if (arg0 != null) {
            this.sourceType = arg0.getInt("htf");
            int screen = arg0.getInt("currScreenState");
            Sound_Pic_Data sound_Pic_Data = arg0
                    .getParcelable("soundDta");
            friendsBitmap = arg0.getParcelable("path");
            pageBitmap = arg0.getParcelable("pagepath");
            if (screen != 100) {
                if (sound_Pic_Data != null) {
                    picData.discard();
                    picData = sound_Pic_Data;
                }
                showAudioRecord();
                if (!handleImageIntent(getIntent())) {
                    applyNightMode();
                }
                if (!handleFriendsIntent(getIntent())) {
                    warnUnimplemented();
                }
                // A page statistic is logged only on this restore path.
                StatisticsManager.pageDispatchStatistics(1, "690");
            }
        }
    }

    /**
     * Decodes the picture at 148 dp square, for example 296 px at density 2.0, shows it in the
     * review panel and forces a relayout of the content.
     */
    final void applyNightMode() {
        int px = dpToPx(148);
        completeView.setPic(picData.loadBitmap(px, px));
        getContentView().requestLayout();
    }

    /**
     * Dialog ids for showDialog. removeDialogs clears all three, so each showDialog call builds a
     * fresh dialog.
     */
    private static final int ADD_PIC_WITH_NO_CAMERA = 3;
    private static final int DIALOG_CONFIRM = 1;
    private static final int DELETE_PIC_DIALOG = 4;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        pauseCompleteView();
        removeDialogs();
        switch (id) {
            case ADD_PIC_WITH_NO_CAMERA:
                ChoosePicActivity.startPickupFallback(this);
                dialog = super.onCreateDialog(id);
                break;
            case DELETE_PIC_DIALOG:

                // The first choice clears the picture, resets its order to sourceType and its
                // extra text to null, then redraws. The second and third choices open the picker
                // through startPickup and startPickupFallback respectively.
                dialog = DialogUtils.createDeletePicDialog(this,
                        new DialogUtils.DeletePicListener() {
                            @Override
                            public final void onDeleteSelected() {
                                picData.recycle(true);
                                picData.pictureOrder = sourceType;
                                picData.extraText = null;
                                applyNightMode();
                            }

                            @Override
                            public final void onSecondChoice() {
                                ChoosePicActivity.startPickup(SoundPublisher.this);
                            }

                            @Override
                            public final void onThirdChoice() {
                                ChoosePicActivity.startPickupFallback(SoundPublisher.this);
                            }
                        } , id);
                break;
            case DIALOG_CONFIRM:
                dialog = DialogUtils.createConfirmDialog(this, id);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private void removeDialogs() {
        removeDialog(DIALOG_CONFIRM);
        removeDialog(ADD_PIC_WITH_NO_CAMERA);
        removeDialog(DELETE_PIC_DIALOG);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Covers destruction when onStop did not release, for example when finish was never
        // called.
        super.onDestroy();
        if (!destroyed) {
            releaseResources();
            System.gc();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.meltavex.mobile.android.ui.base.BaseActivity#onKeyDown(int, android
     * .view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onNewIntent(android
     * .content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Results from the picker and the friend selector arrive here. Each handler ignores
        // intents whose action is not its own.
        super.onNewIntent(intent);
        handleImageIntent(intent);
        handleFriendsIntent(intent);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onPause()
     */
    @Override
    public void onPause() {
        // paused is set first, so none of the stop calls below can show a toast. When finishing,
        // stopping is left to releaseResources.
        paused = true;
        super.onPause();
        if (!finishing) {
            stopIfNotBusy();
            stopMicRecording();
            if (this.isMicRecording()) {

            } else {

            }
        }
    }

    /**
     * Also hides the tip, because a visible tip keeps toggleMic from starting.
     */
    final void stopMicRecording() {
        if (micView != null) {
            micView.stopRecording();
            findViewById(R.id.speech_sound_tip).setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.meltavex.mobile.android.ui.base.BaseActivity#onRestoreInstanceState
     * (android.os.Bundle)
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Does nothing unless there is a recording with positive seconds. On the first switch to state
     * 200, it wires the review panel's play controls to the shared SoundPlayer and creates the
     * play listeners once. Later calls only refresh the displayed time.
     */
    final void showAudioRecord() {
        if (picData == null || picData.seconds <= 0) {
            return;
        }

        titleView.setText(R.string.Sound_publisher_screen_title_review);
        if (screenState == 200) {
            completeView.setAudioTime(picData.seconds);
            return;
        }
        screenState = 200;
        // removeNightMode inflates the panel only if it does not exist yet, and it normally
        // already exists here.
        removeNightMode();
        completeView.setAudioTime(picData.seconds);

        // The panel callbacks map onto the singleton. onStart and onPause play the record name,
        // while onStop and onResume stop it; onStop also clears the player's static state first.
        completeView
                .set_AudioListener(new Sound_Recorder_Complete_View$AudioListener() {

                    @Override
                    public final void onStop() {
                        SoundPlayer.getInstance().releaseStatics();
                        SoundPlayer.getInstance().resetStatics();
                        SoundPlayer.getInstance().stop();

                    }

                    @Override
                    public final void onStart() {
                        // Listeners are set before playUrl, so the finish callback for this record
                        // reaches this activity.
                        SoundPlayer.getInstance().setPlayListener(playListener);
                        SoundPlayer.getInstance().setErrorListener(
                                playErrorListener);
                        SoundPlayer.getInstance().playUrl(
                                picData.getRecordName());

                    }

                    @Override
                    public final void onResume() {
                        SoundPlayer.getInstance().stop();
                    }

                    @Override
                    public final void onPause() {
                        SoundPlayer.getInstance().playUrl(
                                picData.getRecordName());
                    }

                });

        if (playListener == null) {
            playErrorListener = new SoundPlayer.SoundPlayErrorListerner() {

                @Override
                public final void onPlayError(String currSidSong, ErrorEvent error) {

                    // Any play error simply stops the player.
                    SoundPlayer.getInstance().stop();

                }
            };
            playListener = new SoundPlayer.SoundPlayListerner() {
                @Override
                public final void onPlayStart(String currSidSong) {
                }

                @Override
                public final void onPlayProgress(String currSidSong, float mn) {
                }

                @Override
                public final void onBufferEnd() {
                }

                @Override
                public final void onPlayFinished(String currSidSong) {
                    // SoundPlayer is a shared singleton. The view is stopped only when the
                    // finished item is this record, not some other sound. The player calls back on
                    // its own thread, so the view is stopped on the UI thread.
                    if (currSidSong != null && picData != null
                            && currSidSong.equals(picData.getRecordName())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pauseCompleteView();
                            }
                        });
                    }
                }

                @Override
                public final void onBufferStart() {
                }

                @Override
                public final void onPlayPaused(String currSidSong) {
                }

                @Override
                public final void onLoadingStart(String currSidSong) {
                }
            };
        }
    }

    /**
     * Inflates the review panel once and makes it the only child of container. The picture
     * callbacks open the delete or add dialog. The friend callbacks open the selector with the
     * current caption and tag count, passing 8 for friends and 11 for pages.
     */
    private void removeNightMode() {
        if (completeView == null) {
            View arg0 = getLayoutInflater().inflate(
                    R.layout.sound_publisher_after_add, container, false);
            completeView = (Sound_Recorder_Complete_View) arg0
                    .findViewById(R.id.complete_view_sound);
            completeView
                    .set_pic_camera_Listener(new Sound_Recorder_Complete_View$Pic_CameraListener() {

                        @Override
                        public final void onPicClick() {
                            showDialog(DELETE_PIC_DIALOG);
                        }

                        @Override
                        public final void onAddPic() {
                            showDialog(ADD_PIC_WITH_NO_CAMERA);
                        }
                    });

            completeView
                    .setChooseFriendListener(new Sound_Recorder_Complete_View$chooseFriendListener() {

                        @Override
                        public final void onFriendClick() {
                            AtFriendsFragment.launchFromVoice(
                                    SoundPublisher.this, picData.captionText,
                                    picData.captionStyle,
                                    8);
                        }

                        @Override
                        public final void onPageClick() {
                            AtFriendsFragment.launchFromVoice(
                                    SoundPublisher.this, picData.captionText,
                                    picData.captionStyle,
                                    11);
                        }
                    });
            if (arg0 != null) {
                container.removeAllViews();
                container.addView(arg0);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onResume()
     */
    @Override
    public void onResume() {
        // paused is cleared before super, so toasts work again. Any playback still running is
        // stopped, and the panel orientation is set from the current configuration.
        paused = false;
        super.onResume();
        getContentView().requestLayout();
        stopIfNotBusy();
        // 横竖屏都要更新视图
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            completeView
                    .setOrientation(LinearLayout.HORIZONTAL);
        } else {
            completeView
                    .setOrientation(LinearLayout.VERTICAL);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onSaveInstanceState
     * (android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate. picData and both rounded bitmaps are
        // stored as parcelables.
        outState.putInt("htf", this.sourceType);
        outState.putInt("currScreenState", screenState);
        outState.putParcelable("soundDta", picData);

        outState.putParcelable("path", friendsBitmap);
        outState.putParcelable("pagepath", pageBitmap);
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.meltavex.mobile.android.ui.base.BaseActivity#onStop()
     */
    @Override
    public void onStop() {
        // When finishing, resources are released here rather than waiting for onDestroy, which
        // then skips its release because destroyed is set. Window flags are cleared on every stop.
        super.onStop();
        if (finishing && !destroyed) {
            releaseResources();
            System.gc();
        }
        Methods.clearWindowFlags(this);
    }

}
