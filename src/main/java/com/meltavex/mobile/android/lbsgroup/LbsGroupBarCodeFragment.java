/*
 * Shows a group's QR code with its avatar, name and number, and lets the user save the rendered
 * card to the device gallery or share the QR image as an uploaded photo. launch packs the group
 * fields into a Bundle; onCreate obtains the two image loaders and reads that Bundle;
 * createContentView inflates the card and wires the save and share buttons. When the enter
 * animation starts, onEnterAnimation shows the progress bar and calls loadContent. loadContent
 * asks ServiceProvider for the QR image URL, then takes the bitmap from the memory cache or
 * downloads it, and stores it in qrBitmap on the UI thread. Saving and sharing both read qrBitmap
 * and do nothing useful until it is set, and onDestroy recycles it.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$UiResponse;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$Request;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shared state is mostly qrBitmap: image callbacks write it through runOnUiThread, and the button
 * handlers read it. Because the buttons also run on the UI thread, they see either null or a fully
 * delivered bitmap, never a half-set one.
 */
public class LbsGroupBarCodeFragment extends BaseSecondFragment {
    /**
     * Holds the compressed JPEG between the compression and upload steps of shareQrCode, and is
     * set back to null right after the upload call. Because it is static, it is one slot shared by
     * every instance of this fragment.
     */
    private static byte[] imageBytes;// 图片转为字节流
    private static int counter = 1;
    /**
     * Obtained in onCreate from ImageLoaderManager. Every QR lookup in this class first checks
     * this loader's memory cache and only then calls its getAsync download.
     */
    ImageLoader qrLoader;// 下载二维码图片的loader
    /**
     * Obtained in onCreate. The avatar paths use it first for a synchronous memory lookup and then
     * for an asynchronous fetch keyed by imgUrl.
     */
    private ImageLoader avatarLoader;// 下载头像图片的loader
    private ViewGroup rootView;
    ImageView qrImageView;// 二维码图片
    private Button saveButton;// 保存
    private Button uploadButton;// 分享
    ImageView avatarView;// 头像
    private TextView nameView;// 群名
    private TextView numberView;// 群号
    private TextView hintView;// 提示文字
    /**
     * Read from the "group_id" argument. It is sent with the QR code request and also appears in
     * the saved file name and the share message.
     */
    long groupId;// 群id
    private String groupName;// 群名
    private String imgUrl;// 群头像
    private String groupNum;// 群号码
    /**
     * Drawing cache is switched on for it in createContentView. That lets saveQrImage capture the
     * whole card (QR image, avatar, name and number) as one bitmap, not just the bare QR image.
     */
    LinearLayout qrContainer;// 条形码容器
    /**
     * Stays null until a QR bitmap is delivered, from the cache or a download. saveQrImage returns
     * silently while it is null, the share button shows a toast instead, and onDestroy recycles
     * it.
     */
    Bitmap qrBitmap;// 二维码流（下载完成的话就有值）
    /**
     * Holds the most recent drawing-cache snapshot that saveQrImage took of qrContainer. It can be
     * null when the cache could not be built.
     */
    Bitmap cachedBitmap;// 创建一个通过缓存的bitmap
    /**
     * Captured in onCreate. It serves as the Toast and dialog context in the click handlers and in
     * the upload callback, which runs later on the main handler.
     */
    Activity activity;
    private String title;
    /**
     * Width limit in pixels for shared images; the height keeps the aspect ratio. For example,
     * 1200x900 becomes 600 wide and 600*900/1200 = 450 high. Bitmaps 600 wide or narrower are used
     * as they are.
     */
    private static final int MAX_IMAGE_WIDTH = 600;

    /**
     * Expects getArguments() to be non-null. For absent keys, Bundle returns 0 from getLong and
     * null from getString, so a fragment started with only "group_id" ends up with null name,
     * number and avatar URL.
     */
    private void readArguments() {
        final Bundle bundle = getArguments();

        groupId = bundle.getLong("group_id");
        groupName = bundle.getString("group_name");
        imgUrl = bundle.getString("imgUrl");
        groupNum = bundle.getString("group_num");
    }

