/*
 * Builds a horizontal profile header: a rounded avatar, a username drawn by two stacked TextViews
 * (the top copy is invisible and animated), a school line, and a one-pixel divider along the
 * bottom edge. The constructor creates the children and registers two broadcast receivers. One
 * refreshes the school text or reloads the avatar from the account store; the other reacts to
 * cover changes. It also reads the school from SharedPreferences or fetches and caches it, and
 * reads the cover's y_scale from the cover store. Cover data flows through loadProfileCover, which
 * reads the local copy, requests a fresh one, then loads the image and stores the JSON with
 * saveCoverAsync. onMeasure overwrites coverWidth and coverHeight on every pass, and onLayout
 * places each child by hand.
 */
package com.meltavex.mobile.android.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * LinearLayout subclass whose onMeasure and onLayout replace the usual horizontal flow; the
 * orientation set in the constructor has no effect on where children go.
 */
public class ProfileHeadView extends LinearLayout {
    private static final String TAG = "ProfileHeadView";
    private static final int MARGIN = 5;
    private static final int ITEM_HEIGHT = 62;
    private static final int ITEM_WIDTH = 62;
    private static final int PADDING = 16;
    private static final int PORTRAIT_SIZE = 80;
    private static final int CORNER_RADIUS = 4;
    /**
     * Bound to the main looper, so runnables posted from image-loader callbacks run on the UI
     * thread, whatever thread the callback arrives on.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader avatarLoader;
    Context context;
    TextView schoolText;
    private ImageLoader coverLoader;
    /**
     * One drawable instance serves as the divider's background and is also drawn directly in
     * dispatchDraw, so bounds set in onLayout affect both uses.
     */
    private Drawable backgroundDrawable;
    private BroadcastReceiver headPhotoReceiver;
    private BroadcastReceiver coverReceiver;
    public static String ACTION_MODIFY_HEAD_PHOTO = "com.meltavex.mobile.android.MODIFY_HEAD_PHOTO";
    public static String ACTION_UPDATE_COVER = "com.meltavex.mobile.android.UPDTE_COVER";
    /** Profile updates (e.g. the school, with "isrefreshnet") go to the head-photo receiver. */
    public static String ACTION_UPDATE = ACTION_MODIFY_HEAD_PHOTO;
    private ImageView avatarView;
    private FrameLayout usernameContainer;
    private ImageView bottomDivider;
    private int usernameMaxWidth;
    private TextView usernameShadow;
    private Animation nameAnimation;
    private int nameTextSize = 24;
    private TextView usernameText;
    private float pendingScale;
    /**
     * Vertical scale for the cover, defaulting to 1. It is overwritten by the cover broadcast, by
     * the stored cover JSON, and by the network response.
     */
    float scaleY = 1;
    /**
     * Set only by the network response in loadProfileCover.
     */
    String coverUrl;
    /**
     * Both dimensions start at 0; several paths fill them in only while they are still 0, and
     * onMeasure replaces them with the measure spec sizes on every pass.
     */
    int coverWidth;
    int coverHeight;
    /**
     * Opened in the constructor under a name made from the string form of
     * Variables.lastUpdateTime; the school key is that same string with "school" appended, so a
     * value of 42 gives file "42" and key "42school".
     */
    final SharedPreferences prefs;

    public ProfileHeadView(Context context) {
        this(context, null);
    }

    public ProfileHeadView(Context context, AttributeSet attr) {
        super(context, attr);

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        avatarLoader = ImageLoaderManager.getLoader(1, context);
        coverLoader = ImageLoaderManager.getLoader(2, context);
        bottomDivider = new ImageView(getContext());
        
        avatarView = new ImageView(context);
        // The frame bitmap becomes the avatar's background with rounded corners; real photos are
        // later set as the image, which CENTER_CROP scales over that frame.
        Bitmap headPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.lite_profile_xiangkuang);
        Drawable drawable = new BitmapDrawable(getResources(), ImageUtil.toRoundCorner(headPhoto, Methods.pxToDip(PORTRAIT_SIZE), Methods.pxToDip(CORNER_RADIUS)));
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundDrawable(drawable);
        
        backgroundDrawable = getResources().getDrawable(R.drawable.common_topbar_bg);
        bottomDivider.setBackgroundDrawable(backgroundDrawable);
        
