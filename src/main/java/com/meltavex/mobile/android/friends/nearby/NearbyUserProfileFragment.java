/*
 * Profile page for a nearby user. onViewCreated creates an image loader, then readArguments sets
 * userId, and when a NearbyUserData parcelable was passed it shows that user's head image, name,
 * gender and age at once. loadProfile then requests the full profile, and its callback fills
 * status, new photos and schools through bindProfile. The add button sends a friend request. A
 * successful send is recorded in the static addedUserIds, keyed by Variables.lastUpdateTime and
 * userId, so the button comes up disabled when the same user is reopened while that time is
 * unchanged. The title bar's right action opens a chat, and the menu item blacklists the user.
 */
package com.meltavex.mobile.android.friends.nearby;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.annotations.FlipperHeadMenu;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.nearby.data.NearbyUserData;
import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.mobile.android.friends.nearby.data.ProfileSchoolListResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoCollegeResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoElementarySchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoHighSchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoJuniorHighSchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoUniversityResponseData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.FeedImageView;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.OnClick;
import com.meltavex.mobile.utils.ViewMapping;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 附近的人个人资料页面
 */
@FlipperHeadMenu(title = R.string.nearby_user_move_to_blacklist, method = "moveToBlacklist")
@ViewMapping(R.layout.v5_10_nearby_user_profile)
@SuppressLint("ResourceAsColor")
public class NearbyUserProfileFragment extends BaseNearbyUserFragement {
	/**
	 * Bundle key for a plain user id argument, written by launchForUser.
	 */
	private static String userIdKey = "userId";

	/**
	 * Sentinel meaning no user; loadProfile, addFriend and moveToBlacklist do nothing while userId
	 * equals it.
	 */
	private static long invalidId = -1l;

	/**
	 * Bundle key for a NearbyUserData parcelable, written by launchWithData.
	 */
	private static String nearbyUserDataKey = "nearbyUserData";

	private static int profileRequestCode = 98366;

	/**
	 * Static, so it is shared by every instance of this page. It holds makeKey strings, and an
	 * entry matches only while Variables.lastUpdateTime keeps the value it had when markAdded ran.
	 */
	static HashSet addedUserIds = new HashSet();

	@ViewMapping(R.id.profile_head_image)
	ImageView mHeadImageView;
	@ViewMapping(R.id.gender_icon)
	ImageView mGenderView;
	@ViewMapping(R.id.profile_name)
	TextView mNameView;
	@ViewMapping(R.id.profile_status)
	TextView mStatusView;

	@ViewMapping(R.id.profile_schools_layer)
	View mSchoolsLayer;
	@ViewMapping(R.id.profile_schools)
	TextView mSchools;

	@ViewMapping(R.id.profile_new_photos_layer)
	View mNewPhotosLayer;
	@ViewMapping(R.id.profile_new_photos)
	FeedImageView mNewPhotos;

	@ViewMapping(R.id.birth_country)
	private TextView mNewPhotosTitle;

	/**
	 * Receives the age through NearbyUserUtils.setCountText.
	 */
	@ViewMapping(R.id.hometown)
	private TextView mAgeView;

	@ViewMapping(R.id.profile_add_btn)
	Button mAddBtn;

	/**
	 * Starts as invalidId and is changed only by readArguments.
	 */
	long userId = invalidId;

	/**
	 * Created in onViewCreated before readArguments runs, because readArguments already uses it
	 * for the head image.
	 */
	ImageLoader imageLoader;

	/**
	 * Set only from a NearbyUserData argument; the chat action passes it on as is.
	 */
	String userName;

	private void readArguments() {
		// Arguments are read only when isAdded() holds; otherwise userId stays invalidId and loadProfile
		// sends no request.
		if (isAdded()) {
			Bundle args = getArguments();
			if (args.containsKey(userIdKey))
				userId = args.getLong(userIdKey);
			// The parcelable is read after the plain id, so when both keys are present the
			// parcelable's id wins.
			if (args.containsKey(nearbyUserDataKey)) {
				NearbyUserData data = args.getParcelable(nearbyUserDataKey);
				userId = data.id;
				userName = data.name;
				NearbyUserUtils.loadImage(imageLoader, mHeadImageView, data.headUrl);
				mNameView.setText(data.name);
				NearbyUserUtils.updateGenderIcon(mGenderView, data.gender);
				NearbyUserUtils.setCountText(mAgeView, data.age);
			}
			// For example, with lastUpdateTime 5 and userId 42 this looks up "5.42".
			if (userId != invalidId
					&& addedUserIds.contains(makeKey(Variables.lastUpdateTime,
							userId))) {
				showAlreadyAdded();
			}
		}
	}

	/**
	 * Shows the loading indicator before the request; the profile callback hides it.
	 */
	private void loadProfile() {
		if (userId != invalidId) {
			INetResponse profileRsp = new NearbyUserProfileFragment$3(this);
			showLoading();
			ServiceProvider.getProfileInfo(userId, profileRequestCode, profileRsp, false);
		}
	}

