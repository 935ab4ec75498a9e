/*
 * Registration step that loads the freshman groups on open, shows the first group's image, name
 * and member count, and lets the user opt in with a checkbox. Pressing next either joins that
 * group and then moves on, or moves on directly. Moving on goes to the desktop unless the stored
 * relation bar state is the default, in which case the school is submitted with any finished
 * location fix. The group fields filled by the fetch callback are later read by the join request
 * and the local group record, so joining only happens once a group has been loaded.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Members used here but not declared here, such as phone, schoolName, schoolId, registerResponse,
 * goToDesktop and the progress methods, come from BaseGetSchoolFragment or its parents.
 */
public class V5_12_lbsgroup_EntrantGroupFragment extends BaseGetSchoolFragment {

    private ImageLoader imageLoader;
    private View rootView;
    private Button nextButton;
    ImageView groupImage;
    private CheckBox checkBox; // 是否进组

    /**
     * 需要定义一些组的信息以备用
     */
    long groupId;
    String groupImageUrl;
    String groupName;
    int memberCount;
    int maxMemberCount;
    String groupDescription;
    /**
     * Holds the same "group_id" value as groupId, narrowed to int, because the local group record
     * takes it as a string of an int.
     */
    int intGroupId;
    String groupOwnerName;

    /**
     * Starts true each time the view is built and then follows the checkbox; it is read only when
     * next is pressed.
     */
    boolean shouldJoin;

    TextView groupNameText;
    TextView memberCountText;

    /**
     * Only the default value "freshmen_relationbar_0" sends enterGroup to the school submission;
     * any other value goes straight to the desktop.
     */
    String relationBarState;
    private SharedPreferences prefs;

