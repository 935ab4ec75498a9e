/*
 * Shows the requirements for creating a group, a complete profile and a bound phone, and lets the
 * user fix each one or, once allowed, pick a category and go on to a check-in place list.
 * Qualification flags arrive in the fragment arguments; updateTip derives the hint text and may
 * set canCreate; setupViews styles the two requirement rows from those flags. Callbacks registered
 * with CompleteUserInfo and BindPhonwWebViewFragment update the flags when the user comes back
 * from those screens, and the phone callback asks the server again through loadQualifyInfo.
 * Listener registrations are static, so each instance unregisters only the listeners it still
 * owns.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class LbsGroupCreateQualifyFragment extends BaseSecondFragment {
    private static long uid;
    private static String userName;
    private static String TAG = "LbsCreateGroupGuideFragment";
    /**
     * Listener most recently registered by any instance of this fragment, shared across instances.
     * onDestroyView compares it with the instance's own listener so that a newer instance's
     * registration is not cleared by an older one.
     */
    private static CompleteUserInfo.OnProfileCompleteSuccessListener profileCompleteListener;
    private static BindPhonwWebViewFragment$OnBindPhoneListener bindPhoneListener;
    /**
     * Listener created by this instance in registerCallbacks, kept so onDestroyView can tell
     * whether it is still the registered one.
     */
    private CompleteUserInfo.OnProfileCompleteSuccessListener ownProfileCompleteListener;
    private BindPhonwWebViewFragment$OnBindPhoneListener ownBindPhoneListener;
    private View rootView;
    private TextView titleText;
    TextView infoText;
    TextView mobileText;
    RelativeLayout infoLayout;
    RelativeLayout mobileLayout;
    ImageView infoIcon;
    ImageView mobileIcon;
    private Button createButton;
    private boolean bindPhoneClicked;
    Activity activity;
    SharedPreferences prefs;
    /**
     * Qualification flags, each a long where 1 means the requirement is met and any other value,
     * including the default 0, means it is not.
     */
    long canCreate = 0;
    long isRealName = 0;
    long isRealHeadImg = 0;
    long hasGender = 0;
    long hasSchool = 0;
    long hasMobileBinded = 0;
    /**
     * Quota values from the arguments; updateTip allows creating only while canCreateCount minus
     * groupCreatedCount minus auditGroupCount is above zero.
     */
    private int groupCreatedCount = 0;
    private int canCreateCount = 0;
    private int auditGroupCount = 0;
    /**
     * Hint shown in a toast when the create button is tapped while canCreate is not 1; it stays
     * null until updateTip assigns it.
     */
    String tipMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loaded before the view exists because the profile row's click handler reads the stored
        // flags from these preferences, not from the fields.
        prefs = RenrenApplication.getInstance().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregister only if the static slot still holds this instance's listener; another
        // instance may have registered its own since, and clearing it would stop that screen from
        // hearing profile completion.
        if (profileCompleteListener == ownProfileCompleteListener) {
            CompleteUserInfo.setOnProfileCompleteSuccessListener(null);
            profileCompleteListener = null;
        }
        if (bindPhoneListener == ownBindPhoneListener) {
            BindPhonwWebViewFragment.setOnBindPhoneListener(null);
            bindPhoneListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void clearSessions() {}

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The steps run in order: views are found first, getParams fills the flags and tip, the
        // callbacks are registered, then setupViews styles the rows from the flags it has just
        // read.
        rootView = inflater.inflate(R.layout.add_group_guide, container, false);
        rootView.findViewById(R.id.add_group_guide_background);
        infoLayout = (RelativeLayout)rootView.findViewById(R.id.user_info);
        infoIcon = (ImageView)rootView.findViewById(R.id.user_infoImage_imageView);
        mobileLayout = (RelativeLayout)rootView.findViewById(R.id.check_mobile);
        mobileIcon = (ImageView)rootView.findViewById(R.id.check_mobile_iconImg);
        createButton = (Button) rootView.findViewById(R.id.can_create_btn);
        createButton.setBackgroundResource(R.drawable.create_group_disable_btn_selector);
        infoText = (TextView)rootView.findViewById(R.id.user_info_desc);
        mobileText = (TextView)rootView.findViewById(R.id.check_mobile_desc);
        // Must run before setupViews, which decides clickability and icons from the flags set
        // here; updateTip inside it also needs resources, which are available because the fragment
        // is attached.
        getParams();
        registerCallbacks();
        setupViews();
        return rootView;
    }

    /**
     * Finds the same views as createContentView and resets the create button to its disabled
     * background.
     */
    private void findViews() {
        rootView.findViewById(R.id.add_group_guide_background);
        infoLayout = (RelativeLayout)rootView.findViewById(R.id.user_info);
        infoIcon = (ImageView)rootView.findViewById(R.id.user_infoImage_imageView);
        mobileLayout = (RelativeLayout)rootView.findViewById(R.id.check_mobile);
        mobileIcon = (ImageView)rootView.findViewById(R.id.check_mobile_iconImg);
        createButton = (Button) rootView.findViewById(R.id.can_create_btn);
        createButton.setBackgroundResource(R.drawable.create_group_disable_btn_selector);
        infoText = (TextView)rootView.findViewById(R.id.user_info_desc);
        mobileText = (TextView)rootView.findViewById(R.id.check_mobile_desc);
    }

    /**
     * Applies the same row styling as the end of setupViews: a met requirement hides its
     * description, turns off clicks and shows the done icon.
     */
    private void initViews() {
        if (hasMobileBinded == 1) {
            mobileText.setVisibility(View.GONE);
            mobileLayout.setClickable(false);
            mobileIcon.setImageResource(R.drawable.group_live_activityicon);
        } else {
            mobileText.setVisibility(View.VISIBLE);
            mobileLayout.setClickable(true);
            mobileIcon.setImageResource(R.drawable.group_live_activityicon_no);
        }
        if(isRealName == 1 && isRealHeadImg ==1 && hasGender == 1 && hasSchool ==1){
            infoLayout.setClickable(false);
            infoText.setVisibility(View.GONE);
            infoIcon.setImageResource(R.drawable.group_live_activityicon);
        }else{
            infoLayout.setClickable(true);
            infoText.setVisibility(View.VISIBLE);
            infoIcon.setImageResource(R.drawable.group_live_activityicon_no);
        }
    }

    private void setupViews() {
        //set onClickListeners and the state of the qualification items.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canCreate comes from the arguments or is set by updateTip once every requirement
                // and the quota check pass.
                if(canCreate == 1){
                    showTypeDialog();
                }else{
                    Toast.makeText(getActivity(), tipMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the stored profile flags, each defaulting to 0 when absent from
                // preferences, so the profile screen knows which parts are still missing.
                Bundle bundle = new Bundle();
                bundle.putLong("can_create", prefs.getLong("can_create", 0));
                bundle.putLong("is_real_name", prefs.getLong("is_real_name", 0));
                bundle.putLong("is_real_head_img", prefs.getLong("is_real_head_image", 0));
                bundle.putLong("has_gender", prefs.getLong("has_gender", 0));
                bundle.putLong("has_school", prefs.getLong("has_school", 0));
                CompleteUserInfo.launch(activity, bundle);
            }
        });
        
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// bindPhoneClicked is set before either branch runs, so it is true whether the
            	// bind page or the login screen opens.
            	bindPhoneClicked = true;
                // With a stored account the bind page opens for Variables.lastUpdateTime. Otherwise login
                // opens, with no desktop shown afterwards and this class named as the origin.
                if(Methods.loadDefaultAccount(RenrenApplication.getInstance())){
                	String url = "http://bind.example/redirect/3g/bindmobile?id=" + Variables.lastUpdateTime;
        			Bundle bundle2 = new Bundle();
        			bundle2.putString("titleLeft",null);
        			bundle2.putString("titleMiddle",null);
        			bundle2.putString("url",url);
        			bundle2.putString("launch_from_fragment",BindPhonwWebViewFragment.bindPhoneFragmentTag);
        			TerminalIndependenceActivity.startFragmentWithBundle(activity,BindPhonwWebViewFragment.class,bundle2,true,false,-1);
                }else{
                	Intent intent = new Intent(activity,Login.class);
                	intent.putExtra("showDesktopAfterLogin", false);
                	intent.putExtra("from", getClass().getName());
                	 startActivity(intent);
                }
            }
        });
        // The phone row stays clickable only while hasMobileBinded is not 1; the profile row below
        // needs all four profile flags at 1 before it is locked.
        if (hasMobileBinded == 1) {
            mobileText.setVisibility(View.GONE);
            mobileLayout.setClickable(false);
            mobileIcon.setImageResource(R.drawable.group_live_activityicon);
        } else {
            mobileText.setVisibility(View.VISIBLE);
            mobileLayout.setClickable(true);
            mobileIcon.setImageResource(R.drawable.group_live_activityicon_no);
        }
        if(isRealName == 1 && isRealHeadImg ==1 && hasGender == 1 && hasSchool ==1){
        	infoLayout.setClickable(false);
            infoText.setVisibility(View.GONE);
            infoIcon.setImageResource(R.drawable.group_live_activityicon);
        }else{
            infoLayout.setClickable(true);
            infoText.setVisibility(View.VISIBLE);
            infoIcon.setImageResource(R.drawable.group_live_activityicon_no);
        }
    }

    private void registerCallbacks() {
        // The same instance is stored in the static slot, the own field and CompleteUserInfo's
        // registration, which is what lets onDestroyView recognise it later.
        CompleteUserInfo.setOnProfileCompleteSuccessListener(profileCompleteListener = ownProfileCompleteListener = new CompleteUserInfo.OnProfileCompleteSuccessListener() {
            @Override
            public void onProfileComplete() {
                // Completing the profile counts as meeting all four profile flags at once;
                // updateTip then may unlock creating if the phone is bound and quota remains.
                infoLayout.setClickable(false);
                infoText.setVisibility(View.GONE);
                infoIcon.setImageResource(R.drawable.group_live_activityicon);
                isRealName = 1;
                isRealHeadImg = 1;
                hasGender = 1;
                hasSchool = 1;
                updateTip();
            }
        });

        // A bind event does not set hasMobileBinded directly; the state is fetched again from the
        // server, and the row updates only if the response reports the phone bound or creating
        // allowed.
        BindPhonwWebViewFragment.setOnBindPhoneListener(bindPhoneListener = ownBindPhoneListener = new BindPhonwWebViewFragment$OnBindPhoneListener() {
            @Override
            public void onBindPhone() {
                loadQualifyInfo();
            }
        });
    }

    private void getParams(){
        // With no arguments every flag stays 0, so both rows remain clickable and creating stays
        // locked. Missing keys in a present bundle also read as 0, because Bundle.getLong defaults
        // to 0.
        Bundle bundle = getArguments();
        if(bundle!=null){
            canCreate = bundle.getLong("can_create");
            isRealName = bundle.getLong("is_real_name");
            isRealHeadImg = bundle.getLong("is_real_head_img");
            hasGender = bundle.getLong("has_gender");
            hasSchool = bundle.getLong("has_school");
            hasMobileBinded = bundle.getLong("has_mobile_binded");
            // Counts are sent as longs and narrowed to int here for the quota arithmetic in
            // updateTip.
            groupCreatedCount = (int)bundle.getLong("group_created_count");
            canCreateCount = (int)bundle.getLong("can_create_count");
            auditGroupCount = (int)bundle.getLong("audit_group_count");
            updateTip();
            String log =  (bundle.getLong("can_create")+" From ")+canCreate+" "+isRealName + " "+ isRealHeadImg + " "+
                    hasGender + " "+ hasSchool +" "+ hasMobileBinded +" "+ groupCreatedCount + " " + canCreateCount;
        }
    }

    // Picks the hint shown when creating is not allowed yet, and unlocks creating once every requirement is met.
    void updateTip() {
        // Nothing changes once canCreate is already 1. Because tipMessage is a field, the null
        // check below also sees a value left by an earlier call, not only one set just above.
        if(canCreate!=1){
            if(hasMobileBinded!=1){
                tipMessage = getResources().getString(R.string.lbs_group_create_bind_mobile_tip);
            }
            // With the phone unbound, tipMessage was just set, so the invite tip is chosen; with
            // the phone bound on a first call, tipMessage is still null and the verified variant
            // is chosen.
            if(isRealName!=1 || isRealHeadImg!=1 || hasGender!=1 || hasSchool!=1){
                if(tipMessage!=null){
                    tipMessage = getResources().getString(R.string.lbs_group_enable_invite_tip);
                }else{
                    tipMessage = getResources().getString(R.string.lbs_group_enable_invite_verified_tip);
                }
            }
            // Worked example: canCreateCount 3, groupCreatedCount 1 and auditGroupCount 1 leave 1,
            // which is above zero, so creating unlocks when all flags are 1. With
            // groupCreatedCount 2 the result is 0 and canCreate stays unchanged.
            if(hasMobileBinded==1
                    && isRealName==1
                    && isRealHeadImg==1
                    && hasGender==1
                    && hasSchool==1
                    && (canCreateCount-groupCreatedCount-auditGroupCount)>0){
                canCreate = 1;
            }
        }
    }

    /**
     * Chooses how to show the fragment from the host type: the desktop opens it, a
     * TerminalIndependenceActivity pushes it on its own stack, and any other activity starts a new
     * one.
     */
    private static void startWithUserType(Activity activity,int userType){
        Bundle bundle = new Bundle();
        bundle.putInt("user_type",userType);
        if(activity instanceof DesktopActivity){
            ((DesktopActivity)activity).openFragmentWithArgs(LbsGroupCreateQualifyFragment.class,bundle, null);
        }else if(activity instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity)activity).pushFragment(LbsGroupCreateQualifyFragment.class,bundle, null);
        }else{
            TerminalIndependenceActivity.startFragmentWithBundle(activity, LbsGroupCreateQualifyFragment.class, bundle,
                    true,false,-1);
        }
    }

    /**
     * With directGo a new activity is started whatever the host is. Otherwise only the desktop and
     * TerminalIndependenceActivity hosts are handled, and any other activity type opens nothing.
     */
    private static void startWithUid(final Activity activity, final long uid, final boolean directGo){
    	
    	Bundle bundle = new Bundle();
    	bundle.putLong("uid",uid);
    	if(directGo){
    		TerminalIndependenceActivity.startFragmentWithMapAndBundle(activity, 
    				LbsGroupCreateQualifyFragment.class, 
    				null, 
    				bundle, 
    				true, 
    				false, 
    				0);
    	}else if(activity instanceof DesktopActivity){
            ((DesktopActivity)activity).openFragmentWithArgs(LbsGroupCreateQualifyFragment.class,bundle, null);
        }else if(activity instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity)activity).pushFragment(LbsGroupCreateQualifyFragment.class,bundle, null);
        }
    }

    /**
     * Queries the server with Variables.lastUpdateTime. The result is applied on the main thread
     * because it changes views and fields that the UI reads.
     */
    protected void loadQualifyInfo() {
        ServiceProvider.isQualifiedToCreateGroup(new INetResponse() {
            @Override
            public void onResponse(INetRequest iNetRequest, final JsonValue jsonValue) {
                if(jsonValue instanceof  JsonObject){
                    JsonObject result  = (JsonObject)jsonValue;
                    // Without braces this condition guards only the post call, so the update runs
                    // only when handleRequestError returns true for this response.
                    if(Methods.handleRequestError(iNetRequest, result))
                    RenrenApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(jsonValue != null){
                                JsonObject jsonObject = (JsonObject)jsonValue;
                                canCreate = jsonObject.getNum("can_create");
                                hasMobileBinded = jsonObject.getNum("has_mobile_binded");
                                // Each flag is committed in its own edit, so the preferences read
                                // by the profile row's click handler match what the server
                                // returned.
                                prefs.edit().putLong("can_create", canCreate).commit();
                                prefs.edit().putLong("has_mobile_binded", hasMobileBinded).commit();
                                // A response with can_create 1 is also taken to mean the phone
                                // requirement is met, so the row is locked in that case as well.
                                if((int)canCreate == 1 || (int)hasMobileBinded == 1){
                                    markMobileBound();
                                }
                            }
                        }
                    });
                }
            }
        },Variables.lastUpdateTime, null,false);
    }

    /**
     * Changes only the phone row and leaves the profile row as it is; updateTip then re-checks
     * whether creating can be unlocked.
     */
    private void markMobileBound(){
        mobileLayout.setClickable(false);
        mobileText.setVisibility(View.GONE);
        mobileIcon.setImageResource(R.drawable.group_live_activityicon);
        updateTip();
    }

    void showTypeDialog(){
        String title = getResources().getString(R.string.lbs_group_select_category_title);
        String bar = getResources().getString(R.string.lbs_group_select_category_bar);
        String live = getResources().getString(R.string.lbs_group_select_category_live);
        String merchant = getResources().getString(R.string.lbs_group_select_category_merchant);
        String cancel = getResources().getString(R.string.search_bar_cancel);
        // Display order is bar, merchant, live, cancel, which differs from the poiType numbers
        // assigned in the switch below.
        final CharSequence[] items = {bar, merchant, live, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Worked mapping: tapping bar (item 0) gives poiType 1, merchant (1) gives 3, live
                // (2) gives 2, and cancel (3) returns without opening anything.
                int poiType = 0;
                switch (item){
                    case 0:
                        poiType = 1;
                        break;
                    case 1:
                        poiType = 3;
                        break;
                    case 2:
                        poiType = 2;
                        break;
                    case 3:
                        return;
                    default:
                        break;
                }
                openPoiList(poiType);
            }
        });
        AlertDialog alert = builder.create();
        // Tapping outside does not dismiss the dialog, so the user has to pick a category or
        // cancel.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void openPoiList(int poiType) {
        // Opens the check-in list in its own activity with the chosen category and a from tag that
        // identifies this flow. No place is preselected, since the selected id and name are null.
        Bundle bundle = new Bundle();
        bundle.putLong("paramLat", 255000000);
        bundle.putLong("paramLon", 255000000);
        bundle.putInt("d", 0);
        bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);
        bundle.putString("poiData", null);
        bundle.putString("lbsData", null);
        bundle.putInt("htf", 383);
        bundle.putString("title", getResources().getString(R.string.lbs_group_checkin_title));
        bundle.putString("selectedPid", null);
        bundle.putString("selectedPname", null);
        bundle.putInt("poiType", poiType);
        TerminalIndependenceActivity.startFragmentWithBundle(
                activity,
                CheckInListFragment.class,
                bundle,
                true,
                true,
                128);
    }

    @Override
    public Mode getFlipperMode() {
        // Header with a back button and the create-group title.
        return new ModeBuilder().setType(1).setShowBack(true).setTitle(R.string.add_lbs_group_title).build();
    }

    /**
     * Reads the same keys as getParams, but from a saved-state bundle, then reruns updateTip; a
     * null bundle leaves every field unchanged.
     */
    private void restoreStatus(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            canCreate = savedInstanceState.getLong("can_create");
            isRealName = savedInstanceState.getLong("is_real_name");
            isRealHeadImg = savedInstanceState.getLong("is_real_head_img");
            hasGender = savedInstanceState.getLong("has_gender");
            hasSchool = savedInstanceState.getLong("has_school");
            hasMobileBinded = savedInstanceState.getLong("has_mobile_binded");
            groupCreatedCount = (int) savedInstanceState.getLong("group_created_count");
            canCreateCount = (int) savedInstanceState.getLong("can_create_count");
            auditGroupCount = (int) savedInstanceState.getLong("audit_group_count");
            updateTip();
            String log = (savedInstanceState.getLong("can_create") + " From ")
                    + canCreate + " " + isRealName + " " + isRealHeadImg + " "
                    + hasGender + " " + hasSchool + " " + hasMobileBinded + " "
                    + groupCreatedCount + " " + canCreateCount;
        }
    }
}