	/**
	 * Called from readArguments for users already requested and after a successful send.
	 */
	final void showAlreadyAdded() {
		mAddBtn.setEnabled(false);
		mAddBtn.setTextColor(R.color.v5_0_1_disable);
		mAddBtn.setText(R.string.friend_button_request_sent);
	}

	/**
	 * Builds the same key as markAdded, so the two agree on what counts as already added.
	 */
	private boolean isAddedUser() {
		return addedUserIds
				.contains(makeKey(Variables.lastUpdateTime, userId));
	}

	void markAdded() {
		addedUserIds.add(makeKey(Variables.lastUpdateTime, userId));
	}

	/**
	 * Example: time 5 and id 42 give "5.42"; the dot keeps (1, 23) and (12, 3) apart as "1.23" and
	 * "12.3".
	 */
	private static String makeKey(long time, long id) {
		return Long.toString(time) + "." + Long.toString(id);
	}

	/**
	 * Builds one line per category that has names, in fixed order: primary, junior high, high,
	 * university, college. A null list gives "".
	 */
	private String buildSchoolNames(ProfileSchoolListResponseData schools) {
		String text = "";
		if (schools != null) {
			text = appendSchoolLine(text, R.string.nearby_user_school_primary,
					schools.elementarySchools);
			text = appendSchoolLine(text, R.string.nearby_user_school_junior_high,
					schools.juniorHighSchools);
			text = appendSchoolLine(text, R.string.nearby_user_school_high,
					schools.highSchools);
			text = appendSchoolLine(text, R.string.nearby_user_school_university,
					schools.universities);
			text = appendSchoolLine(text, R.string.nearby_user_school_college, schools.colleges);
		}
		return text;
	}

	/**
	 * Returns the name field that matches the element's type; any other type gives null, which
	 * joinSchoolNames skips.
	 */
	private static String getSchoolName(Object school) {
		if (school instanceof UsersGetInfoUniversityResponseData) {
			return ((UsersGetInfoUniversityResponseData) school).universityName;
		} else if (school instanceof UsersGetInfoCollegeResponseData) {
			return ((UsersGetInfoCollegeResponseData) school).collegeName;
		} else if (school instanceof UsersGetInfoHighSchoolResponseData) {
			return ((UsersGetInfoHighSchoolResponseData) school).highSchoolName;
		} else if (school instanceof UsersGetInfoJuniorHighSchoolResponseData) {
			return ((UsersGetInfoJuniorHighSchoolResponseData) school).juniorHighSchoolName;
		} else if (school instanceof UsersGetInfoElementarySchoolResponseData) {
			return ((UsersGetInfoElementarySchoolResponseData) school).elementarySchoolName;
		}
		return null;
	}

	/**
	 * Adds a line of the form "label： names". The newline goes only before the second and later
	 * lines, so the text never starts with a blank line. A category whose names join to an empty
	 * string leaves text unchanged.
	 */
	private String appendSchoolLine(String text, int category,
			ArrayList<?> schools) {
		if (schools != null && schools.size() > 0) {
			String names = joinSchoolNames(schools);
			if (!TextUtils.isEmpty(names)) {
				text += (TextUtils.isEmpty(text) ? "" : "\n")
						+ getResources().getString(category) + "： " + names;
			}
		}
		return text;
	}

	/**
	 * Skips empty names and adds ", " after a name only when it is not at index size-1. For
	 * example, ["A", "B"] gives "A, B".
	 */
	private String joinSchoolNames(ArrayList<?> schools) {
		String s = "";
		if (schools != null && schools.size() > 0) {
			int size = schools.size();
			for (int i = 0; i < size; ++i) {
				String name = getSchoolName(schools.get(i));
				if (!TextUtils.isEmpty(name)) {
					s += name;
					if (i < size - 1) {
						s += ", ";
					}
				}
			}
		}
		return s;
	}

	/**
	 * Sends only an id, so the page shows the name and head image once the profile response
	 * arrives.
	 */
	private static void launchForUser(Activity activity, long userId) {
		Bundle bundle = new Bundle();
		bundle.putLong(userIdKey, userId);
		launch(activity, bundle);
	}

	/**
	 * Only DesktopActivity and TerminalIndependenceActivity are handled; from any other activity
	 * nothing opens.
	 */
	private static void launch(Activity activity, Bundle bundle) {
		if (activity instanceof DesktopActivity)
			((DesktopActivity) activity).openFragmentWithArgs(
					NearbyUserProfileFragment.class, bundle, null);
		else if (activity instanceof TerminalIndependenceActivity)
			((TerminalIndependenceActivity) activity).pushFragment(
					NearbyUserProfileFragment.class, bundle, null);
	}

