/*
 * Shows a three-page swipeable guide and then sends the user into group creation. The adapter
 * fills each page from the three drawable arrays, and the page listener calls selectPage, which
 * keeps currentPage and the three indicator checkboxes in step. A leftward swipe on the last page,
 * or the header's skip action at any time, calls openGroupCreation. A stored can_create of 1 shows
 * a dialog whose choices open the check-in list; any other value sends the stored qualification
 * values to the qualification screen. In both cases the host activity finishes once the next
 * screen has been started.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.lbsgroup.create.LbsGroupCreateQualifyFragment;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

/**
 * 本界面主要是LBS群组的指引页。
 */
public class LbsGroupGuidePageFragment extends BaseSecondFragment implements View.OnTouchListener{
    /**
     * Parallel drawable arrays with one entry per guide page; the adapter reads index i of each
     * array for page i and sizes the pager from centerImageIds.
     */
    int[] centerImageIds = {R.drawable.v6_0_3_lbsgroup_guide_text_one, R.drawable.v6_0_3_lbsgroup_guide_text_two, R.drawable.v6_0_3_lbsgroup_guide_text_three};
    int[] leftImageIds = {R.drawable.v6_0_3_lbsgroup_guide_pic_one, R.drawable.v6_0_3_lbsgroup_guide_pic_two, R.drawable.v6_0_3_lbsgroup_guide_pic_three};
    int[] rightImageIds = {R.drawable.v6_0_3_lbsgroup_guide_cloud_one, R.drawable.v6_0_3_lbsgroup_guide_cloud_two, R.drawable.v6_0_3_lbsgroup_guide_cloud_three};

    private View rootView;
    private ViewPager viewPager;
    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;
    private CheckBox thirdCheckBox;
    /**
     * X of the last ACTION_DOWN seen on the last page; onTouch compares it with the ACTION_UP
     * position.
     */
    private float touchStartX = 0.0f;
    private int currentPage;
    private SharedPreferences preferences;