        // Casting after adding 0.5f rounds the positive difference to the nearest pixel. The rest
        // subtracts the padding, twice the item size and a further 62 converted units. For
        // example, if both helpers returned their input, a screen width of 720 and a dimension of
        // 100 would give 620 - (16 + 124) - 62 = 418.
        usernameMaxWidth =
            (int) (Variables.screenWidth - getResources().getDimension(R.dimen.rr_profile_space_right) + 0.5f)
                    - (Methods.scaleInt(PADDING) + Methods.scaleInt(ITEM_HEIGHT) * 2)
                    - Methods.pxToDip(62);
        Log.d(TAG, "mUsernameMaxWidth " + usernameMaxWidth);
        
        usernameContainer = new FrameLayout(context);
        usernameShadow = new TextView(context);
        usernameText = new TextView(context);
        
        schoolText =new TextView(context);
        schoolText.setSingleLine(true);
        // Converts 33 + 132 = 165 units into the school line's maximum width; longer text is cut
        // with an ellipsis at the end.
        int maxLength=Methods.pxToDip(33+132);
        schoolText.setTextColor(Color.WHITE);
        schoolText.setMaxWidth(maxLength);
      
        // valueOf("END") resolves to TruncateAt.END; any other spelling would throw
        // IllegalArgumentException here.
        schoolText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        LinearLayout.LayoutParams usernameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        usernameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        usernameText.setTextColor(Color.WHITE);
        // Both name views start with the same cached text, so the animated overlay lines up with
        // the visible name.
        usernameText.setText(Variables.cachedText);
        usernameText.setSingleLine();
        usernameText.setMaxWidth(usernameMaxWidth);
        usernameText.setTextSize(nameTextSize);
        usernameText.setGravity(Gravity.CENTER_VERTICAL);
        usernameText.setSingleLine(true);

        usernameShadow.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        usernameShadow.setTextColor(Color.WHITE);
        usernameShadow.setText(Variables.cachedText);
        usernameShadow.setSingleLine();
        usernameShadow.setMaxWidth(usernameMaxWidth);
        usernameShadow.setTextSize(nameTextSize);
        usernameShadow.setGravity(Gravity.CENTER_VERTICAL);
        usernameShadow.setSingleLine(true);
        // The overlay copy starts invisible while its animation runs; the text of both copies
        // changes together in setUserName.
        usernameShadow.setVisibility(View.INVISIBLE);
        
        // Both TextViews share one LayoutParams object, and the FrameLayout stacks them at the
        // same position.
        usernameContainer.addView(usernameText, usernameLayoutParams);
        usernameContainer.addView(usernameShadow, usernameLayoutParams);
        nameAnimation = AnimationUtils.loadAnimation(context, R.anim.profile_username_anim);
        usernameShadow.startAnimation(nameAnimation);
        
        
        this.addView(avatarView);
        this.addView(usernameContainer);
        this.addView(bottomDivider);
      
        for (int i = 0, cnt = this.getChildCount(); i < cnt; i++) {
            getChildAt(i).getWidth();
        }
        Methods.pxToDip(PADDING);
        
        this.addView(schoolText);
        Methods.recordEventPair(this, "tag", "侧栏头像注册更换头像的广播");
   