    /**
     * Left empty because this step takes its school from the fragment arguments, not from a
     * selection.
     */
    @Override
    final void onSchoolSelected(String schoolName, View v) {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.regist_enter_fresh_group, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        shouldJoin = true;
        Bundle bundle = getArguments();
        // 从prefs获取
        prefs = RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        relationBarState =
                prefs.getString("freshmen_relationbar", "freshmen_relationbar_0");
        // The arguments bundle must be present, or these reads throw; a missing "school_id" gives
        // 0.
        phone = bundle.getString("username");
        schoolName = bundle.getString("school_name");
        schoolId = bundle.getInt("school_id");

        setTitleAndShow(R.string.regist_for_group_name, new Object[]{});

        nextButton = (Button) rootView.findViewById(R.id.enter_group_btn_sure);
        groupImage = (ImageView) rootView.findViewById(R.id.enter_group_image);
        checkBox = (CheckBox) rootView.findViewById(R.id.enter_group_checkbox);
        groupNameText = (TextView) rootView.findViewById(R.id.enter_group_name);
        memberCountText = (TextView) rootView.findViewById(R.id.enter_group_member_count);
        // Used by loadImage for both the memory cache lookup and the async download.
        imageLoader = ImageLoaderManager.getLoader(1, getActivity());

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "isCheck mBtnNext.setOnClickListener " + shouldJoin;
                // The spinner shown here is hidden by the callbacks only on failure; on success
                // the flow moves on with it still shown.
                showProgress();
                // A groupId of 0 means no group was loaded, so a checked box still falls through
                // to enterGroup.
                if (shouldJoin && groupId != 0) {
                    joinGroup();
                } else {
                    enterGroup();
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String message = "isChecked setOnCheckedChangeListener " + isChecked;
                shouldJoin = isChecked;
            }
        });
        // The spinner covers the group fetch and is hidden in every branch of its response.
        showProgress();
        fetchGroupList();
    }

    private void fetchGroupList() {
        ServiceProvider.getFreshmanGroups(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {

                String message = "getFreshmanGroupsResponse  " + response.toJsonString();
                Pair result = Methods.parseResult(response);
                // Both a success flag and a non-null payload are required; otherwise the screen
                // stays empty and only the spinner is hidden.
                if ((Boolean) result.first && result.second != null) {
                    JsonObject json = (JsonObject) response;
                    long count = json.getNum("count");
                    // With no group, the fields keep their defaults, so groupId stays 0 and pressing
                    // next skips joinGroup even with the box checked.
                    if (count == 0) {
                        // 没有可加入的组
                        hideProgress();
                    } else {
                        // Only the first entry of "group_list" is shown and can be joined.
                        JsonObject jaGroup = (JsonObject) json.getJsonArray("group_list").get(0);
                        groupId = jaGroup.getNum("group_id");
                        groupImageUrl = jaGroup.getString("group_img_url");
                        groupName = jaGroup.getString("group_name");
                        memberCount = (int) jaGroup.getNum("group_members_count");
                        maxMemberCount = (int) jaGroup.getNum("max_member_count");
                        groupDescription = jaGroup.getString("group_description");
                        intGroupId = (int) jaGroup.getNum("group_id");
                        groupOwnerName = jaGroup.getString("group_owner_name");
                        hideProgress();
                        // 更新数据
                        RenrenApplication.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                loadImage(groupImage, groupImageUrl);
                                groupNameText.setText(groupName);
                                // Shown as current over maximum, for example 12 members of 50
                                // gives "12/50".
                                memberCountText.setText(memberCount + "/" + maxMemberCount);
                            }
                        });
                    }
                } else {
                    hideProgress();
                }
            }
        }, 1, 6, false);
    }

    /**
     * 加入组
     */
    private void joinGroup() {
        ServiceProvider.joinGroup(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {

                String message = "joinFreshmanGroupResponse  " + response.toJsonString();
                Pair result = Methods.parseResult(response);
                if ((Boolean) result.first && result.second != null) {
                    // 组信息存入数据库

                    LbsGroupDao.insertOrUpdateGroupById(Long.toString(groupId), groupName, groupImageUrl,
                            groupDescription, memberCount + 1, maxMemberCount, null, Integer.toString(intGroupId),
                            null, null, true, groupOwnerName, 1, true, 0.0d, 0.0d, "", 0, 1, 1);
                    // Continues with the same step as an unchecked box, so both paths end in
                    // enterGroup.
                    enterGroup();
                } else {
                    hideProgress();
                }
            }
        }, groupId, null, "", false);

    }

    /**
     * 按关系栏状态跳转，或带位置信息提交学校
     */
    private void enterGroup() {
        String message = "intentTo  " + relationBarState;
        if (!relationBarState.equals("freshmen_relationbar_0")) {
            // 跳转到下一步
            goToDesktop();
        } else {
            // Latitude and longitude stay -1 unless the location task has already finished with a
            // successful result; the code does not wait for it.
            long lat = -1;
            long lng = -1;
            if (BackgroundThreads.INSTANCE.locationTask.isFinished()) {
                LocationResult result = (LocationResult) BackgroundThreads.INSTANCE.locationTask.getResult();
                if (result != null && result.success) {
                    lat = result.latitude;
                    lng = result.longitude;
                }
            }
            // The outcome of the submission is handled by the inherited registerResponse.
            ServiceProvider.submitRegisterSchool(SharedPrefHelper.getString("registaer_phone"), schoolId, schoolName,
                    lat, lng, registerResponse);
        }
    }

    /**
     * Same location lookup and school submission as the default branch of enterGroup, without the
     * relation bar check.
     */
    private void registerWithLocation() {
        long lat = -1;
        long lng = -1;
        if (BackgroundThreads.INSTANCE.locationTask.isFinished()) {
            LocationResult result = (LocationResult) BackgroundThreads.INSTANCE.locationTask.getResult();
            if (result != null && result.success) {
                lat = result.latitude;
                lng = result.longitude;
            }
        }
        ServiceProvider.submitRegisterSchool(SharedPrefHelper.getString("registaer_phone"), schoolId, schoolName,
                lat, lng, registerResponse);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // getActivity is null when the fragment is detached, so the soft input mode is only set
        // while attached.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * 加载图片
     */
    protected final void loadImage(final ImageView imageView, final String imageUrl) {
        // A null view or empty URL leaves the image as it is.
        if (null != imageView && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(imageUrl, true);
            final ImageLoader$TagResponse imageResponse = new ImageLoader$TagResponse(imageUrl) {

                @Override
                public void onFailed() {

                }

                @Override
                protected void onBitmap(final Bitmap bitmap, Object extend) {

                    // A null bitmap, like a failed load, leaves the current image unchanged.
                    if (null != bitmap) {
                        RenrenApplication.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            };
            // A memory cache hit is set at once on the calling thread; only a miss starts the
            // async load.
            Bitmap cache = imageLoader.getFromMemory(request);
            if (null != cache) {
                imageView.setImageBitmap(cache);
            } else {
                imageLoader.getAsync(request, imageResponse);
            }
        }
    }
}
