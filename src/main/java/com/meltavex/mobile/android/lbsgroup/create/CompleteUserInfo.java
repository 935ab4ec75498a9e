/*
 * A screen that collects the items a profile needs before it counts as complete: a real avatar, a
 * real name, a gender and a school. From these it either finishes at once or sends the gender and
 * school to the server. Launch arguments set four 0/1 flags. onActivityCreated registers two
 * broadcast receivers and requests the current profile, whose response fills in name, avatar,
 * gender, birthday and school unless a photo upload has marked the data as user-modified. Taps on
 * the gender icons, avatar and school row update the flags, and the chosen school and finished
 * upload come back as broadcasts. saveData checks the flags in a fixed order; on success it
 * notifies the static listener, sends a synthetic back key to close the page and shows a toast,
 * and onDestroy unregisters the receivers.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoCollegeResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoElementarySchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoHighSchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoJuniorHighSchoolResponseData;
import com.meltavex.mobile.android.friends.nearby.data.UsersGetInfoUniversityResponseData;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.loginfree.register.InputSchoolFragment;
import com.meltavex.mobile.android.profile.edit.BasicInfo;
import com.meltavex.mobile.android.profile.edit.EditBaseFragment;
import com.meltavex.mobile.android.profile.edit.NewSchoolInfo;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Reads and writes inherited fields such as gender, the birth date parts, userId, mainUrl and
 * schoolList. It serves as its own date-set and click listener for every tappable view, and its
 * own INetResponse callback is empty.
 */
public class CompleteUserInfo extends EditBaseFragment implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, INetResponse {
    private static long classId = -1;

    /**
     * @Fields profileInfoType : TODO(获取简单个人简介,头像等信息index)
     */
    private static int profileInfoType = 65543;

    /**
     * @Fields profileCompleteListener : TODO(资料完成监听)
     */
    static OnProfileCompleteSuccessListener profileCompleteListener;

    private long requestUserId;

    /**
     * @Fields rootView : TODO(布局view)
     */
    private View rootView = null;
    /**
     * @Fields avatarView : TODO(头像)
     */
    private ImageView avatarView;
    /**
     * @Fields imageLoader : TODO(图片加载器)
     */
    private ImageLoader imageLoader;
    /**
     * @Fields headLayout : TODO(头部布局)
     */
    private View headLayout = null;
    /**
     * @Fields nameView : TODO(名字)
     */
    TextView nameView = null;
    /**
     * @Fields maleIcon : TODO(男性图标)
     */
    private ImageView maleIcon;
    /**
     * @Fields femaleIcon : TODO(女性图标)
     */
    private ImageView femaleIcon;
    /**
     * @Fields birthdayLayout : TODO(生日布局)
     */
    private View birthdayLayout = null;
    /**
     * @Fields birthdayView : TODO(生日)
     */
    TextView birthdayView = null;
    /**
     * @Fields schoolLayout : TODO(学校布局)
     */
    private View schoolLayout = null;
    /**
     * @Fields schoolView : TODO(学校)
     */
    private TextView schoolView = null;
    /**
     * @Fields datePickerDialog : TODO(日期选择框)
     */
    private DatePickerDialog datePickerDialog = null;


    /**
     * Parsed from a school JSON string by applySchoolName; loadProfileHead replaces it with a
     * fresh instance before each refresh.
     */
    NewSchoolInfo schoolInfo = new NewSchoolInfo();
    /**
     * @Fields acceptCollegeReceiver : TODO(广播:选择大学时候接受相应消息)
     */
    private BroadcastReceiver acceptCollegeReceiver = null;

    private long pendingFlag = 0;

    /**
     * @Fields userModified : TODO(获取到用户信息之后，如果用户修改过基本资料，就不再刷新用户信息)
     */
    boolean userModified = false;

    /**
     * @Fields isRealName : TODO(是否实名)
     */
    private long isRealName = 0;
    /**
     * @Fields isRealHeadImg : TODO(是否使用真实头像)
     */
    long isRealHeadImg = 0;
    /**
     * @Fields hasGender : TODO(是否有性别)
     */
    private long hasGender = 0;
    /**
     * @Fields hasSchool : TODO(是否有学校)
     */
    private long hasSchool = 0;