        // Handles two kinds of message on one action: with "isrefreshnet" true it copies the
        // "school" extra into the school line, and a null extra leaves the line empty; otherwise
        // it reloads the avatar from the account store.
        headPhotoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {

                // Intents with a null action are ignored entirely.
                if (intent.getAction() != null) {
                    if (intent.getBooleanExtra("isrefreshnet", false)) {
                        String school = intent.getStringExtra("school");
                        schoolText.setText(school);
                    } else {
                        // 更换图片
                        if (loadCachedHeadPhoto())
                            Methods.recordEventPair(this, "tag", "侧栏更换头像成功");
                        else
                            Methods.recordEventPair(this, "tag", "侧栏更换头像失败");

                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MODIFY_HEAD_PHOTO);
        // Registered on the view's own context, so the context must stay alive as long as the
        // receiver does; getHeadPhotoReceiver exposes it to the code that owns that context.
        registerAppReceiver(headPhotoReceiver, filter);

        // Reads the cover URL from "img_large" and the scale from "y_scale". getDoubleExtra falls
        // back to 1 when the extra is missing or not a double. A non-empty URL starts a cover
        // load; an empty one only fills in still-zero dimensions.
        coverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String coverUrl = intent.getStringExtra("img_large");
                scaleY = (float) intent.getDoubleExtra("y_scale", 1);
                Log.d(TAG, "onReceive ScaleY " + scaleY);
                Log.d(TAG, "onReceive Url " + coverUrl);
                if (TextUtils.isEmpty(coverUrl)) {
                    if (coverWidth == 0) {
                        coverWidth = (int) (Variables.screenWidth - getResources().getDimension(R.dimen.rr_profile_space_right));
                    }
                    if (coverHeight == 0) {
                        coverHeight = Methods.scaleInt(146);
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    loadCoverImage(coverUrl);
                }
            }

        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ACTION_UPDATE_COVER);
        registerAppReceiver(coverReceiver, filter2);

        // Reuses the school cached by an earlier response; only an empty value leads to the
        // network request below.
        prefs = context.getSharedPreferences(Variables.lastUpdateTime + "", Context.MODE_PRIVATE);
        String school = prefs.getString(Variables.lastUpdateTime + "school", "");
        Log.d(TAG, "school " + school);
        // Fallback dimensions, applied only while the fields are still 0; the next onMeasure
        // replaces them anyway.
        if (coverWidth == 0) {
            coverWidth = Methods.pxToDip(290);
        }
        if (coverHeight == 0) {
            coverHeight = Methods.pxToDip(Methods.scaleInt(120));
        }
        if (!TextUtils.isEmpty(school)) {
            schoolText.setText(school);
        } else {
            // On success it takes the first element of the "network" array as the school, shows it
            // on the UI thread and writes it to prefs, so later constructions skip the request. An
            // empty or missing array changes nothing.
            INetResponse iNetResponse = new INetResponse() {
    	
                @Override
                public void onResponse(INetRequest request, JsonValue response) {
                    
                    Log.d(TAG, "getPrivateInfo " + response.toString());
                    if (response instanceof JsonObject) {
                        JsonObject jsonObject = (JsonObject) response;
                        // Parsing continues only when Methods.handleRequestError returns true; any
                        // other response is logged and dropped.
                        if (Methods.handleRequestError(request, jsonObject)) {
                            JsonArray network = jsonObject.getJsonArray("network");
                            if (network != null && network.size() > 0) {
                                final String school = network.get(0).toString();
                                ((DesktopActivity)context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (!TextUtils.isEmpty(school)) {
											schoolText.setText(school);
										}
									}
								});
                                // commit() writes synchronously on the response's thread.
                                prefs.edit().putString(Variables.lastUpdateTime + "school", school).commit();
                            }
                            
                        }
                    }
                }
            };
          
