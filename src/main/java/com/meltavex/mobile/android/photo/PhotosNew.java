/*
 * Activity that shows one album as a grid of thumbnails, paged 33 photos at a time. Album state
 * lives in a PicsDataHolder, read from the intent, a saved bundle or a returned result.
 * loadFirstPage and loadAdjacentPage request pages; the PhotosNew$5, $6 and $7 responses feed
 * onPhotosLoaded, which parses each page, appends it to the holder and posts PhotosNew$2 to update
 * the adapter on the UI thread. The scroll listener drives further paging from the grid position,
 * while the menu, back, publish and cell listeners open comments, shares or the photo viewer, or
 * return the holder to the caller.
 */
package com.meltavex.mobile.android.photo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.comment.ShareAlbumCommentModel;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.like.LikeHelper;
import com.meltavex.mobile.android.photo.model.CirclePeopleDatasInPhoto;
import com.meltavex.mobile.android.photo.model.PicsDataHolder;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.PasswordInputView;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotosNew extends BaseActivity {
    ProgressBar progressBar;
    Handler messageHandler;
    private ViewGroup rootView;
    private static int initialPage = 1;
    int itemWidth;
    int itemHeight;
    PopupWindow menuPopup;
    PasswordInputView passwordInput;
    Animation hideBarAnimation;
    Animation showBarAnimation;
    private ImageView publishButton;
    private static String voiceKey = "voice";
    private static String voiceIdKey = "voice_id";
    private static String voiceUrlKey = "voice_url";
    private static String voiceLengthKey = "voice_length";
    private static String voiceCountKey = "voice_count";
    private static String voiceSizeKey = "voice_size";
    private static String voiceRateKey = "voice_rate";
    /**
     * loadingFront or loadingBack is set while a previous-page or next-page request is pending, so
     * loadAdjacentPage sends at most one request per direction. PhotosNew$2 clears the flag when
     * that page is applied.
     */
    boolean loadingFront = false;
    boolean loadingBack = false;
    PhotosNew$ImageAdapter imageAdapter;
    private static String passwordProtectedKey = "passwordProtected";
    private static String currentPidKey = "CurrentPid";
    /**
     * Becomes true when the adapter is first created or an empty page arrives, and error 20001
     * sets it back to false. publishComment, publishShare and openCommentPage refuse to act while
     * it is false.
     */
    boolean dataLoaded = false;
    private ImageView backButton;
    private static int pageDirection;
    private static int activeFromSecondKey = 1;
    GridView photoGrid;
    /**
     * Attached only when updateAdapter first creates the adapter.
     */
    private AbsListView.OnScrollListener scrollListener = new PhotosNew$19(this);
    int menuWidth;
    ImageLoader imageLoader;
    private ImageView topButton;
    INetResponse frontPageResponse;
    /**
     * The first visible grid position; the scroll listener saves it and onConfigurationChanged
     * restores it after rotation.
     */
    int scrollPosition = 0;
    private static final String SHARE_COMMENT_MODEL_KEY = "mShareAlbumCommentModel";
    private ImageView moreButton;
    LayoutInflater inflater;
    TextView titleText;
    private ListView menuList;
    /**
     * 父页的albumID
     */
    long parentAlbumId = -1;
    /**
     * 1 when the album was opened as password protected; any other value makes readIntentExtras
     * drop the password.
     */
    private int passwordProtected = -1;
    /**
     * Present only when the intent carried one. When set, the comment and share actions use it
     * instead of the holder's ids.
     */
    ShareAlbumCommentModel shareCommentModel;
    PicsDataHolder dataHolder;
    private INetResponse refreshResponse;
    LinearLayout bottomBar;
    INetResponse backPageResponse;
    /**
     * Tracks whether the bottom bar is shown, since its fill-after scale animations leave it at
     * full or zero height without changing its visibility.
     */
    boolean barVisible;
    /**
     * True from a touch scroll or fling until the idle state. While it is true, thumbnails missing
     * from the memory cache are not requested.
     */
    boolean scrolling = false;

    // 每页33张，计算页数
    private static int pageCountOf(int count, int pageSize) {
        // Rounds count / 33 up: 66 gives 2, 67 gives 2 + 1 = 3, and 0 gives 0.
        int pages = count / 33;
        return count % 33 != 0 ? pages + 1 : pages;
    }

    // 0：加载前一页，1：加载后一页
    void loadAdjacentPage(int i) {
        switch (i) {
            case 0:
                // loadedCount and totalCount act as the lowest and highest page numbers fetched so
                // far. The front request asks for page loadedCount - 1 and the back request for
                // page totalCount + 1, each of 33 photos, and onPhotosLoaded moves the matching
                // counter once the page arrives.
                if (!this.loadingFront) {
                    this.loadingFront = true;
                    ServiceProvider.getAlbumPhotos(this.dataHolder.sequence, 0, this.dataHolder.sortId, this.dataHolder.loadedCount - 1, 33, 0, this.dataHolder.picUrl, this.frontPageResponse, false);
                    return;
                }
                return;
            case 1:
                if (!this.loadingBack) {
                    this.loadingBack = true;
                    ServiceProvider.getAlbumPhotos(this.dataHolder.sequence, 0, this.dataHolder.sortId, this.dataHolder.totalCount + 1, 33, 0, this.dataHolder.picUrl, this.backPageResponse, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens the comment publisher for the album after checking its state. State -100 does nothing
     * at all, and an album whose data has not loaded shows a load-failure toast. State 0 is
     * promoted to 99 and a non-empty dataHolder.picUrl forces 4; these rewrites stay in the
     * holder. Only state 99 reaches the publisher, so a holder with state 0 and a password ends at
     * 4 and shows the not-allowed toast.
     */
    void publishComment(long ownerId, long albumId) {
        // Built before the checks; PhotosNew$16 takes albumId as its first id and ownerId as its
        // second.
        PhotosNew$16 handler = new PhotosNew$16(this, albumId, ownerId);
        if (this.dataHolder.state != -100) {
            if (!this.dataLoaded) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_loading_failed), false);
                return;
            }
            if (this.dataHolder.state == 0) {
                this.dataHolder.state = 99;
            }
            if (this.dataHolder.picUrl != null && !"".equals(this.dataHolder.picUrl)) {
                this.dataHolder.state = 4;
            }
            if (this.dataHolder.state != 99) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.input_publish_tip_title_ablum_publish_comment_not_allow), true);
                return;
            }
            String title = RenrenApplication.getInstance().getResources().getString(R.string.input_publish_photo_send_comment);
            String hint = RenrenApplication.getInstance().getResources().getString(R.string.input_publish_hint_enter_content);
            String buttonText = RenrenApplication.getInstance().getResources().getString(R.string.comment_photo_btn);
            // The handler receives the typed text as message 0 and sends it as the share request.
            InputPublisherActivity.startSharePublisher(this, title, buttonText, "", handler, 1, hint, 0, 0, 0, 0);
        }
    }

    /**
     * Restores the scalar holder fields that onSaveInstanceState wrote into a fresh holder. The
     * photo lists are not in the bundle, and onCreate reloads the first page whenever pids is
     * null.
     */
    private void readSavedState(Bundle bundle) {
        this.dataHolder = new PicsDataHolder();
        this.dataHolder.sortId = bundle.getLong("uid");
        this.dataHolder.albumId = bundle.getString("userName");
        this.dataHolder.sequence = bundle.getLong("aid");
        this.dataHolder.ownerName = bundle.getString("albumName");
        this.dataHolder.timestamp = bundle.getLong("pid");
        this.dataHolder.pageIndex = bundle.getInt("from");
        this.dataHolder.sourceType = bundle.getInt("from_second");
        this.dataHolder.picUrl = bundle.getString("password");
        this.dataHolder.mode = bundle.getInt("photos_count");
        this.passwordProtected = bundle.getInt(passwordProtectedKey);
    }

    /**
     * Convenience overload that drops every array argument, passing null arrays, 0 for from and
     * photosCount, and no share model, so the album always opens with startActivity.
     */
    public static void startAlbum(BaseActivity baseActivity, long uid, String userName, long albumId, long picId, String albumName, long[] pids, String[] headUrls, String[] largeUrls, String[] pidsDesc, int[] commentsCount, LikeData[] likeDatas, ArrayList circlePeople, int[] privacyLevels, int isPasswordProtected, String password, int from, int photosCount, int visible) {
        startAlbum(baseActivity, uid, userName, albumId, picId, albumName, null, null, null, null, null, null, null, null, isPasswordProtected, password, 0, 0, visible, null);
    }

    /**
     * Packs the album arguments under the keys that readIntentExtras reads, then opens PhotosNew.
     * A null userName is stored as an empty string. from 0 starts the screen normally and from 1
     * starts it for a result with request code 1; any other value starts nothing, although the
     * opening transition is still applied.
     */
    public static void startAlbum(BaseActivity baseActivity, long uid, String userName, long albumId, long picId, String albumName, long[] pids, String[] headUrls, String[] largeUrls, String[] pidsDesc, int[] commentsCount, LikeData[] likeDatas, ArrayList circlePeople, int[] privacyLevels, int isPasswordProtected, String password, int from, int photosCount, int visible, ShareAlbumCommentModel shareAlbumCommentModel) {
        Class<PhotosNew> cls = PhotosNew.class;
        String name = userName == null ? "" : userName;
        Intent intent = new Intent(baseActivity, cls);
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("userName", name);
        bundle.putLong("aid", albumId);
        bundle.putString("albumName", albumName);
        bundle.putLongArray("pids", pids);
        bundle.putStringArray("image_head_urls", headUrls);
        bundle.putStringArray("image_large_urls", largeUrls);
        bundle.putStringArray("pidsDesc", pidsDesc);
        bundle.putIntArray("commentsCount", commentsCount);
        // readIntentExtras later copies these parcels into a LikeDataImpl array.
        bundle.putParcelableArray("likeDatas", LikeHelper.copyArray(likeDatas));
        bundle.putString("password", password);
        bundle.putLong("picId", picId);
        bundle.putInt("from", from);
        bundle.putInt("photos_count", photosCount);
        bundle.putInt("visible", visible);
        bundle.putParcelableArrayList("circlePeopleCount", circlePeople);
        bundle.putIntArray("privacyLevel", privacyLevels);
        bundle.putInt(passwordProtectedKey, isPasswordProtected);
        if (shareAlbumCommentModel != null) {
            bundle.putParcelable(SHARE_COMMENT_MODEL_KEY, shareAlbumCommentModel);
        }
        intent.putExtras(bundle);
        if (from == 0) {
            baseActivity.startActivity(intent);
        } else if (from == 1) {
            baseActivity.startActivityForResult(intent, 1);
        }
        baseActivity.overridePendingTransition(R.anim.album_open_enter, R.anim.album_open_next_anim);
    }

    /**
     * Opens the grid from an existing holder. The active_from_second key sends readIntentExtras
     * down its holder branch, which sets sourceType to 1 so the back key and cell clicks later
     * return the holder as a result. Password protection 0 makes that branch clear the password,
     * and CurrentPid becomes the photo to select.
     */
    public static void startFromHolder(BaseActivity baseActivity, PicsDataHolder picsDataHolder, int i, int i2, long currentPid) {
        Intent intent = new Intent(baseActivity, PhotosNew.class);
        Bundle bundle = new Bundle();
        bundle.putInt("active_from_second", 1);
        bundle.putParcelable("pics_data_holder", picsDataHolder);
        bundle.putInt(passwordProtectedKey, 0);
        bundle.putLong(currentPidKey, currentPid);
        intent.putExtras(bundle);
        baseActivity.startActivityForResult(intent, 1);
        baseActivity.overridePendingTransition(R.anim.album_open_enter, R.anim.album_open_next_anim);
    }

    /**
     * Parses one page of album photos for mode i (-1 first page, 0 previous page, 1 next page). It
     * runs in the network callback and touches views only by posting runnables to the UI thread.
     * On success it refreshes the album metadata and page counters, builds the per-photo lists,
     * appends them to the holder and posts PhotosNew$2. On failure the error code chooses between
     * the password prompt, closing the screen, a network toast or marking the album as not loaded.
     */
    void onPhotosLoaded(INetRequest request, Object obj, int i) {
        // obj must be a JsonObject; any other reply makes this cast throw.
        JsonObject jsonObject = (JsonObject) obj;
        if (Methods.handleRequestError(request, jsonObject)) {
            this.dataHolder.ownerName = jsonObject.getString("album_name");
            this.dataHolder.mode = (int) jsonObject.getNum("count");
            if (jsonObject.containsKey("album_id")) {
                this.dataHolder.sequence = jsonObject.getNum("album_id");
            }
            // visible defaults to 99 when absent, which is the state value that lets comments and
            // shares proceed.
            this.dataHolder.state = (int) jsonObject.getNum("visible", 99);
            if (jsonObject.containsKey("parent_id")) {
                this.parentAlbumId = jsonObject.getNum("parent_id");
            }
            if (i == 1) {
                PicsDataHolder picsDataHolder = this.dataHolder;
                picsDataHolder.totalCount++;
            }
            if (i == 0) {
                this.dataHolder.loadedCount--;
            }
            if (i == -1) {
                // pageCountOf(1, 33) is 1, so a fresh first page resets both counters to page 1.
                this.dataHolder.loadedCount = pageCountOf(1, 33);
                this.dataHolder.totalCount = this.dataHolder.loadedCount;
            }
            JsonArray photoList = jsonObject.getJsonArray("photo_list");
            // An empty page still counts as loaded: the spinner is hidden and dataLoaded is set,
            // but the holder and adapter are left unchanged.
            if (photoList == null || photoList.size() == 0) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_doesnot_exist), true);
                runOnUiThread(new PhotosNew$1(this));
                this.dataLoaded = true;
                return;
            }
            JsonObject[] jsonObjectArr = new JsonObject[photoList.size()];
            photoList.copyInto(jsonObjectArr);
            int length = jsonObjectArr.length;
            // Each list is created with length default entries so the loop can fill it by position
            // with set; fields absent from a photo keep these defaults.
            List photoIds = Methods.newFilledList(length, Long.valueOf(0));
            List voiceIds = Methods.newFilledList(length, Long.valueOf(0));
            List voiceCounts = Methods.newFilledList(length, Integer.valueOf(0));
            List voiceUrls = Methods.newFilledList(length, "");
            List voiceLengths = Methods.newFilledList(length, Integer.valueOf(0));
            List voiceSizes = Methods.newFilledList(length, Integer.valueOf(0));
            List voiceRates = Methods.newFilledList(length, Integer.valueOf(0));
            List likeDatas = Methods.newFilledList(length, new LikeDataImpl());
            List largeUrls = Methods.newFilledList(length, "");
            List headUrls = Methods.newFilledList(length, "");
            List commentCounts = Methods.newFilledList(length, Integer.valueOf(0));
            List captions = Methods.newFilledList(length, "");
            List viewCounts = Methods.newFilledList(length, Integer.valueOf(0));
            List placeNames = Methods.newFilledList(length, "");
            List placeIds = Methods.newFilledList(length, "");
            List lbsIds = Methods.newFilledList(length, Long.valueOf(0));
            List locations = Methods.newFilledList(length, "");
            List longitudes = Methods.newFilledList(length, Long.valueOf(0));
            List latitudes = Methods.newFilledList(length, Long.valueOf(0));
            List tagDatas = PicsDataHolder.createPlaceholderList(length);
            List privacyLevels = Methods.newFilledList(length, Integer.valueOf(0));
            int screenLevel = ImageLoader.getScreenLevel();
            for (int index = 0; index < length; index++) {
                // extraText takes the trimmed user_head_url of the first photo that has one, and
                // only while extraText is still empty.
                if (this.dataHolder.extraText.equals("") && jsonObjectArr[index].containsKey("user_head_url")) {
                    this.dataHolder.extraText = jsonObjectArr[index].getString("user_head_url").trim();
                }
                photoIds.set(index, Long.valueOf(jsonObjectArr[index].getNum("id")));
                // Image urls follow the screen level. Below 3 uses img_head and otherwise
                // img_main; exactly 4 uses img_origin and otherwise img_large, so level 3 gets
                // img_main and img_large.
                if (screenLevel < 3) {
                    headUrls.set(index, jsonObjectArr[index].getString("img_head"));
                } else {
                    headUrls.set(index, jsonObjectArr[index].getString("img_main"));
                }
                if (screenLevel == 4) {
                    largeUrls.set(index, jsonObjectArr[index].getString("img_origin"));
                } else {
                    largeUrls.set(index, jsonObjectArr[index].getString("img_large"));
                }
                captions.set(index, jsonObjectArr[index].getString("caption"));
                commentCounts.set(index, Integer.valueOf((int) jsonObjectArr[index].getNum("comment_count")));
                JsonObject likeJson = jsonObjectArr[index].getJsonObject("like");
                if (likeJson != null) {
                    LikeData likeDataImpl = new LikeDataImpl();
                    likeDataImpl.setGid(likeJson.getString("gid"));
                    likeDataImpl.setCount((int) likeJson.getNum("like_count"));
                    likeDataImpl.setSourceId(jsonObjectArr[index].getNum("user_id"));
                    // A photo counts as liked only when is_like equals 1.
                    likeDataImpl.setLiked(likeJson.getNum("is_like") == 1);
                    likeDatas.set(index, likeDataImpl);
                }
                JsonObject tagJson = jsonObjectArr[index].getJsonObject("photo_tag_list");
                if (tagJson != null) {
                    ((CirclePeopleDatasInPhoto) tagDatas.get(index)).fromJson(tagJson);
                }
                JsonObject privacyJson = jsonObjectArr[index].getJsonObject("privacy");
                if (privacyJson != null) {
                    privacyLevels.set(index, Integer.valueOf((int) privacyJson.getNum("privacy_level")));
                }
                viewCounts.set(index, Integer.valueOf((int) jsonObjectArr[index].getNum("view_count")));
                JsonObject lbsJson = jsonObjectArr[index].getJsonObject("lbs_data");
                // Location and voice fields are copied only from non-empty objects.
                if (lbsJson != null && lbsJson.size() > 0) {
                    placeNames.set(index, lbsJson.getString("pname"));
                    placeIds.set(index, lbsJson.getString("pid"));
                    lbsIds.set(index, Long.valueOf(lbsJson.getNum("id")));
                    locations.set(index, lbsJson.getString("location"));
                    longitudes.set(index, Long.valueOf(lbsJson.getNum("longitude")));
                    latitudes.set(index, Long.valueOf(lbsJson.getNum("latitude")));
                }
                JsonObject voiceJson = jsonObjectArr[index].getJsonObject(voiceKey);
                if (voiceJson != null && voiceJson.size() > 0) {
                    voiceIds.set(index, Long.valueOf(voiceJson.getNum(voiceIdKey)));
                    voiceCounts.set(index, Integer.valueOf((int) voiceJson.getNum(voiceCountKey)));
                    voiceUrls.set(index, voiceJson.getString(voiceUrlKey));
                    voiceLengths.set(index, Integer.valueOf((int) voiceJson.getNum(voiceLengthKey)));
                    voiceSizes.set(index, Integer.valueOf((int) voiceJson.getNum(voiceSizeKey)));
                    voiceRates.set(index, Integer.valueOf((int) voiceJson.getNum(voiceRateKey)));
                }
            }
            // All lists have the same length and order, and mode i tells the holder how to merge
            // them.
            this.dataHolder.appendLists(photoIds, voiceIds, voiceCounts, voiceUrls, voiceLengths, voiceSizes, voiceRates, likeDatas, headUrls, largeUrls, viewCounts, captions, commentCounts, placeNames, placeIds, lbsIds, locations, longitudes, latitudes, tagDatas, privacyLevels, i);
            // Only the ids, both url lists and the voice lists go to the grid; PhotosNew$2 passes
            // them to updateAdapter in that order.
            runOnUiThread(new PhotosNew$2(this, photoIds, headUrls, largeUrls, voiceIds, voiceUrls, i));
            return;
        }
        int errorCode = (int) jsonObject.getNum("error_code");
        // The error branch is checked in order. 20105 or 20003 builds the password prompt, 200
        // closes the screen, and a session error shows the network toast. 20001 marks the album as
        // not loaded and sets state 0; other codes do nothing.
        if (errorCode == 20105 || errorCode == 20003) {
            runOnUiThread(new PhotosNew$3(this));
        } else if (errorCode == 200) {
            runOnUiThread(new PhotosNew$4(this));
        } else if (Methods.isSessionError(jsonObject)) {
            Methods.showNetErrorToast();
        } else if (errorCode == 20001) {
            this.dataLoaded = false;
            this.dataHolder.state = 0;
        }
    }

    /**
     * Pushes a page into the grid adapter; the arguments go positionally into setData, so list2
     * becomes the urls shown in the cells and list3 the urls used for the gif check. The first
     * call creates the adapter and marks data as loaded, and only then attaches the adapter and
     * the scroll listener to the grid, so scroll paging cannot start before data exists. After a
     * full replace (mode -1) with a target photo id in timestamp above 0, it selects the first
     * position in dataHolder.pids whose id matches.
     */
    final void updateAdapter(List list, List list2, List list3, List list4, List list5, int i) {
        String str = "selected ID = ";
        if (this.imageAdapter == null) {
            this.dataLoaded = true;
            this.imageAdapter = new PhotosNew$ImageAdapter(this);
            this.imageAdapter.setData(list, list2, list3, list4, list5, i);
            this.photoGrid.setAdapter(this.imageAdapter);
            this.photoGrid.setOnScrollListener(this.scrollListener);
        } else {
            this.imageAdapter.setData(list, list2, list3, list4, list5, i);
        }
        if (i != -1 || this.dataHolder.timestamp <= 0 || this.dataHolder.pids == null) {
            return;
        }
        for (int index = 0; index < this.dataHolder.pids.size(); index++) {
            if (((Long) this.dataHolder.pids.get(index)).longValue() == this.dataHolder.timestamp) {
                if (this.photoGrid.isInTouchMode()) {
                    this.photoGrid.requestFocusFromTouch();
                } else {
                    this.photoGrid.requestFocus();
                }
                this.photoGrid.setSelection(index);
                StringBuilder sb = new StringBuilder(str);
                sb.append(index);
                return;
            }
        }
    }

    /**
     * True only when both lists reach index i, both entries are non-null, and the url in list2 is
     * not empty. E.g. voice urls ["", "x"] give false at 0 and true at 1.
     */
    public static boolean isValidPhoto(List list, List list2, int i) {
        if (list != null && list2 != null && list.size() > i && list2.size() > i && list.get(i) != null && list2.get(i) != null && !((String) list2.get(i)).equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Share counterpart of publishComment, with the same state checks, the same state rewrites
     * that stay in the holder, and the same -100 no-op. It differs in its strings and not-allowed
     * toast, and it passes albumId, ownerId and 4 to the publisher along with PhotosNew$17 as the
     * handler.
     */
    void publishShare(long ownerId, long albumId) {
        PhotosNew$17 handler = new PhotosNew$17(this, albumId, ownerId);
        if (this.dataHolder.state != -100) {
            if (!this.dataLoaded) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_loading_failed), false);
                return;
            }
            if (this.dataHolder.state == 0) {
                this.dataHolder.state = 99;
            }
            if (this.dataHolder.picUrl != null && !"".equals(this.dataHolder.picUrl)) {
                this.dataHolder.state = 4;
            }
            if (this.dataHolder.state != 99) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.input_publish_tip_title_ablum_not_allow_share), true);
                return;
            }
            String title = RenrenApplication.getInstance().getResources().getString(R.string.input_publish_shared_photo);
            String hint = RenrenApplication.getInstance().getResources().getString(R.string.input_publish_hint_add_content);
            String buttonText = RenrenApplication.getInstance().getResources().getString(R.string.input_publish_shared_photo_share_button);
            InputPublisherActivity.startSharePublisher(this, title, buttonText, "", handler, 1, hint, albumId, ownerId, 4, 0);
        }
    }

    /**
     * True when the last visible position plus 33 exceeds the number of loaded pids, e.g. 66 pids
     * and last position 40 give 73 > 66.
     */
    boolean isAtEnd(int i) {
        return i + 33 > this.dataHolder.pids.size();
    }

    /**
     * A front page is requested only when loadedCount is above 1, because page loadedCount - 1
     * would otherwise be 0.
     */
    static boolean isPageAboveOne(int i) {
        return i > 1;
    }

    /**
     * True when the first visible position minus 33 is below the pid count, which holds for every
     * first position below pids.size() + 33.
     */
    boolean isBeforeStart(int i) {
        return i - 33 < this.dataHolder.pids.size();
    }

    /**
     * True when i pages of 33 cover fewer photos than dataHolder.mode, the count the server
     * reports: 3 pages against 100 gives 99 < 100, while 4 pages give 132.
     */
    boolean hasMorePages(int i) {
        return i * 33 < this.dataHolder.mode;
    }

    /**
     * True when a share-comment model came with the intent; callers then use the model's times as
     * ids and open the share comment fragment.
     */
    final boolean warnUnimplemented() {
        return this.shareCommentModel != null;
    }

    /**
     * Creates the first, previous and next page responses, the same objects that removeNightMode
     * creates.
     */
    private void unregisterAllReceivers() {
        this.refreshResponse = new PhotosNew$5(this);
        this.frontPageResponse = new PhotosNew$6(this);
        this.backPageResponse = new PhotosNew$7(this);
    }

    /**
     * Creates the menu message handler, as removeNightMode also does.
     */
    private void loadDefaultAccount() {
        this.messageHandler = new PhotosNew$8(this);
    }

    /**
     * Attaches listeners to views that removeNightMode looks up, so onCreate must call
     * removeNightMode first; each new listener replaces any earlier one.
     */
    private void getDefaultContentView() {
        this.topButton.setOnClickListener(new PhotosNew$9(this));
        this.menuList.setOnItemClickListener(new PhotosNew$10(this));
        this.menuPopup.setOnDismissListener(new PhotosNew$11(this));
        this.backButton.setOnClickListener(new PhotosNew$12(this));
        this.publishButton.setOnClickListener(new PhotosNew$13(this));
        this.moreButton.setOnClickListener(new PhotosNew$14(this));
    }

    /**
     * Selects the first grid cell, which scrolls back to the top; both the menu row handled as
     * code 2 and the title photo click call this.
     */
    void applyNightMode() {
        if (this.photoGrid != null) {
            this.photoGrid.requestFocus();
            this.photoGrid.setSelection(0);
        }
    }

    /**
     * Looks up the screen's views and builds the overflow menu popup, the bottom-bar animations,
     * the menu handler and the page responses. Every later listener, request and animation uses
     * these fields, which is why onCreate calls this right after setContentView.
     */
    private void removeNightMode() {
        this.progressBar = (ProgressBar) findViewById(R.id.v5_0_1_publisher_sending_progressbar);
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.photoGrid = (GridView) findViewById(R.id.photo_gridview);
        this.photoGrid.setVerticalFadingEdgeEnabled(false);
        this.topButton = (ImageView) findViewById(R.id.title_photo);
        this.backButton = (ImageView) findViewById(R.id.title_back_button);
        this.publishButton = (ImageView) findViewById(R.id.menu_publish);
        this.moreButton = (ImageView) findViewById(R.id.More);
        String[] menuItems = {getString(R.string.photo_night_mode), getString(R.string.common_see_person), getString(R.string.photos_back_to_top)};
        // Adding 0.5 before the int cast rounds the width to the nearest pixel, e.g. 150.6 becomes
        // 151.
        this.menuWidth = (int) (getResources().getDimension(R.dimen.titlebar_action_item_menu_width) + 0.5f);
        ListView listView = new ListView(this);
        listView.setDivider(getResources().getDrawable(R.drawable.common_menu_divider));
        listView.setAdapter(new ArrayAdapter(this, R.layout.v5_0_1_common_menu_item, menuItems));
        listView.setScrollingCacheEnabled(false);
        this.menuList = listView;
        // -2 is WRAP_CONTENT, so the popup is menuWidth wide and as tall as its rows.
        this.menuPopup = new PopupWindow(this.menuList, this.menuWidth, -2);
        this.menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_menu_bg));
        // Being focusable and outside-touchable with a background drawable, the popup closes on a
        // touch outside it and takes key events while shown.
        this.menuPopup.setFocusable(true);
        this.menuPopup.setOutsideTouchable(true);
        this.bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        // Scales only vertically, from 0 to full height, around the view's top edge (pivot type 1
        // is RELATIVE_TO_SELF). Fill-after keeps the end state, and hideBarAnimation runs the
        // reverse.
        this.showBarAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 0.0f, 1, 0.0f);
        this.showBarAnimation.setDuration(100);
        this.showBarAnimation.setFillAfter(true);
        this.hideBarAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1, 0.0f, 1, 0.0f);
        this.hideBarAnimation.setDuration(100);
        this.hideBarAnimation.setFillAfter(true);
        this.barVisible = true;
        this.titleText = (TextView) findViewById(R.id.print_photo_title);
        this.rootView = (LinearLayout) findViewById(R.id.photo);
        this.messageHandler = new PhotosNew$8(this);
        this.refreshResponse = new PhotosNew$5(this);
        this.frontPageResponse = new PhotosNew$6(this);
        this.backPageResponse = new PhotosNew$7(this);
    }

    /**
     * Builds dataHolder from the launch intent. Without active_from_second it reads the startAlbum
     * extras and constructs a new holder, with loadedCount set to 1 and totalCount set to the
     * number of pages the given pids fill. With that key it takes the passed holder, sets
     * sourceType from the key, and may override the password and the photo to select. Both
     * branches then pick up an optional share-comment model; with no extras at all, dataHolder is
     * left unset.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (!extras.containsKey("active_from_second")) {
                long uid = extras.getLong("uid");
                String userName = extras.getString("userName");
                long albumId = extras.getLong("aid");
                String albumName = extras.getString("albumName");
                long[] pids = extras.getLongArray("pids");
                long[] voiceIds = extras.getLongArray("voiceId");
                int[] voicePlayCounts = extras.getIntArray("voicePlayCount");
                String[] voiceUrls = extras.getStringArray("voiceUrl");
                int[] voiceLens = extras.getIntArray("voiceLen");
                int[] voiceSizes = extras.getIntArray("voiceSize");
                int[] voiceRates = extras.getIntArray("voiceRate");
                Parcelable[] likeParcels = extras.getParcelableArray("likeDatas");
                // Arrays.copyOf into LikeDataImpl[] requires every parcel to be a LikeDataImpl;
                // otherwise it throws ArrayStoreException.
                LikeDataImpl[] likeDatas = likeParcels == null ? null : Arrays.copyOf(likeParcels, likeParcels.length, LikeDataImpl[].class);
                ArrayList circlePeople = extras.getParcelableArrayList("circlePeopleCount");
                int[] privacyLevels = extras.getIntArray("privacyLevel");
                String[] headUrls = extras.getStringArray("image_head_urls");
                String[] largeUrls = extras.getStringArray("image_large_urls");
                String[] pidsDesc = extras.getStringArray("pidsDesc");
                int[] commentsCount = extras.getIntArray("commentsCount");
                int from = extras.getInt("from");
                int photosCount = extras.getInt("photos_count");
                this.passwordProtected = extras.getInt(passwordProtectedKey);
                // The password is kept only when passwordProtected is 1 and uid differs from
                // Variables.lastUpdateTime; otherwise it becomes empty. The visible extra defaults
                // to -100 when absent.
                this.dataHolder = new PicsDataHolder(uid, userName, albumId, albumName, -1, pids, headUrls, largeUrls, pidsDesc, commentsCount, (this.passwordProtected != 1 || uid == Variables.lastUpdateTime) ? "" : extras.getString("password"), from, null, null, null, null, null, null, null, photosCount, extras.getInt("visible", -100), voiceIds, voicePlayCounts, voiceUrls, voiceLens, voiceSizes, voiceRates, likeDatas, circlePeople, privacyLevels, "", -1);
                this.dataHolder.loadedCount = 1;
                if (this.dataHolder.pids != null) {
                    // E.g. 40 passed pids fill pageCountOf(40) = 2 pages, so the next back page
                    // requested is page 3.
                    this.dataHolder.totalCount = pageCountOf(this.dataHolder.pids.size(), 33);
                }
            } else {
                this.dataHolder = (PicsDataHolder) extras.getParcelable("pics_data_holder");
                this.dataHolder.sourceType = extras.getInt("active_from_second");
                this.passwordProtected = extras.getInt(passwordProtectedKey);
                // Applies the same password rule as the first branch, by clearing
                // dataHolder.picUrl.
                if (this.passwordProtected != 1 || this.dataHolder.sortId == Variables.lastUpdateTime) {
                    this.dataHolder.picUrl = "";
                }
                if (extras.containsKey(currentPidKey)) {
                    this.dataHolder.timestamp = extras.getLong(currentPidKey);
                }
            }
            if (extras.containsKey(SHARE_COMMENT_MODEL_KEY)) {
                this.shareCommentModel = (ShareAlbumCommentModel) extras.getParcelable(SHARE_COMMENT_MODEL_KEY);
            }
        }
    }

    /**
     * Opens the profile fragment with dataHolder.sortId as uid and dataHolder.albumId as name,
     * only when the id is non-zero and the name is non-empty.
     */
    private void openProfile() {
        if (this.dataHolder.sortId != 0 && this.dataHolder.albumId != null && !this.dataHolder.albumId.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", this.dataHolder.sortId);
            bundle.putString("name", this.dataHolder.albumId);
            TerminalIndependenceActivity.startFragmentWithBundle(this, ProfileContentFragment.class, bundle, true, false, -1);
        }
    }

    /**
     * Shows the spinner and requests page 1 of 33 photos with the current password; the reply
     * reaches onPhotosLoaded in mode -1 through refreshResponse.
     */
    final void loadFirstPage() {
        this.progressBar.setVisibility(View.VISIBLE);
        ServiceProvider.getAlbumPhotos(this.dataHolder.sequence, 0, this.dataHolder.sortId, 1, 33, 0, this.dataHolder.picUrl, this.refreshResponse, false);
    }

    /**
     * Opens the album's comments when state is not -100 and the data has loaded. A share-comment
     * model opens the share comment fragment; otherwise AlbumCommentFragment gets the owner, the
     * parent album id, the album name and the password.
     */
    void openCommentPage() {
        if (this.dataHolder.state != -100) {
            if (!this.dataLoaded) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.photo_loading_failed), false);
            } else if (warnUnimplemented()) {
                ShareAlbumCommentFragment.startFromModel(this, this.shareCommentModel);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_name", this.dataHolder.albumId);
                bundle.putLong("uid", this.dataHolder.sortId);
                bundle.putLong("aid", getParentAlbumId());
                bundle.putString("album_name", this.dataHolder.ownerName);
                bundle.putString("password", this.dataHolder.picUrl);
                bundle.putBoolean("is_from_photosnew", true);
                TerminalIndependenceActivity.startFragmentWithBundle(this, AlbumCommentFragment.class, bundle, true, false, -1);
            }
        }
    }

    /**
     * Returns parent_id from the last reply when one arrived, otherwise dataHolder.sequence, and 0
     * with a recorded warning when neither exists. E.g. parentAlbumId -1 and sequence 42 give 42.
     */
    final long getParentAlbumId() {
        long albumId;
        if (this.parentAlbumId != -1) {
            albumId = this.parentAlbumId;
        } else if (this.dataHolder != null) {
            albumId = this.dataHolder.sequence;
        } else {
            Methods.recordWarning("mParentAlbumId & mDataHolder all not be initialized");
            albumId = 0;
        }
        return albumId;
    }

    /**
     * Replaces the cell's click listener on every bind, so a recycled cell always opens the photo
     * it now shows.
     */
    public final void bindPhotoClick(View view, long photoId) {
        view.setClickable(true);
        view.setOnClickListener(new PhotosNew$18(this, photoId));
    }

    /**
     * Handles the holder returned with request code 1 and RESULT_OK (-1). The grid data is
     * replaced from the holder's lists in mode -1, and PhotosNew$15 runs 50 ms later to restore
     * the title and select the returned photo; other codes or results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                if (resultCode == -1 && intent != null) {
                    // The whole holder is replaced, including the page counters and the photo to
                    // select.
                    this.dataHolder = (PicsDataHolder) intent.getExtras().getParcelable("pics_data_holder");
                    if (this.imageAdapter == null) {
                        this.imageAdapter = new PhotosNew$ImageAdapter(this);
                        if (this.dataHolder == null) {
                            return;
                        }
                        this.imageAdapter.setData(this.dataHolder.pids, this.dataHolder.thumbUrls, this.dataHolder.thumbNames, this.dataHolder.likeCounts, this.dataHolder.captions, -1);
                    } else {
                        this.imageAdapter.setData(this.dataHolder.pids, this.dataHolder.thumbUrls, this.dataHolder.thumbNames, this.dataHolder.likeCounts, this.dataHolder.captions, -1);
                    }
                    this.photoGrid.postDelayed(new PhotosNew$15(this), 50);
                    String str = "onActivity in PhotosNew, mPids.size=";
                    StringBuilder sb = new StringBuilder(str);
                    sb.append(this.dataHolder.pids.size());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * onCreate also calls this directly to size the grid. It dismisses the overflow menu, whose
     * drop-down position was computed for the old layout. It then uses 5 columns in landscape (2)
     * and 3 in portrait (1), each cell scaled from 249 by 251, and restores scrollPosition.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.menuPopup != null && this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }
        float density = TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthDp = (int) (((float) displayMetrics.widthPixels) / density);
        if (getResources().getConfiguration().orientation == 2) {
            this.itemWidth = Methods.scaleIntFloat(249);
            this.itemHeight = Methods.scaleIntFloat(251);
            this.photoGrid.setNumColumns(5);
        } else if (getResources().getConfiguration().orientation == 1) {
            this.itemWidth = Methods.scaleIntFloat(249);
            this.itemHeight = Methods.scaleIntFloat(251);
            this.photoGrid.setNumColumns(3);
        }
        this.photoGrid.setSelection(this.scrollPosition);
    }

    /**
     * The startup order matters. Views and listeners come first, then dataHolder from the intent
     * or, after a restart, from the saved bundle, then the image loader and the grid sizing. With
     * no photo ids it fetches the first page; otherwise it shows the passed ids at once through
     * updateAdapter in mode -1.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.photos);
        removeNightMode();
        getDefaultContentView();
        if (bundle == null) {
            readIntentExtras();
        } else {
            readSavedState(bundle);
        }
        this.imageLoader = ImageLoaderManager.getLoader(2, getApplication());
        ((TextView) findViewById(R.id.title_info)).setText(getString(R.string.photos_album_desc, new Object[]{this.dataHolder.albumId}));
        Configuration configuration = getResources().getConfiguration();
        onConfigurationChanged(configuration);
        if (this.dataHolder.pids == null) {
            loadFirstPage();
        } else {
            this.titleText.setText(getString(R.string.photos_album_title, new Object[]{this.dataHolder.ownerName, Integer.valueOf(this.dataHolder.mode)}));
            updateAdapter(this.dataHolder.pids, this.dataHolder.thumbUrls, this.dataHolder.thumbNames, this.dataHolder.likeCounts, this.dataHolder.captions, -1);
        }
        StatisticsManager.pageDispatchStatistics(1, "300");
    }

    @Override
    protected void onDestroy() {
        int from = this.dataHolder.pageIndex;
        super.onDestroy();
    }

    /**
     * The back key (code 4) finishes the screen with the exit animation. When the screen was
     * opened from a holder, it first returns the holder as a RESULT_OK result with sourceType
     * reset to -1. The event still goes to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case 4:
                if (this.dataHolder.sourceType == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    this.dataHolder.sourceType = -1;
                    bundle.putParcelable("pics_data_holder", this.dataHolder);
                    intent.putExtras(bundle);
                    setResult(-1, intent);
                }
                finish();
                overridePendingTransition(R.anim.album_back_keep, R.anim.album_back_exit);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Saves only the holder's scalar fields and the protection flag for readSavedState to rebuild
     * from; the photo lists are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putLong("uid", this.dataHolder.sortId);
        bundle.putString("userName", this.dataHolder.albumId);
        bundle.putLong("aid", this.dataHolder.sequence);
        bundle.putString("albumName", this.dataHolder.ownerName);
        bundle.putString("password", this.dataHolder.picUrl);
        bundle.putLong("picId", this.dataHolder.timestamp);
        bundle.putInt("from", this.dataHolder.pageIndex);
        bundle.putInt("photos_count", this.dataHolder.mode);
        bundle.putInt("visible", this.dataHolder.state);
        bundle.putInt(passwordProtectedKey, this.passwordProtected);
        bundle.putInt("from_second", this.dataHolder.sourceType);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Scrolls the grid to the top before handing out the root layout.
     */
    @Override
    public final ViewGroup getRootContainer() {
        this.photoGrid.setSelection(0);
        return this.rootView;
    }
}