    /**
     * Starts the QR code request and, in the same call, binds the text views and starts the avatar
     * load, so the card fills in while the QR image is still pending. onEnterAnimation calls it
     * after showing the progress bar, and the response paths below dismiss that bar.
     */
    private void loadContent() {
        // Passed to getLbsGroupQrCode together with groupId. In this method it is always false.
        boolean isMyGroup=false;
        final INetRequest iNetRequest = ServiceProvider.getLbsGroupQrCode(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue jsonValue) {
                // The whole response is ignored when getActivity() returns null, so nothing touches views
                // once that value is gone.
                if (getActivity() != null) {
                    // Responses that are not a JsonObject are dropped without touching the UI or
                    // the progress bar.
                    if (jsonValue instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) jsonValue;
                         String s = "MyBarCodeFragment.getMyBarCode response = "
                                + jsonObject.toJsonString();

                        // A true result from handleRequestError is treated as success and the
                        // "divcode_url" field is read. A false result goes to the else branch,
                        // which reads "error_code" and "error_msg" from the same object.
                        if (Methods.handleRequestError(request, jsonObject)) {
                            final String qr_code_url = jsonObject
                                    .getString("divcode_url");
                            // Both a missing URL (null) and an empty URL skip image loading
                            // entirely.
                            if (qr_code_url != null
                                    && !TextUtils.isEmpty(qr_code_url)) {
                                // Describes the QR image to the loader: request type 5, resource
                                // id 0, the server URL as the path, download allowed and WebP not
                                // allowed. getFromMemory and getAsync both use this same
                                // description.
                                ImageLoader$Request qrRequest = new ImageLoader$Request() {
                                    @Override
                                    public int getType() {
                                        return 5;
                                    }

                                    @Override
                                    public int getResId() {
                                        return 0;
                                    }

                                    @Override
                                    public String getPath() {
                                        return qr_code_url;
                                    }

                                    @Override
                                    public boolean allowsDownload() {
                                        return true;
                                    }

                                    @Override
                                    public boolean allowsWebp() {
                                        return false;
                                    }
                                };

                                // A memory-cache hit avoids the download. The result is still
                                // posted through runOnUiThread, because views are only touched
                                // from the UI thread and this callback's thread is not assumed.
                                Bitmap bitmap = qrLoader
                                        .getFromMemory(qrRequest);
                                if (bitmap != null) {
                                    // getActivity() was checked non-null at the top of onResponse,
                                    // and this cache-hit branch does not check it again before
                                    // posting.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hasProgressBar()) {
                                                dismissProgressBar();
                                            }
                                            // qrBitmap is assigned inside the same UI-thread
                                            // runnable that displays it, so the save and share
                                            // handlers never see a bitmap that is not on screen.
                                            qrBitmap = bitmap;
                                            // 用来保存的二维码图片对象
                                            qrImageView.setImageBitmap(bitmap);
                                        }
                                    });
                                } else {
                                    // Download path. onFailed dismisses the progress bar and shows
                                    // the can't-download toast; onBitmap does the same work as a
                                    // cache hit. Both check getActivity() again, because the
                                    // fragment may have been detached while the download ran.
                                    ImageLoader$UiResponse qrResponse = new ImageLoader$UiResponse() {

                                        @Override
                                        public void onFailed() {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (hasProgressBar()) {
                                                            dismissProgressBar();
                                                        }
                                                        Methods.showAppToast(
                                                                R.string.m_gk_myqrcode_cantdown,
                                                                false);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onBitmap(final Bitmap bitmap) {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (hasProgressBar()) {
                                                            dismissProgressBar();
                                                        }
                                                        qrBitmap = bitmap;
                                                        // 用来保存的二维码图片对象
                                                        qrImageView
                                                                .setImageBitmap(bitmap);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    // Starts the download; the result arrives later in one of
                                    // qrResponse's two callbacks.
                                    qrLoader.getAsync(qrRequest, qrResponse);
                                }
                            }

                        } else {
                            // Error branch. The progress bar is dismissed on the UI thread, and
                            // the toast for the error is chosen from the server's error_code.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (hasProgressBar()) {
                                            dismissProgressBar();
                                        }
                                    }
                                });
                                // getNum returns a number that is cast to int for the comparison.
                                // The message is read whether or not it ends up being shown.
                                int errorCode = (int) jsonObject
                                        .getNum("error_code");
                                String errorMessage = jsonObject
                                        .getString("error_msg");
                                // The codes -97 and -99 show the app's fixed "get group error"
                                // string. Any other code shows the server's own error_msg text.
                                if (errorCode == -97 || errorCode == -99) {
                                    Methods.showAppToast(
                                            R.string.m_gk_get_mygrouop_error,
                                            false);
                                } else {
                                    Methods.showToast(errorMessage, false);
                                }
                            }
                        }
                    }
                }
            }
        }, groupId,isMyGroup);
        
        // Binding starts immediately, independent of the QR response. When groupName is null or
        // empty, the layout's default text stays.
        if (!TextUtils.isEmpty(groupName))
            nameView.setText(groupName);
        
        // The group-number prefix comes from resources and groupNum is appended by string
        // concatenation. When groupNum is null, Java appends the literal text "null".
        numberView.setText(getResources().getString(R.string.my_bar_code_group_num)
                + groupNum);
        
        hintView.setText(R.string.m_gk_myqrcode_hottext);
        
        // 头像加载
        if (!TextUtils.isEmpty(imgUrl)) {

            if (!TextUtils.isEmpty(imgUrl)) {
                // The request is keyed by imgUrl. The same request object is used for the memory
                // lookup and, on a miss, for getAsync.
                final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imgUrl,
                        true);

                // A memory hit is set on avatarView directly in the calling thread, without
                // posting.
                Bitmap bitmap = avatarLoader.getFromMemory(request);
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    // The response carries imgUrl as its tag. onFailed leaves the avatar view
                    // unchanged, and onBitmap posts non-null bitmaps through the fragment's
                    // runOnUiThread.
                    ImageLoader$TagResponse response = new ImageLoader$TagResponse(
                            imgUrl) {
                        private void showBitmap(final Bitmap bitmap) {
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }


                        @Override
                        public void onFailed() {
                        }

                        @Override
                        protected void onBitmap(final Bitmap bitmap,
                                Object errorCode) {
                            // A null bitmap delivered here is ignored, so the avatar view keeps
                            // its current image.
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }

                    };
                    avatarLoader.getAsync(request, response);
                }
            }

        }
    }

    /**
     * Binds the group name, number, hint and avatar the same way as the tail of loadContent, but
     * without requesting the QR code. The views must already be inflated by createContentView.
     */
    private void bindContent() {
        if (!TextUtils.isEmpty(groupName))
            nameView.setText(groupName);  
        
        numberView.setText(getResources().getString(R.string.my_bar_code_group_num)
                + groupNum);
        
        hintView.setText(R.string.m_gk_myqrcode_hottext);
        
        // 头像加载
        if (!TextUtils.isEmpty(imgUrl)) {

            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imgUrl,
                        true);

                Bitmap bitmap = avatarLoader.getFromMemory(request);
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    ImageLoader$TagResponse response = new ImageLoader$TagResponse(
                            imgUrl) {
                        private void showBitmap(final Bitmap bitmap) {
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }


                        @Override
                        public void onFailed() {
                        }

                        @Override
                        protected void onBitmap(final Bitmap bitmap,
                                Object errorCode) {
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }

                    };
                    avatarLoader.getAsync(request, response);
                }
            }

        }
    }

    /**
     * Builds a QR code request with the same response handling as loadContent and returns the
     * INetRequest that ServiceProvider.getLbsGroupQrCode gives back. This method binds no text
     * views.
     */
    private INetRequest createGroupRequest() {
        boolean isMyGroup=false;
        final INetRequest request = ServiceProvider.getLbsGroupQrCode(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue jsonValue) {
                if (getActivity() != null) {
                    if (jsonValue instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) jsonValue;
                         String s = "MyBarCodeFragment.getMyBarCode response = "
                                + jsonObject.toJsonString();

                        // A true result from handleRequestError means success, as in loadContent.
                        // A false result shows a toast chosen from error_code.
                        if (Methods.handleRequestError(request, jsonObject)) {
                            final String qr_code_url = jsonObject
                                    .getString("divcode_url");
                            if (qr_code_url != null
                                    && !TextUtils.isEmpty(qr_code_url)) {
                                ImageLoader$Request qrRequest = new ImageLoader$Request() {
                                    @Override
                                    public int getType() {
                                        return 5;
                                    }

                                    @Override
                                    public int getResId() {
                                        return 0;
                                    }

                                    @Override
                                    public String getPath() {
                                        return qr_code_url;
                                    }

                                    @Override
                                    public boolean allowsDownload() {
                                        return true;
                                    }

                                    @Override
                                    public boolean allowsWebp() {
                                        return false;
                                    }
                                };

                                // As in loadContent, a cache hit is posted to the UI thread and
                                // stored in qrBitmap before it is displayed.
                                Bitmap bitmap = qrLoader
                                        .getFromMemory(qrRequest);
                                if (bitmap != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hasProgressBar()) {
                                                dismissProgressBar();
                                            }
                                            qrBitmap = bitmap;
                                            // 用来保存的二维码图片对象
                                            qrImageView.setImageBitmap(bitmap);
                                        }
                                    });
                                } else {
                                    // Download callbacks. Each checks getActivity() before
                                    // posting, then dismisses the progress bar and either shows
                                    // the bitmap or shows the can't-download toast.
                                    ImageLoader$UiResponse qrResponse = new ImageLoader$UiResponse() {

                                        @Override
                                        public void onFailed() {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (hasProgressBar()) {
                                                            dismissProgressBar();
                                                        }
                                                        Methods.showAppToast(
                                                                R.string.m_gk_myqrcode_cantdown,
                                                                false);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onBitmap(final Bitmap bitmap) {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (hasProgressBar()) {
                                                            dismissProgressBar();
                                                        }
                                                        qrBitmap = bitmap;
                                                        // 用来保存的二维码图片对象
                                                        qrImageView
                                                                .setImageBitmap(bitmap);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    qrLoader.getAsync(qrRequest, qrResponse);
                                }
                            }

                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (hasProgressBar()) {
                                            dismissProgressBar();
                                        }
                                    }
                                });
                                int errorCode = (int) jsonObject
                                        .getNum("error_code");
                                String errorMessage = jsonObject
                                        .getString("error_msg");
                                // Same split as loadContent: -97 and -99 map to a fixed string,
                                // and any other code shows error_msg.
                                if (errorCode == -97 || errorCode == -99) {
                                    Methods.showAppToast(
                                            R.string.m_gk_get_mygrouop_error,
                                            false);
                                } else {
                                    Methods.showToast(errorMessage, false);
                                }
                            }
                        }
                    }
                }
            }
        }, groupId,isMyGroup);

        return request;
    }

    /**
     * Needs the QR image to have arrived; while qrBitmap is null it returns without feedback. It
     * writes a JPEG at quality 100 to the external storage directory under DCIM/Camera, adds a
     * MediaStore row and asks the media scanner to index the file. Any exception along the way
     * ends in the failure toast.
     */
    private void saveQrImage() {
        if (qrBitmap == null)
            return;
        // Snapshots the whole card container using the drawing cache enabled in createContentView.
        // When that returns null, the bare qrBitmap is written instead, so the saved image lacks
        // the avatar and text.
        cachedBitmap = qrContainer.getDrawingCache();

        Bitmap cacheBitmap = null;

        if (cachedBitmap != null) {
            cacheBitmap = cachedBitmap;
        } else {
            if (qrBitmap == null) {
                return;
            } else {
                cacheBitmap = qrBitmap;
            }
        }

        // Saving needs external storage in the MEDIA_MOUNTED state; in any other state it shows
        // the sd_not_open toast and stops.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Methods.showToastByIdDefault(R.string.sd_not_open);
            return;
        }
        try {
            String sdFilePath = Environment.getExternalStorageDirectory()
                    .getPath() + "/DCIM/Camera/";
            String s = "sdFilePath = " + sdFilePath;

            // 打开文件
            File file = new File(sdFilePath);
            // When the directory cannot be created, opening the FileOutputStream below throws, and
            // the catch shows the failure toast.
            if (!file.exists()) {
                file.mkdirs();
            }

            // The name depends only on groupId, so group 123 always saves to
            // sample_QrImage_123.jpg. A later save of the same group truncates and overwrites that
            // file.
            file = new File(file, "sample_QrImage_" + groupId + ".jpg");

            FileOutputStream out = new FileOutputStream(file);

            // Quality 100 is the highest JPEG setting, so the save keeps the most detail, unlike
            // the quality 80 used for sharing.
            cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // The stream is closed before the MediaStore insert and the scan broadcast, so the
            // file is complete when the system indexes it.
            out.close();

            // The row records the file path, a fixed description, the JPEG MIME type, and
            // System.currentTimeMillis() for both date columns.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DESCRIPTION,
                    "Image from sample_android");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED,
                    System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DATE_MODIFIED,
                    System.currentTimeMillis());

            // Uses getActivity() without a null check. This relies on the save button being
            // clicked while the fragment is attached.
            getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Methods.showToast(
                    RenrenApplication.getInstance().getResources()
                            .getString(R.string.m_qr_code_dowmload_complete)
                            + sdFilePath, true);
            // 通知系统刷新媒体库
            getActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(file)));

        } catch (Exception e) {

            // Every exception thrown from the directory step through the broadcast ends here: one
            // failure toast, plus the stack trace.
            Methods.showToast(RenrenApplication.getInstance().getResources()
                    .getString(R.string.m_qr_code_dowmload_failed), false);
            e.printStackTrace();

        }
    }

    /**
     * Avatar-only load that follows the same steps as the avatar part of loadContent: a memory hit
     * is set directly, and a miss goes to getAsync with an imgUrl-tagged response.
     */
    private void loadAvatar() {
        // 头像加载
        if (!TextUtils.isEmpty(imgUrl)) {

            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imgUrl,
                        true);

                Bitmap bitmap = avatarLoader.getFromMemory(request);
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    ImageLoader$TagResponse response = new ImageLoader$TagResponse(
                            imgUrl) {
                        private void showBitmap(final Bitmap bitmap) {
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }

                        // A failed avatar download leaves the view unchanged and shows nothing to
                        // the user.
                        @Override
                        public void onFailed() {

                        }

                        @Override
                        protected void onBitmap(final Bitmap bitmap,
                                Object errorCode) {
                            if (bitmap != null) {
                                LbsGroupBarCodeFragment.this
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avatarView
                                                        .setImageBitmap(bitmap);
                                            }
                                        });
                            }
                        }
                    };
                    avatarLoader.getAsync(request, response);
                }
            }

        }
    }

    /**
     * Scales bitmaps wider than MAX_IMAGE_WIDTH down to exactly that width, computing the height
     * with integer division (1000x750 becomes 600x450). On that path the input is recycled, so
     * callers must use only the returned bitmap. Narrower bitmaps come back as the same object.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() > MAX_IMAGE_WIDTH) {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap,
                    MAX_IMAGE_WIDTH, MAX_IMAGE_WIDTH * bitmap.getHeight()
                            / bitmap.getWidth(), true);
            Methods.recycleBitmap(bitmap);
            return newBitmap;
        }
        return bitmap;
    }

    /*
     * 启动
     * 
     * @param activity 启动的activity
     * 
     * @param groupId 群id
     */
    private static void startWithGroupId(Activity activity, long groupId) {
        // Only "group_id" is set, so readArguments leaves the name, number and avatar URL null.
        // The fragment is then started with a null map and the flag arguments true, false, 0.
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity,
                LbsGroupBarCodeFragment.class, null, bundle, true, false,
                0);
    }

    /**
     * Puts in the four keys that readArguments reads, then opens the fragment by whichever host
     * method matches the activity's type. The checks are in order, so DesktopActivity wins when
     * more than one matches. Any other activity type opens nothing.
     */
    public static void launch(final Activity activity, long groupId,
            String groupNum, String name, String imgUrl) {
        final Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putString("group_name", name);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("group_num", groupNum);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(
                    LbsGroupBarCodeFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(
                    LbsGroupBarCodeFragment.class, bundle, null);
        } else if (activity instanceof TerminalIndependenceActivityTwo) {
            ((TerminalIndependenceActivityTwo) activity).openFragment(
                    LbsGroupBarCodeFragment.class, bundle, null);
        }
    }

    /**
     * Takes the QR URL directly and runs the same cache-then-download flow as loadContent. On a
     * cache hit it calls getActivity() without a null check, so the fragment must be attached when
     * this runs.
     */
    private void loadQrImage(final String qr_code_url) {

        ImageLoader$Request qrRequest = new ImageLoader$Request() {
            @Override
            public int getType() {
                return 5;
            }

            @Override
            public int getResId() {
                return 0;
            }

            @Override
            public String getPath() {
                return qr_code_url;
            }

            @Override
            public boolean allowsDownload() {
                return true;
            }

            @Override
            public boolean allowsWebp() {
                return false;
            }
        };

        // A cache hit is still posted to the UI thread, so qrBitmap and the view are always
        // updated there.
        Bitmap bitmap = qrLoader.getFromMemory(qrRequest);
        if (bitmap != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasProgressBar()) {
                        dismissProgressBar();
                    }
                    qrBitmap = bitmap;
                    // 用来保存的二维码图片对象
                    qrImageView.setImageBitmap(bitmap);
                }
            });
        } else {
            // Download callbacks check getActivity() again, since the download can finish after
            // the fragment has detached.
            ImageLoader$UiResponse qrResponse = new ImageLoader$UiResponse() {

                @Override
                public void onFailed() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hasProgressBar()) {
                                    dismissProgressBar();
                                }
                                Methods.showAppToast(
                                        R.string.m_gk_myqrcode_cantdown, false);
                            }
                        });
                    }
                }

                @Override
                public void onBitmap(final Bitmap bitmap) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hasProgressBar()) {
                                    dismissProgressBar();
                                }
                                qrBitmap = bitmap;
                                // 用来保存的二维码图片对象
                                qrImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            };
            qrLoader.getAsync(qrRequest, qrResponse);
        }
    }

    /*
     * 判断json是否包含了错误信息
     */
    private static boolean isErrorResponse(JsonObject result) {
        // Treats the response as an error when error_code is non-zero or error_msg is present at
        // all. For example, error_code 0 with no message is not an error, but error_code 0 with
        // any message is. shareQrCode applies the same test inline.
        int error_code = (int) result.getNum("error_code");
        String error_msg = result.getString("error_msg");
        if (error_code != 0 || error_msg != null) {
            return true;
        }
        return false;
    }

    /**
     * Pops through DesktopActivity.popFragment or TerminalIndependenceActivity.popBackFragment.
     * For a null activity or any other host type, nothing happens.
     */
    protected final void goBack() {
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }

    }

    @Override
    public final Mode getFlipperMode() {
        // The title is read from resources each time this method is called and stored in the title
        // field before the mode is built.
        title = getResources().getString(R.string.m_gk_myqrcode);

        // Builds the header with mode 1, the title, and a back listener that calls goBack.
        return new ModeBuilder().setMode(1)
                .setTitle(title).setBackClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();

                    }
                }).build();

    }

    /**
     * Runs before view creation in the Fragment lifecycle, so the loaders, the captured activity
     * and the argument fields are all ready before createContentView and onEnterAnimation use
     * them.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        // The two loaders come from ImageLoaderManager under different ids, 2 for the QR image and
        // 1 for the avatar.
        qrLoader = ImageLoaderManager.getLoader(2, getActivity());
        avatarLoader = ImageLoaderManager.getLoader(1, getActivity());
        // Runs last, after super.onCreate, so getArguments() returns the Bundle that launch or
        // startWithGroupId supplied.
        readArguments();
    }

    /**
     * Inflates the card, looks up its views, and wires the save and share buttons. initProgressBar
     * runs here so that the hasProgressBar check in onEnterAnimation finds a bar.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_bar_code,
                container, false);
        qrContainer = (LinearLayout) rootView
                .findViewById(R.id.qr_code_container);
        qrImageView = (ImageView) rootView.findViewById(R.id.qr_code_image);
        avatarView = (ImageView) rootView.findViewById(R.id.group_avatar);
        nameView = (TextView) rootView.findViewById(R.id.group_name);
        numberView = (TextView) rootView.findViewById(R.id.group_number);
        hintView = (TextView) rootView.findViewById(R.id.text_hint);

        saveButton = (Button) rootView.findViewById(R.id.btn_save_qr_code);
        uploadButton = (Button) rootView.findViewById(R.id.btn_upload_qr_code);
        // Must be on for qrContainer.getDrawingCache() in saveQrImage to return a snapshot of the
        // card.
        qrContainer.setDrawingCacheEnabled(true);
        initProgressBar(rootView);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs on the UI thread. It does nothing until qrBitmap has been set by one
                // of the image callbacks.
                saveQrImage();

            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read once into a local for the null test. The dialog's OK path
                // later calls shareQrCode, which reads the field again itself.
                Bitmap b = qrBitmap;
                if (b == null) {
                    // While the QR image is still loading, a short toast asks the user to wait
                    // instead of opening the dialog.
                    Toast.makeText(activity, "二维码还没有加载完成，请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    // Confirmation dialog with the share prompt from resources. OK dismisses it
                    // and starts the upload; cancel only dismisses it.
                    FreshmanGroupUtils.showConfirmDialog(
                            activity,
                            getResources().getString(R.string.m_qr_code_share_diaying),
                            true,
                            getResources().getString(R.string.common_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before shareQrCode runs, so the
                                    // compression and upload start with the dialog already closed.
                                    shareQrCode();
                                }
                            },
                            true,
                            getResources().getString(R.string.common_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });

                }
            }

        });

        return rootView;

    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // The bar is shown before the request starts, and loadContent's response paths dismiss it.
        // loadContent runs each time this callback fires.
        if (hasProgressBar()) {
            showProgressBar();
        }
        loadContent();
    }
    // --------------------------------------------------------------------
    // codes for sharing qr image begin

    public final void shareQrCode() {
        // Compresses qrBitmap, scaled to at most MAX_IMAGE_WIDTH wide, to a JPEG at quality 80 in
        // imageBytes, then uploads it with a share message. Every failure ends in a toast and a
        // return, before any upload.
        Bitmap b = qrBitmap;
        try {
            // This null check repeats the share button's check, because shareQrCode is public and
            // can be called directly.
            if (b == null) {
                Methods.showToast(
                        RenrenApplication
                                .getInstance()
                                .getResources()
                                .getString(R.string.upload_head_icon_error_no_pic),
                        false);
                return;
            }
            // For example, a 900x900 QR image becomes 600x600, while a 500x500 image is compressed
            // at its own size.
            if (b.getWidth() > MAX_IMAGE_WIDTH) {
                Bitmap newBitmap = Bitmap.createScaledBitmap(b, MAX_IMAGE_WIDTH,
                        MAX_IMAGE_WIDTH * b.getHeight() / b.getWidth(), true);
                // The source bitmap stays intact because it is still displayed. From here on only
                // the scaled copy in b is used for compression, and it is recycled afterwards.
                b = newBitmap;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            if (b != qrBitmap) {
                Methods.recycleBitmap(b);
            }

            // The bytes are copied out before the stream is closed. imageBytes is non-null only
            // when every step above succeeded.
            imageBytes = baos.toByteArray();
            Methods.closeOutputStream(baos);
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError it requests garbage collection, shows the out-of-memory
            // toast and returns without uploading.
            System.gc();
            Methods.showToast(
                    RenrenApplication
                            .getInstance()
                            .getResources()
                            .getString(R.string.upload_head_icon_error_OutOfMemoryError),
                    false);
            return;
        } catch (Exception e) {
            // Any other exception during scaling or compression shows the image-too-large toast
            // and skips the upload.
            Methods.showToast(
                    RenrenApplication
                            .getInstance()
                            .getResources()
                            .getString(R.string.upload_head_icon_error_to_large),
                    false);
            return;
        }
        if (imageBytes != null) {
             String s = "===uploadPhoto=== size:" + imageBytes.length;
            // Upload results that are not a JsonObject are dropped. For object results, the check
            // and the toast are posted to the main handler so the Toast is created on the main
            // thread.
            INetResponse iNetResponse = new INetResponse() {

                @Override
                public void onResponse(INetRequest request, JsonValue jsonValue) {
                   if(jsonValue instanceof JsonObject)
                   {
                       final JsonObject  result=(JsonObject)jsonValue;
                       RenrenApplication.getMainHandler().post(new Runnable(){

                        @Override
                        public void run() {
                            int error_code = (int) result.getNum("error_code");
                            String error_msg = result.getString("error_msg");
                            // Same rule as isErrorResponse: a non-zero code or any error_msg
                            // counts as a failed share.
                            if (error_code != 0 || error_msg != null) {
                                Toast.makeText(activity, R.string.m_qr_code_share_img_failed, Toast.LENGTH_LONG).show();
                            } else {                                
                                Toast.makeText(activity, R.string.m_qr_code_share_img_OK, Toast.LENGTH_LONG).show();
                            }
                        
                        }
                           
                       });
                   }
                }
            };
            // The share text embeds the group name between # marks, the group number, and a
            // download address that ends with groupId.
            String message = "推荐给大家一个有趣的群组#" + groupName + "#,"
                    + "使用新版样例客户端搜索群号" + groupNum + "," + "下载地址 http://mt.sample.example/qr/group/"
                    + groupId;
            // Sends the JPEG bytes, the fixed arguments 1 and 362, three empty strings and the
            // message. The outcome arrives in iNetResponse.
            ServiceProvider.uploadPhoto(imageBytes, 1, 362, "", "", message, "", iNetResponse);
            // The static field is cleared as soon as uploadPhoto returns, so a later share starts
            // from an empty slot.
            imageBytes = null;

        }

    }

    // codes for sharing qr image end
    // ---------------------------------------------
    /*
     * 释放二维码图片
     */
    @Override
    public final void onDestroy() {
        // Recycles the QR bitmap after super.onDestroy. The isRecycled check keeps this to a
        // single recycle per bitmap.
        super.onDestroy();
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }

}