    /**
     * @Fields schoolFilled : TODO(是否完成了学校的填写)
     */
    private long schoolFilled = 0;

    /**
     * @Description 设置资料完成监听
     */
    public static void setOnProfileCompleteSuccessListener(OnProfileCompleteSuccessListener listener) {
        // The listener is static, so one registration serves every instance of this screen and
        // stays set after the fragment is destroyed; saveData and completeIfReady call it on each
        // completion path.
        profileCompleteListener = listener;
    }

    /**
     * @Description 保存资料
     */
    @Override
    public final void saveData() {
        // Validation shows a toast naming the first missing item and returns false, in which case
        // nothing else happens.
        boolean dataIsValid = checkRequiredFields();
        // Only marks that a request is needed; the request itself is sent further down.
        boolean serverUpdated = false;

        if (dataIsValid) {

            // Once validation has passed, isRealName and hasGender are already nonzero, so this
            // branch is taken when hasSchool is 0, meaning the school was picked on this page
            // (schoolFilled set) and still has to be sent to the server.
            if (this.isRealName == 0 || hasGender == 0 || hasSchool == 0) {
                // 提交资料到服务器
                serverUpdated = true;
            } else if (this.isRealHeadImg == 1) {
                // This path requires isRealHeadImg to equal exactly 1, while validation only
                // requires it to be nonzero; no request is made because everything is already on
                // file.
                if (profileCompleteListener != null) {
                    profileCompleteListener.onProfileComplete();
                }
                // Key code 4 is KEYCODE_BACK; a synthetic ACTION_DOWN back event is handed to the
                // activity so it handles it as a back press, which is how the page closes.
                this.getActivity().onKeyDown(4, new KeyEvent(100L, 100L, 0, KeyEvent.KEYCODE_BACK, 1));
                Methods.showToast("保存成功", false);
            }

            if (serverUpdated) {
                // The gender set through the icons (1 male, 0 female) is captured for the request.
                int gen = gender;

                // The school goes out as a JSON string with school_name and school_id, the same
                // shape buildSchoolJson produces.
                JsonObject bak_schoolObject = new JsonObject();
                bak_schoolObject.putString("school_name", schoolName);
                bak_schoolObject.putNumber("school_id", schoolId);

                // The callback can run off the UI thread, so every UI action is posted back:
                // success through the application main handler, failure through runOnUiThread. A
                // response that is not a JsonObject is ignored and leaves the page as it is.
                ServiceProvider.editProfileInfo(new INetResponse() {

                    @Override
                    public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject) {
                            // Only a result of 1 counts as success; any other value goes to the
                            // failure branch.
                            if (((JsonObject) jsonValue).getNum("result") == 1) {
                                RenrenApplication.getMainHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (profileCompleteListener != null) {
                                            profileCompleteListener.onProfileComplete();
                                        }
                                        // The activity can be gone by the time the posted runnable
                                        // runs, so the back key is sent only while attached; the
                                        // listener and toast run either way.
                                        if (getActivity() != null) {
                                            getActivity().onKeyDown(4, new KeyEvent(100L, 100L, 0, KeyEvent.KEYCODE_BACK,
                                                    1));
                                        }
                                        Methods.showToast("保存成功", false);
                                    }
                                });
                            } else {
                                // Failure only hides the progress indicator and shows a retry
                                // toast, leaving the flags unchanged so save can be pressed again.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            dismissProgressBar();
                                            Methods.showToast("个人信息更新失败，请重试", false);
                                        }
                                    });
                                }
                            }
                        }
                    }

                }, 2048, gen, false,
                        bak_schoolObject.toJsonString());

            }
        }
    }

    /**
     * @Description 保存完成
     */
    @Override
    public final void onSaved() {
        birthMonth++;
        String birthday = "";
        // An empty birthday is sent unless all three parts are nonzero. For example, 1995, 3, 5
        // becomes "1995" + year separator + "3" + month separator + "5" + day suffix, with the
        // separators taken from string resources and the month taken from birthMonth2.
        if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
            birthday = birthYear + getResources().getString(R.string.complete_user_info_year_separator) + birthMonth2 + getResources().getString(R.string.complete_user_info_month_separator) + birthDay + getResources().getString(R.string.user_info_day);
        }
        // Only birthday and gender are filled; the two other text fields are left empty.
        BasicInfo basicInfo = new BasicInfo(birthday, "", "", gender);

        Intent intent = new Intent("com.meltavex.mobile.android.UPDATA_BASIC_INFO");
        intent.putExtra("basic_json_obj", basicInfo);

        // Sent through the current activity so that screens listening for this action can refresh
        // their basic info.
        VarComponent.getCurrentActivity().sendBroadcast(intent);
    }

    /**
     * @Description 设置标题
     */
    @Override
    public final void setupViews() {
        // The title comes from a string resource and is set on the inherited modeBuilder.
        modeBuilder.setTitle(getResources().getString(R.string.r_all_perfect_tip));
    }

    /**
     * @Description 读取页面参数
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are null when the screen is opened through launchWithoutArgs; all flags
        // then stay 0 and validation cannot pass until each item is supplied.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.getLong("can_create");
            // 1 是否实名
            isRealName = bundle.getLong("is_real_name");
            //2 是否用真实头像
            isRealHeadImg = bundle.getLong("is_real_head_img");
            //3 是否填写性别
            hasGender = bundle.getLong("has_gender");
            //4 是否填写学校
            hasSchool = bundle.getLong("has_school");

            // Seeding schoolFilled from hasSchool lets a school already on file pass validation.
            // Picking a school here sets schoolFilled but leaves hasSchool alone, and saveData
            // uses hasSchool to decide whether to submit.
            schoolFilled = hasSchool;
        }
        // The flags are set before the base class is asked to build the view.
        return super.createContentView(inflater, container, savedInstanceState);
    }

    /**
     * @Description 初始化页面
     */
    @Override
    public final void setupContent(LayoutInflater inflater) {
        // Inflated with no parent, then added to the inherited contentView container.
        rootView = inflater.inflate(R.layout.lbsgroup_userinfo_complete_main_page, null);
        contentView.addView(rootView);

        // head
        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        // The head row gets this listener, but onClick has no case for its id, so taps on it do
        // nothing.
        headLayout.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.nameView);
        maleIcon = (ImageView) rootView.findViewById(R.id.maleIcon);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView) rootView.findViewById(R.id.femaleIcon);
        femaleIcon.setOnClickListener(this);

        // birthday
        birthdayLayout = (LinearLayout) rootView.findViewById(R.id.birthdayLayout);
        birthdayView = (TextView) rootView.findViewById(R.id.birthdayView);
        birthdayLayout.setOnClickListener(this);
        // The birthday row is hidden, so its click case and the date picker cannot be reached from
        // this layout while it stays GONE.
        birthdayLayout.setVisibility(View.GONE);
        // school
        schoolLayout = (LinearLayout) rootView.findViewById(R.id.schoolLayout);
        schoolLayout.setOnClickListener(this);
        schoolView = (TextView) rootView.findViewById(R.id.schoolView);
        avatarView = (ImageView) rootView.findViewById(R.id.avatarView);
        avatarView.setOnClickListener(this);

        // The loader obtained here is the one dismissDialog uses to show the avatar.
        imageLoader = ImageLoaderManager.getLoader(1, getActivity());
    }

    /**
     * @Title: loadProfileHead
     * @Description: 加载资料
     */
    private void loadProfileHead() {
        // A new NewSchoolInfo is created so that applySchoolName parses into an empty object.
        schoolInfo = new NewSchoolInfo();

        // userId holds the display name that requestProfile copies from the response's userName.
        nameView.setText(userId);

        // birthMonth2 is copied directly from birthMonth as requestProfile read it from the birth
        // JSON, without the +1 that onDateSet applies.
        birthMonth2 = birthMonth;

        // dismissDialog loads the avatar from mainUrl and clears userModified.
        dismissDialog();
        //设置性别
        updateGenderIcons(gender);

        if (!TextUtils.isEmpty(userId)) {
            //设置姓名
            nameView.setText(userId);
        }
        // A preformatted birthDate string wins over the composed one, but either is shown only
        // when year, month and day are all nonzero; otherwise the view keeps its previous text.
        if (!TextUtils.isEmpty(birthDate)) {
            if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
                //设置生日
                birthdayView.setText(birthDate);
            }
        } else {
            if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
                //设置生日
                birthdayView.setText(birthYear + getResources().getString(R.string.complete_user_info_year_separator) + birthMonth2 + getResources().getString(R.string.complete_user_info_month_separator) + birthDay + getResources().getString(R.string.user_info_day));
            }
        }

        //设置学校
        applySchoolName(schoolList);
    }

    /**
     * @Description 加载头像
     */
    final void dismissDialog() {
        // Does nothing until the views exist and a head URL is known, so calling it before
        // setupContent or before the profile arrives has no effect.
        if (mainUrl != null && imageLoader != null && avatarView != null) {
            if (mainUrl != null) {
                FreshmanMembersUtils.loadImage(imageLoader, avatarView, mainUrl, true, 1);
                // Clearing userModified means a later profile response will again overwrite name,
                // gender, school and birthday; requestProfile reads the flag before calling this.
                userModified = false;
            }
        }
    }

    /**
     * @Description 填充信息
     */
    private void updateInfoText() {
        // Uses the same name and birthday rules as loadProfileHead but does not touch avatar,
        // gender or school.
        if (!TextUtils.isEmpty(userId)) {
            //设置姓名
            nameView.setText(userId);
        }
        if (!TextUtils.isEmpty(birthDate)) {
            if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
                //设置生日
                birthdayView.setText(birthDate);
            }
        } else {
            if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
                //设置生日
                birthdayView.setText(birthYear + getResources().getString(R.string.complete_user_info_year_separator) + birthMonth2 + getResources().getString(R.string.complete_user_info_month_separator) + birthDay + getResources().getString(R.string.user_info_day));
            }
        }
    }

    /**
     * @Title: bindViews
     * @Description: 绑定相关控件
     */
    private void bindViews() {
        // Repeats the lookups and listener wiring of setupContent against rootView, so rootView
        // must already be inflated.
        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        headLayout.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.nameView);
        maleIcon = (ImageView) rootView.findViewById(R.id.maleIcon);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView) rootView.findViewById(R.id.femaleIcon);
        femaleIcon.setOnClickListener(this);
        // birthday
        birthdayLayout = (LinearLayout) rootView.findViewById(R.id.birthdayLayout);
        birthdayView = (TextView) rootView.findViewById(R.id.birthdayView);
        birthdayLayout.setOnClickListener(this);
        birthdayLayout.setVisibility(View.GONE);
        // school
        schoolLayout = (LinearLayout) rootView.findViewById(R.id.schoolLayout);
        schoolLayout.setOnClickListener(this);
        schoolView = (TextView) rootView.findViewById(R.id.schoolView);
        avatarView = (ImageView) rootView.findViewById(R.id.avatarView);
        avatarView.setOnClickListener(this);

        imageLoader = ImageLoaderManager.getLoader(1, getActivity());
    }

    /**
     * @Description 检查内容的完整性
     */
    private boolean checkRequiredFields() {
        // Checks stop at the first failure in the order avatar, name, gender, school. For example,
        // flags of avatar 1, name 1 and gender 0 show only the gender toast and return false.
        boolean dataIsValid = false;
        if (isRealHeadImg == 0) {
            Methods.showToast(getResources().getString(R.string.complete_user_info_need_real_photo), false);
        } else if (isRealName == 0) {
            Methods.showToast(getResources().getString(R.string.complete_user_info_need_real_name), false);
        } else if (hasGender == 0) {
            Methods.showToast(getResources().getString(R.string.profile_txt_8), false);
        } else if (schoolFilled == 0) {
            Methods.showToast(getResources().getString(R.string.complete_user_info_need_school), false);
        } else {
            dataIsValid = true;
        }
        return dataIsValid;
    }

    /**
     * @Description 生成生日json
     */
    private String buildBirthJson() {
        // The month is written from birthMonth2, the one-based value.
        JsonObject jsonObject = new JsonObject();
        jsonObject.putNumber("year", birthYear);
        jsonObject.putNumber("month", birthMonth2);
        jsonObject.putNumber("day", birthDay);
        return jsonObject.toJsonString();
    }

    /**
     * @Description 注册广播
     */
    private void registerReceivers() {
        // 接收选择学校广播
        acceptCollegeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The name extra is read under the key shool_name, and the sender must use that
                // same key; schoolId takes the int school_id extra and defaults to 0.
                schoolName = intent.getStringExtra("shool_name");
                schoolId = intent.getIntExtra("school_id", 0);
                // When the JSON extra is present, applySchoolName replaces schoolName with the
                // first school parsed from it; when it is absent, the name extra just read is
                // shown.
                String schoolJsonString = intent.getStringExtra("basic_json_school");
                applySchoolName(schoolJsonString);
            }
        };
        getActivity().registerReceiver(acceptCollegeReceiver, new IntentFilter("com.meltavex.mobile.android.ACCEPT_COLLEGE"));

        // A finished avatar upload marks the data as user-modified before refetching, so the
        // response refreshes only the avatar and keeps edits made on this page. The real-avatar
        // flag is set at once, without waiting for that response.
        uploadPhotoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                userModified = true;
                requestProfile();
                isRealHeadImg = 1;
            }
        };
        // The action string must match the sender's exactly, spelling included.
        IntentFilter intentFilter = new IntentFilter("com.meltavex.moible.android.ui.uploadphotoeffect");
        getActivity().registerReceiver(uploadPhotoReceiver, intentFilter);
    }

    /**
     * @Description 注销广播
     */
    private void unregisterReceivers() {
        // Each receiver is unregistered only if it was created and the activity is still attached.
        if (getActivity() != null
                && acceptCollegeReceiver != null) {
            getActivity().unregisterReceiver(acceptCollegeReceiver);
        }
        if (getActivity() != null && uploadPhotoReceiver != null) {
            getActivity().unregisterReceiver(uploadPhotoReceiver);
        }
    }

    /**
     * @Description 启动fragment
     */
    public static void launch(Activity fragment, Bundle args) {
        // Picks how to show the screen by host type. DesktopActivity opens it in place,
        // TerminalIndependenceActivity pushes it onto its stack, and any other activity starts it
        // through TerminalIndependenceActivity.startFragmentWithBundle with the given arguments.
        if (fragment instanceof DesktopActivity) {
            ((DesktopActivity) fragment).openFragmentWithArgs(CompleteUserInfo.class, args, null);
        } else if (fragment instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) fragment).pushFragment(CompleteUserInfo.class, args, null);
        } else {
            TerminalIndependenceActivity.startFragmentWithBundle(fragment, CompleteUserInfo.class, args, true, false, -1);
        }
    }

    /**
     * @Description 不带参数启动fragment
     */
    private static void launchWithoutArgs(Activity fragment) {
        // Only the two known host types are handled; for any other activity nothing opens.
        if (fragment instanceof DesktopActivity) {
            ((DesktopActivity) fragment).openFragmentWithArgs(CompleteUserInfo.class, null, null);
        } else if (fragment instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) fragment).pushFragment(CompleteUserInfo.class, null, null);
        }
    }

    /**
     * @Description 应用学校资料
     */
    private void applyProfileSchool(ProfileInfoResponseData profileInfo) {
        // The university list is also kept in the universityList field. The first non-null list,
        // in the order university, high school, college, junior high, elementary, supplies
        // schoolName and schoolId from its first entry. A non-null but empty list makes get(0)
        // throw, and if all lists are null the name and id keep their earlier values.
        universityList = profileInfo.schoolList.universities;
        if (universityList != null) {
            schoolName = universityList.get(0).universityName;
            schoolId = universityList.get(0).universityId;
        } else {
            ArrayList<UsersGetInfoHighSchoolResponseData> list2 = profileInfo.schoolList.highSchools;
            if (list2 != null) {
                schoolName = list2.get(0).highSchoolName;
                schoolId = list2.get(0).highSchoolId;
            } else {
                ArrayList<UsersGetInfoCollegeResponseData> list3 = profileInfo.schoolList.colleges;
                if (list3 != null) {
                    schoolName = list3.get(0).collegeName;
                    schoolId = list3.get(0).collegeId;
                } else {
                    ArrayList<UsersGetInfoJuniorHighSchoolResponseData> list4 = profileInfo.schoolList.juniorHighSchools;
                    if (list4 != null) {
                        schoolName = list4.get(0).juniorHighSchoolName;
                        schoolId = list4.get(0).juniorHighSchoolId;
                    } else {
                        ArrayList<UsersGetInfoElementarySchoolResponseData> list5 = profileInfo.schoolList.elementarySchools;
                        if (list5 != null) {
                            schoolName = list5.get(0).elementarySchoolName;
                            schoolId = list5.get(0).elementarySchoolId;
                        }
                    }
                }
            }
        }
    }

    /**
     * @Description 上传头像
     */
    private void startHeadImageUpload() {
        // The upload starts only when a BaseActivity hosts this screen; any other host ignores the
        // tap.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startUpload(5, "");
            Methods.stopSoundIfPlaying();
        }
    }

    /**
     * @Description 打开学校填写页面
     */
    private void openSchoolInput() {
        // The school page receives the cached username and a come value of 900; the ACCEPT_COLLEGE
        // receiver is what applies a chosen school on this page.
        Bundle bundle = new Bundle();
        bundle.putString("username", Variables.cachedText);
        bundle.putInt("come", 900);
        if (getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).openFragmentWithArgs(InputSchoolFragment.class, bundle, null);
        } else if (getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).pushFragment(InputSchoolFragment.class, bundle, null);
        }
    }

    /**
     * @Description 显示日期选择框
     */
    private void showDatePicker() {
        // DatePickerDialog months are zero-based, so the one-based birthMonth2 is reduced by one.
        // Without a full birth date the picker opens on 1 January 1990 (month 0).
        if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
            datePickerDialog = new DatePickerDialog(getActivity(), this, birthYear, birthMonth2 - 1, birthDay);
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), this, 1990, 0, 1);
        }
        datePickerDialog.setTitle(getResources().getString(R.string.user_info_detail));
        datePickerDialog.show();
    }

    /**
     * @Description 关闭日期选择框
     */
    private void dismissDatePicker() {
        // Only a showing dialog is dismissed and its reference dropped; a created but hidden
        // dialog stays referenced.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }

    /**
     * @Description 资料齐全时结束页面，返回是否还需要提交到服务器
     */
    private boolean completeIfReady() {
        boolean needsUpdate = false;
        // Makes the same decision as saveData but without validation. It returns true when name,
        // gender or school is still missing on the server; otherwise it closes the page if
        // isRealHeadImg is 1 and returns false.
        if (isRealName != 0 && hasGender != 0 && hasSchool != 0) {
            if (isRealHeadImg == 1) {
                if (profileCompleteListener != null) {
                    profileCompleteListener.onProfileComplete();
                }
                getActivity().onKeyDown(4, new KeyEvent(100L, 100L, 0, KeyEvent.KEYCODE_BACK, 1));
                Methods.showToast("保存成功", false);
            }
        } else {
            needsUpdate = true;
        }
        return needsUpdate;
    }

    /**
     * @Description 生成学校json
     */
    private String buildSchoolJson() {
        // Same shape as the school object built inline in saveData.
        JsonObject jsonObject = new JsonObject();
        jsonObject.putString("school_name", schoolName);
        jsonObject.putNumber("school_id", schoolId);
        return jsonObject.toJsonString();
    }

    /**
     * @Description 读取页面参数
     */
    private void readArguments(Bundle bundle) {
        // Reads the flags the same way as createContentView; a null bundle leaves all flags as
        // they are.
        if (bundle != null) {
            bundle.getLong("can_create");
            isRealName = bundle.getLong("is_real_name");
            isRealHeadImg = bundle.getLong("is_real_head_img");
            hasGender = bundle.getLong("has_gender");
            hasSchool = bundle.getLong("has_school");
            schoolFilled = hasSchool;
        }
    }

    /**
     * @Description 请求资料
     */
    final void requestProfile() {
        // The request uses id 0L and the profileInfoType selector, and its response is handled in
        // the anonymous callback below.
        if (0L != -1L) {
            ServiceProvider.getProfileInfo(0L, profileInfoType, new INetResponse() {

                @Override
                public void onResponse(INetRequest request, JsonValue response) {
                    if (response instanceof JsonObject) {
                        final JsonObject json = (JsonObject) response;
                        // check for error
                        if (Methods.handleRequestError(request, json)) {

                            // Parsing runs on the callback thread only when handleRequestError
                            // returns true, and the parsed data is then applied on the UI thread.
                            final ProfileInfoResponseData profileInfo = ProfileInfoResponseData.fromJson(json);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The avatar URL is always taken from the response, even when
                                    // the data was modified.
                                    mainUrl = profileInfo.headUrl;
                                    // userModified is captured before dismissDialog clears it, so
                                    // this response still respects a pending modification while
                                    // the next one will not.
                                    final boolean modified = userModified;

                                    dismissDialog();
                                    if (!modified) {
                                        // Name, gender, school and birth are overwritten only when
                                        // no modification was flagged.
                                        userId = profileInfo.userName;

                                        gender = profileInfo.gender;

                                        // The school fields are refreshed from the profile lists
                                        // before loadProfileHead shows schoolList.
                                        applyProfileSchool(profileInfo);

                                        // Birth data is read from the raw JSON rather than the
                                        // parsed object; if birth is absent, the current date
                                        // parts stay as they are.
                                        JsonObject birthJsonObject = json.getJsonObject("birth");
                                        if (birthJsonObject != null) {
                                            // The year is read as a string and parsed with
                                            // Integer.valueOf, so a non-numeric value throws
                                            // NumberFormatException on the UI thread; month and
                                            // day are read as numbers and cast to int.
                                            if (birthJsonObject.getString("year") != null) {
                                                String birthYear_temp = birthJsonObject.getString("year");
                                                birthYear = Integer.valueOf(birthYear_temp);
                                            }
                                            birthMonth = (int) birthJsonObject.getNum("month");
                                            birthDay = (int) birthJsonObject.getNum("day");
                                        }

                                        //设置相应的资料
                                        loadProfileHead();
                                    }
                                }
                            });

                        } else if (Methods.isSessionError(json)) {
                            // Of the failures, only session errors lead to a toast from this
                            // callback.
                            Methods.showNetErrorToast();
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * @Description 设置性别
     */
    private void updateGenderIcons(int gen) {
        // Only 1 selects the male icon; 0 or any other value shows female as selected.
        if (gen == 1) {
            maleIcon.setImageResource(R.drawable.common_male_icon_selected);
            femaleIcon.setImageResource(R.drawable.common_female_icon_normal);
        } else {
            maleIcon.setImageResource(R.drawable.common_male_icon_normal);
            femaleIcon.setImageResource(R.drawable.common_female_icon_selected);
        }
    }

    /**
     * @Description 学校选择处理
     */
    private void applySchoolName(String jsonString) {
        // A non-null JSON string takes precedence: its first school name replaces schoolName, even
        // when that name is empty.
        if (jsonString != null) {

            schoolInfo.fromJson(jsonString);
            schoolName = schoolInfo.getFirstSchoolName();
            if (!TextUtils.isEmpty(schoolName)) {

                // Once a name is shown, the row stops responding to taps, so the school cannot be
                // changed again from this page. schoolFilled lets validation pass while hasSchool
                // stays 0, which makes saveData submit the school.
                schoolFilled = 1;
                schoolView.setText(schoolName);
                schoolLayout.setOnClickListener(null);
                // 显示正确的学校
            }
        } else {
            // Without JSON, the current schoolName from the broadcast extra or applyProfileSchool
            // is used if it is not empty.
            if (schoolName != null && schoolName.length() > 0) {
                schoolFilled = 1;
                schoolView.setText(schoolName);
                schoolLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Requests made here deliver their responses to anonymous INetResponse instances, so this
     * method is empty.
     */
    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {

    }

    /**
     * @ClassName: OnProfileCompleteSuccessListener
     * @Description: 当资料必填项完成的时候，通知相关的监听接口
     */
    public interface OnProfileCompleteSuccessListener {
        /**
         * @Title: onProfileComplete
         * @Description: (资料完成接口)
         */
        void onProfileComplete();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs once the views exist, so the profile response can fill them; the receivers
        // registered here are removed in onDestroy.
        super.onActivityCreated(savedInstanceState);

        // 注册广播
        registerReceivers();
        // 请求资料
        requestProfile();
    }

    @Override
    public void onClick(View v) {
        // Switches on the view id; ids without a case, such as the head row, do nothing.
        switch (v.getId()) {
            case R.id.maleIcon:
                // Tapping an icon sets gender and hasGender together, so the gender check in
                // checkRequiredFields passes afterwards.
                gender = 1;
                hasGender = 1;
                updateGenderIcons(gender);
                break;
            case R.id.femaleIcon:
                gender = 0;
                hasGender = 1;
                updateGenderIcons(gender);
                break;
            case R.id.avatarView:
                // Starts the same upload as startHeadImageUpload.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).startUpload(
                            5, "");
                    Methods.stopSoundIfPlaying();

                }
                break;
            case R.id.birthdayLayout:
                // 判断是否选择了日期，加载不同的对话框
                if (birthYear != 0 && birthDay != 0 && birthMonth2 != 0) {
                    // Sets up the picker the same way as showDatePicker.
                    datePickerDialog = new DatePickerDialog(getActivity(), this, birthYear, birthMonth2 - 1, birthDay);
                } else {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, 1990, 0, 1);
                }
                datePickerDialog.setTitle(getResources().getString(R.string.user_info_detail));
                datePickerDialog.show();
                break;
            case R.id.schoolLayout:
                // Opens the school page the same way as openSchoolInput; the row's listener is
                // removed once a school is shown.
                Bundle bundle = new Bundle();
                bundle.putString("username", Variables.cachedText);
                bundle.putInt("come", 900);
                if (getActivity() instanceof DesktopActivity) {
                    ((DesktopActivity) getActivity()).openFragmentWithArgs(InputSchoolFragment.class, bundle, null);
                } else if (getActivity() instanceof TerminalIndependenceActivity) {
                    ((TerminalIndependenceActivity) getActivity()).pushFragment(InputSchoolFragment.class, bundle, null);
                }
                break;
        }
    }

    /**
     * 日期改变的监听做判断是否更改
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based: picking 5 March 1995 stores birthMonth 2 and birthMonth2 3,
        // and shows 1995, 3 and 5 joined by the resource separators.
        birthYear = year;
        birthMonth = monthOfYear;
        birthDay = dayOfMonth;
        birthMonth2 = monthOfYear + 1;
        birthdayView.setText(birthYear + getResources().getString(R.string.complete_user_info_year_separator) + birthMonth2 + getResources().getString(R.string.complete_user_info_month_separator) + birthDay + getResources().getString(R.string.user_info_day));
    }

    @Override
    public final void onDestroy() {
        // A showing date picker is dismissed and both receivers are unregistered when the fragment
        // is destroyed.
        super.onDestroy();

        //隐藏控制
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        // 注销广播
        unregisterReceivers();
    }

    /**
     * @Fields universityList : TODO(大学列表)
     */
    ArrayList<UsersGetInfoUniversityResponseData> universityList;
    /**
     * @Fields schoolName : TODO(学校名称)
     */
    String schoolName;
    /**
     * @Fields schoolId : TODO(学校id)
     */
    long schoolId;
    /**
     * @Fields birthMonth2 : TODO(正常的月份)
     */
    int birthMonth2;
    /**
     * @Fields uploadPhotoReceiver : TODO(上传头像广播)
     */
    private BroadcastReceiver uploadPhotoReceiver;

}
