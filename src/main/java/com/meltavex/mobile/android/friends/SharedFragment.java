/*
 * Hosts a tabbed friends screen for one user id. launch puts the user id and starting tab index
 * into arguments, and onCreate reads them back. resetPendingIndex builds the tabs from that id,
 * and onCreateView selects the starting tab once the base tab view exists. returnTop passes a
 * back-to-top request to whichever tab fragment is selected.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseTabsFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

@BackTop(methodName ="returnTop")
public class SharedFragment extends BaseTabsFragment {
	/**
	 * Tab to select first. It stays 0 when there are no arguments, and getInt also gives 0 for a
	 * missing key.
	 */
	private int selectedIndex;

    /**
     * User whose friends are listed; it is passed into each tab fragment's constructor.
     */
    private long userId;

	@Override
    protected final void resetPendingIndex(){
		Methods.recordEvent("", "friends inittabs");
		centerTabs = true;
	   	// The all-friends tab is always added first, so it sits at index 0.
	   	addTabWithIcon(RenrenApplication.getInstance().getResources()
	   			.getString(R.string.friends_content_friends_in_rr), 
	   			R.drawable.friends_partner_item_bg, 
	   			R.drawable.desktop_tabs_background, 
	   			new AllFriendsContentFragment(0,userId));
	   	// The second tab is added only when userId differs from Variables.lastUpdateTime;
	   	// otherwise the screen has one tab.
	   	if(userId!=Variables.lastUpdateTime){
	   		addTabWithIcon(RenrenApplication.getInstance().getResources()
	   				.getString(R.string.friends_content_other_with_me),
	   				R.drawable.ic_grain_group_item_bg,
	   				R.drawable.desktop_tabs_background, 
	   				new SharedFriendsFragment(3,userId));
	   	}
    }
	
	public static void launch(Context context,long userId,int selectedIndex){
		Bundle bundle = new Bundle();
		bundle.putLong("userId",userId);
		bundle.putInt("selectedIndex", selectedIndex);
		Methods.recordEvent("", "---------TerminalIndependenceActivity----"+selectedIndex);
		// The selected index travels both inside the bundle and as a separate argument to
		// startFragmentForTab.
		TerminalIndependenceActivity.startFragmentForTab(context,SharedFragment.class, bundle,selectedIndex,true,false,0);
	}

	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		return new BaseFlipperHead.ModeBuilder()
				.setMode(1)
		    	.setTitle(getResources().getString(R.string.header_more))
		    	.setLeftVisible(false)
		    	.setRightVisible(false).build();
	}  
	 @Override
	public final void onDestroyView(){
		 super.onDestroyView();
	}
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // hasTabs is set before super.onCreateView runs, so that call already sees the flag.
        hasTabs = true;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // The starting tab is applied only after the base view exists, and restoreSelectedTab runs
        // after it.
        setSelectedTab(selectedIndex);
        
        restoreSelectedTab();
		
		return view;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Without arguments, userId and selectedIndex keep their zero defaults.
    	Bundle bundle = getArguments();
		if(bundle != null){
			userId = bundle.getLong("userId");
			selectedIndex = bundle.getInt("selectedIndex");
		}
    }
    @ProguardKeep
    public void returnTop(){
		// selectedTab indexes the fragments array. Any other fragment type in that slot is left
		// alone.
		if(fragments[selectedTab] instanceof AllFriendsContentFragment){
			AllFriendsContentFragment fragment = (AllFriendsContentFragment)fragments[selectedTab];
			fragment.returnTopScroll();
		}else if(fragments[selectedTab] instanceof SharedFriendsFragment){
			SharedFriendsFragment fragment = (SharedFriendsFragment)fragments[selectedTab];
			fragment.returnTop();
		}
	}
    
    @Override
    public final void onPause() {
    	super.onPause();
    }
}
