/*
 * Shows a popup with a user's cover image, avatar, name and buttons to open the profile, start a
 * chat or close. onCreate inflates the layout, finds the views and binds data. Binding takes the
 * cover from the local cache, then asks the server, whose response may update coverUrl and the
 * cache. It always requests fresh avatar URLs, even when a head URL is already known. All images
 * go through loadImage, which tags each view with its URL so late results for an older URL are
 * ignored.
 */
package com.meltavex.mobile.android.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.json.JsonObject;

public class ProfileMiddlePageDialog extends Dialog
{
	private static final String TAG = "ProfileMiddlePageDialog";
	private Window window = null;

	private ImageLoader imageLoader;

	/**
	 * These views and the fields below are package-private so that the numbered listener and
	 * response classes can read and update them.
	 */
	ImageView coverImage;
	ImageView avatarImage;
	private TextView nameView;
	private Button profileButton;
	private Button messageButton;
	private ImageView closeButton;

	private ProgressBar loadingBar;

	Context context;
	BaseActivity activity;

	long userId;
	String userName;

	/**
	 * headUrl and coverUrl are replaced by the server response handlers after the dialog is shown.
	 */
	String headUrl;
	String coverUrl;

	private ProfileMiddlePageDialog(Context context, NewsfeedEvent neEvent)
	{
		super(context, R.style.custom_dialog);
		this.context = context;
		// The given context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
		userName = neEvent.item.getFromUserName();
		userId = neEvent.item.getFromUserId();
		headUrl = neEvent.item.getHeadUrl();
		// Both constructors take loader 2 from ImageLoaderManager.
		imageLoader = ImageLoaderManager.getLoader(2, context);

	}
	
	private ProfileMiddlePageDialog(BaseActivity baseActivity, long userId, String userName)
	{
		super(baseActivity, R.style.custom_dialog);
		this.context = baseActivity;
		activity = baseActivity;
		this.userId = userId;
		// A leading "@" is removed for display, so "@abc" becomes "abc". userName must not be
		// null.
		if (userName.startsWith("@"))
		{
			userName = userName.substring(1);
		}
		this.userName = userName;
		imageLoader = ImageLoaderManager.getLoader(2, context);

	}

	private void initViews() {
		coverImage = (ImageView) findViewById(R.id.talk_profile_middle_dialog_cover_image);
		avatarImage = (ImageView) findViewById(R.id.talk_profile_middle_dialog_avatar_image);
		nameView = (TextView) findViewById(R.id.talk_profile_middle_dialog_user_name_text_view);
		profileButton = (Button) findViewById(R.id.talk_profile_middle_dialog_profile_button);
		messageButton = (Button) findViewById(R.id.talk_profile_middle_dialog_message_button);
		closeButton = (ImageView) findViewById(R.id.talk_profile_middle_dialog_close_button);
		loadingBar = (ProgressBar) findViewById(R.id.search_friend_pro);
	}

	/**
	 * 隐藏出现加载进度条。
	 */
	final void hideLoading(ImageView view) {
		// The bar is hidden only for cover images. An avatar that loads first leaves it visible
		// until the cover arrives.
		if (loadingBar == null || view.equals(avatarImage)) {
			return;
		}
		loadingBar.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_profile_middle_page_dialog);
		initViews();
		bindData();
	}

	private void bindData() {
		nameView.setText(userName);

		// No cover URL yet means the bar is shown while the cache and server lookups run. A known
		// URL is loaded straight away.
		if (TextUtils.isEmpty(coverUrl))
		{
			showLoading();
			loadCover();
		}
		else
		{
			loadImage(coverImage, coverUrl);
		}

		// Both branches request avatar URLs. A known headUrl is only shown at once, while the
		// server may still supply a newer one.
		if (TextUtils.isEmpty(headUrl)) {
			loadAvatarUrls();
		} else {
			loadImage(avatarImage, headUrl);
			loadAvatarUrls();
		}

		profileButton.setOnClickListener(new ProfileMiddlePageDialog$1(this));
		messageButton.setOnClickListener(new ProfileMiddlePageDialog$2(this));

		closeButton.setOnClickListener(new ProfileMiddlePageDialog$3(this));
	}
	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	private void loadCover() {
		// 获取缓存cover json对象
		try 
		{
			DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PROFILE_COVER);
			// A cached JSON object is used only when its img_large value is non-empty.
			JsonObject cacheObject = ProfileCoverDAO.loadCover(context,
					userId);
			if (cacheObject != null) {
				String localMessage = "getbg From Local " + cacheObject.toString();
				coverUrl = cacheObject.getString("img_large");
				String urlMessage = "mCoverUrl " + coverUrl;
				if (!TextUtils.isEmpty(coverUrl)) {
					loadImage(coverImage, coverUrl);
				}
			}

		} catch (Exception e) {
			String errorMessage = "error " + e;
			e.printStackTrace();
		}

		// The server is asked even after a cache hit. That is why the response handler compares
		// its URL with the coverUrl set here.
		ProfileMiddlePageDialog$4 response = new ProfileMiddlePageDialog$4(this);

		ServiceProvider.getProfileCover(userId, false, response);

	}

	private void loadAvatarUrls() {
		ProfileMiddlePageDialog$6 response = new ProfileMiddlePageDialog$6(this);
		ServiceProvider.getUserHeadUrls(userId, 2, response);

	}

	public final void loadImage(final ImageView imageView,
			String url) 
	{
		// An empty URL leaves the view unchanged and the loading bar as it is.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag records which URL this view now expects. The response object checks it before
		// posting a bitmap.
		imageView.setTag(url);

		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, true);
		// The URL serves as both the loader tag and the expected URL.
		ProfileMiddlePageDialog$5 response = new ProfileMiddlePageDialog$5(this, url, url, imageView);

		// Try memory cache first...
		Bitmap bitmap = imageLoader.getFromMemory(request);

		// Then send a request!
		if (bitmap != null) {
			// A memory-cache hit is set synchronously on the calling thread without going through
			// the handler.
			imageView.setImageBitmap(bitmap);
			hideLoading(imageView);
		} 
		else 
		{
			imageLoader.getAsync(request, response);
		}

	}

	@Override
	public void show()
	{
		window = getWindow();
		// The window animation is set before super.show(), so it applies to this showing.
		window.setWindowAnimations(R.style.dialogWindowAnim);
		super.show();
	}

}
