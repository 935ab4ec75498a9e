/*
 * List adapter for recommended-friend rows. getView reuses a NewsfeedHolder per row view, and
 * bindItem fills it from a LoginFreeItem: avatar, name, origin label, text, up to two photo
 * thumbnails and an add-friend button. Images come from two ImageLoaders, checked in memory first
 * and otherwise loaded asynchronously with callbacks that apply only while the view's tag still
 * matches. The button follows item.friendState: addFriend sets it to 1 and sends a request whose
 * reply, handled on the UI thread, moves it to 3 or back to 0. The login and permission flags
 * default to false, so they must be set through setLoggedIn and setPermitted before any add can
 * start.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedHolder;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;

public class RecommendAdapter extends BaseAdapter {
    /**
     * Raw list of LoginFreeItem entries shown by position. It is replaced by setItems and set to
     * null by release, a case that getCount and getItem check for.
     */
    ArrayList items = new ArrayList();
    /**
     * Supplies resources, strings and colours, and runs the reply handlers' runOnUiThread calls;
     * release sets it to null.
     */
    BaseActivity activity;
    /**
     * Stays null unless the constructor received a RecommendFriendsFragment. RecommendAdapter$4
     * casts it back to show the permission popup, and sendAddRequestViaAction and
     * RecommendAdapter$7 use its activity.
     */
    BaseFragment fragment;
    private RenrenBaseListView listView;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Holder of the row most recently created or recycled by getView, used only between that
     * lookup and bindItem.
     */
    private NewsfeedHolder currentHolder = null;
    private ListViewScrollListener scrollListener;
    /**
     * thumbLoader (obtained with 2) serves photo thumbnails in loadThumbnail, and photoLoader
     * (obtained with 1) serves head avatars.
     */
    private ImageLoader thumbLoader;
    private ImageLoader photoLoader;
    /**
     * Both flags start false, so until setLoggedIn(true) and setPermitted(true) are called, a
     * button click only produces a toast or the popup.
     */
    private boolean loggedIn = false;
    boolean permitted = false;
    /**
     * Handler bound to the Looper of the thread that builds the adapter; addFriend posts the
     * pending-state update through it.
     */
    private Handler handler = new Handler();
    int addedCount = 0;// 用于记录添加个数，添加了当前添加的item个，数字就需要+1
    /**
     * Chooses which origin values get a label text in bindItem and bindLabel. It is false by
     * default and changed only by setLabelMode.
     */
    private boolean labelMode = false;
    
    /**
     * One listener instance is shared by every row's avatar, name, label, text and photo views.
     */
    private View.OnClickListener clickListener = new RecommendAdapter$1(this);
    
    private InputFilter inputFilter = new RecommendAdapter$3(this);

    /**
     * Registers a ListViewScrollListener on the list view and fetches both image loaders, so
     * listView must be non-null. A fragment of any other type is not stored, which leaves fragment
     * null.
     */
    public RecommendAdapter(BaseActivity activity, RenrenBaseListView listView, BaseFragment fragment) {
        this.activity = activity;
        this.activity.getSystemService("layout_inflater");
        this.listView = listView;
        this.resources = this.activity.getResources();
        this.scrollListener = new ListViewScrollListener(this);
        this.listView.setOnScrollListener(this.scrollListener);
        if (fragment instanceof RecommendFriendsFragment) {
            this.fragment = (RecommendFriendsFragment) fragment;
        }
        this.thumbLoader = ImageLoaderManager.getLoader(2, this.activity);
        this.photoLoader = ImageLoaderManager.getLoader(1, this.activity);
    }
    
    private void setAddedCount(int count) {
        this.addedCount = count;
    }
    
    /**
     * Avatar loading as in bindItem. The view is tagged with the URL and the memory cache is tried
     * first; otherwise an async load starts whose RecommendAdapter$2 callback applies only if the
     * tag is unchanged. An empty URL leaves the view untouched.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            imageView.setOnClickListener(this.clickListener);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            RecommendAdapter$2 response = new RecommendAdapter$2(this, url, url, imageView);
            Bitmap bitmap = this.photoLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.photoLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                imageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
    }
    
    /**
     * Sends a single friend request with the given message, and the reply goes to
     * RecommendAdapter$6. The branches differ only in the constant passed for flagged and
     * unflagged items.
     */
    private void sendAddRequest(LoginFreeItem item, String content) {
        RecommendAdapter$6 response = new RecommendAdapter$6(this, item);
        if (item.isFlagged()) {
            ServiceProvider.requestFriend(item.getUserId(), content, response, false, 10265, 4, item.getTag());
        } else {
            ServiceProvider.requestFriend(item.getUserId(), content, response, false, 10134, 4, item.getTag());
        }
    }
    
    /**
     * Rebinds every part of a row from the item. Each section first hides its views and shows them
     * again only when data exists, because a recycled holder still carries the previous row's
     * content and listeners.
     */
    private void bindItem(NewsfeedHolder holder, LoginFreeItem item) {
        holder.menuButtonLayout.setVisibility(View.GONE);
        holder.headImage.setVisibility(View.GONE);
        String headUrl = item.getHeadUrl();
        ImageView imageView = holder.headImage;
        if (!TextUtils.isEmpty(headUrl)) {
            // Tagging before the request lets RecommendAdapter$2 discard a bitmap that arrives
            // after this view was rebound to another URL.
            imageView.setTag(headUrl);
            imageView.setOnClickListener(this.clickListener);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(headUrl, ImageLoader.cacheEnabled);
            RecommendAdapter$2 response = new RecommendAdapter$2(this, headUrl, headUrl, imageView);
            Bitmap bitmap = this.photoLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.photoLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                imageView.setImageBitmap(Variables.defaultAvatar);
            }
        }
        holder.timeText.setVisibility(View.GONE);
        String userName = item.getUserName();
        if (userName != null) {
            holder.timeText.setVisibility(View.VISIBLE);
            // The filter is set before setText because TextView applies input filters when text is
            // set; a six-letter name is stored as its first four letters.
            holder.timeText.setFilters(new InputFilter[] { this.inputFilter });
            holder.timeText.setEllipsize(TextUtils.TruncateAt.END);
            holder.timeText.setText(userName);
            holder.timeText.setOnClickListener(this.clickListener);
        }
        holder.nameText.setVisibility(View.GONE);
        long origin = item.getOrigin();
        // An origin of -1 hides the label. Outside label mode only origins 1 and 3 get a text; in
        // label mode origins 2, 3 and 4 each get their own text. For any other origin the view is
        // shown, but its text is not set here.
        if (origin != -1) {
            holder.nameText.setVisibility(View.VISIBLE);
            if (!this.labelMode) {
                if (origin == 1 || origin == 3) {
                    holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_friends));
                }
            } else if (origin == 2) {
                holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_newdetected_friends));
            } else if (origin == 3) {
                holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_guess_know));
            } else if (origin == 4) {
                holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_school_friends));
            }
            holder.nameText.setOnClickListener(this.clickListener);
        }
        holder.textText.setVisibility(View.GONE);
        String statusContent = item.getStatusContent();
        String caption = null;
        int photoCount = item.getPhotoCount();
        // With photos, the first non-null caption among the first photoCount captions is shown
        // with emotions converted, so the captions array needs at least photoCount entries. If
        // that caption is missing or empty, a fixed upload-photo string is used instead. Without
        // photos, the status text is shown when it is non-empty.
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {
                if (item.getCaptions()[i] != null) {
                    caption = item.getCaptions()[i];
                    break;
                }
            }
            if (TextUtils.isEmpty(caption)) {
                holder.textText.setVisibility(View.VISIBLE);
                CharSequence string = this.activity.getResources().getString(R.string.login_free_upload_photo_2);
                holder.textText.setText(string);
                holder.textText.setOnClickListener(this.clickListener);
            } else {
                holder.textText.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = EmotionTools.toSpannableBuilder(caption);
                holder.textText.setText(builder);
                holder.textText.setOnClickListener(this.clickListener);
            }
        } else if (!TextUtils.isEmpty(statusContent)) {
            holder.textText.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = EmotionTools.toSpannableBuilder(statusContent);
            holder.textText.setText(builder);
            holder.textText.setOnClickListener(this.clickListener);
        } else {
            holder.textText.setVisibility(View.GONE);
        }
        holder.photoPanel.setVisibility(View.GONE);
        holder.photoImage0.setVisibility(View.GONE);
        holder.photoImage1.setVisibility(View.GONE);
        holder.photoImage2.setVisibility(View.GONE);
        // Thumbnail size depends on the screen level and on whether there are two or more photos.
        // Level 1 gives 50 for two or more, level 3 gives 240 or 160, level 4 gives 300 or 220,
        // and every other case keeps 100. For example, level 4 with two photos gives 220 by 220.
        int screenLevel = ImageLoader.getScreenLevel();
        photoCount = item.getPhotoCount();
        if (photoCount > 0) {
            holder.photoPanel.setVisibility(View.VISIBLE);
            // These params belong to photoImage0 and are edited in place. The same object is then
            // given to photoImage1, so both thumbnails share one size.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.photoImage0.getLayoutParams();
            layoutParams.width = 100;
            layoutParams.height = 100;
            if (screenLevel == 1 && photoCount > 1) {
                layoutParams.width = 50;
                layoutParams.height = 50;
            } else if (screenLevel == 3) {
                layoutParams.width = 240;
                layoutParams.height = 240;
                if (photoCount > 1) {
                    layoutParams.width = 160;
                    layoutParams.height = 160;
                }
            } else if (screenLevel == 4) {
                layoutParams.width = 300;
                layoutParams.height = 300;
                if (photoCount > 1) {
                    layoutParams.width = 220;
                    layoutParams.height = 220;
                }
            }
            holder.photoImage0.setVisibility(View.VISIBLE);
            // The main image is used when the screen level is above 2 or no head image exists,
            // provided a main image exists; otherwise the head image is used. For example, level 1
            // with both images picks the head image, and a null URL leaves the view unloaded.
            if ((screenLevel > 2 || item.getHeadImages() == null || item.getHeadImages()[0] == null) && item.getMainImages() != null && item.getMainImages()[0] != null) {
                loadThumbnail(holder.photoImage0, item.getMainImages()[0]);
            } else {
                loadThumbnail(holder.photoImage0, item.getHeadImages() == null ? null : item.getHeadImages()[0]);
            }
            if (photoCount > 1) {
                holder.photoImage1.setVisibility(View.VISIBLE);
                holder.photoImage1.setLayoutParams(layoutParams);
                // Same choice for the second thumbnail at index 1, so any non-null image array
                // needs at least two entries when photoCount is above 1.
                if (screenLevel > 2 || item.getHeadImages() == null || item.getHeadImages()[1] == null) {
                    if (item.getMainImages() == null || item.getMainImages()[1] == null) {
                        loadThumbnail(holder.photoImage1, item.getHeadImages() == null ? null : item.getHeadImages()[1]);
                    } else {
                        loadThumbnail(holder.photoImage1, item.getMainImages()[1]);
                    }
                } else {
                    loadThumbnail(holder.photoImage1, item.getHeadImages()[1]);
                }
            } else {
                holder.photoImage1.setVisibility(View.GONE);
            }
            // photoImage2 is hidden above and never shown, so at most two thumbnails appear.
            holder.photoImage0.setOnClickListener(this.clickListener);
            holder.photoImage1.setOnClickListener(this.clickListener);
        }
        holder.followButton.setVisibility(View.GONE);
        if (holder.followButton != null) {
            holder.followButton.setVisibility(View.VISIBLE);
            // The button follows friendState. State 0 shows an enabled add button with a new
            // RecommendAdapter$4 bound to this item, 1 disables it, and 3 shows the added text
            // disabled. Any other value leaves it visible with its previous settings.
            switch (item.friendState) {
                case 0:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has_not));
                    holder.followButton.setText(this.activity.getResources().getText(R.string.profile_menu_addfriend_text));
                    holder.followButton.setEnabled(true);
                    holder.followButton.setOnClickListener(new RecommendAdapter$4(this, item));
                    return;
                case 1:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has_not));
                    holder.followButton.setEnabled(false);
                    return;
                case 3:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has));
                    holder.followButton.setText(this.activity.getResources().getString(R.string.login_free_has_added));
                    holder.followButton.setEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }
    
    /**
     * Loads a thumbnail through thumbLoader, tagging the view with the URL so RecommendAdapter$8
     * can discard late bitmaps. When no async load starts, the view is cleared rather than given a
     * default image, and an empty or null URL leaves it as it was.
     */
    private void loadThumbnail(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
            RecommendAdapter$8 response = new RecommendAdapter$8(this, url, imageView);
            Bitmap bitmap = this.thumbLoader.getFromMemory(request);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (!this.thumbLoader.getAsync(request, response)) {
                imageView.setImageBitmap(null);
            }
        }
    }
    
    /**
     * Add path through AddFriendAction that reports to RecommendAdapter$7 and passes the same
     * constants as sendAddRequest; it needs fragment to be non-null.
     */
    private void sendAddRequestViaAction(LoginFreeItem item, String content) {
        RecommendAdapter$7 action = new RecommendAdapter$7(this, item);
        if (item.isFlagged()) {
            new AddFriendAction(action, fragment.getActivity()).addFriend(item.getUserId(), content, 10265, null, 4, item.getTag());
        } else {
            new AddFriendAction(action, fragment.getActivity()).addFriend(item.getUserId(), content, 10134, null, 4, item.getTag());
        }
    }

    /**
     * 刷新单个大头像
     */
    private void bindImage(NewsfeedHolder holder, LoginFreeItem loginFreeItem) {
    	 // Hiding first means an empty head URL leaves the avatar hidden; otherwise these are the
    	 // same steps as the avatar section of bindItem.
    	 holder.headImage.setVisibility(View.GONE);
         String headUrl = loginFreeItem.getHeadUrl();
         ImageView imageView = holder.headImage;
         if (!TextUtils.isEmpty(headUrl)) {
             imageView.setTag(headUrl);
             imageView.setOnClickListener(this.clickListener);
             imageView.setVisibility(View.VISIBLE);
             ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(headUrl, ImageLoader.cacheEnabled);
             RecommendAdapter$2 response = new RecommendAdapter$2(this, headUrl, headUrl, imageView);
             Bitmap bitmap = this.photoLoader.getFromMemory(request);
             if (bitmap != null) {
                 imageView.setImageBitmap(bitmap);
             } else if (!this.photoLoader.getAsync(request, response) && Variables.defaultAvatar != null) {
                 imageView.setImageBitmap(Variables.defaultAvatar);
             }
         }
    }
    
    /**
     * 显示好友名称
     */
    private void bindDescription(NewsfeedHolder holder, LoginFreeItem item) {
    	// Same steps as the name section of bindItem, including the four-character filter.
    	holder.timeText.setVisibility(View.GONE);
        String userName = item.getUserName();
        if (userName != null) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setFilters(new InputFilter[] { this.inputFilter });
            holder.timeText.setEllipsize(TextUtils.TruncateAt.END);
            holder.timeText.setText(userName);
            holder.timeText.setOnClickListener(this.clickListener);
        }
    }
    /**
     * 设置是否是标签模式
     * @param labelMode
     */
    private void setLabelMode(boolean labelMode){
    	this.labelMode = labelMode;
    }
    
    /**
     * 显示来源标签
     */
    private void bindLabel(NewsfeedHolder holder, LoginFreeItem item){
    	 // Same origin-to-label rules as the label section of bindItem, and they also depend on
    	 // labelMode.
    	 holder.nameText.setVisibility(View.GONE);
         long origin = item.getOrigin();
         if (origin != -1) {
             holder.nameText.setVisibility(View.VISIBLE);
             if (!this.labelMode) {
                 if (origin == 1 || origin == 3) {
                     holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_friends));
                 }
             } else if (origin == 2) {
                 holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_newdetected_friends));
             } else if (origin == 3) {
                 holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_guess_know));
             } else if (origin == 4) {
                 holder.nameText.setText(this.activity.getResources().getString(R.string.login_free_label_school_friends));
             }
             holder.nameText.setOnClickListener(this.clickListener);
         }
    }
    
    /**
     * 显示文字样式
     */
    private void bindText(NewsfeedHolder holder,LoginFreeItem loginFreeItem){
    	// Same caption and status choice as the text section of bindItem.
    	holder.textText.setVisibility(View.GONE);
        String statusContent = loginFreeItem.getStatusContent();
        String caption = null;
        int photoCount = loginFreeItem.getPhotoCount();
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {
                if (loginFreeItem.getCaptions()[i] != null) {
                    caption = loginFreeItem.getCaptions()[i];
                    break;
                }
            }
            if (TextUtils.isEmpty(caption)) {
                holder.textText.setVisibility(View.VISIBLE);
                CharSequence string = this.activity.getResources().getString(R.string.login_free_upload_photo_2);
                holder.textText.setText(string);
                holder.textText.setOnClickListener(this.clickListener);
            } else {
                holder.textText.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = EmotionTools.toSpannableBuilder(caption);
                holder.textText.setText(builder);
                holder.textText.setOnClickListener(this.clickListener);
            }
        } else if (!TextUtils.isEmpty(statusContent)) {
            holder.textText.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = EmotionTools.toSpannableBuilder(statusContent);
            holder.textText.setText(builder);
            holder.textText.setOnClickListener(this.clickListener);
        } else {
            holder.textText.setVisibility(View.GONE);
        }
    }
    
    private boolean isLabelMode(){
    	return this.labelMode;
    }
    
    private int getAddedCount(){
    	return this.addedCount;
    }
    
    private void bindAvatars(NewsfeedHolder holder,LoginFreeItem item){
    	// Same sizing and thumbnail choice as the photo section of bindItem.
    	holder.photoPanel.setVisibility(View.GONE);
        holder.photoImage0.setVisibility(View.GONE);
        holder.photoImage1.setVisibility(View.GONE);
        holder.photoImage2.setVisibility(View.GONE);
        int screenLevel = ImageLoader.getScreenLevel();
        int photoCount = item.getPhotoCount();
        if (photoCount > 0) {
            holder.photoPanel.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.photoImage0.getLayoutParams();
            layoutParams.width = 100;
            layoutParams.height = 100;
            if (screenLevel == 1 && photoCount > 1) {
                layoutParams.width = 50;
                layoutParams.height = 50;
            } else if (screenLevel == 3) {
                layoutParams.width = 240;
                layoutParams.height = 240;
                if (photoCount > 1) {
                    layoutParams.width = 160;
                    layoutParams.height = 160;
                }
            } else if (screenLevel == 4) {
                layoutParams.width = 300;
                layoutParams.height = 300;
                if (photoCount > 1) {
                    layoutParams.width = 220;
                    layoutParams.height = 220;
                }
            }
            holder.photoImage0.setVisibility(View.VISIBLE);
            if ((screenLevel > 2 || item.getHeadImages() == null || item.getHeadImages()[0] == null) && item.getMainImages() != null && item.getMainImages()[0] != null) {
                loadThumbnail(holder.photoImage0, item.getMainImages()[0]);
            } else {
                loadThumbnail(holder.photoImage0, item.getHeadImages()[0]);
            }
            if (photoCount > 1) {
                holder.photoImage1.setVisibility(View.VISIBLE);
                holder.photoImage1.setLayoutParams(layoutParams);
                if (screenLevel > 2 || item.getHeadImages() == null || item.getHeadImages()[1] == null) {
                    if (item.getMainImages() == null || item.getMainImages()[1] == null) {
                        loadThumbnail(holder.photoImage1, item.getHeadImages()[1]);
                    } else {
                        loadThumbnail(holder.photoImage1, item.getMainImages()[1]);
                    }
                } else {
                    loadThumbnail(holder.photoImage1, item.getHeadImages()[1]);
                }
            } else {
                holder.photoImage1.setVisibility(View.GONE);
            }
            holder.photoImage0.setOnClickListener(this.clickListener);
            holder.photoImage1.setOnClickListener(this.clickListener);
        }
    }
    
    private void bindActions(NewsfeedHolder holder,LoginFreeItem item){
    	/**绑定动作*/
        holder.followButton.setVisibility(View.GONE);
        if (holder.followButton != null) {
            holder.followButton.setVisibility(View.VISIBLE);
            // Same friendState mapping as the button section of bindItem.
            switch (item.friendState) {
                case 0:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has_not));
                    holder.followButton.setText(this.activity.getResources().getText(R.string.profile_menu_addfriend_text));
                    holder.followButton.setEnabled(true);
                    holder.followButton.setOnClickListener(new RecommendAdapter$4(this, item));
                    return;
                case 1:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has_not));
                    holder.followButton.setEnabled(false);
                    return;
                case 3:
                    holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.login_free_item_buttom_has));
                    holder.followButton.setText(this.activity.getResources().getString(R.string.login_free_has_added));
                    holder.followButton.setEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }
    
    /**
     * 添加好友
     */
    public final void addFriend(LoginFreeItem item) {
        // The pending state goes through the handler, so the disabled button appears on the next
        // redraw. The request text is built from the request-content string and
        // Variables.cachedText, and the reply later moves the item to 3 or back to 0.
        this.handler.post(new RecommendAdapter$5(this, item));
        sendAddRequest(item, resources.getString(R.string.whos_request_content, Variables.cachedText));
    }
    
    public final void setItems(ArrayList items) {
        // Keeps the caller's list object itself, so a later release also empties that list; a null
        // list shows zero rows.
        this.items = items;
        notifyDataSetChanged();
    }
    
    public final void setPermitted(boolean isPermit) {
        this.permitted = isPermit;
    }
    
    public final boolean isPermitted() {
        return this.permitted;
    }
    
    public final void setLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }
    
    public final boolean isLoggedIn() {
        return this.loggedIn;
    }
    
    /**
     * 批量添加好友，
     */
    public final void batchAddFriends() {
        Methods.recordEventPair(this, "tag", "批量加为好友");
        // An empty list only records an event and sends nothing.
        if (items.size() == 0) {
            Methods.recordEventPair(this, "tag", "batch add friends failed, loginFreeItems is null");
        } else {
            StringBuffer buffer = new StringBuffer();
            StringBuffer buffer2 = new StringBuffer();
            Iterator it = items.iterator();
            // Joins the user ids with "、" and skips ids of 0, so ids 12, 0 and 34 give "12、34"
            // once the trailing separator is removed.
            while (it.hasNext()) {
                LoginFreeItem item = (LoginFreeItem) it.next();
                if (item.getUserId() != 0) {
                    buffer.append(item.getUserId() + "、");
                }
            }
            if (!TextUtils.isEmpty(buffer) && buffer.toString().length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            // buffer2 receives no entries here, so an empty string is passed as the second
            // argument.
            if (!TextUtils.isEmpty(buffer2) && buffer2.toString().length() > 0) {
                buffer2.deleteCharAt(buffer2.length() - 1);
            }
            // RecommendAdapter$9 handles the reply and applies its one result to every item.
            RecommendAdapter$9 response = new RecommendAdapter$9(this);
            ServiceProvider.batchRequestFriends(buffer.toString(), buffer2.toString(), response);
        }
    }
    
    /**
     * Clears and drops the item list along with the activity, list view and resources, so getCount
     * returns 0 afterwards; the fragment and image loaders are still held.
     */
    public final void release() {
        this.activity = null;
        this.listView = null;
        this.resources = null;
        if (this.items != null) {
        	this.items.clear();
        }
        this.items = null;
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return (long) position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new NewsfeedHolder supplies the row view when none is recycled. A recycled view has to
        // carry its holder as its tag, and this method sets that tag on every call.
        View view = convertView;
        if (convertView == null) {
            currentHolder = new NewsfeedHolder(activity);
            view = currentHolder.rootView;
        } else {
            currentHolder = (NewsfeedHolder) convertView.getTag();
        }
        view.setTag(this.currentHolder);
        // Assumes every entry in items is a LoginFreeItem.
        LoginFreeItem item = (LoginFreeItem) items.get(position);
        bindItem(currentHolder, item);
        return view;
    }
}
