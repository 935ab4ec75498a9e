/*
 * Edits one school entry of the profile. onCreate copies the arguments into fields and fills the
 * rows that setupContent built: the school kind (sourceType), the save mode (comeFrom), and the
 * starting school id, name, department and year. A school sent in the ACCEPT_COLLEGE broadcast
 * replaces the name and id and clears the department. The year row and the department row both
 * fill the shared departments array and open the same picker, and pickerMode tells
 * onDepartmentPicked which field the chosen item sets. saveData checks the fields, merges them
 * into schoolInfo, then either posts them to the server or stores them locally and broadcasts the
 * new list.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.loginfree.register.InputSchoolFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditSchoolFragment extends EditBaseFragment implements View.OnClickListener,INetResponse{

	private static String comeFromKey = "COMFROME";
	private static String leftUrlKey = "intent_left_url";
	private static String schoolIdKey = "intent_school_id";
	private static String schoolNameKey = "intent_school_name";
	private static String schoolDepartKey = "intent_school_depart";
	private static String yearKey = "intent_year";
	/**
	 * Static, so the latest arguments of any instance decide the kind: 0 adds a department row and
	 * needs it on save, 4 swaps the school row for a free-text field, and the other values only
	 * choose a server field on save.
	 */
	private static int sourceType = -1;
	
	long 		 schoolId;
	int			 year;
	TextView     schoolNameView = null;
	TextView     departmentView = null;
	TextView     yearView = null;
	
	private View schoolRow = null;
	private View yearRow = null;
	ProgressBar  progressBar = null;
	String       schoolName = null;
	String		 department = null;
	/**
	 * Shared by both pickers: it holds year labels after buildYearList and department names after
	 * onResponse, so its contents are only meaningful together with pickerMode.
	 */
	String[]	 departments = null;
	private View departmentRow = null;
	private BroadcastReceiver schoolReceiver = null;
	private NewSchoolInfo schoolInfo = null;

	/**
	 * Kept apart from schoolName so that addSchool can find the entry being replaced even after
	 * the user picks a different school.
	 */
	private String originalSchoolName = null;
	private int comeFrom = 0;
	private boolean hasOriginalSchool = false;
	
	int pickerMode = 0;  //0为选择年份,1为选择院系
	private EditText schoolNameEdit = null;
	/**
	 * 获取来之哪里，个人还面还是修改个人信息界面
	 */
	@SuppressWarnings("deprecation")
	private void loadProfileHead() {
		// Reads the same argument keys as onCreate; a missing key gives 0 or null, so a new entry
		// starts with year 0 and no name.
		Bundle intent = getArguments();
		if (intent != null) {
			sourceType = intent.getInt(leftUrlKey);
			comeFrom = intent.getInt(comeFromKey);
			schoolId = intent.getLong(schoolIdKey);
			department = intent.getString(schoolDepartKey);
			year = intent.getInt(yearKey);
			schoolName = intent.getString(schoolNameKey);
			if(!TextUtils.isEmpty(schoolName)){
				this.originalSchoolName = schoolName;
				this.hasOriginalSchool = true;
			}
		}
	}
	
	/**
	 * Copies the current fields into the views, the same steps that end onCreate; type 4 writes
	 * the name into the edit field instead of the label.
	 */
	private void dismissDialog() {
		if (!TextUtils.isEmpty(schoolName)) {
			if(sourceType != 4){
				schoolNameView.setText(schoolName);
			} else {
				schoolNameEdit.setText(schoolName);
			}
		}
		if (sourceType == 0) {
			if (!TextUtils.isEmpty(department)) {
				departmentRow.setVisibility(View.VISIBLE);
				departmentView.setText(department);
			} else {
				departmentRow.setVisibility(View.VISIBLE);
				departmentView.setHint("请填写院系信息");
			}
		}
		if (year != 0) {
			yearView.setText(year + "年入学");
		}
	}
	
	/**
	 * Serializes only the name and id, the same pair requestDepartments sends.
	 */
	private String buildSchoolJson(){
		JsonObject object = new JsonObject();
		object.putString("university_name", schoolName);
		object.putLong("university_id", schoolId);
		return object.toJsonString();
	}
	
	private void resetSchoolSelection(){
		   // An empty name leaves the rows untouched, so a broadcast without a name does not wipe
		   // the department shown.
		   if (!TextUtils.isEmpty(schoolName)) {
			   schoolNameView.setText(schoolName);
			   departmentView.setText("");
			   departmentView.setHint("请选择");
		   }
	}
	
	private void registerSchoolReceiver(){
		this.schoolReceiver = new BroadcastReceiver() {  
		       @Override 
		       public void onReceive(Context context, Intent intent) { 
		           // The school id is read as an int extra, so a missing extra sets it to 0; the
		           // department is cleared because it belonged to the previous school.
		           schoolName = intent.getStringExtra("shool_name");
		           schoolId = intent.getIntExtra("school_id", 0);
		           department = "";
		           resetSchoolSelection();
		       }
	     };  
		  // Registered against the host activity in onCreate, so onDestroy must unregister it to
		  // avoid leaking the fragment.
		  this.getActivity().registerReceiver(this.schoolReceiver, new IntentFilter("com.meltavex.mobile.android.ACCEPT_COLLEGE"));
	}
	
	private void unregisterSchoolReceiver(){
		if(this.getActivity() != null && schoolReceiver != null){
			this.getActivity().unregisterReceiver(this.schoolReceiver);
		}
	}
	/**
	 * Lists years from the calendar's current year down to 1970 inclusive, newest first, each with
	 * 年 appended; it overwrites departments and resets pickerMode to 0 so that a pick is read as a
	 * year.
	 */
	private String[] buildYearList(){
		ArrayList<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		while(year >= 1970){
			list.add(year + "年");
			year--;
		}
		this.departments = list.toArray(new String[list.size()]);
		pickerMode = 0;
		return departments;
	}
	//修改、添加个中学校 
	public static void launch(Activity activity, Bundle bundle) {
		// Any other activity type opens nothing.
		if (activity instanceof DesktopActivity) {
			DesktopActivity desktop = (DesktopActivity) activity;
			desktop.openFragmentWithArgs(EditSchoolFragment.class, bundle, null);
		} else if (activity instanceof TerminalIndependenceActivity) {
			TerminalIndependenceActivity desktop = (TerminalIndependenceActivity) activity;
			desktop.pushFragment(EditSchoolFragment.class, bundle, null);
		}
	}

    /**
     * Takes the first run of digits anywhere in the text, so an item of digits followed by 年
     * yields those digits as an int; text without digits gives 0, which saveData then rejects as a
     * missing year.
     */
    private static int parseLeadingInt(String text) {
        Matcher m = Pattern.compile("\\d+").matcher(text);
        if (m.find()) {
            return Integer.parseInt(m.group(0));
        }
        return 0;
    }

    /**
     * Index comes straight from the dialog and is valid as long as departments has not been
     * replaced while the dialog is open.
     */
    private void onDepartmentPicked(int index) {
        if (pickerMode == 0) {
            if (!TextUtils.isEmpty(departments[index])) {
                yearView.setText(departments[index] + "入学");
                year = parseLeadingInt(departments[index]);
            }
        } else {
            if (!TextUtils.isEmpty(departments[index])) {
                department = departments[index];
                departmentView.setText(departments[index]);
            }
        }
    }

    /**
     * Only the name is checked; the request sends the schoolName and schoolId fields, and the list
     * arrives later in onResponse.
     */
    private void requestDepartments(String name) {
        if (TextUtils.isEmpty(name)) {
            Methods.showToast("请先选择学校", false);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.putString("university_name", this.schoolName);
        jsonObject.putLong("university_id", this.schoolId);
        ServiceProvider.getDepartmentList(this, 8, jsonObject.toJsonString(), false);
    }

	@Override
	public final void saveData(){
		
		// For the free-text kind the name comes from the edit field, trimmed, and is not set by
		// the picker or the receiver.
		if (this.sourceType == 4) {
			this.schoolName = schoolNameEdit.getText().toString().trim();
		}
		// Year 0 means no year was picked; kind 0 also needs a department.
		if(TextUtils.isEmpty(this.schoolName) || this.year == 0 ){
			Methods.showToast("信息不完整，请填写完整.", false);
		}
		else if(this.sourceType == 0 && TextUtils.isEmpty(this.department)){
			Methods.showToast("信息不完整，请填写完整.", false);
		}
		else if(this.comeFrom == 0){
			progressBar.setVisibility(View.VISIBLE);
			this.schoolInfo.addSchool(this.sourceType, this.originalSchoolName, this.hasOriginalSchool, this.schoolId, this.schoolName, this.department, this.year);
			if(this.sourceType == 0){
				ServiceProvider.updateProfileInfo(this.saveResponse, 1, false, this.schoolInfo.getSchoolJsonByType(this.sourceType).toJsonString());
			} else if(this.sourceType == 1) {
				ServiceProvider.updateProfileInfo(this.saveResponse, 256, false, this.schoolInfo.getSchoolJsonByType(this.sourceType).toJsonString());
			} else if(this.sourceType == 3){
				ServiceProvider.updateProfileInfo(this.saveResponse, 512, false, this.schoolInfo.getSchoolJsonByType(this.sourceType).toJsonString());
			} else if(this.sourceType == 2){
				ServiceProvider.updateProfileInfo(this.saveResponse, 128, false, this.schoolInfo.getSchoolJsonByType(this.sourceType).toJsonString());
			} else if(this.sourceType == 4){
				ServiceProvider.updateProfileInfo(this.saveResponse, 1024, false, this.schoolInfo.getSchoolJsonByType(this.sourceType).toJsonString());
			}
		
		} else {
			// Local mode merges the entry, stores and broadcasts it at once through onSaved, and
			// returns without a network call.
			this.schoolInfo.addSchool(this.sourceType, this.originalSchoolName, this.hasOriginalSchool,this.schoolId, this.schoolName, this.department, this.year);
			this.onSaved();
			this.navigateBack();
		}
	}
	
	@Override
	protected final void onSaved() {
		// Stores the whole merged school list, not just this entry, and the same JSON goes out in
		// the broadcast that EditSchoolLayoutFragment listens for to rebind its list.
		profileDao.updateProfileHead(getActivity(),
				0, this.schoolInfo.toJson(), "profile_userhead");
		progressBar.setVisibility(View.GONE);
		//发送广播，更新学校信息
		Intent updateSchoolIntent=new Intent("com.meltavex.mobile.android.UPDATA_SCHOOL_INFO");
		updateSchoolIntent.putExtra("basic_json_school", this.schoolInfo.toJson());			
		VarComponent.getCurrentActivity().sendBroadcast(updateSchoolIntent);
	}
	
	@Override
	public final void setupViews() {
		modeBuilder.setTitle(getActivity().getResources().getString(R.string.edit_school_title));
	}
	@Override
	protected final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
	
	 @Override
	 public final void setupContent(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.v6_0_profile_edit_school_framgment, null);
		contentView.addView(root);
		progressBar = (ProgressBar) root.findViewById(R.id.main_progress);
		schoolNameEdit = (EditText)root.findViewById(R.id.school_et);
		schoolNameEdit.setOnClickListener(this);
		//限制长度
		InputFilter[] filters = { new InputFilter.LengthFilter(30) };
		schoolNameEdit.setFilters(filters);
		schoolRow = (RelativeLayout) root.findViewById(R.id.school_row);
		schoolRow.setOnClickListener(this);
		// In each row, message_title holds the value being edited and value holds the fixed label.
		schoolNameView = (TextView) schoolRow
				.findViewById(R.id.message_title);
		schoolNameView.setTextColor(getResources().getColor(R.color.v6_0_1_profile_shcool_name));
		schoolNameView.setHint("请添加学校");
		((TextView) schoolRow.findViewById(R.id.value)).setText("学校");
		
		yearRow = (RelativeLayout) root
                   .findViewById(R.id.enroll_year_row);
		yearRow.setBackgroundResource(R.drawable.profile_info_up_btn_selector);
		yearRow.setOnClickListener(this);
		TextView title = (TextView) yearRow.findViewById(R.id.value);
		title.setTextColor(getResources().getColor(
				R.color.poi_detail_btn_press));
		title.setText("入学年份");
		yearView = (TextView) yearRow
				 .findViewById(R.id.message_title);
		 yearView.setHint("请选择");
		 yearView.setTextColor(getResources().getColor(R.color.v6_0_1_profile_shcool_name));
		
		 departmentRow = (RelativeLayout) root.findViewById(R.id.departments_row);
		 departmentRow.setBackgroundResource(R.drawable.profile_info_up_btn_selector);
		 departmentView = (TextView) this.departmentRow
				.findViewById(R.id.message_title);
		 departmentView.setTextColor(getResources().getColor(R.color.v6_0_1_profile_shcool_name));
		 TextView departmentTitle = (TextView) this.departmentRow
					.findViewById(R.id.value);
		departmentTitle.setTextColor(getResources().getColor(
				R.color.poi_detail_btn_press));
		departmentTitle.setText("院系");
		departmentRow.setOnClickListener(this);
	 }

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// Each list entry is turned into a string and split on commas, and the part at index 1
		// becomes the name, so an entry printing as x,y gives y. With no list at all the picker
		// offers only 其他院系.
		if (response != null && response instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) response;
			if (jsonObject.getJsonArray("university_department_list") != null) {
				JsonValue[] departmentValues = jsonObject.getJsonArray(
						"university_department_list").toArray();
				this.departments = new String[departmentValues.length];
				for (int i = 0; i < departmentValues.length; i++) {
					String temps[] = departmentValues[i].toString().split(",");
					this.departments[i] = temps[1];
				}
			} else {
				this.departments = new String[1];
				this.departments[0] = "其他院系";
			}
			if (this.getActivity() != null) {
				// The views are updated on the UI thread; if the fragment has been detached,
				// departments is still replaced but no dialog opens.
				this.getActivity().runOnUiThread(
						new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								// Set before the dialog is shown so that a pick is stored as the
								// department rather than parsed as a year.
								pickerMode = 1;
								if (departments != null) {
									showPickerDialog("选择院系");
								}
							}
						});
			}
		}
	}
	
	/**
	 * Shows whatever departments holds at the time of the call, so callers must fill the array and
	 * set pickerMode first.
	 */
	public final void showPickerDialog(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setItems(departments,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDepartmentPicked(which);
                    }
                });
        builder.create().show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The merged list starts from the base fragment's schoolList, so saving replaces or adds
		// one entry within the full list.
		this.schoolInfo = new NewSchoolInfo();
		this.schoolInfo.fromJson(this.schoolList);
		this.registerSchoolReceiver();
		final Bundle intent = getArguments();
		if (intent != null) {
			sourceType = intent.getInt(leftUrlKey);
			this.comeFrom = intent.getInt(comeFromKey);
			this.schoolId = intent.getLong(schoolIdKey);
			department = intent.getString(schoolDepartKey);
			this.year = intent.getInt(yearKey);
			this.schoolName = intent.getString(schoolNameKey);
			if(!TextUtils.isEmpty(this.schoolName)){
				this.originalSchoolName = this.schoolName;
				this.hasOriginalSchool = true;
			}
			
		}
		// The row views must already exist here, so setupContent has to have run by the time
		// super.onCreate returns.
		if(sourceType == 0){
			departmentRow.setVisibility(View.VISIBLE);
		} else if(sourceType == 4) {
			schoolNameView.setVisibility(View.GONE);
			schoolNameEdit.setVisibility(View.VISIBLE);
			// Disabling the row stops taps on it from opening the school search for the free-text
			// kind.
			schoolRow.setEnabled(false);
		}
		if (!TextUtils.isEmpty(schoolName)) {
			if(sourceType != 4){
				schoolNameView.setText(schoolName);
			} else {
				schoolNameEdit.setText(schoolName);
			}
		}
		if (sourceType == 0) {
			if (!TextUtils.isEmpty(department)) {
				departmentRow.setVisibility(View.VISIBLE);
				departmentView.setText(department);
			} else {
				departmentRow.setVisibility(View.VISIBLE);
				departmentView.setHint("请填写院系信息");
			}
		}
		if (year != 0) {
			yearView.setText(year + "年入学");
		}


	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.school_row:{
			Bundle args = new Bundle();
			args.putString("username", Variables.cachedText);
			// Passes the school kind on so that the search screen can tell which kind of school it
			// is picking.
			args.putInt("come", sourceType);
			if(getActivity() instanceof DesktopActivity){
				DesktopActivity desktop=(DesktopActivity)getActivity();
				desktop.openFragmentWithArgs(InputSchoolFragment.class, args, null);	
			}else if(getActivity() instanceof TerminalIndependenceActivity){
				TerminalIndependenceActivity desktop=(TerminalIndependenceActivity)getActivity();
				desktop.pushFragment(InputSchoolFragment.class, args, null);
			}
			break;
		}
		case R.id.enroll_year_row:{
			hasChanges = true;
			buildYearList();
			showPickerDialog("选择入学年份");
			break;
		}
		case R.id.departments_row:{
			hasChanges = true;
			requestDepartments(schoolName);
			break;
		}
        // Tapping the text field only marks the form as changed; the text is read in saveData.
        case R.id.school_et:
            hasChanges = true;
            break;
		default:break;
		}
	}
	@Override
	public final void onDestroy(){
		super.onDestroy();
		this.unregisterSchoolReceiver();
        // The receiver is unregistered after super.onDestroy while getActivity is still checked,
        // so a detached fragment skips the call.
        hideKeyboard();
	}


}
