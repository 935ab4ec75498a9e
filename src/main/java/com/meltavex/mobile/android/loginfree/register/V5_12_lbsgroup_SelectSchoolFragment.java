/*
 * Registration screen where the user picks a school and, optionally, a department, then submits
 * them. The search row opens the school search screen with listener $1, which writes the pick into
 * this fragment. The department row queries the server and offers the choices in a dialog ($4).
 * Submit sends a profile update or a school registration, chosen by a stored preference. Handlers
 * $2 and $3 then lead to the group recommendation screen or the desktop. Fields are
 * package-visible so these handlers can read and write them.
 */
package com.meltavex.mobile.android.loginfree.register;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.profile.edit.NewSchoolInfo;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 选择所在的学校
 */
public class V5_12_lbsgroup_SelectSchoolFragment extends BaseGetSchoolFragment implements View.OnClickListener {

    private View rootView;
    
    /**
     * Read from the "username" argument and passed to the search screen, registerSchool and
     * Variables.cachedText.
     */
    String userName;

    // 选择的学校Info，提交时作为接口参数
    NewSchoolInfo schoolInfo = null;

    /**
     * schoolName and schoolId2 are set by the $1 listener, then sent in the department query and
     * the submit.
     */
    String schoolName;
    int schoolId2;
    /**
     * Stays null until a department is picked in the dialog; addSchool receives it either way.
     */
    String departmentName = null;
    /**
     * Handed to the search screen through a static setter before each launch.
     */
    private V5_12_lbsgroup_SearchSchoolFragment.SchooleSelectListener schoolSelectListener;
    
    TextView schoolNameText;
    TextView departmentText;

    Button submitButton;

    private int reservedCounter;
    
    private FrameLayout searchLayout;
    
    private FrameLayout departmentLayout;

    /**
     * Needs rootView inflated first, because every findViewById call goes through it.
     */
    private void initViews() {
        this.setTitleAndShow(R.string.userschoolquery_title_text);
        userName = getArguments().getString("username");

        schoolInfo = new NewSchoolInfo();

        //查询大学
        schoolNameText = (TextView) rootView.findViewById(R.id.tv_register_select_schooll_selectedSchool_text);
        //学院
        departmentText = (TextView) rootView.findViewById(R.id.tv_register_select_school_department_text);
        //提交
        submitButton = (Button) rootView.findViewById(R.id.tv_register_userschool_query_titlebar_next);
        
        searchLayout = (FrameLayout) rootView.findViewById(R.id.tv_register_select_schooll_searchschool);
        
        departmentLayout = (FrameLayout) rootView.findViewById(R.id.tv_register_select_school_department);

        searchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        
        schoolSelectListener = new V5_12_lbsgroup_SelectSchoolFragment$1(this);
    }

    @Override
    final void onSchoolSelected(String schoolName, View departmentView) {

    }