	/**
	 * Passes the whole NearbyUserData, so readArguments can show the basic fields before the
	 * network request.
	 */
	private static void launchWithData(Activity activity, NearbyUserData data) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(nearbyUserDataKey, data);
		launch(activity, bundle);
	}

	/**
	 * Does the same view binding that readArguments performs inline for a parcelable argument.
	 */
	private void bindNearbyUser(NearbyUserData data) {
		NearbyUserUtils.loadImage(imageLoader, mHeadImageView, data.headUrl);
		mNameView.setText(data.name);
		NearbyUserUtils.updateGenderIcon(mGenderView, data.gender);
		NearbyUserUtils.setCountText(mAgeView, data.age);
	}

	/**
	 * Runs on the UI thread, posted by NearbyUserProfileFragment$3$1.
	 */
	void bindProfile(ProfileInfoResponseData data) {
		NearbyUserUtils.loadImage(imageLoader, mHeadImageView, data.headUrl);
		mNameView.setText(data.userName);
		// A gender of -1 keeps the icon already set from the parcelable.
		if (data.gender != -1)
			NearbyUserUtils.updateGenderIcon(mGenderView, data.gender);
		if (data.status != null)
			mStatusView.setText(data.status.content);
		if (data.newPhotos == null || data.newPhotos.size() == 0) {
			mNewPhotosLayer.setVisibility(View.GONE);
		} else {
			ArrayList<String> smallUrls = NearbyUserUtils.getPhotoUrls(data,
					true);
			ArrayList<String> photoUrls = NearbyUserUtils.getPhotoUrls(data,
					false);
			if (smallUrls != null && smallUrls.size() != 0) {
				// Cells are square, each a third of the add button's width; for example, a
				// 600-pixel button gives 200×200 cells.
				int itemWidth = mAddBtn.getWidth() / 3;
				mNewPhotos.configure(smallUrls.size(), ImageView.ScaleType.CENTER_CROP,
						itemWidth, itemWidth);
				for (int i = 0; i < smallUrls.size(); ++i) {
					NearbyUserUtils.loadFeedImage(imageLoader, mNewPhotos, i,
							smallUrls.get(i));
					// Each thumbnail gets the full-size URL list and its own index, so the viewer
					// opens on the tapped photo.
					mNewPhotos.setImageViewOnClickListener(i,
							new NearbyUserProfileFragment$2(this, photoUrls, i));
				}
			}
			// The layer is shown whenever newPhotos is non-empty, even when no thumbnail URLs came
			// back.
			mNewPhotosLayer.setVisibility(View.VISIBLE);
		}
		// The schools layer is hidden when no school line could be built.
		String text = data.schoolList == null ? "" : buildSchoolNames(data.schoolList);
		if (TextUtils.isEmpty(text)) {
			mSchoolsLayer.setVisibility(View.GONE);
		} else {
			mSchools.setText(text);
			mSchoolsLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same thumbnail setup as the loop in bindProfile: square cells a third of the add button's
	 * width, each opening the viewer at its own index.
	 */
	private void showNewPhotos(ArrayList<String> smallUrls,
			final ArrayList<String> photoUrls) {
		if (smallUrls != null && smallUrls.size() != 0) {
			int itemWidth = mAddBtn.getWidth() / 3;
			mNewPhotos.configure(smallUrls.size(), ImageView.ScaleType.CENTER_CROP,
					itemWidth, itemWidth);
			for (int i = 0; i < smallUrls.size(); ++i) {
				NearbyUserUtils.loadFeedImage(imageLoader, mNewPhotos, i,
						smallUrls.get(i));
				mNewPhotos.setImageViewOnClickListener(i,
						new NearbyUserProfileFragment$2(this, photoUrls, i));
			}
		}
	}

	@OnClick(R.id.profile_add_btn)
	private void addFriend() {
		// The message is built from a string resource with Variables.cachedText. Loading is shown
		// here and hidden by NearbyUserProfileFragment$4$1.
		if (userId != invalidId) {
			INetResponse addRsp = new NearbyUserProfileFragment$4(this);
			String text = getResources().getString(R.string.nearby_user_add_friend_message, Variables.cachedText);
			showLoading();
			ServiceProvider.requestFriend(userId, text, addRsp, false, 10101, -1, null);
			// Logged right after the request is sent, whatever the response turns out to be.
			StatisticsManager.addFriendStatistics(1, "13", String.valueOf(userId));
		}
	}

	@ProguardKeep
	public void moveToBlacklist() {
		if (userId != invalidId) {
			ServiceProvider.addToBlacklist(this.userId, null, false);
		}
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// Type 1 with back enabled and a right action; the right action shows the chat icon and is
		// handled by NearbyUserProfileFragment$1.
		BaseFlipperHead.ModeBuilder mb = new BaseFlipperHead.ModeBuilder();
		BaseFlipperHead.Mode mode = mb.setType(1).setBackEnabled(true)
				.setRightEnabled(true).setTitle(R.string.nearby_user_profile_title, new Object[] {})
				.build();
		mode.showRightAction = true;
		mode.rightIcon = getActivity().getResources().getDrawable(R.drawable.v5_2_1_desktop_list_chat);
		mode.rightClickListener = new NearbyUserProfileFragment$1(this);
		return mode;
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The order matters: imageLoader must exist before readArguments loads the head image, and
		// readArguments must set userId before loadProfile checks it.
		imageLoader = ImageLoaderManager.getLoader(1, getActivity());
		readArguments();
		loadProfile();
	}
}