    /**
     * Repeats the view setup done in createContentView: it reads preferences, finds the
     * checkboxes, attaches the adapter and the page and touch listeners, and then selects page 0.
     */
    private void setupViews() {
        preferences = RenrenApplication.getInstance().getSharedPreferences(
                "MY_PREF", Context.MODE_PRIVATE);
        
        firstCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_first_chb);
        secondCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_second_chb);
        thirdCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_third_chb);
        
        viewPager = (ViewPager) rootView.findViewById(R.id.pagers);
        viewPager.setAdapter(new LbsGroupGuidePageFragment$ViewPageAdapter(LbsGroupGuidePageFragment.this));        
        // Viewpager 设置监听事件，ViewPager中页面变化时会触发回调方法  
        viewPager.setOnPageChangeListener(new LbsGroupGuidePageFragment$GuidePageChangeListener(LbsGroupGuidePageFragment.this)); 
        viewPager.setOnTouchListener(this);
        
        selectPage(0);
    }

    /**
     * Lets a user who may already create a group pick a kind of activity; the first three items
     * lead to the check-in list and the fourth only closes the dialog.
     */
    private void showOptionsDialog() {

        final CharSequence title = getResources().getString(R.string.webview_browser_choise_dialog_title);

        final String first = getResources().getString(R.string.lbs_group_option_join);
        final String second = getResources().getString(R.string.lbs_group_option_activity_first);
        final String third = getResources().getString(R.string.lbs_group_option_activity_third);
        final String concel = getResources().getString(R.string.cancel_bt);
        final CharSequence[] items = {
                first,
                second,
                third,
                concel
        };
        
        
        final AlertDialog.Builder dia = new AlertDialog.Builder(getActivity());
        dia.setTitle(title);
        dia.setItems(items, new android.content.DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the list position to a poiType: 0 gives 1, 1 gives 3 and 2 gives 2, so the
                // second item yields poiType 3. Position 3 is the cancel entry and returns before
                // any screen starts.
                int type = 0;
                switch (which) {
                case 0:
                    
                    type = 1;
                   break;

                case 1:
                    type = 3;
                    break;

                case 2:
                    type = 2;
                    break;

                case 3:
                    return;
                }

                Bundle bundle = new Bundle();

                bundle.putLong("paramLat",
                        255000000L);
                bundle.putLong("paramLon",
                        255000000L);
                bundle.putInt("d",
                        0);

                bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);
                bundle.putString("poiData", null);
                bundle.putString("lbsData", null);
                bundle.putInt("htf", 383);
                bundle.putString("title",
                        getResources().getString(R.string.lbs_join_activity));
                bundle.putString("selectedPid", null);
                bundle.putString("selectedPname", null);
                
                bundle.putInt("poiType", type);

                TerminalIndependenceActivity.startFragmentWithBundle(getActivity(), CheckInListFragment.class,
                        bundle, true, true, 128);
                // Once the check-in list has been started, the host activity finishes, so back
                // does not return to the guide.
                getActivity().finish();
            }
        });
        
        final AlertDialog dialog = dia.create();
        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Shared exit from the guide. preferences must already be set by createContentView, or this
     * throws a NullPointerException.
     */
    final void openGroupCreation() {
        // Only a stored can_create of exactly 1 opens the option dialog; a missing key reads as 0,
        // and any other value goes to the qualification screen.
        if (preferences.getLong(
                "can_create", 0L)==1L) {
            showOptionsDialog();
        } else {
            // 获取是否符合创建LBS群的条件
            Bundle b = new Bundle();
            // Copies the stored qualification values into the bundle, each defaulting to 0 when
            // absent.
            b.putLong("can_create",
                    preferences.getLong(
                            "can_create", 0L));
            b.putLong("is_real_name",
                    preferences.getLong(
                            "is_real_name", 0L));
            // The preference key differs from the bundle key here, and again for
            // audit_group_count, which reads auditGroupCount.
            b.putLong("is_real_head_img",
                    preferences.getLong(
                            "is_real_head_image", 0L));
            b.putLong("has_gender",
                    preferences.getLong(
                            "has_gender", 0L));
            b.putLong("has_school",
                    preferences.getLong(
                            "has_school", 0L));
            b.putLong("has_mobile_binded",
                    preferences.getLong(
                            "has_mobile_binded", 0L));
            b.putLong("group_created_count",
                    preferences.getLong(
                            "group_created_count", 0L));
            b.putLong("can_create_count", 
                    preferences.getLong(
                            "can_create_count", 0L));
            b.putLong("audit_group_count",
                    preferences.getLong("auditGroupCount", 0L));
            TerminalIndependenceActivity.startFragmentWithBundle(getActivity(),
                    LbsGroupCreateQualifyFragment.class, b, true, false,
                    -1);
            // The hosting activity is closed after the next screen has been started, so the guide
            // does not stay in the back stack; the options dialog closes it after a choice.
            getActivity().finish();
        }
    }
    
    //设置每个标题的显示状态  
    void selectPage(int position) { 
        
        // Stored first so that onTouch knows whether the last page is showing.
        currentPage = position;
       
        // Each of positions 0 to 2 checks exactly one box; any other position updates currentPage
        // but leaves the checkboxes unchanged.
        switch(position){  
        case 0:
            firstCheckBox.setChecked(true);  
            secondCheckBox.setChecked(false); 
            thirdCheckBox.setChecked(false);
            break;  
        case 1:
            firstCheckBox.setChecked(false);  
            secondCheckBox.setChecked(true); 
            thirdCheckBox.setChecked(false);
            break;  
        case 2:
            firstCheckBox.setChecked(false);  
            secondCheckBox.setChecked(false); 
            thirdCheckBox.setChecked(true);
            break;  
        }  
    }  
    
    /**
     * Builds the same check-in list bundle as the dialog handler, with poiType taken from the
     * argument, and starts that screen; unlike the dialog path, it does not finish the activity.
     */
    private void openCheckInList(int typeFlag) {

        Bundle bundle = new Bundle();

        bundle.putLong("paramLat", 255000000L);
        bundle.putLong("paramLon", 255000000L);
        bundle.putInt("d", 0);

        bundle.putString("from", CheckInListFragment.FROM_LBS_GROUP_CHOOSE_POI_TYPE);
        bundle.putString("poiData", null);
        bundle.putString("lbsData", null);
        bundle.putInt("htf", 383);
        bundle.putString("title", getResources().getString(R.string.lbs_join_activity));
        bundle.putString("selectedPid", null);
        bundle.putString("selectedPname", null);
        
        bundle.putInt("poiType", typeFlag);

        TerminalIndependenceActivity.startFragmentWithBundle(getActivity(), CheckInListFragment.class,
                bundle, true, true, 128);
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 在最后一页向左滑动时进入创建流程
        if (currentPage == 2) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A leftward swipe moves the finger toward smaller X. Starting at 200 and lifting
                // at 150 gives 50, which is above 30, so creation opens; lifting at 180 gives 20
                // and nothing happens. Without an ACTION_DOWN on this page, the start is the last
                // stored value, initially 0.
                if (touchStartX - event.getX() > 30f) {
                    openGroupCreation();
                } 
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the ViewPager still performs its own
        // paging.
        return false;
    }


    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setMode(1).setFlag(true)
                .setTitle(R.string.lbs_group, new Object[0]).build();
        mode.showRightAction = true;
        mode.rightText = getString(R.string.lbs_group_guide_skip);
        // Skip takes the same route as a swipe past the last page.
        mode.rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupCreation();
            }
        };
        return mode;
    }
    
    
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false; the view is only returned from here.
        rootView = inflater.inflate(R.layout.lbs_group_guide_page, container, false);

        // LBS群组创建对指引页
        preferences = RenrenApplication.getInstance().getSharedPreferences(
                "MY_PREF", Context.MODE_PRIVATE);
        
        firstCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_first_chb);
        secondCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_second_chb);
        thirdCheckBox = (CheckBox) rootView.findViewById(R.id.lbs_group_guide_third_chb);
        
        viewPager = (ViewPager) rootView.findViewById(R.id.pagers);
        // The adapter constructor calls getActivity() to get its inflater, so this must run while
        // the fragment is attached.
        viewPager.setAdapter(new LbsGroupGuidePageFragment$ViewPageAdapter(LbsGroupGuidePageFragment.this));        
        // Viewpager 设置监听事件，ViewPager中页面变化时会触发回调方法  
        viewPager.setOnPageChangeListener(new LbsGroupGuidePageFragment$GuidePageChangeListener(LbsGroupGuidePageFragment.this)); 
        viewPager.setOnTouchListener(this);
        
        // Puts currentPage and the indicator on the first page, matching the pager's first item,
        // before any swipe arrives.
        selectPage(0);
        return rootView;
    }

}
