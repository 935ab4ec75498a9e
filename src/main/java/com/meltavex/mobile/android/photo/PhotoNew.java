/*
 * Runs a full-screen photo viewer that reads photo ids and per-photo details from its launch
 * intent or a saved-state bundle into a PicsDataHolder, shows them in a PhotoGalleryNew through a
 * PhotoNewAdapter, and asks ServiceProvider for further 33-photo pages as the selection nears
 * either end of the loaded list. The static start methods build the launch bundle and throttle
 * repeated taps. onCreate may show a cached bitmap as a transition image, then loadFromBundle
 * binds views and listeners and either shows the photos at once or requests the first page. Every
 * page response passes through parsePhotoListResponse, which moves the page counters on mPicsData
 * and merges the per-photo lists in the given direction. Comments, shares, drafts, likes, voice
 * playback, the options dialog, saving to storage and exit all work on the gallery's selected
 * position and the matching entries of mPicsData.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.text.SpannableString;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.comment.SharePhotoCommentModel;
import com.meltavex.mobile.android.dao.MiniPublisherDraftDAO;
import com.meltavex.mobile.android.friends.AtFriendsInfo;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.like.BroadcastLikeClickListener;
import com.meltavex.mobile.android.like.LikeBroadcastReceiver;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.like.LikeHelper;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;
import com.meltavex.mobile.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.mobile.android.music.ugc.audio.SoundPlayer;
import com.meltavex.mobile.android.music.ugc.model.AudioModel;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.photo.model.CirclePeopleDatasInPhoto;
import com.meltavex.mobile.android.photo.model.PicsDataHolder;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.PasswordInputView;
import com.meltavex.mobile.android.ui.base.AudioComponentView;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the voice-status listener so that a played voice clip raises the stored play count
 * (onStatusChanged) and logs an action when playback starts.
 */
public class PhotoNew extends BaseActivity implements VoiceStatusStatiticsListener {
	
	/**
	 * Page direction passed to loadMore; LOAD_PREVIOUS (0) is also the initial loadStage.
	 */
	private static final int LOAD_NEXT = 1;

	private static final String TAG = "PhotoNew";
	
	/**
	 * action exit
	 */
	private static String ACTION_FINISH_SELF = "PHOTONEW_FINISH_SELF";
	

	/**
	 * Package Saved Name.
	 */
	public static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/Renren/Image/";

	private static final int LOAD_PREVIOUS = 0;

	
	/**
	 * page indicators
	 */
	private static int sIndexOffset = 1;
	private static int sPendingIndex = 0;
	private static int sDefaultState = 1;

	/**
	 * Load more when near end. 
	 */
	private static int PREFETCH_COUNT = 11;

	
	/**
	 * Adapter
	 */
	PhotoNewAdapter adapter;
	/**
	 * gallery
	 */
	PhotoGalleryNew gallery;
	
	boolean isCreated = true;
	
	/**
	 * Reset to 0 by refreshPhotoInfo whenever the shown photo's info must be rebuilt.
	 */
	protected int viewState = 0;
	
	
	/**
	 * Id of the thread that ran onStart; clearPreviewImage compares the calling thread with it to
	 * decide between touching views directly and posting to the UI thread. It stays -1 until the
	 * first onStart.
	 */
	private static long mainThreadId = -1L;

	/**
	 * Container and root layout handed to the transition animation object built in onCreate.
	 */
	private FrameLayout animationContainer;
	
	private LinearLayout rootContent;
	
	/**
	 * Screen metrics
	 */
	protected static float screenWidth = 0;
	/**
	 * Static, so shared by every instance; onDestroy sets both to 0 and onResume recomputes them
	 * when it finds a zero.
	 */
	protected static float screenHeight = 0;
	/**
	 * Estimated from the intrinsic height of the system phone-call status icon and subtracted from
	 * the display height.
	 */
	private static float statusBarHeightPx = 0;
	/**
	 * 40 dp converted to pixels and rounded, e.g. density 1.5 gives 40 * 1.5 + 0.5 = 60.5, stored
	 * as 60.
	 */
	public static int thumbnailSize = 0;
	/** Horizontal fling distance that turns the page: a fifth of the screen width. */
	static int flingThreshold = 0;
	
	/**
	 * Set true by refreshPhotoInfo so the info panel is rebuilt for the current photo.
	 */
	boolean needsRefresh = true;
	/**
	 * True once showPhotos has filled the gallery or the server returned an empty page; error
	 * 20001 clears it.
	 */
	boolean listLoaded = false;
	
	/**
	 * Position inside the loaded list; updateAdapter shifts it by the number of items inserted in
	 * front.
	 */
	int localIndex;
	/**
	 * One-based index of the photo across the whole album, from the server's index field or from
	 * toAbsoluteIndex.
	 */
	int absoluteIndex;
	/**
	 * Position whose publisher draft is saved before a new mode is built; -1 means none yet and is
	 * skipped by saveDraft. onStatusChanged also indexes the play counts with it.
	 */
	int draftPosition = -1;

	/**
	 * Views
	 */
	private TextView mTitle;
	/**
	 * Title bar; setMenuVisible toggles it and getRootContainer returns it.
	 */
	ViewGroup menuBar;
	/**
	 * Bitmap cached on the application by the calling screen; shown as the transition image and as
	 * the adapter's placeholder for the starting photo.
	 */
	private Bitmap transitionBitmap;
	LinearLayout descriptionPanel;
	RelativeLayout descriptionLayout;
	ImageView moreIndicator;
	TextView descriptionText;
	TextView fullDescriptionText;
	RelativeLayout bottomBar;
	LinearLayout circlePeopleLayout;
	RelativeLayout progressLayout;
	TextView locationText;
	TextView circlePeopleCountText;
	TextView indexText;
	TextView relatedCountText;
	TextView rewardCountText;
	AudioComponentView audioView;
	FrameLayout photoContainer;
	ProgressBar progressBar;
	ProgressBar loadingView;
	MiniPublisherView miniPublisherView;
	/**
	 * Detector
	 */
	GestureDetector gestureDetector;
	/**
	 * While true, onKeyDown consumes every key; a key pressed while the progress layout is visible
	 * hides it and sets downloadCanceled.
	 */
	boolean isSaving = false;
	boolean downloadCanceled = false;
	
	/**
	 * Photo list state. Several fields hold values under other names, as the bundle mapping shows:
	 * sortId is the owner uid, albumId the user name, sequence the album id, ownerName the album
	 * name, timestamp the start photo id, picUrl the password, mode the total photo count and
	 * state the visibility.
	 */
	PicsDataHolder mPicsData;
	/**
	 * Response handlers
	 */
	INetResponse nextPageResponse;
	/**
	 * Built in initResponses; photoListResponse serves the first request in loadPhotos, while
	 * prevPageResponse and nextPageResponse serve the two directions of loadMore.
	 */
	INetResponse photoListResponse;
	INetResponse prevPageResponse;
	
	/**
	 * Created in bindViews with the comment-icon layout.
	 */
	Handler moveHandler;
	Handler tagLoadHandler = new PhotoNew$19(this);
	Handler menuHandler = new PhotoNew$30(this);
	Handler downloadHandler = new PhotoNew$42(this);
	
	/**
	 * 转场动画
	 */
	private RenrenPhotoAnimation renrenPhotoAnimation;
	/**
	 * View that shows transitionBitmap until clearPreviewImage hides it.
	 */
	RenrenPhotoImageView transitionImage;
	/**
	 * Starts true and makes exitPhoto return at once; it is set false before loadFromBundle on the
	 * paths that load immediately.
	 */
	boolean isStarted = true;
	/**
	 * Set by exitPhoto so a second exit is ignored and onKeyDown swallows keys during the exit.
	 */
	boolean isExiting = false;
	
	/**
	 * Static, so the one-second tap throttle applies across all start methods and all callers.
	 */
	private static long lastClickTime = 0;
	boolean canLoadNext = true;
	int loadStage = LOAD_PREVIOUS;
	int loadAttempts = 0;
	/**
	 * True when the transition image was shown; exitPhoto then hides the gallery's surroundings
	 * before finishing instead of finishing plainly.
	 */
	private boolean hasFakeImage = false;
	/**
	 * Each flag keeps loadMore from sending a second request in the same direction while one is
	 * pending.
	 */
	boolean loadingNext = false, loadingPrev = false;
	/**
	 * Registered once in createPublisherMode and afterwards only pointed at the new photo's like
	 * updater.
	 */
	LikeBroadcastReceiver mLikeReceiver;	
	MiniPublisherDraftDAO draftDao;
	/**
	 * Mode of the mini publisher for the currently selected photo; its text is stored as a draft
	 * before the next mode replaces it.
	 */
	MiniPublisherMode publisherMode;
	/**
	 * Orientation when the entry animation started; exitPhoto compares it with the current one to
	 * tell startExit whether the screen rotated.
	 */
	private int orientation;
	/**
	 * Reset in onResume and after the back key zooms a photo back to fit.
	 */
	boolean keyHandled = false;
	
	/**
	 * Passed with the owner and album ids to ServiceProvider.cancel in onDestroy.
	 */
	long pendingTargetId;
	long pendingId;
	
	public static boolean ismLock;
	
	/**
	 * When false, onCreate loads at once and the start methods use the center_scale_in window
	 * animation; when true, the custom enter animation runs and exitPhoto uses the matching exit
	 * animation.
	 */
	public static boolean disableTransition = false;
	
	PasswordInputView passwordView;
	
	AudioModel audioModel;
	
	Dialog optionsDialog;
	
	/**
	 * Bundle key for the share-comment model passed by startPhotoWithModel.
	 */
	private static final String SHARE_MODEL_KEY = "mSharePhotoCommentModel";
	
	/**
	 * Assigned in bindViews; until then dispatchImgMove does nothing.
	 */
	PhotoNew$IsImgOnMoveListener imgMoveListener;
	
	/**
	 * Share model whose shareTime is matched against photo ids by isSharedPhoto; a matching photo
	 * uses share comments and share like data.
	 */
	SharePhotoCommentModel sharedPhoto;
	
	/**
	 * Receives the ACTION_FINISH_SELF broadcast; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver finishReceiver;
	
	/**
	 * Screen on/off receiver, registered in loadFromBundle and unregistered in onDestroy.
	 */
	private PhotoNew$SrceenBroadcastReceiver screenReceiver = new PhotoNew$SrceenBroadcastReceiver(this, (byte) 0);
	
	/**
	 * Labels currently offered by the options dialog, rebuilt on each showOptionsDialog.
	 */
	List optionLabels;
	
	/**
	 * Static map from localized option label to option type, built once per process by
	 * initOptionTypes.
	 */
	static HashMap optionTypes;