			// The request goes out only for a uid that Methods.isInternalUid rejects and while a
			// session key exists; otherwise the school line stays blank until a broadcast fills
			// it.
			if (!Methods.isInternalUid(Variables.lastUpdateTime) && !TextUtils.isEmpty(ServiceProvider.sessionKey))
				ServiceProvider.getPrivateInfo(Variables.lastUpdateTime, 1, iNetResponse, false);
        }
        // Any failure while reading the stored cover, including a missing DAO, falls back to a
        // scale of 1.
        try {
            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
            JsonObject json = ProfileCoverDAO.loadCover(context, Variables.lastUpdateTime);
            if (json == null) {
                scaleY = 1;
            } else {
                scaleY = (float) json.getNum("y_scale");
            }
        } catch (Exception e) {
            e.printStackTrace();
            scaleY = 1;
        }

    }
    private static void setWidth() {
    }

	/**
	 * Stores raw avatar bytes through the account DAO; a missing DAO is only printed, so the
	 * caller cannot tell that nothing was saved.
	 */
	private void saveHeadPhoto3(byte [] head){
      	AccountDAO accountDAO;

        try {
            accountDAO = (AccountDAO) DAOFactory
                    .getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
            accountDAO.saveHeadPhoto(getContext(),
                    head);

        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
      	
      }
    
    /**
     * An empty URL returns at once. A bitmap already in the cover loader's memory cache avoids a
     * download; otherwise getAsync fetches it, and a non-null result posts to the main handler,
     * where only still-zero dimensions are filled in.
     */
    private void loadCoverImage(String url) {
        Log.d(TAG, "setCoverImage " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageLoader$HttpImageRequest httpRequest = new ImageLoader$HttpImageRequest(url, true);
        // The tag is the URL itself, passed unchanged by passThrough.
        ImageLoader$TagResponse tagResponse = new ImageLoader$TagResponse(passThrough(url)) {
            @Override
            protected void onBitmap(Bitmap bitmap, Object tag) {
                handleBitmap(bitmap);
            }

            private void handleBitmap(final Bitmap bitmap) {

                Log.d(TAG, "onSuccess " + bitmap);
                // The null check here keeps a failed decode from posting anything to the handler.
                if (bitmap != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (coverWidth == 0) {
                                    coverWidth = (int) (Variables.screenWidth - getResources().getDimension(
                                            R.dimen.rr_profile_space_right));
                                }
                                if (coverHeight == 0) {
                                    coverHeight = Methods.pxToDip(80);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
            }
        };
        if (coverLoader.getFromMemory(httpRequest) != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
        } else {
            coverLoader.getAsync(httpRequest, tagResponse);
        }

    }

    /**
     * Returns its argument unchanged; it supplies the tag objects for the loader responses.
     */
    private static String passThrough(String url) {
        return url;
    }

    // Sets the loaded bitmap as is; hides the view when loading yields no bitmap.
    private void loadImage(final ImageView imageView, String url) {
        // A null view or an empty URL returns without touching the view or the loader.
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final ImageLoader$HttpImageRequest httpRequest = new ImageLoader$HttpImageRequest(url, true);
        ImageLoader$TagResponse tagResponse = new ImageLoader$TagResponse(url) {
            @Override
            protected void onBitmap(Bitmap bitmap, Object tag) {
                handleBitmap(bitmap);
            }

            private void handleBitmap(final Bitmap bitmap) {
                // On a null bitmap the view is hidden directly on whatever thread the callback
                // runs on, while a real bitmap is applied through the main handler.
                if (bitmap == null) {
                    imageView.setVisibility(View.GONE);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
            }
        };
        // Unlike the asynchronous path, a memory-cache hit is given rounded corners before it is
        // shown.
        Bitmap fromMemory = avatarLoader.getFromMemory(httpRequest);
        if (fromMemory != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(ImageUtil.toRoundCorner(fromMemory, Methods.pxToDip(80), Methods.pxToDip(4)));
        } else {
            avatarLoader.getAsync(httpRequest, tagResponse);
        }
    }

/**
 * Loads an avatar through the avatar loader and rounds its corners to the portrait size on both
 * the cached and the downloaded path; a null bitmap leaves the view as it was.
 */
private void loadHeadImage(final ImageView imageView, String url) {
    if (imageView == null) {
        return;
    }
    
    if (TextUtils.isEmpty(url)) {
        return;
    }
    
    final ImageLoader$HttpImageRequest httpRequest = new ImageLoader$HttpImageRequest(url, true);
    ImageLoader$TagResponse tagResponse = new ImageLoader$TagResponse(passThrough(url)) {
        @Override
        protected void onBitmap(Bitmap bitmap, Object tag) {
            handleBitmap(bitmap);
        }
        
        private void handleBitmap(final Bitmap bitmap) {
            if (bitmap != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageBitmap(ImageUtil.toRoundCorner(bitmap, Methods.pxToDip(80), Methods.pxToDip(4)));
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        @Override
        public void onFailed() {
        }
    };
    // A cached bitmap is applied at once on the calling thread, so this path expects the UI
    // thread.
    Bitmap fromMemory = avatarLoader.getFromMemory(httpRequest);
    if (fromMemory != null) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(ImageUtil.toRoundCorner(fromMemory, Methods.pxToDip(80), Methods.pxToDip(4)));
    } else {
        avatarLoader.getAsync(httpRequest, tagResponse);
    }

}
    /**
     * 
     * 从数据库中读取一份数据，然后返回。
     * 
     */
    final boolean loadCachedHeadPhoto() {
        // Returns true only when the stored bytes decode and the avatar shows them. Missing bytes,
        // a failed decode or a failed disk write all return false; a failed decode also hides the
        // avatar.
        try {
            Methods.recordEventPair(this, "tag", "get headPhoto from database");
            AccountDAO accountDAO = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
            byte[] head = accountDAO.getHeadPhoto(getContext());
            if (head != null) {
                Bitmap bitmap = Methods.decodebBitmap(TAG, head);
                try {
                    // The bytes are written to disk under Variables.cachedUrl before the avatar is
                    // updated, so a write failure returns false even though the bitmap decoded.
                    ImageLoader.saveToDisk(Variables.cachedUrl, head);
                } catch (Exception e) {
                    return false;
                }
                
                if (bitmap != null) {
                    Methods.recordEventPair(this, "tag", "从本地数据库取头像，赋头像");
                    avatarView.setImageBitmap(ImageUtil.toRoundCorner(bitmap, Methods.pxToDip(PORTRAIT_SIZE), Methods.pxToDip(CORNER_RADIUS)));
                    avatarView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    avatarView.setVisibility(View.GONE);
                    Methods.recordEventPair(this, "tag", "从本地数据库取头像不为空，但是赋头像的时候为空");
                }
            } else {
                Methods.recordEventPair(this, "tag", "从本地数据库取头像为空");
            }
        } catch (NotFoundDAOException e) {
            // Only a missing DAO is caught here; other runtime exceptions from the DAO or the
            // decode reach the caller.
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Runs the same read and decode checks as loadCachedHeadPhoto, but changes no view and writes
     * nothing to disk.
     */
    private boolean hasCachedHeadPhoto() {
        try {
            Methods.recordEventPair(this, "tag", "get headPhoto from database");
            AccountDAO accountDAO;
            
            accountDAO = (AccountDAO) DAOFactory
                    .getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
            byte[] head = accountDAO.getHeadPhoto(getContext());
            
            if (head != null) {
                Bitmap bitmap = Methods.decodebBitmap(TAG, head);
                if (bitmap != null) {
                    return true;
                } else {
                    Methods.recordEventPair(this, "tag", "从本地数据库取头像不为空，但是赋头像的时候为空");
                }
            } else {
                Methods.recordEventPair(this, "tag", "从本地数据库取头像为空");
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds the same head-photo receiver as the constructor and registers it. The field then
     * holds only the newest instance, so getHeadPhotoReceiver returns that one.
     */
    private void registerHeadPhotoReceiver() {
        Methods.recordEventPair(this, "tag", "侧栏头像注册更换头像的广播");
        headPhotoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getBooleanExtra("isrefreshnet", false)) {
                        String school = intent.getStringExtra("school");
                        schoolText.setText(school);
                    } else {
                        // 更换图片
                        if (loadCachedHeadPhoto())
                            Methods.recordEventPair(this, "tag", "侧栏更换头像成功");
                        else
                            Methods.recordEventPair(this, "tag", "侧栏更换头像失败");
                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MODIFY_HEAD_PHOTO);
        registerAppReceiver(headPhotoReceiver, filter);
    }
    
    /**
     * Same cover handling as the constructor's receiver; the coverReceiver field is replaced by
     * the new instance.
     */
    private void registerCoverReceiver() {
        coverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String coverUrl = intent.getStringExtra("img_large");
                scaleY = (float) intent.getDoubleExtra("y_scale", 1);
                Log.d(TAG, "onReceive ScaleY " + scaleY);
                Log.d(TAG, "onReceive Url " + coverUrl);
                if (TextUtils.isEmpty(coverUrl)) {
                    if (coverWidth == 0) {
                        coverWidth = (int) (Variables.screenWidth - getResources().getDimension(R.dimen.rr_profile_space_right));
                    }
                    if (coverHeight == 0) {
                        coverHeight = Methods.scaleInt(146);
                    }
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    loadCoverImage(coverUrl);
                }
            }

        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ACTION_UPDATE_COVER);
        registerAppReceiver(coverReceiver, filter2);
    }

    /**
     * On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; lower
     * levels use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getContext().registerReceiver(receiver, filter);
        }
    }

    public final BroadcastReceiver getHeadPhotoReceiver() {
        return headPhotoReceiver;
    }
    
    public final BroadcastReceiver getCoverReceiver() {
        return coverReceiver;
    }
    
    /**
     * Always returns null; this view creates no receiver for this getter.
     */
    public final BroadcastReceiver getPhotoReceiver() {
        return null;
    }
    
    /**
     * First applies the stored cover (its scale, and its image when the URL is non-empty), then
     * always sends a network request, even if the local step threw. The response overrides
     * coverUrl and scaleY, loads a non-empty image and replaces the stored JSON; the returned
     * request comes from ServiceProvider.
     */
    public final INetRequest loadProfileCover(Activity activity) {
        try {
            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
            JsonObject json = ProfileCoverDAO.loadCover(context, Variables.lastUpdateTime);
            if (json != null) {
                Log.d(TAG, "getbg From Local " + json.toString());
                String tempurl = json.getString("img_large");
                Log.d(TAG, "tempurl " + tempurl);
                scaleY = (float) json.getNum("y_scale");
                // An empty stored URL only sets default sizes; the runOnUiThread call needs the
                // activity passed in, not the view's context.
                if (TextUtils.isEmpty(tempurl)) {
                    if (coverWidth == 0) {
                        coverWidth = (int) (Variables.screenWidth - getResources().getDimension(R.dimen.rr_profile_space_right));
                    }
                    if (coverHeight == 0) {
                        coverHeight = Methods.pxToDip(80);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    loadCoverImage(tempurl);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "error " + e);
            e.printStackTrace();
        }
        INetResponse iNetResponse = new INetResponse() {
        
            @Override
            public void onResponse(INetRequest request, final JsonValue response) {
                if (response != null) {
                    Log.d(TAG, "response " + response.toJsonString());
                }
                if (response instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) response;
                    // Only a response that passes Methods.handleRequestError updates state and is
                    // saved.
                    if (Methods.handleRequestError(request, jsonObject)) {
                        coverUrl = jsonObject.getString("img_large");
                        scaleY = (float) jsonObject.getNum("y_scale");

                        if (!TextUtils.isEmpty(coverUrl)) {
                            loadCoverImage(coverUrl);
                        }
                        // The JSON is saved even when its image URL is empty, so the next local
                        // read sees that empty URL too.
                        saveCoverAsync(jsonObject, Variables.lastUpdateTime);
                    }

                }

            }

        };
        return ServiceProvider.getProfileCover(Variables.lastUpdateTime, true, iNetResponse);
    }
   
    /**
     * Each call starts its own thread. Within it, the uid's stored cover is deleted before the new
     * JSON is inserted, but two concurrent calls run in no fixed order relative to each other.
     * Exceptions are only printed.
     */
    public final void saveCoverAsync(final JsonObject jsonObject, final long uid) {
        new Thread() {
            @Override
            public void run() {
                try {
                    DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
                    ProfileCoverDAO.deleteByUid(context, uid);
                    DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
                    ProfileCoverDAO.insertCover(jsonObject, context, uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }.start();
        
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shared divider drawable is painted first, with the bounds from onLayout, and the
        // children are drawn over it.
        backgroundDrawable.draw(canvas);
        canvas.save();
        super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * Runs only when the view is inflated from XML; it loads the avatar from the cached URL before
     * the framework callback.
     */
    @Override
    protected void onFinishInflate() {
        loadHeadImage(avatarView, Variables.cachedUrl);
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed by hand instead of using LinearLayout's horizontal flow. The avatar
        // sits at (12 / 2 + 2, 62 - 42) = (10, 20) before conversion, in this view's coordinates.
        int top = Methods.pxToDip(ITEM_HEIGHT - 42);
        int left = Methods.pxToDip(PADDING / 2 + 2);
        int size = Methods.pxToDip(2);
        
       int portraittop=top;
        int portraitleft=left;
        // Places the avatar at its measured size; everything to its right is offset from this
        // position.
        avatarView.layout(portraitleft, portraittop, 
        		portraitleft + avatarView.getMeasuredWidth(), portraittop + avatarView.getMeasuredHeight());
    
        Log.d(TAG, "Protrait width "+avatarView.getMeasuredWidth()+" height  "+avatarView.getMeasuredHeight());
    
        Log.d(TAG, "portraitleft+l::"+l+left+"    portraittop::"+top+t);
        
        // offsets of the username block relative to the left and top edges
        int usernametop=Methods.pxToDip(25);
        // The name block starts 15 converted units to the right of the avatar. If the helpers
        // returned their input and the avatar measured 80, that is 10 + 15 + 80 = 105.
        int usernameleft=left + (Methods.pxToDip(15) + avatarView.getMeasuredWidth());
        usernameContainer.layout(usernameleft, usernametop, usernameleft+ usernameContainer.getMeasuredWidth(), usernametop+ usernameContainer.getMeasuredHeight());
        
        Log.d(TAG, "usernameContainer："+"left="+l+usernameleft+"    usernameContainer: top="+t+usernametop);
        
     
        int usercontainerWidth=usernameContainer.getMeasuredWidth();
        int buttonWidth=Methods.pxToDip(10);
        int imageWidth=Methods.scaleInt(34);
        
        // The school line sits 10 converted units below the name block. With the name at 25 and a
        // measured height of 40, the school starts at 75.
        int schooltop=usernametop+Methods.pxToDip(10)+usernameContainer.getMeasuredHeight();
        Log.d(TAG, "school"+":  top="+(l+usernameleft));
        Methods.pxToDip(20);

        schoolText.layout(usernameleft, schooltop, usernameleft + schoolText.getMeasuredWidth(),
                schooltop + schoolText.getMeasuredHeight());

        // The divider's drawable is clamped to the last pixel row. The ImageView child is laid out
        // over the same row in this view's coordinates.
        backgroundDrawable.setBounds(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight());
        // Child coordinates are relative to this view, so b - t - 1 is its last pixel row and r -
        // l its full width.
        bottomDivider.layout(0, b - t - 1, r - l, b - t);
    }

    @Override
    protected void onMeasure(int w, int h) {
        // Sizes come straight from the specs whatever their mode, so a wrap_content parent that
        // offers AT_MOST gets that whole size; an UNSPECIFIED spec can yield 0.
        coverWidth = MeasureSpec.getSize(w);
        coverHeight = MeasureSpec.getSize(h);
        
        int wid = Methods.pxToDip(PORTRAIT_SIZE);
        int hei = Methods.pxToDip(PORTRAIT_SIZE);
        Log.d(TAG,"portraitwidth "+wid);
        // OR-ing a size with a mode builds the same value as MeasureSpec.makeMeasureSpec while the
        // size fits in the low 30 bits. measureChild treats it as the parent's spec and combines
        // it with the child's layout params, so the default wrap_content params turn EXACTLY into
        // AT_MOST of that size.
        measureChild(avatarView, wid | MeasureSpec.EXACTLY, hei| MeasureSpec.EXACTLY);

        // Only the EXACTLY call further down decides the container's final measured size; the
        // AT_MOST and UNSPECIFIED passes are only logged. UNSPECIFIED is 0, so that OR leaves just
        // the size.
        measureChild(usernameContainer, coverWidth | MeasureSpec.AT_MOST, coverHeight| MeasureSpec.AT_MOST);
        
        Log.d(TAG, "usernameContainer: AT_MOST "+"measured Width:"+usernameContainer.getMeasuredWidth()+"    measured Height:"+usernameContainer.getMeasuredHeight());
        
        measureChild(usernameContainer, coverWidth | MeasureSpec.UNSPECIFIED, coverHeight| MeasureSpec.UNSPECIFIED);
        
        Log.d(TAG, "usernameContainer: UNSPECIFIED "+"measured Width:"+usernameContainer.getMeasuredWidth()+"    measured Height:"+usernameContainer.getMeasuredHeight());
        
        measureChild(usernameContainer, coverWidth | MeasureSpec.EXACTLY, coverHeight | MeasureSpec.EXACTLY);
        
        Log.d(TAG, "usernameContainer: EXACTLY "+"measured Width:"+usernameContainer.getMeasuredWidth()+"    measured Height:"+usernameContainer.getMeasuredHeight());
        int maxLength=Methods.scaleInt(36);
        int topMargin=Methods.scaleInt(16);
        measureChild(schoolText, coverWidth| MeasureSpec.EXACTLY, coverHeight|MeasureSpec.EXACTLY);
        // The divider is measured one pixel tall, the same row it is laid out on.
        measureChild(bottomDivider, coverWidth| MeasureSpec.EXACTLY, 1|MeasureSpec.EXACTLY);
        setMeasuredDimension(coverWidth, coverHeight);
    }

    /**
     * An empty cached name leaves both name views unchanged; otherwise the visible copy and the
     * animated copy get the same text.
     */
    public void setUserName() {
        String tempName = Variables.cachedText;
        if (!TextUtils.isEmpty(tempName)) {
            usernameText.setText(tempName);
            usernameShadow.setText(tempName);
        }
    }

    /**
     * Tries the avatar bytes in the account store first and falls back to loading
     * Variables.cachedUrl through the avatar loader when that fails for any reason.
     */
    public void setheadImage() {
        if (!loadCachedHeadPhoto()) {
            loadHeadImage(avatarView, Variables.cachedUrl);
        }
    }

    public void setVipImage() {
    }

}