    // 选中学院的id，未保存
    static int applyDepartmentId(V5_12_lbsgroup_SelectSchoolFragment fragment, int departmentId) {
        return departmentId;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false leaves adding the view to the container to whoever receives the
        // returned view.
        rootView = inflater.inflate(R.layout.v5_12_lbsgroup_select_school_layout, container, false);
        this.setTitleAndShow(R.string.userschoolquery_title_text);
        // Requires arguments to be set on the fragment; a missing "username" key leaves userName
        // null.
        userName = getArguments().getString("username");

        schoolInfo = new NewSchoolInfo();

        //查询大学
        schoolNameText = (TextView) rootView.findViewById(R.id.tv_register_select_schooll_selectedSchool_text);
        //学院
        departmentText = (TextView) rootView.findViewById(R.id.tv_register_select_school_department_text);
        //提交
        submitButton = (Button) rootView.findViewById(R.id.tv_register_userschool_query_titlebar_next);
        
        searchLayout = (FrameLayout) rootView.findViewById(R.id.tv_register_select_schooll_searchschool);
        
        departmentLayout = (FrameLayout) rootView.findViewById(R.id.tv_register_select_school_department);

        searchLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        
        // The listener holds this fragment, so a pick on the search screen writes straight into
        // these fields.
        schoolSelectListener = new V5_12_lbsgroup_SelectSchoolFragment$1(this);

        return rootView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_register_select_schooll_searchschool:
            // Set statically before the screen starts, so the listener is in place when a school
            // is picked.
            V5_12_lbsgroup_SearchSchoolFragment.setSchoolSelectListener(schoolSelectListener);
            V5_12_lbsgroup_SelectSchoolFragment.this.newBuilder( V5_12_lbsgroup_SearchSchoolFragment.class).putUsername(userName).start();
            break;
        case R.id.tv_register_select_school_department:
            // While the school text still equals the userschoolquery_search_text string, a toast
            // asks for a college instead of querying departments.
            if(schoolNameText.getText().toString().equals(getResources().getString(R.string.userschoolquery_search_text))) {
                Toast.makeText(getActivity(), getResources().getString(R.string.build_your_collage),
                        Toast.LENGTH_LONG).show();
                
            } else {
                // $4 calls hideProgress in both of its branches.
                this.showProgress();
                INetResponse queryDepartmentsResponse = new V5_12_lbsgroup_SelectSchoolFragment$4(this);

                JsonObject sendSchool = new JsonObject();
                sendSchool.putString("university_name", schoolName);
                sendSchool.putNumber("university_id", schoolId2);
                ServiceProvider.queryUniversityInfo(queryDepartmentsResponse,
                        8, sendSchool.toJsonString(),
                        0, false);
            }
            
            break;
        case R.id.tv_register_userschool_query_titlebar_next:
            // Adds the school as type 0, the type that getSchoolJsonByType(0) reads in submit and
            // $3; departmentName may still be null.
            schoolInfo.addSchool(0, "", false, schoolId2, schoolName, departmentName, 2013);
            startSubmit();
            break;
        default:
            break;
        }
    }

    private void queryDepartments() {
        INetResponse queryDepartmentsResponse = new V5_12_lbsgroup_SelectSchoolFragment$4(this);
        JsonObject sendSchool = new JsonObject();
        sendSchool.putString("university_name", schoolName);
        sendSchool.putNumber("university_id", schoolId2);
        ServiceProvider.queryUniversityInfo(queryDepartmentsResponse, 8, sendSchool.toJsonString(), 0, false);
    }

    /**
     * Expects a JsonObject. It returns true when the reply has a university_department_list,
     * unless that list holds exactly one entry that fails to split into a digits-only id and a
     * non-empty name. A single "5,Law" passes, "Law" alone fails, and empty or longer lists pass.
     */
    public static boolean hasDepartments(JsonValue jsonValue) {
        boolean hasDepartments = false;
        if (((JsonObject) jsonValue).getJsonArray("university_department_list") != null) {
            hasDepartments = true;
            JsonValue[] departments = ((JsonObject) jsonValue).getJsonArray("university_department_list").toArray();
            if (departments != null && departments.length == 1) {
                final String[] ret = departments[0].toString().split(",");
                // A single entry with no comma gives a one-element array, which has no name part.
                if (ret.length < 2 || !TextUtils.isDigitsOnly(ret[0]) || TextUtils.isEmpty(ret[1])) {
                    hasDepartments = false;
                }
            }
        }
        return hasDepartments;
    }

    /**
     * Blocks submission with a hint toast when schoolName is null or empty; no department is
     * required.
     */
    private void startSubmit() {
        if (TextUtils.isEmpty(schoolName)
                || TextUtils.isEmpty(schoolName)) {
            Methods.showAppToast(R.string.select_school_hint, false);
        } else {
            submit();
        }
    }

    private void submit() {
        showProgress();
        
        SharedPreferences settings = RenrenApplication.getContext()
                .getSharedPreferences("MY_PREF", 0);
        // Only "freshmen_relationbar_10" sends the profile update directly. Any other value,
        // including the default, registers the school first, and $3 then sends that update.
        String relationBar = settings.getString("freshmen_relationbar",
                "freshmen_relationbar_0");
        if (relationBar.equals("freshmen_relationbar_10"))
            ServiceProvider.updateProfileInfo(submitResponse, 1, false, schoolInfo.getSchoolJsonByType(0).toJsonString());
        else
        ServiceProvider.registerSchool(userName, schoolId2, schoolName, registerResponse2);
    }

    /**
     * Shared by submit() and $3, so every profile update reply is handled by $2.
     */
    INetResponse submitResponse = new V5_12_lbsgroup_SelectSchoolFragment$2(this);

    private INetResponse registerResponse2 = new V5_12_lbsgroup_SelectSchoolFragment$3(this);

    
}