	/** Touch, zoom and title-bar state shared with the gallery's touch and gesture listeners. */
	boolean touching, touchDisabled, zoomed, isZoomedIn, isMenuVisible, isAnimating;
	static boolean touched;
	int touchPosition;
	/** Set false once the first description has been measured (PhotoNew$3). */
	boolean firstLoad = true;
	boolean viewAllowed = true;
	/** Viewed range and selection bookkeeping of the info handler PhotoNew$3; shownPosition -1 = none yet. */
	int minViewedPosition, maxViewedPosition, positionOffset, previousPosition, initialPosition, shownPosition = -1;
	/**
	 * Ids of the lowest and highest photos viewed, kept with the position range above.
	 */
	long minViewedPhotoId, maxViewedPhotoId;

	/** When the finger leaves the photo, the info panel follows the photo now shown. */
	final void updateTouchState() {
		// Only while no finger is down, so the panel is not rebuilt during a drag.
		if (!touching) {
			dispatchImgMove();
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
	 */
	final void setMenuVisible(boolean visible) {
		isMenuVisible = visible;
		menuBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** SoundPlayer cannot pause, so a voice stopped at screen-off is not resumed here. */
	static void onScreenOn() {
	}

	/**
	 * Stops playing, suspended and loading voices alike, so nothing sounds while the screen is
	 * off.
	 */
	final void onScreenOff() {
		stopSoundIfActive();
	}
	
	/**
	 * Null check covers calls made before bindViews has set the listener.
	 */
	final void dispatchImgMove() {
		if(imgMoveListener != null)
			imgMoveListener.onImgMove();
	}

	/**
	 * Allows at most one launch per second. The assignment on the right runs only when the time
	 * check passes, thanks to short-circuit evaluation, and is positive for any real clock.
	 * Example: last 10000, now 10800 gives a gap of 800, so false and last is kept; now 11200
	 * gives true and stores 11200. Math.abs also lets a clock moved back by over a second pass.
	 */
	private static boolean isClickAllowed() {
		long temp = System.currentTimeMillis();
		return Math.abs(temp - lastClickTime) > 1000L && (lastClickTime = temp) > 0;
	}

	/**
	 * Stops the shared player in PLAYING, SUSPENDED or LOADING state; other states are left alone.
	 * The player is a process-wide instance, so this stops a voice started anywhere.
	 */
	static void stopSoundIfActive() {
		boolean needsStop = false;
		SoundPlayer player = SoundPlayer.getInstance();
		SoundPlayer.State state = player.getState();
		if(state == SoundPlayer.State.PLAYING || state == SoundPlayer.State.SUSPENDED || state == SoundPlayer.State.LOADING) {
			needsStop = true;
		}
		if(needsStop) {
			player.stop();
		}
	}

	/**
	 * Narrower variant that only stops a voice that is actually PLAYING.
	 */
	private static void stopSoundIfPlaying() {
		if (SoundPlayer.getInstance().getState() == SoundPlayer.State.PLAYING) {
			SoundPlayer.getInstance().stop();
		}
	}

	/**
	 * Setup order: finish receiver, layout, then either a transition image or an immediate load,
	 * then screen metrics.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so a finish broadcast can close this screen at any later point.
		finishReceiver = new PhotoNew$1(this);
		IntentFilter filter = new IntentFilter(PhotoNew.ACTION_FINISH_SELF);
		registerReceiver(finishReceiver, filter);
		StatisticsManager.pageDispatchStatistics(1, "280");

		// Portrait is locked before the layout is set.
		Methods.lockPortrait(this);
		setContentView(R.layout.v5_0_1_photo_new);
		
		// Taken from the application cache; clearPreviewImage later sets that cache to null.
		transitionBitmap = ((RenrenApplication) getApplication()).getCachedBitmap();
		animationContainer = (FrameLayout) findViewById(R.id.content);
		rootContent = (LinearLayout) findViewById(R.id.bg);

		// Every start method puts extras, so the bundle is present when launched through them.
		Bundle bundle = getIntent().getExtras();

		// The transition image's minimum size below uses the static screen size, which comes from
		// an earlier instance or is 0 after an onDestroy; updateScreenMetrics at the end and
		// onConfigurationChanged inside loadFromBundle refresh it.
		int[] loc = bundle.getIntArray("view_loc");
		int[] size = bundle.getIntArray("view_size");

		// Needs a cached bitmap and a source view at non-negative screen coordinates at least 5 px
		// each way. Example: location (0, 120) and size 100x100 passes; a width of 4 fails and the
		// photos load without a transition image.
		boolean needFakeImage = transitionBitmap != null && loc != null && loc[0] >= 0 && loc[1] >= 0
				&& size != null && size[0] >= 5 && size[1] >= 5 ? true : false;

		if (needFakeImage) {
			hasFakeImage = true;
			transitionImage = (RenrenPhotoImageView) findViewById(R.id.loading_bg);

			transitionImage.setMinimumWidth((int) screenWidth);
			transitionImage.setMinimumHeight((int) screenHeight);
			transitionImage.setImageHeight(transitionBitmap.getHeight());
			transitionImage.setImageWidth(transitionBitmap.getWidth());
			transitionImage.setImageBitmap(transitionBitmap);
			transitionImage.setVisibility(View.VISIBLE);

			// 开启转场动画
			if (!disableTransition) {
				// Loads at once; clearing isStarted lets exitPhoto run later.
				isStarted = false;
				loadFromBundle(savedInstanceState);
			} else {
				// The animation object receives both 300 ms durations and the saved state;
				// isStarted stays true on this path, so exitPhoto returns at once until it is
				// cleared.
				renrenPhotoAnimation = new PhotoNew$7(this, this, animationContainer,
						rootContent, transitionImage, transitionBitmap, 300L, 300L, savedInstanceState);
				orientation = getResources().getConfiguration().orientation;
				renrenPhotoAnimation.startEnter();
			}

		} else {
			hasFakeImage = false;
			// With no transition image, the screen loads immediately and hasFakeImage false makes
			// exitPhoto finish plainly.
			isStarted = false; // 假设没有转场动画
			loadFromBundle(savedInstanceState);
		}

		updateScreenMetrics();
	}
	
	/**
	 * Listens for both screen on and screen off; a null context or receiver registers nothing.
	 */
	private static void registerScreenReceiver(Context context, BroadcastReceiver receiver) {
		if(context != null && receiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	private static void unregisterScreenReceiver(Context context, BroadcastReceiver receiver) {
		if(context != null && receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Example on a 720x1280 display at density 2 with a 38 px status icon: screenWidth 720,
	 * screenHeight 1242, thumbnailSize 80, flingThreshold 144.
	 */
	private void updateScreenMetrics() {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		currentDisplay.getMetrics(displayMetrics);
		PhotoNew.screenWidth = displayMetrics.widthPixels;
		Drawable d = getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
		PhotoNew.statusBarHeightPx = d.getIntrinsicHeight();
		PhotoNew.screenHeight = displayMetrics.heightPixels - statusBarHeightPx;
		thumbnailSize = (int) (40 * displayMetrics.density + 0.5f);
		flingThreshold = displayMetrics.widthPixels / 5;
	}
	
	/**
	 * Marks the info panel stale and lets the image-move listener rebuild it for the current
	 * photo.
	 */
	final void refreshPhotoInfo() {
		viewState = 0;
		needsRefresh = true;
		dispatchImgMove();
	}

	/**
	 * A null adapter skips both the info refresh and the data notification.
	 */
	private void refreshAdapter(BaseAdapter baseAdapter) {
		if (baseAdapter != null) {
			refreshPhotoInfo();
			baseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The from argument is not forwarded; 0 is passed, with no share model.
	 */
	public static void startPhoto(BaseActivity act, long uid,
			String userName, long aid, String albumName, long pid, int from, View view) {
		startPhotoWithModel(act, uid, userName, aid, albumName, pid, 0, view,
				null);
	}
	
	/**
	 * Throttled by isClickAllowed, so a second tap within a second is dropped. The source view's
	 * screen location and measured size go into the bundle so the viewer can decide on a
	 * transition image.
	 */
	public static void startPhotoWithModel(BaseActivity act, long uid,
			String userName, long aid, String albumName, long pid, int from,
			View view, SharePhotoCommentModel model) {
		if (!isClickAllowed()) {
			return;
		}
		Intent intent = new Intent(act, PhotoNew.class);
		Bundle bundle = new Bundle();

		bundle.putLong("uid", uid);
		bundle.putString("userName", userName);
		bundle.putLong("aid", aid);
		bundle.putString("albumName", albumName);
		bundle.putLong("pid", pid);
		bundle.putInt("from", from);

		if (model != null)
			bundle.putParcelable(SHARE_MODEL_KEY, model);

		// Without a view, view_loc and view_size are absent and onCreate skips the transition
		// image.
		if (view != null) {
			int location[] = new int[2];
			int size[] = new int[2];
			view.getLocationOnScreen(location);
			size[0] = view.getMeasuredWidth();
			size[1] = view.getMeasuredHeight();
			bundle.putIntArray("view_loc", location);
			bundle.putIntArray("view_size", size);
		}

		intent.putExtras(bundle);
		act.startActivity(intent);

		final RenrenApplication app = (RenrenApplication) act.getApplication();
		// Window animation: scale-in only when disableTransition is false and a cached bitmap
		// exists, otherwise none.
		if (!PhotoNew.disableTransition && app.getCachedBitmap() != null) {
			act.overridePendingTransition(R.anim.center_scale_in, R.anim.still_when_up);
		} else {
			act.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Same as startPhotoWithModel without a share model, but from is always 0 and the caller's
	 * title is stored under OriginTitle.
	 */
	public static void startPhotoWithOrigin(BaseActivity act, long uid,
			String userName, long aid, String albumName, long pid, int from,
			String originTitle, View view) {
		if (!isClickAllowed()) {
			return;
		}
		Intent intent = new Intent(act, PhotoNew.class);
		Bundle bundle = new Bundle();

		bundle.putLong("uid", uid);
		bundle.putString("userName", userName);
		bundle.putLong("aid", aid);
		bundle.putString("albumName", albumName);
		bundle.putLong("pid", pid);
		bundle.putInt("from", 0);
		bundle.putString("OriginTitle", originTitle);

		if (view != null) {
			int location[] = new int[2];
			int size[] = new int[2];
			view.getLocationOnScreen(location);
			size[0] = view.getMeasuredWidth();
			size[1] = view.getMeasuredHeight();
			bundle.putIntArray("view_loc", location);
			bundle.putIntArray("view_size", size);
		}

		intent.putExtras(bundle);
		act.startActivity(intent);

		final RenrenApplication app = (RenrenApplication) act.getApplication();
		if (!PhotoNew.disableTransition && app.getCachedBitmap() != null) {
			act.overridePendingTransition(R.anim.center_scale_in, R.anim.still_when_up);
		} else {
			act.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Only uid, userName, aid, pid and password come from the arguments; the photo arrays are
	 * written as null, photos_count as 0 and visible as -100, so the viewer receives no photo
	 * lists from this launch.
	 */
	public static void startPhotoWithList(BaseActivity act, long uid,
			String userName, long aid, String albumName, long pid,
			long[] pidList, String[] headUrls, String[] largeUrls,
			String[] headDescs, int[] commentsCount, LikeData[] likeDatas,
			String password,int from,String[] poiNames, String[] poiIds, long[] lbsIds, String[] address, long[] longgitude, long[] latitude, int[] viewCount, 
			ArrayList list, int[] privacy, int photos_count, int visible, View view) {
		if (!isClickAllowed()) {
			return;
		}
		Intent intent = new Intent(act, PhotoNew.class);
		Bundle bundle = new Bundle();

		bundle.putLong("uid", uid);
		bundle.putString("userName", userName);
		bundle.putLong("aid", aid);
		bundle.putString("albumName", null);
		bundle.putLong("pid", pid);
		bundle.putLongArray("pids", null);
		bundle.putStringArray("image_head_urls", null);
		bundle.putStringArray("image_large_urls", null);
		bundle.putStringArray("pidsDesc", null);
		bundle.putIntArray("commentsCount", null);
		bundle.putParcelableArray("likeDatas", LikeHelper.copyArray((LikeData[]) null));
		bundle.putString("password", password);
		bundle.putInt("from", 0);
		bundle.putStringArray("poiNames", null);
		bundle.putStringArray("poiIds", null);
		bundle.putLongArray("lbsIds", null);
		bundle.putStringArray("address", null);
		bundle.putLongArray("longgitude", null);
		bundle.putLongArray("latitude", null);
		bundle.putIntArray("viewCount", null);
		bundle.putParcelableArrayList("circlePeopleCount",null);
		bundle.putIntArray("privacyLevel", null);
		bundle.putInt("photos_count", 0);
		bundle.putInt("visible", -100);
		if (view != null) {
			int location[] = new int[2];
			int size[] = new int[2];
			view.getLocationOnScreen(location);
			size[0] = view.getMeasuredWidth();
			size[1] = view.getMeasuredHeight();
			bundle.putIntArray("view_loc", location);
			bundle.putIntArray("view_size", size);
		}

		intent.putExtras(bundle);
		act.startActivity(intent);

		final RenrenApplication app = (RenrenApplication) act.getApplication();
		if (!PhotoNew.disableTransition && app.getCachedBitmap() != null) {
			act.overridePendingTransition(R.anim.center_scale_in, R.anim.still_when_up);
		} else {
			act.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Hands over a whole holder; active_from_second = 1 selects the holder branch in
	 * loadFromBundle. Started for result with request code 1, so finishWithResult can send the
	 * holder back to onActivityResult.
	 */
	public static void startPhotoWithHolder(BaseActivity act, PicsDataHolder holder, int uid, View view) {
		if (!isClickAllowed()) {
			return;
		}
		Intent intent = new Intent(act, PhotoNew.class);
		Bundle bundle = new Bundle();
		
		bundle.putParcelable("pics_data_holder", holder);
		bundle.putInt("active_from_second", 1);
		if (view != null) {
			int location[] = new int[2];
			int size[] = new int[2];
			view.getLocationOnScreen(location);
			size[0] = view.getMeasuredWidth();
			size[1] = view.getMeasuredHeight();
			bundle.putIntArray("view_loc", location);
			bundle.putIntArray("view_size", size);
		}
		
		intent.putExtras(bundle);
		act.startActivityForResult(intent,1);
		
		final RenrenApplication app = (RenrenApplication) act.getApplication();
		if (!PhotoNew.disableTransition && app.getCachedBitmap() != null) {
			act.overridePendingTransition(R.anim.center_scale_in, R.anim.still_when_up);
		} else {
			act.overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Ceiling division, e.g. 34 items with size 33 give 2 pages, 33 give 1, 0 give 0. A size of 0
	 * throws ArithmeticException; the callers pass 33.
	 */
	private static int pageCountFor(int mode,int size) {
		if (mode % size==0) {
			return(mode/size);
		} else {
			return((mode/size)+1);
		}
	}

	/**
	 * Builds the comment screen's model from the entries at index count of the holder's parallel
	 * lists. Null creation time, view count or comment count entries become 0, and the like data
	 * at that index is dereferenced, so it must be present.
	 */
	private static PhotoCommentModel buildCommentModel(PicsDataHolder holder,int count) {

		String imgHead = (String) holder.thumbUrls.get(count);
		String userName = holder.albumId;
		long uid = holder.sortId;
		int sourceId = 0;
		boolean isLiked = false;
		SpannableString gid = null;
		int allFriendLikeCount = (Integer) holder.votes.get(count);
		int friend = 0;
		String urls[] = (String[]) holder.urls.toArray(new String[holder.urls.size()]);
		String headImgUrls[] = (String[]) holder.thumbUrls.toArray(new String[holder.thumbUrls.size()]);
		String headDescs[] = (String[]) holder.thumbNames.toArray(new String[holder.thumbNames.size()]);
		long albumid = holder.timestamp;
		String photoPicUrl = holder.picUrl;
		String album = holder.ownerName;
		long createTimes = (holder.createTimes.get(count) != null) ? ((Long) holder.createTimes.get(count)).longValue() : 0L;
		String description = (String) holder.descriptions.get(count);
		String poiName = (String) holder.titles.get(count);
		String poiId = (String) holder.tagNames.get(count);
		long viewCount = (holder.viewCounts != null && holder.viewCounts.get(count) != null) ? ((Long) holder.viewCounts.get(count)).longValue() : 0L;
		long commentCount = (holder.commentCounts != null && holder.commentCounts.get(count) != null) ? ((Long) holder.commentCounts.get(count)).longValue() : 0L;
		long sequence = holder.sequence;
		
		PhotoCommentModel photoCommentModel = new PhotoCommentModel(imgHead, userName, uid, sourceId, isLiked, gid,allFriendLikeCount, 
				friend, urls, headDescs,headImgUrls, albumid, photoPicUrl, album, createTimes, description, poiName,poiId, viewCount,commentCount,sequence,true,0);
		LikeData likeData = (LikeData) holder.likes.get(count);
		photoCommentModel.initLike(likeData.getGid(), likeData.isLiked(), likeData.getCount(), likeData.getSourceId());
		return photoCommentModel;
	}
	
	/**
	 * The first call creates the adapter with state -1 and attaches it; later calls pass the given
	 * state. Selection and localIndex then shift by offset so the same photo stays shown after
	 * items are inserted in front, e.g. position 3 with 33 prepended becomes 36.
	 */
	void updateAdapter(int offset, List fullSizes, List captions, int state) {
		int index;
		if (adapter == null) {
			adapter = new PhotoNewAdapter(this);
			adapter.updateData(fullSizes, captions, -1);
			gallery.setAdapter(adapter);
		} else {
			adapter.updateData(fullSizes, captions, state);
		}
		localIndex = localIndex + offset;
		index = gallery.getSelectedItemPosition()+offset;
		gallery.setSelection(index);
	}
	
	/**
	 * Stops any voice, then opens the comment publisher. Internal owner ids use publisher type 1
	 * with zero ids; other owners log an event and pass the album id and owner uid with type 3.
	 */
	private void startCommentPublisher(long ownerId, long photoId, int position) {
		final PhotoNew$27 listener = new PhotoNew$27(this, photoId, ownerId, position);
		stopSoundIfActive();
		if(Methods.isInternalUid(ownerId)) {
			InputPublisherActivity.startCommentPublisher(this, getResources().getString(R.string.photo_comment_publisher_title), getResources()
					.getString(R.string.comment_publisher_hint), 0,
					InputPublisherActivity.MAX_LENGTH_MESSAGE, listener, 1, getResources()
							.getString(R.string.publisher_comment_placeholder), 0L, 0L, 0);
		} else {
			Methods.recordEventPair("null", "jz", "====ge-ren-zhu-ye-Photo");
			InputPublisherActivity.startCommentPublisher(this, getResources().getString(R.string.photo_comment_publisher_title), getResources()
					.getString(R.string.comment_publisher_hint), 0,
				InputPublisherActivity.MAX_LENGTH_MESSAGE, listener, 3, getResources()
							.getString(R.string.publisher_comment_placeholder), mPicsData.sequence, mPicsData.sortId, 2);
		}
	}

	
	/**
	 * Visibility rule shared with startSharePublisher: state 0 becomes 99, any non-empty password
	 * forces 4, and only 99 opens the publisher. Example: state 0 with empty password opens it;
	 * state 0 with password set shows the cannot-collect toast.
	 */
	void startForwardPublisher(long ownerId, long photoId, int position) {
		final PhotoNew$26 listener = new PhotoNew$26(this, photoId, ownerId, position);
		if (mPicsData.state == 0 ){
			mPicsData.state = 99;
		}
		if (mPicsData.picUrl != null&&!"".equals(mPicsData.picUrl)){
			mPicsData.state = 4;
		}
		if(mPicsData.state != 99){
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_private_cannot_collect),true);
		}else{
			stopSoundIfActive();
			InputPublisherActivity.startSharePublisher(this, getResources().getString(R.string.photo_collect_channel),
					getResources().getString(R.string.publisher_title_collect), "", listener, 1, getResources()
					.getString(R.string.photo_collect_placeholder), photoId, ownerId, 4, 0);
		}
	}

	/**
	 * Same visibility rule as the collect publisher, with the cannot-share toast and zero ids
	 * passed to the share publisher.
	 */
	void startSharePublisher(long ownerId, long photoId, int position) {
		final PhotoNew$25 listener = new PhotoNew$25(this, position, photoId, ownerId);
		if (mPicsData.state == 0 ){
			mPicsData.state = 99;
		}
		if (mPicsData.picUrl != null&&!"".equals(mPicsData.picUrl)){
			mPicsData.state = 4;
		}
		if(mPicsData.state != 99){
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_private_cannot_share),true);
		}else{
			stopSoundIfActive();
			InputPublisherActivity.startSharePublisher(this, getResources().getString(R.string.photo_share_channel),
					getResources().getString(R.string.publisher_title_share), "", listener, 1, getResources()
					.getString(R.string.photo_share_placeholder), 0L, 0L, 0,0);
		}
	}

	/**
	 * Restores the scalar fields with the same key mapping that onSaveInstanceState writes; no
	 * photo lists are read.
	 */
	private void restoreFromState(Bundle b) {
		mPicsData = new PicsDataHolder();
		mPicsData.sortId = b.getLong("uid");
		mPicsData.albumId = b.getString("userName");
		mPicsData.sequence = b.getLong("aid");
		mPicsData.ownerName = b.getString("albumName");
		mPicsData.timestamp = b.getLong("pid");
		mPicsData.pageIndex= b.getInt("from");
		mPicsData.sourceType = b.getInt("from_second");
		mPicsData.picUrl = b.getString("password");
		mPicsData.mode = b.getInt("photos_count");
		mPicsData.state = b.getInt("visible");
	}

	/**
	 * With saved state, only the scalar fields come back, so refreshContent requests the list
	 * again when the holder has no pids. Without it, the intent chooses between building a holder
	 * from separate arrays and taking a prepared holder.
	 */
	void loadFromBundle(Bundle b) {
		if(b != null) {
			mPicsData = new PicsDataHolder();
			mPicsData.sortId = b.getLong("uid");
			mPicsData.albumId = b.getString("userName");
			mPicsData.sequence = b.getLong("aid");
			mPicsData.ownerName = b.getString("albumName");
			mPicsData.timestamp = b.getLong("pid");
			mPicsData.pageIndex= b.getInt("from");
			mPicsData.sourceType = b.getInt("from_second");
			mPicsData.picUrl = b.getString("password");
			mPicsData.mode = b.getInt("photos_count");
			mPicsData.state = b.getInt("visible");
		}else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// Array branch: loadedCount 1 marks the first page as loaded, and totalCount
				// becomes the page count of the supplied ids, e.g. 40 ids give 2.
				if(!bundle.containsKey("active_from_second"))
			{
					long uid = bundle.getLong("uid");
					String owner = bundle.getString("userName");
					long aid = bundle.getLong("aid");
					String albumName = bundle.getString("albumName");
					long pid = bundle.getLong("pid");
					long[] pids = bundle.getLongArray("pids");
					long[] voiceId = bundle.getLongArray("voiceId");
					int[] voicePlayCount = bundle.getIntArray("voicePlayCount");
					String[] voiceUrl = bundle.getStringArray("voiceUrl");
					int[] voiceLen = bundle.getIntArray("voiceLen");
					int[] voiceSize = bundle.getIntArray("voiceSize");
					int[] voiceRate = bundle.getIntArray("voiceRate");
					ArrayList list = bundle.getParcelableArrayList("circlePeopleCount");
					int[] privacyData =bundle.getIntArray("privacyLevel");
					LikeDataImpl[] likeDatas = (LikeDataImpl[]) bundle
							.getParcelableArray("likeDatas");
					String[] image_head_urls = bundle.getStringArray("image_head_urls");
					String[] image_large_urls = bundle.getStringArray("image_large_urls");
					String[] pidsDesc = bundle.getStringArray("pidsDesc");
					int[] commentsCount = bundle.getIntArray("commentsCount");
					String picPassword = bundle.getString("password");
					int fromType = bundle.getInt("from", 0);
					String[] poiNames = bundle.getStringArray("poiNames");
					String[] poiIds = bundle.getStringArray("poiIds");
					long[] lbsIds = bundle.getLongArray("lbsIds");
					String[] address = bundle.getStringArray("address");
					long[] longgitude = bundle.getLongArray("longgitude");
					long[] latitude = bundle.getLongArray("latitude");
					int[] viewCount = bundle.getIntArray("viewCount");
					int photos_count = bundle.getInt("photos_count");
					int visible = bundle.getInt("visible",-100);
					String originTitle = bundle.getString("OriginTitle");
					 mPicsData = new PicsDataHolder(uid, owner, aid,
							albumName, pid, pids, image_head_urls,
							image_large_urls, pidsDesc, commentsCount,
							picPassword, fromType, poiNames, poiIds, lbsIds, address, longgitude, latitude, viewCount, photos_count, 
							visible, voiceId, voicePlayCount, voiceUrl, voiceLen, voiceSize, voiceRate, likeDatas, list, privacyData, originTitle,-1);
					mPicsData.loadedCount = 1;
					if(mPicsData.pids!=null)
					mPicsData.totalCount = pageCountFor(mPicsData.pids.size(),33);
				}else{
					// Holder branch: sourceType becomes the active_from_second value, which
					// finishWithResult tests for 1.
					mPicsData = (PicsDataHolder) bundle
							.getParcelable("pics_data_holder");
					mPicsData.sourceType = bundle
							.getInt("active_from_second");
				}
				if (bundle.containsKey(SHARE_MODEL_KEY))
					sharedPhoto = (SharePhotoCommentModel)bundle.getParcelable(SHARE_MODEL_KEY);
			}

		}

		// Views and response handlers must exist before refreshContent, which uses gallery,
		// bottomBar, loadingView and photoListResponse.
		bindViews();
		refreshContent();

		// Forces a metric update and an info refresh for the current configuration.
		this.onConfigurationChanged(this.getResources().getConfiguration());

		stopSoundIfActive();
		// Any leftover voice is stopped before screen on/off events start arriving.
		registerScreenReceiver(this, screenReceiver);
	}

	/**
	 * Same intent parsing as the no-saved-state branch of loadFromBundle, without binding views or
	 * loading.
	 */
	private void loadFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(!bundle.containsKey("active_from_second"))
			{
				long uid = bundle.getLong("uid");
				String owner = bundle.getString("userName");
				long aid = bundle.getLong("aid");
				String albumName = bundle.getString("albumName");
				long pid = bundle.getLong("pid");
				long[] pids = bundle.getLongArray("pids");
				long[] voiceId = bundle.getLongArray("voiceId");
				int[] voicePlayCount = bundle.getIntArray("voicePlayCount");
				String[] voiceUrl = bundle.getStringArray("voiceUrl");
				int[] voiceLen = bundle.getIntArray("voiceLen");
				int[] voiceSize = bundle.getIntArray("voiceSize");
				int[] voiceRate = bundle.getIntArray("voiceRate");
				ArrayList list = bundle.getParcelableArrayList("circlePeopleCount");
				int[] privacyData =bundle.getIntArray("privacyLevel");
				LikeDataImpl[] likeDatas = (LikeDataImpl[]) bundle
						.getParcelableArray("likeDatas");
				String[] image_head_urls = bundle.getStringArray("image_head_urls");
				String[] image_large_urls = bundle.getStringArray("image_large_urls");
				String[] pidsDesc = bundle.getStringArray("pidsDesc");
				int[] commentsCount = bundle.getIntArray("commentsCount");
				String picPassword = bundle.getString("password");
				int fromType = bundle.getInt("from", 0);
				String[] poiNames = bundle.getStringArray("poiNames");
				String[] poiIds = bundle.getStringArray("poiIds");
				long[] lbsIds = bundle.getLongArray("lbsIds");
				String[] address = bundle.getStringArray("address");
				long[] longgitude = bundle.getLongArray("longgitude");
				long[] latitude = bundle.getLongArray("latitude");
				int[] viewCount = bundle.getIntArray("viewCount");
				int photos_count = bundle.getInt("photos_count");
				int visible = bundle.getInt("visible",-100);
				String originTitle = bundle.getString("OriginTitle");
				mPicsData = new PicsDataHolder(uid, owner, aid,
						albumName, pid, pids, image_head_urls,
						image_large_urls, pidsDesc, commentsCount,
						picPassword, fromType, poiNames, poiIds, lbsIds, address, longgitude, latitude, viewCount, photos_count, 
						visible, voiceId, voicePlayCount, voiceUrl, voiceLen, voiceSize, voiceRate, likeDatas, list, privacyData, originTitle,-1);
				mPicsData.loadedCount = 1;
				if(mPicsData.pids!=null)
				mPicsData.totalCount = pageCountFor(mPicsData.pids.size(),33);
			}else{
				mPicsData = (PicsDataHolder) bundle
						.getParcelable("pics_data_holder");
				mPicsData.sourceType = bundle
						.getInt("active_from_second");
			}
			if (bundle.containsKey(SHARE_MODEL_KEY))
				sharedPhoto = (SharePhotoCommentModel)bundle.getParcelable(SHARE_MODEL_KEY);
		}
	}
	
	/**
	 * Looks up every view, attaches the click listeners, builds the response handlers and layout
	 * handler, then configures the gallery with its selection and touch listeners.
	 */
	private void bindViews() {
		mTitle = (TextView) findViewById(R.id.mini_publisher_more_btn_pad);
		menuBar = (RelativeLayout) findViewById(R.id.layout_photo_title);
		loadingView = (ProgressBar) findViewById(R.id.progressbar_loading_photo);
		bottomBar = (RelativeLayout) findViewById(R.id.layout_photo_info);
		miniPublisherView = (MiniPublisherView) findViewById(R.id.layout_photo_minipubliser);
		miniPublisherView.setOnClickListener(new PhotoNew$8(this));
		descriptionPanel = (LinearLayout) findViewById(R.id.layout_photo_desc);
		audioView = (AudioComponentView) findViewById(R.id.layout_photo_voice);
		
		// A null listener leaves taps on the title bar unhandled by this screen.
		menuBar.setOnClickListener(null);

		photoContainer = (FrameLayout) findViewById(R.id.desrib_all_layout);
		descriptionLayout = (RelativeLayout) findViewById(R.id.textview_photo_description_layout);
		moreIndicator = (ImageView) findViewById(R.id.photo_description_more);
		fullDescriptionText = (TextView) findViewById(R.id.textview_photo_description_all);
		descriptionText = (TextView) findViewById(R.id.textview_photo_description_one_line);
		
		descriptionLayout.setOnClickListener(new PhotoNew$9(this));
		
		moreIndicator.setOnClickListener(new PhotoNew$10(this));
		
		fullDescriptionText.setOnClickListener(new PhotoNew$11(this));
		
		circlePeopleLayout = (LinearLayout) findViewById(R.id.layout_with);
		circlePeopleCountText = (TextView) findViewById(R.id.textview_photo_with);
		circlePeopleCountText.setOnClickListener(new PhotoNew$12(this));
		LinearLayout commentIconLayout = (LinearLayout) findViewById(R.id.layout_lbs);
		locationText = (TextView) findViewById(R.id.textview_photo_lbs);
		indexText = (TextView) findViewById(R.id.textview_photo_number);
		relatedCountText = (TextView) findViewById(R.id.textview_photo_view_count);
		rewardCountText = (TextView) findViewById(R.id.textview_photo_play_count);
		ImageView mBack = (ImageView) menuBar.findViewById(R.id.button_photo_back);
		mBack.setOnClickListener(new PhotoNew$13(this));

		if (mTitle != null) {
			mTitle.setOnClickListener(new PhotoNew$14(this));
		}
		progressLayout = (RelativeLayout) findViewById(R.id.download_progress);
		progressBar = (ProgressBar) findViewById(R.id.progress_save);
		progressLayout.setOnClickListener(new PhotoNew$15(this));
		// Response handlers are created here, so loadPhotos can only run after bindViews.
		initResponses();
		
		/**
		 * 为了获得TextView内容的高度
		 */
		moveHandler = new PhotoNew$3(this, commentIconLayout);
		// Gesture detector fed by the gallery's touch listener.
		gestureDetector = new GestureDetector(this, new PhotoNew$MySimpleGesture(this, (byte) 0));
		
		gallery = (PhotoGalleryNew) findViewById(R.id.photo_new_gallery);
		// config gallery
		gallery.setVisibility(View.VISIBLE);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// With callbacks during fling off, the gallery reports a selection only after a fling
		// settles, not for each photo passed.
		gallery.setCallbackDuringFling(false);
		// Focus lets the gallery receive the key events that onKeyDown forwards.
		gallery.requestFocus();
		// Set before the listeners that may trigger dispatchImgMove.
		imgMoveListener = new PhotoNew$16(this);
		gallery.setOnItemSelectedListener(new PhotoNew$17(this));
		gallery.setOnTouchListener(new PhotoNew$18(this));

	}

	/**
	 * Same handler construction as in bindViews, for a given comment-icon layout.
	 */
	private void initLayoutHandler(LinearLayout commentIconLayout) {
		moveHandler = new PhotoNew$3(this, commentIconLayout);
	}
	
	/**
	 * No ids means a first page must be fetched; otherwise the photos show at once and the info
	 * bar appears unless an exit is under way.
	 */
	void refreshContent() {
		if (mPicsData.pids == null || mPicsData.pids.size() == 0)
			loadPhotos();
		else{
			showPhotos();
			if(!isExiting){
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Needs a gallery, at least one id and a non-zero owner uid. The start position is the id
	 * equal to timestamp, or 0 if none matches. Example: pids [5, 9, 12] and timestamp 9 give
	 * start 1 and, with loadedCount 1, absolute index 2.
	 */
	final void showPhotos() {
		if (gallery != null && mPicsData.pids != null && mPicsData.pids.size() > 0 && mPicsData.sortId != 0) {
			int startIndex = 0;
			listLoaded = true;
			if (mPicsData.timestamp != 0) {
				for (int i = 0; i < mPicsData.pids.size(); i++) {
					if (mPicsData.timestamp == ((Long) mPicsData.pids.get(i)).longValue()) {
						localIndex = i;
						absoluteIndex = toAbsoluteIndex(i);
						startIndex = i;
						break;
					}
				}
			}
			if (adapter == null) {
			    adapter = new PhotoNewAdapter(this);
			}
			adapter.setDataWithPlaceholder(mPicsData.thumbUrls, mPicsData.thumbNames, -1, (String) mPicsData.thumbUrls.get(startIndex), transitionBitmap);
			// Cleared so a later call does not jump back to the launch photo.
			mPicsData.timestamp = 0;
			gallery.setAdapter(adapter);
			gallery.setSelection(startIndex);
			// The viewed range and previous position all begin at the start photo.
			initialPosition = previousPosition = minViewedPosition = maxViewedPosition = startIndex;
		}
	}

	/**
	 * Without an album id, the photo is fetched alone by its id (page 1, size 1) through listener
	 * PhotoNew$20; with one, page 1 of 33 is requested for the list.
	 */
	final void loadPhotos() {
		loadingView.setVisibility(View.VISIBLE);
		if (mPicsData.sequence == 0L) {
			PhotoNew$20 listener = new PhotoNew$20(this);
			ServiceProvider.getAlbumPhotos(0L, mPicsData.timestamp, mPicsData.sortId, 1, 1, 0, mPicsData.picUrl, listener, false);
		} else {
			ServiceProvider.getPhotoList(mPicsData.sortId, mPicsData.timestamp, mPicsData.picUrl, 1, 33, false, photoListResponse);
		}
	}
	
	/* ServiceProvider 加载消息返回体 */
	private void initResponses() {
		prevPageResponse = new PhotoNew$4(this);
		nextPageResponse = new PhotoNew$5(this);
		photoListResponse = new PhotoNew$6(this);
	}

	/**
	 * direction 1 appends a later page, 0 prepends an earlier page and -1 is the first load. A
	 * failed request check goes to handleResponseError; an empty photo_list shows the no-more
	 * toast and marks the list loaded.
	 */
	void parsePhotoListResponse(INetRequest request, Object response, int direction) {
		if (response instanceof JsonObject) {
			JsonObject object = (JsonObject) response;
			if (!Methods.handleRequestError(request, object)) {
				handleResponseError(object);
			} else {
				if (object.containsKey("index")) {
					// Server's one-based position of the requested photo, used below to locate the
					// first-load page.
					absoluteIndex = (int) object.getNum("index");
					String s = "index = " + absoluteIndex;
				}
				mPicsData.ownerName = object.getString("album_name");
				if (object.containsKey("total_count")) {
					// mode holds the album's total photo count, from total_count or else count;
					// canLoadTail compares against it.
					mPicsData.mode = (int) object.getNum("total_count");
				} else if (object.containsKey("count")) {
					mPicsData.mode = (int) object.getNum("count");
				}
				if (object.containsKey("album_id")) {
					mPicsData.sequence = object.getNum("album_id");
				}
				// A missing visible field defaults to 99, which the share and collect publishers
				// accept.
				mPicsData.state = (int) object.getNum("visible", 99L);
				if (direction == 1) {
					// A page appended after the current list moves the last-loaded page forward by
					// one, matching the totalCount + 1 request in loadMore.
					mPicsData.totalCount++;
				}
				if (direction == 0) {
					// A page prepended before the current list moves the first-loaded page back by
					// one, matching the loadedCount - 1 request in loadMore.
					mPicsData.loadedCount--;
				}
				if (direction == -1) {
					// First load: the page that contains the index becomes both first and last
					// loaded page. Example: index 70 gives pageCountFor(70, 33) = 3, so
					// loadedCount and totalCount are 3.
					mPicsData.loadedCount = pageCountFor(absoluteIndex, 33);
					mPicsData.totalCount = mPicsData.loadedCount;
				}
				JsonArray array = object.getJsonArray("photo_list");
				if (array != null && array.size() != 0) {
					int count = array.size();
					JsonObject[] objects = new JsonObject[count];
					array.copyInto(objects);
					int quality = ImageLoader.getScreenLevel();
					// One list per field, pre-filled with defaults for count photos, so a field
					// absent from a photo keeps its default and all lists stay the same length.
					List pids = Methods.newFilledList(count, Long.valueOf(0L));
					List voiceIds = Methods.newFilledList(count, Long.valueOf(0L));
					List voicePlayCounts = Methods.newFilledList(count, Integer.valueOf(0));
					List voiceUrls = Methods.newFilledList(count, "");
					List voiceLengths = Methods.newFilledList(count, Integer.valueOf(0));
					List voiceSizes = Methods.newFilledList(count, Integer.valueOf(0));
					List voiceRates = Methods.newFilledList(count, Integer.valueOf(0));
					List likes = Methods.newFilledList(count, new LikeDataImpl());
					List headUrls = Methods.newFilledList(count, "");
					List largeUrls = Methods.newFilledList(count, "");
					List viewCounts = Methods.newFilledList(count, Integer.valueOf(0));
					List captions = Methods.newFilledList(count, "");
					List commentCounts = Methods.newFilledList(count, Integer.valueOf(0));
					List poiNames = Methods.newFilledList(count, "");
					List poiIds = Methods.newFilledList(count, "");
					List lbsIds = Methods.newFilledList(count, Long.valueOf(0L));
					List addresses = Methods.newFilledList(count, "");
					List longitudes = Methods.newFilledList(count, Long.valueOf(0L));
					List latitudes = Methods.newFilledList(count, Long.valueOf(0L));
					List circlePeople = PicsDataHolder.createPlaceholderList(count);
					List privacyLevels = Methods.newFilledList(count, Integer.valueOf(0));
					for (int i = 0; i < count; i++) {
						// When the response carried no album id, the first photo that has one
						// supplies it.
						if (mPicsData.sequence <= 0L && objects[i].containsKey("album_id")) {
							mPicsData.sequence = objects[i].getNum("album_id");
						}
						// The first photo's user_head_url is kept for the album check in
						// movePhotoToAlbum; extraText is compared with equals, so it must not be
						// null.
						if (mPicsData.extraText.equals("") && objects[i].containsKey("user_head_url")) {
							mPicsData.extraText = objects[i].getString("user_head_url").trim();
						}
						pids.set(i, objects[i].getNum("id"));
						// Screen levels below 3 show img_head, higher ones img_main.
						if (quality < 3) {
							headUrls.set(i, objects[i].getString("img_head"));
						} else {
							headUrls.set(i, objects[i].getString("img_main"));
						}
						if (quality == 4) {
							largeUrls.set(i, objects[i].getString("img_large"));
						} else {
							largeUrls.set(i, objects[i].getString("img_large"));
						}
						captions.set(i, objects[i].getString("caption"));
						commentCounts.set(i, (int) objects[i].getNum("comment_count"));
						JsonObject likeObject = objects[i].getJsonObject("like");
						if (likeObject != null) {
							LikeData data = new LikeDataImpl();
							data.setGid(likeObject.getString("gid"));
							data.setCount((int) likeObject.getNum("like_count"));
							data.setSourceId(objects[i].getNum("user_id"));
							data.setLiked(likeObject.getNum("is_like") == 1L);
							likes.set(i, data);
						}
						JsonObject tagObject = objects[i].getJsonObject("photo_tag_list");
						if (tagObject != null) {
							((CirclePeopleDatasInPhoto) circlePeople.get(i)).fromJson(tagObject);
						}
						JsonObject privacyObject = objects[i].getJsonObject("privacy");
						if (privacyObject != null) {
							privacyLevels.set(i, (int) privacyObject.getNum("privacy_level"));
						}
						viewCounts.set(i, (int) objects[i].getNum("view_count"));
						JsonObject lbsObject = objects[i].getJsonObject("lbs_data");
						// Location fields are taken only from a non-empty lbs_data object.
						if (lbsObject != null && lbsObject.size() > 0) {
							poiNames.set(i, lbsObject.getString("pname"));
							poiIds.set(i, lbsObject.getString("pid"));
							lbsIds.set(i, lbsObject.getNum("id"));
							addresses.set(i, lbsObject.getString("location"));
							longitudes.set(i, lbsObject.getNum("longitude"));
							latitudes.set(i, lbsObject.getNum("latitude"));
						}
						JsonObject voiceObject = objects[i].getJsonObject("voice");
						// Voice fields are taken only from a non-empty voice object.
						if (voiceObject != null && voiceObject.size() > 0) {
							voiceIds.set(i, voiceObject.getNum("voice_id"));
							voicePlayCounts.set(i, (int) voiceObject.getNum("voice_count"));
							voiceUrls.set(i, voiceObject.getString("voice_url"));
							voiceLengths.set(i, (int) voiceObject.getNum("voice_length"));
							voiceSizes.set(i, (int) voiceObject.getNum("voice_size"));
							voiceRates.set(i, (int) voiceObject.getNum("voice_rate"));
						}
					}
					// The holder merges the new lists in front, behind or as the first list
					// according to direction.
					mPicsData.appendLists(pids, voiceIds, voicePlayCounts, voiceUrls, voiceLengths, voiceSizes, voiceRates,
							likes, headUrls, largeUrls, viewCounts, captions, commentCounts, poiNames, poiIds, lbsIds,
							addresses, longitudes, latitudes, circlePeople, privacyLevels, direction);
					// View updates go through runOnUiThread, which runs at once on the UI thread
					// and posts otherwise.
					runOnUiThread(new PhotoNew$2(this, direction, headUrls, largeUrls, count));
				} else {
					Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_no_more), true);
					listLoaded = true;
				}
			}
		}
	}

	/**
	 * Codes 20105 and 20003 go to PhotoNew$21 and 200 to PhotoNew$22. Otherwise a session error is
	 * handled first, then 20001 clears listLoaded and sets state 0 before PhotoNew$23, and any
	 * other code goes to PhotoNew$24.
	 */
	void handleResponseError(JsonObject object) {
		int errorCode = (int) object.getNum("error_code");
		if (errorCode != 20105 && errorCode != 20003) {
			if (errorCode == 200) {
				runOnUiThread(new PhotoNew$22(this));
			} else if (Methods.isSessionError(object)) {
				Methods.handleErrorCode(object, true);
			} else if (errorCode == 20001) {
				listLoaded = false;
				mPicsData.state = 0;
				runOnUiThread(new PhotoNew$23(this));
			} else {
				runOnUiThread(new PhotoNew$24(this));
			}
		} else {
			runOnUiThread(new PhotoNew$21(this));
		}
	}

	/**
	 * Records the UI thread's id for clearPreviewImage.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mainThreadId = Thread.currentThread().getId();
	}

	/**
	 * Logs the visible frame, recomputes the metrics if another instance's onDestroy zeroed the
	 * shared statics, and refreshes the gallery in case data changed while paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Rect frame = new Rect();
        Window window = getWindow();
        View view = window.findViewById(android.R.id.content);
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		L.info("get statusBarHeight:%d viewHeight:%d", frame.top, view.getHeight());
		if (PhotoNew.screenWidth == 0 || PhotoNew.screenHeight == 0) {
			this.onConfigurationChanged(this.getResources().getConfiguration());
		}
		if (adapter != null) {
			refreshPhotoInfo();
			adapter.notifyDataSetChanged();
		}
		keyHandled = false;
	}

	/**
	 * Any voice stops before the screen goes out of view.
	 */
	@Override
	protected void onStop() {
		stopSoundIfActive();
		super.onStop();
		Methods.clearWindowFlags(this);
	}

	/**
	 * Zeroes the shared screen size, removes both receivers, cancels pending requests for this
	 * owner and album, stops voice and recycles the adapter's current bitmap.
	 */
	@Override
	protected void onDestroy() {
		screenHeight = screenWidth = 0;
		unregisterScreenReceiver(this, this.screenReceiver);
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		ServiceProvider.cancel(mPicsData.sortId, mPicsData.sequence,
				pendingTargetId, pendingId, null);

		stopSoundIfActive();
		if (adapter != null) {
			adapter.recycleCurrentBitmap();
			adapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Saves only the scalar fields, keyed as loadFromBundle reads them; pid is the selected
	 * photo's id so showPhotos reopens on it, or 0 when nothing is selected.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (gallery != null) {
			int state = gallery.getSelectedItemPosition();
			outState.putLong("uid", mPicsData.sortId);
			outState.putString("userName", mPicsData.albumId);
			outState.putLong("aid", mPicsData.sequence);
			outState.putString("albumName", mPicsData.ownerName);
			if(state >=0 && mPicsData.pids != null && mPicsData.pids.get(state) != null)
				outState.putLong("pid", (Long) mPicsData.pids.get(state));
			else
				outState.putLong("pid",0L);
			outState.putInt("from", mPicsData.pageIndex);
			outState.putInt("from_second", mPicsData.sourceType);
			outState.putString("password", mPicsData.picUrl);
			outState.putInt("photos_count", mPicsData.mode);
			outState.putInt("visible", mPicsData.state);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Request code 1 matches the one used by startPhotoWithHolder. The returned holder replaces
	 * the current one and the photo whose id equals its timestamp, set by finishWithResult,
	 * becomes selected. The adapter must already exist here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				mPicsData = (PicsDataHolder) data.getExtras().getParcelable(
						"pics_data_holder");
				adapter.updateData(mPicsData.thumbUrls, mPicsData.thumbNames, -1);

				if (mPicsData.pids != null && mPicsData.pids.size() > 0) {
					String s = "onActivity in PhotoNew, mPids.size="
							+ mPicsData.pids.size();
					for (int i = 0; i < mPicsData.pids.size(); i++) {
						if (mPicsData.timestamp == ((Long) mPicsData.pids.get(i)).longValue()) {
							gallery.setSelection(i);
							localIndex = i;
							absoluteIndex = toAbsoluteIndex(i);
							break;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Metrics first, then adapter and info refresh; the transition image is resized only while
	 * still visible.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenMetrics();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		refreshPhotoInfo();
		if (transitionBitmap != null && transitionImage != null) {
			if (transitionImage.getVisibility() == View.VISIBLE) {
				transitionImage.setMinimumWidth((int) screenWidth);
				transitionImage.setMinimumHeight((int) screenHeight);
				transitionImage.setImageHeight(transitionBitmap.getHeight());
				transitionImage.setImageWidth(transitionBitmap.getWidth());
				transitionImage.setImageBitmap(transitionBitmap);
			}
		}
	}

	public static void doNothing(){
		
	}

	/**
	 * @param position 要创建的PublisherMode的位置
	 */
	MiniPublisherMode createPublisherMode(int position) {
		// The previous photo's draft is stored before a mode for the new position replaces it.
		saveDraft(publisherMode, draftPosition);
		AtFriendsInfo atFriendsInfo = null;
		// Non-internal owners get an AtFriendsInfo with the photo id and the privacy level stored
		// in sortKeys.
		if(!Methods.isInternalUid(mPicsData.sortId))
		{
			atFriendsInfo = new AtFriendsInfo(mPicsData.sortId, (Long) mPicsData.pids.get(position),2);
			atFriendsInfo.setPrivacy(((Integer) mPicsData.sortKeys.get(position)).intValue());
		}
		int voteCount;
		LikeData likeData;
		// A shared photo takes its like data and count from the share model instead of the holder.
		if (isSharedPhoto(position)) {
			likeData = sharedPhoto.getLikeData();
			voteCount = sharedPhoto.sourceType;
		} else {
			likeData = (LikeData) mPicsData.likes.get(position);
			voteCount = (Integer) mPicsData.votes.get(position);
		}
		if (Methods.isInternalUid(mPicsData.sortId)) {
			publisherMode = new MiniPublisherMode(true,
					103, false, false, "", false,
					voteCount, atFriendsInfo);
		} else {
			publisherMode = new MiniPublisherMode(false,
					103, true, false, "", false,
					voteCount, atFriendsInfo);
		}
		// One like receiver is reused; only its updater changes with the photo.
		if (likeData != null) {
			publisherMode.setLikeData(likeData);
			PhotoNew$PhotoLikeUpdater updater = new PhotoNew$PhotoLikeUpdater(this, position, likeData, this);
			if (mLikeReceiver == null) {
				mLikeReceiver = LikeBroadcastReceiver.register(this, updater);
			} else {
				mLikeReceiver.setLikeData(updater);
			}
			publisherMode.setTertiaryClickListener(new BroadcastLikeClickListener(updater, this));
		}

		if (draftDao == null) {
			draftDao = new MiniPublisherDraftDAO();
		}
		// Draft key is the photo id followed by the owner uid as text, e.g. photo 123 and uid 45
		// give "12345".
		String key = mPicsData.pids.get(position) + String.valueOf(mPicsData.sortId);
		String draft = draftDao.getDraftByKey(this, key);
		publisherMode.setText(draft);
		publisherMode.setPrimaryClickListener(new PhotoNew$33(this));
		publisherMode.setCancelReplyListener(new PhotoNew$34(this));
		publisherMode.setSaveModeListener(new PhotoNew$35(this, position));
		publisherMode.setSendTextListener(new PhotoNew$36(this, position));
		publisherMode.setSendVoiceListener(new PhotoNew$37(this, position));
		publisherMode.setGotoCommentListener(new PhotoNew$38(this));
		publisherMode.setInputStateListener(new PhotoNew$39(this));
		
		return publisherMode;
	}

	/* 提交评论时候的回调 */
	protected final void sendReply(MiniPublisherMode publisherMode2, final int position) {
		// The log parameter notes whether the photo's stored like count is at most 0. A shared
		// photo goes through addShareComment; others through addPhotoComment, with the checkbox
		// sent as 1 or 0.
		PhotoNew$40 listener = new PhotoNew$40(this, position);
		boolean includeFriends = publisherMode2.isCheckBoxChecked();
		String logParam = Methods.buildLogParams(VarComponent.getCurrentActivity(), 0, ((Long) mPicsData.likeCounts.get(position)).longValue() <= 0L, 0);
		if (isSharedPhoto(position))
			ServiceProvider.addShareComment(sharedPhoto.sourceId, sharedPhoto.sourceId, sharedPhoto.commentCount, publisherMode2
					.getContent(), listener, logParam);
		else
			ServiceProvider.addPhotoComment(0L, ((Long) mPicsData.pids.get(position)).longValue(), mPicsData.sortId, 0L, publisherMode2.getContent(),
					(includeFriends) ? 1 : 0, listener, false, logParam);
	}
	
	protected final void sendVoiceComment(MiniPublisherMode publisherMode2,
			final int position) {
		// Empty text is sent as null. isAttend is true when the photo has a non-empty caption; a
		// false return from the upload call shows the failure toast.
		String text = (publisherMode2.getText() != null && !publisherMode2.getText().equals("")) ? publisherMode2.getText() : null;
		boolean isAttend = !"".equals(mPicsData.captions.get(position));
		if(!UploadSoundDataTools.addPhotoComment(this, publisherMode2.getSoundPicData(), mPicsData.sortId,
				mPicsData.sequence, ((Long) mPicsData.pids.get(position)).longValue(), text, 0L,
				publisherMode2.isCheckBoxChecked(), isAttend)) {
			Methods.showToast(getResources().getString(R.string.comment_send_failed), false);
		}
	}
	
	/**
	 * Reads the draft under the same photo-id-plus-uid key that saveDraft writes.
	 */
	private String getDraft(int position) {
		if (draftDao == null) {
			draftDao = new MiniPublisherDraftDAO();
		}
		String key = mPicsData.pids.get(position) + String.valueOf(mPicsData.sortId);
		return draftDao.getDraftByKey(this, key);
	}

	final void saveDraft(MiniPublisherMode mode , int position) {
		// Out-of-range positions (such as the initial -1) and a missing mode are skipped, so nothing
		// is written for a stale index.
		if (position < 0 || position >= mPicsData.pids.size() || mode == null) {
			return;
		}
		// DAO created on first use, as in the other draft paths.
		if (draftDao == null) {
			draftDao = new MiniPublisherDraftDAO();
		}
		String key = mPicsData.pids.get(position) + String.valueOf(mPicsData.sortId);
		draftDao.insertDraft(this, key, mode.getText());
	}
	
	/**
	 * Returns 0 before the gallery is bound.
	 */
	final int getSelectedIndex() {
		if (gallery != null) {
			return gallery.getSelectedItemPosition();
		} else {
			return 0;
		}
	}
	
	/**
	 * While saving, any key cancels the visible download progress and is consumed; during exit
	 * keys are swallowed. Back first reaches the gallery, then a zoomed photo returns to fit size,
	 * otherwise the screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (isSaving) {
			if (progressLayout.getVisibility() == View.VISIBLE) {
				progressLayout.setVisibility(View.GONE);
				downloadCanceled = true;
			}
			return true;
		} else if (isExiting) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (gallery != null) {
				gallery.onKeyDown(keyCode, event);
				View rootView = gallery.getSelectedView();
				if (rootView == null) {
					finishWithResult();
					return true;
				}
				rootView = rootView.findViewById(R.id.imageview_photo_new);
				if (rootView instanceof RenrenPhotoImageView) {
					RenrenPhotoImageView imageView = (RenrenPhotoImageView) rootView;
					// Zoomed means current scale exceeds fit scale by more than 1e-05, e.g. 1.5
					// against 1.0 zooms back around the view centre and keeps the screen open.
					if ((imageView.getCurrentScale() - imageView.getFitScale()) > 1e-05) {
						String s = "imageView.getCurrentScale()=" + imageView.getCurrentScale()
								+ ",imageView.getFitScale()=" + imageView.getFitScale();
						imageView.zoomTo(imageView.getFitScale(),
								imageView.getWidth() / 2, imageView.getHeight() / 2);
						keyHandled = false;
					} else {
						finishWithResult();
					}
					return true;
				}
			} else {
				// Without a gallery, back exits directly.
				exitPhoto();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final ViewGroup getRootContainer() {
		return menuBar;
	}

	/**
	 * True while pages up to this one hold fewer than the album total, e.g. total 70: page 2
	 * covers 66 so true, page 3 covers 99 so false.
	 */
	boolean canLoadTail(int page) {
		return page * 33 < mPicsData.mode;
	}

	/**
	 * Page 1 is the first, so only later pages have one before them.
	 */
	static boolean canLoadHead(int page) {
		return page > 1;
	}
	
	/**
	 * Requests the page before the first loaded one or after the last loaded one; the counters
	 * change only when the response is parsed in parsePhotoListResponse.
	 */
	void loadMore(int page) {
		switch (page) {
		case LOAD_PREVIOUS:
			if (!loadingPrev) {
				loadingPrev = true;
				ServiceProvider.getAlbumPhotos(mPicsData.sequence, 0L, mPicsData.sortId, 
						mPicsData.loadedCount - 1, 33, 0, mPicsData.picUrl, prevPageResponse, false);
			}
			break;

		case LOAD_NEXT: 
			if (!loadingNext) {
				loadingNext = true;
				ServiceProvider.getAlbumPhotos(mPicsData.sequence, 0L, mPicsData.sortId, 
					mPicsData.totalCount + 1, 33, 0, mPicsData.picUrl, nextPageResponse, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Near the head when within PREFETCH_COUNT (11) of position 0.
	 */
	static boolean isNearHead(int index) {
		if (index - PREFETCH_COUNT <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Matches the share model's shareTime against the photo id at that position.
	 */
	boolean isSharedPhoto(int position) {
		return sharedPhoto != null && sharedPhoto.shareTime == ((Long) mPicsData.pids.get(position)).longValue();
	}
	
	/**
	 * Acts only while the transition image is visible; off the UI thread the same work is posted.
	 * The application's cached bitmap is released at the same time.
	 */
	public final void clearPreviewImage() {
		final RenrenApplication app = (RenrenApplication) this.getApplication();
		if (transitionImage != null && transitionImage.getVisibility() == View.VISIBLE) {
			if (Thread.currentThread().getId() == PhotoNew.mainThreadId) {
				loadingView.setVisibility(View.GONE);
				transitionImage.setVisibility(View.GONE);
				app.setCachedBitmap(null);
			} else {
				PhotoNew.this.runOnUiThread(new PhotoNew$41(this, app));
			}
		}
	}

	/**
	 * Only a PLAYING voice is stopped.
	 */
	public final void stopPlayingSound() {
		SoundPlayer player = SoundPlayer.getInstance();
		if (player.getState() == SoundPlayer.State.PLAYING) {
			player.stop();
		}
	}

	/**
	 * Adds one to the play count at draftPosition, shows it and reports the play to the server;
	 * draftPosition must be a valid index when a voice status arrives.
	 */
	@Override
	public final void onStatusChanged(int status) {
		
		if (mPicsData.statuses != null) {
			int fullSize = (Integer) mPicsData.statuses.get(draftPosition);
			mPicsData.statuses.set(draftPosition, fullSize + 1);
			final int likeCount = (Integer) mPicsData.statuses.get(draftPosition);
			if (rewardCountText != null) {
				this.runOnUiThread(new PhotoNew$29(this, likeCount));
			}
			ServiceProvider.updateVoicePlayCount(mPicsData.sortId, ((Long) mPicsData.likeCounts.get(draftPosition)).longValue(), 1, null);
		}

	}

	/**
	 * Posts the count to the play-count view on the UI thread.
	 */
	private void updatePlayCountView(int count) {
		if (rewardCountText != null) {
			runOnUiThread(new PhotoNew$29(this, count));
		}
	}

	@Override
	public final void onPlayStarted() {
		Methods.logAction("10912");
	}
	
	/**
	 * Same transition-image decision as in onCreate, without receiver or orientation setup.
	 */
	private void initWithTransition(Bundle savedInstanceState) {
		transitionBitmap = ((RenrenApplication) getApplication()).getCachedBitmap();
		animationContainer = (FrameLayout) findViewById(R.id.content);
		rootContent = (LinearLayout) findViewById(R.id.bg);

		Bundle bundle = getIntent().getExtras();

		int[] loc = bundle.getIntArray("view_loc");
		int[] size = bundle.getIntArray("view_size");

		boolean needFakeImage = transitionBitmap != null && loc != null && loc[0] >= 0 && loc[1] >= 0
				&& size != null && size[0] >= 5 && size[1] >= 5 ? true : false;

		if (needFakeImage) {
			hasFakeImage = true;
			transitionImage = (RenrenPhotoImageView) findViewById(R.id.loading_bg);

			transitionImage.setMinimumWidth((int) screenWidth);
			transitionImage.setMinimumHeight((int) screenHeight);
			transitionImage.setImageHeight(transitionBitmap.getHeight());
			transitionImage.setImageWidth(transitionBitmap.getWidth());
			transitionImage.setImageBitmap(transitionBitmap);
			transitionImage.setVisibility(View.VISIBLE);

			// 开启转场动画
			if (!disableTransition) {
				isStarted = false;
				loadFromBundle(savedInstanceState);
			} else {
				renrenPhotoAnimation = new PhotoNew$7(this, this, animationContainer,
						rootContent, transitionImage, transitionBitmap, 300L, 300L, savedInstanceState);
				orientation = getResources().getConfiguration().orientation;
				renrenPhotoAnimation.startEnter();
			}

		} else {
			hasFakeImage = false;
			isStarted = false; // 假设没有转场动画
			loadFromBundle(savedInstanceState);
		}
	}

	/**
	 * The type map is built first so the dialog's handler can resolve each chosen label.
	 */
	void showOptionsDialog() {
		initOptionTypes();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.feed_menu_dialog_title));
		String[] options = buildOptionLabels();
		builder.setItems(options, new PhotoNew$43(this, options));
		optionsDialog = builder.show();
	}

	/**
	 * Starts from six labels. When the owner uid equals Variables.lastUpdateTime the hidden-report
	 * label is removed, otherwise set-album-cover is; internal owners also lose report.
	 * List.remove on an absent label changes nothing. Example: a non-internal other user sees five
	 * options.
	 */
	private String[] buildOptionLabels() {
		optionLabels = new ArrayList();
		optionLabels.add(getResources().getString(R.string.photo_option_save_to_phone));
		optionLabels.add(getResources().getString(R.string.photo_option_report));
		optionLabels.add(getResources().getString(R.string.profile_title_status));
		optionLabels.add(getResources().getString(R.string.photo_option_share));
		optionLabels.add(getResources().getString(R.string.photo_option_set_album_cover));
		optionLabels.add(getResources().getString(R.string.photo_option_collect));
		if(mPicsData!=null&&mPicsData.sortId==Variables.lastUpdateTime)
		{
			optionLabels.remove(getResources().getString(R.string.photo_option_report_owner_hidden));
		}
		else
		{
			optionLabels.remove(getResources().getString(R.string.photo_option_set_album_cover));
		}
		if(mPicsData!=null&&Methods.isInternalUid(mPicsData.sortId))
			optionLabels.remove(getResources().getString(R.string.photo_option_report));
		return (String[]) optionLabels.toArray(new String[optionLabels.size()]);
	}
	
	/**
	 * 选项文字到选项类型的映射
	 */ 
	  private void initOptionTypes() {
		  
	    // Built once; the keys are the label strings of the locale active at that moment, and type
	    // 2 is not mapped.
	    if (optionTypes == null) {
	        optionTypes = new HashMap();
	        optionTypes.put(getResources().getString(R.string.profile_title_status), 0);
	        optionTypes.put(getResources().getString(R.string.photo_option_save_to_phone), 1);
	        optionTypes.put(getResources().getString(R.string.photo_option_set_album_cover), 3);
	        optionTypes.put(getResources().getString(R.string.photo_option_share), 4);
	        optionTypes.put(getResources().getString(R.string.photo_option_report), 5);
	        optionTypes.put(getResources().getString(R.string.photo_option_collect), 6);
	    }
	  }

	/**
	 * Needs a non-zero uid and non-empty name (albumId holds the user name); otherwise a failure
	 * toast is shown.
	 */
	void openOwnerProfile() {
		if (mPicsData.sortId != 0 && mPicsData.albumId != null && !mPicsData.albumId.equals("")) {
			Bundle bundle = new Bundle();
			bundle.putLong("uid", mPicsData.sortId);
			bundle.putString("name", mPicsData.albumId);
			bundle.putBoolean("isFromPhoto",true);
			PhotoNew.stopSoundIfActive();
			TerminalIndependenceActivity.startFragmentWithBundle(PhotoNew.this, ProfileContentFragment.class, bundle, true, false, -1);
		} else {
			final String messageString = RenrenApplication.getInstance().getResources().getString(R.string.photo_operation_failed);
			Methods.showToast(messageString, true);
		}
	}

	/**
	 * A shared photo opens the share comment screen; others get a bundle of the selected photo's
	 * fields plus a PhotoCommentModel.
	 */
	void showComment() {
		int currentPostion = getSelectedIndex();
		if (isSharedPhoto(currentPostion)) {
			SharePhotoCommentFragment.launchWithModel(PhotoNew.this,
					sharedPhoto);
		} else {
			Bundle bundle = new Bundle();
			// Bundle keys follow the holder's stored lists at the selected position, with nulls
			// replaced by empty text.
			bundle.putString("user_name", mPicsData.albumId == null ? "" : mPicsData.albumId);
			bundle.putLong("uid", mPicsData.sortId);
			bundle.putLong("photo_id", (Long) mPicsData.pids.get(currentPostion));
			bundle.putString("desc", (String) mPicsData.urls.get(currentPostion));
			bundle.putString("password", mPicsData.picUrl == null ? "" : mPicsData.picUrl);
			bundle.putString("time",null);
			System.out.println("past-----------------");
			bundle.putLong("lbs_id", (Long) mPicsData.createTimes.get(currentPostion));
			bundle.putString("pid", (String) mPicsData.descriptions.get(currentPostion));
			bundle.putString("place_name", (String) mPicsData.titles.get(currentPostion));
			bundle.putString("address", (String) mPicsData.tagNames.get(currentPostion));
			bundle.putLong("longitude", (Long) mPicsData.viewCounts.get(currentPostion));
			bundle.putLong("latitude", (Long) mPicsData.commentCounts.get(currentPostion));
			PhotoCommentModel photoModel = buildCommentModel(mPicsData,currentPostion);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mPhotoModel", photoModel);
			bundle.putBoolean("is_from_photonew", true);
			PhotoNew.stopSoundIfActive();
			TerminalIndependenceActivity.launchFragment(PhotoNew.this, PhotoCommentFragment.class, params, bundle, -1, true, false, -1);
		}
	}

	/**
	 * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
	 */
	void hideSoftInput() {
		View decorView = getWindow().getDecorView();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decorView.getWindowToken(), 2);
	}

		/**
		 * Only a holder launch (sourceType 1) returns data: sourceType becomes -1 so the result is
		 * set once, and timestamp becomes the selected id so the caller reselects it.
		 */
		final void finishWithResult() {
			if (mPicsData.sourceType == 1) {
				Intent data = new Intent();
				Bundle b = new Bundle();
				mPicsData.sourceType = -1;
				if(mPicsData.pids!=null)
				{
					if (mPicsData.pids.size() > 0) {
						mPicsData.timestamp = (Long) mPicsData.pids.get(gallery
								.getSelectedItemPosition());
					} else {
						mPicsData.timestamp = 0L;
					}
				}
				b.putParcelable("pics_data_holder", mPicsData);
				data.putExtras(b);
				setResult(RESULT_OK, data);
			}
			exitPhoto();
		}

		/**
		 * Ignored while isStarted or isExiting. Without a transition image it finishes plainly;
		 * otherwise the gallery, spinner and info bar are hidden first, then either the scale-out
		 * window animation or the custom exit runs.
		 */
		final void exitPhoto() {
			if (isStarted || isExiting) {
				return;
			}
			isExiting = true;
			if (!hasFakeImage) {
				finish();
			} else {
				if(gallery != null){
					gallery.setClickable(false);
				}
				if(loadingView != null && loadingView.getVisibility() == View.VISIBLE){
					loadingView.setVisibility(View.GONE);
				}
				if(bottomBar != null && bottomBar.getVisibility() == View.VISIBLE){
					bottomBar.setVisibility(View.GONE);
				}
				// 如果不需要动画效果
				if (!disableTransition) {
					finish();
					overridePendingTransition(0, R.anim.center_scale_out);
				} else {
					// Tells the exit animation whether orientation changed since entry.
					boolean rotated = (orientation == getResources().getConfiguration().orientation)? false: true;
					renrenPhotoAnimation.startExit(rotated);
				}
			}
		}

	/**
	 * Compares the directory part of the stored head URL with that of the selected thumbnail URL.
	 * Example: "a/b/x.jpg" and "a/b/y.jpg" share "a/b/", so the already-in-album toast shows; a
	 * missing slash shows the invalid toast.
	 */
	final void movePhotoToAlbum() {
		final int position = gallery.getSelectedItemPosition();
		String oldPath = mPicsData.extraText;
		String newPath = (String) mPicsData.thumbUrls.get(position);
		newPath = newPath.trim();
		int lastIndex1 = oldPath.lastIndexOf("/");
		int lastIndex2 = newPath.lastIndexOf("/");
		
		if (lastIndex1 < 0 || lastIndex2 < 0) {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_invalid), false);
			return;
		}
		if (oldPath.substring(0, lastIndex1 + 1).equals(newPath.substring(0, lastIndex2 + 1))) {
			Methods.showToast(RenrenApplication.getInstance().getResources()
					.getString(R.string.photo_already_in_album), false);
			return;
		}
		PhotoNew$31 opListener = new PhotoNew$31(this);
		// The selected photo is moved only when it has a positive id.
		long sourceId = getPhotoIdAt(0);
		if (sourceId > 0) {
			ServiceProvider.movePhoto(sourceId, opListener, false);
		}
	}

	/**
	 * Adapter type -1 means no storage, 0 a bitmap saved as PNG, 1 a GIF downloaded on a
	 * background thread.
	 */
	void saveCurrentPhoto() {
		if (null == adapter) {
			final String errorMessage = RenrenApplication.getInstance().getResources().getString(R.string.photo_not_loaded);
			Methods.showToast(errorMessage, false);
			return;
		} 
		
		
		final int gifType = adapter.getCurrentType();
		
		final File file = createCacheFile(gifType);
		
		switch (gifType) {
		case -1:
		{
			final String errorMessage = RenrenApplication.getInstance().getResources().getString(R.string.photo_save_no_sdcard);
			Methods.showToast(errorMessage, false);
		}
			break;

		case 0:
			try {
				Bitmap bmp = adapter.getCurrentBitmap();
				
				if (bmp == null) {
					final String errorMessage = RenrenApplication.getInstance().getResources().getString(R.string.photo_not_loaded);
					Methods.showToast(errorMessage, false);
					return;
				} else {
					if (file != null) { 
						FileOutputStream outputStream = new FileOutputStream(file);
						// PNG is lossless, so the quality value 100 has no effect.
						bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
						outputStream.close();
						ImageUtil.notifyGallery(PhotoNew.this, file.getPath());
					}
				}
				
				final String successMessage = RenrenApplication.getInstance().getResources().getString(R.string.photo_saved_to_prefix) + SAVE_DIR;
				Methods.showToast(successMessage, true);
				
			} catch (Exception e) {
				final String errorMessage = RenrenApplication.getInstance().getResources().getString(R.string.photo_save_failed);
				Methods.showToast(errorMessage, false);
				e.printStackTrace();
			}
			break;

		case 1:
		{
			final Message msg = new Message();
			msg.what = 0;
			// Message 0 is handled directly on the calling thread to show progress before the
			// download thread starts.
			downloadHandler.handleMessage(msg);
			new Thread(new PhotoNew$28(this)).start();
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Creates the save directory when needed and names the file by the current time in
	 * milliseconds; types other than 0 and 1 get no extension.
	 */
	static File createCacheFile(int type) {
		final File savePath = new File(SAVE_DIR);
		
		if (!savePath.exists()) {
			savePath.mkdirs();
		}
		
		String fileName = "renren_" + String.valueOf(System.currentTimeMillis());
		
		switch (type) {
		case 0: fileName += ".png";
		break;
		
		case 1: fileName += ".gif";
		break;
		}
		
		return new File(savePath, fileName);
	}
	
	/**
	 * Offset 0 gives the selected id; offset 1 the next id, else the previous, else 0 for a single
	 * photo. Other offsets, or no list, give -1.
	 */
	final long getPhotoIdAt(int offset) {
		long photoId = -1L;
		final int index = gallery.getSelectedItemPosition();
		if (mPicsData != null && mPicsData.pids != null) {
			switch (offset) {
			case 0:
				photoId = (Long) mPicsData.pids.get(index);
				break;

			case 1:
				if (mPicsData.pids.size() > index + 1) {
					photoId = (Long) mPicsData.pids.get(index + 1);
				} else if (index > 0) {
					photoId = (Long) mPicsData.pids.get(index - 1);
				} else {
					photoId = 0L;
				}
				break;

			default:
				break;
			}
		}
		return photoId;
	}

	/**
	 * Without the head URL, one photo is fetched first through PhotoNew$32; otherwise the move
	 * check runs at once.
	 */
	void refreshOrMovePhoto() {
		if ((adapter == null && mPicsData == null)) {
			String message = RenrenApplication.getInstance().getResources().getString(R.string.photo_not_loaded);
			Methods.showToast(message, false);
			return;
		}
		
		if (mPicsData.extraText.equals("")) {
			PhotoNew$32 listener = new PhotoNew$32(this);
			
			ServiceProvider.getAlbumPhotos(0L, mPicsData.timestamp, mPicsData.sortId, 1, 1, 0, mPicsData.picUrl,
					listener, false);
		} else {
			movePhotoToAlbum();
		}
	}

	/**
	 * Near the tail within 11 of the end, e.g. 33 ids and index 22 give 22 + 11 = 33, so true.
	 */
	boolean isNearTail(int index) {
		if (index + 11 >= mPicsData.pids.size()) {
			return true;
		}
		return false;
	}

	/**
	 * One-based album index from the first loaded page, e.g. loadedCount 2 and index 5 give 33 + 5
	 * + 1 = 39.
	 */
	private int toAbsoluteIndex(int index) {
		return ((mPicsData.loadedCount - 1) * 33) + index + 1;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	}
