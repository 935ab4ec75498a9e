/*
 * Shows either the profile's school list or its job list, selected by the come_id argument, which
 * setupContent reads before it builds a ProfileSchoolLayout or a ProfileWorkLayout. onCreate binds
 * that layout to the base fragment's schoolList or workplaceInfo and registers a receiver that
 * rebinds schools or appends a job when another screen broadcasts an update, for example
 * EditSchoolFragment.onSaved. The title bar's add button opens the matching editor, subject to a
 * count limit, and onDestroy unregisters whichever receiver was created.
 */
package com.meltavex.mobile.android.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.utils.Methods;

public class EditSchoolLayoutFragment extends EditBaseFragment {

	/**
	 * 0 selects schools and 1 selects jobs; other values build the work layout but register no
	 * receiver and make the add button do nothing.
	 */
	int sourceType = -1;
	
	private static int schoolMode = 0;
	private static int jobMode = 1;
	
	ProfileSchoolLayout schoolLayout = null;
	ProfileWorkLayout workLayout = null;
	
	private static String comeIdKey="come_id";
	
	private BroadcastReceiver schoolInfoReceiver = null;
	private BroadcastReceiver jobInfoReceiver = null;
	
	private void loadProfileHead() {
		Bundle intent = getArguments();
		if (intent != null) {
			sourceType = intent.getInt(comeIdKey);
		}
	}
	
	/**
	 * Unregisters both receivers with the same null checks as onDestroy; a receiver that was never
	 * created is skipped.
	 */
	private void dismissDialog() {
		if(this.getActivity() != null && this.schoolInfoReceiver != null){
			this.getActivity().unregisterReceiver(this.schoolInfoReceiver);
		}
		if(this.getActivity() != null && this.jobInfoReceiver != null){
			this.getActivity().unregisterReceiver(this.jobInfoReceiver);
		}
	}
	
	/**
	 * Builds the same receivers as onCreate; the school branch tests the type argument, while the
	 * job branch tests the fragment's sourceType field.
	 */
	private void registerReceiverFor(int type){
		if(type == 0){
			this.schoolInfoReceiver = new BroadcastReceiver() {  
		       @Override 
		       public void onReceive(Context context, Intent intent) { 
		    	   String schoolJson = intent.getStringExtra("basic_json_school");
		    	   // The broadcast carries the whole school list, so the layout is rebound from it
		    	   // rather than given one more entry.
		    	   schoolLayout.bindSchool(schoolJson, true);
		       }
		     };  
		  if(this.getActivity() != null){ 
			  this.getActivity().registerReceiver(this.schoolInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_SCHOOL_INFO"));
		  }
		} else if(this.sourceType == 1){
			this.jobInfoReceiver = new BroadcastReceiver() {  
			       @Override 
			       public void onReceive(Context context, Intent intent) { 
			    	   String jobJsonStr = intent.getStringExtra("basic_json_job");
			    	   if(!TextUtils.isEmpty(jobJsonStr)){
			    		   workLayout.addWork(jobJsonStr);
			    	   }
			       }
			     };  
			  if(this.getActivity() != null){ 
				  this.getActivity().registerReceiver(this.jobInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_JOB_INFO"));
			  }
		}
	}
	/**
	 * Nothing is saved here; this screen only lists entries, and changes reach it through the
	 * broadcast receivers.
	 */
	@Override
	public final void saveData() {
		
	}

	@Override
	public final void setupViews() {
		if (sourceType == 1) {
			modeBuilder.setTitle("工作信息");
		} else {
			modeBuilder.setTitle("学校信息");
		}
		modeBuilder.setRightButtonListener(clickListener).setRightButtonText("添加");
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(sourceType == 0){
				// The school check passes while the count is 5 or fewer; each level's type from
				// the layout and come 0 go to the section picker.
				if(schoolLayout.getSchoolCount() <=5 ){
					Bundle args = new Bundle();
					   
			           args.putInt("unv_type",schoolLayout.getUnivType());
			           args.putInt("col_type",schoolLayout.getColType());
			           args.putInt("high_type",schoolLayout.getHighType());
			           args.putInt("senior_type",schoolLayout.getSeniorType());
			           args.putInt("little_type",schoolLayout.getLittleType());
			           args.putInt("come",0);
			           SchoolSectionFragment.startFragment(getActivity(), args);
				} else {
					Methods.showToast("选择的学校不能超过5所", false);
				}
				
			} else if(sourceType == 1){
				// Jobs may be added only while fewer than 5 exist; this path assumes the host is a
				// DesktopActivity.
				if(workLayout.getWorkCount() < 5){
					((DesktopActivity)getActivity()).openFragmentWithArgs(
							EditJobFragment.class, null,  null);
				} else {
					Methods.showToast("选择工作不能超过5所", false);
				}
				
			} 
		}
	};

	@Override
	public final void setupContent(LayoutInflater inflater) {
		// sourceType is read here rather than in onCreate, so the layout fields exist before
		// onCreate binds them.
		Bundle intent = getArguments();
		if(intent != null){
			sourceType = intent.getInt(comeIdKey);
		}
		
		if(sourceType == 0){
			schoolLayout = new ProfileSchoolLayout(this.getActivity(), 1,true);
			this.contentView.addView(schoolLayout.getRootView());
			
		} else {
			workLayout = new ProfileWorkLayout(this.getActivity(), 2,true);
			this.contentView.addView(workLayout.getRootView());
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depends on setupContent having run during super.onCreate; otherwise sourceType is still
		// -1 and nothing is bound.
		if(this.sourceType == 0){
			schoolLayout.bindSchool(this.schoolList, true);
			
		} else if(this.sourceType == 1){
			workLayout.bindWork(this.workplaceInfo,true);
		} 
		
		if(this.sourceType == 0){
			this.schoolInfoReceiver = new BroadcastReceiver() {  
		       @Override 
		       public void onReceive(Context context, Intent intent) { 
		    	   String schoolJson = intent.getStringExtra("basic_json_school");
		    	   schoolLayout.bindSchool(schoolJson, true);
		       }
		     };  
		  if(this.getActivity() != null){ 
			  this.getActivity().registerReceiver(this.schoolInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_SCHOOL_INFO"));
		  }
		} else if(this.sourceType == 1){
			this.jobInfoReceiver = new BroadcastReceiver() {  
			       @Override 
			       public void onReceive(Context context, Intent intent) { 
			    	   String jobJsonStr = intent.getStringExtra("basic_json_job");
			    	   if(!TextUtils.isEmpty(jobJsonStr)){
			    		   // Empty or missing job JSON is ignored, so the list grows only by real
			    		   // entries.
			    		   workLayout.addWork(jobJsonStr);
			    	   }
			       }
			     };  
			  if(this.getActivity() != null){ 
				  this.getActivity().registerReceiver(this.jobInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_JOB_INFO"));
			  }
		} 
		
		
	}
	@Override
	public final void onResume(){
		super.onResume();
		if(this.contentView != null){
			// Asks the content container for a new layout pass each time the screen resumes.
			this.contentView.requestLayout();
		}
		
	}
	@Override
	public final void onDestroy(){
		super.onDestroy();
		if(this.getActivity() != null && this.schoolInfoReceiver != null){
			this.getActivity().unregisterReceiver(this.schoolInfoReceiver);
		}
		if(this.getActivity() != null && this.jobInfoReceiver != null){
			this.getActivity().unregisterReceiver(this.jobInfoReceiver);
		}
	}
	
	
}
