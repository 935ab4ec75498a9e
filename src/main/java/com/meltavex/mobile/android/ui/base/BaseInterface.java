/*
 * Contract BaseFragment implements for reaching the host's title view, the flipper layout and its
 * navigation, and the list and flipper fragments found by tag, along with the list's view group.
 */
package com.meltavex.mobile.android.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

public  interface BaseInterface {
    
    public abstract void setTitleClickListener(View.OnClickListener clickListener);
    
    public abstract FlipperLayout  getFlipperLayout();
     
    public abstract void flipperShowFirst();
 
    public abstract void flipperShowPrevious();

   
    public abstract void flipperShowNext();
    
    public abstract void flipperRefresh();
    
    public abstract TextView getTitleView();
    
    public abstract Fragment getListFragment();
    
    public abstract Fragment getFlipperFragment();
    
    public abstract BaseListViewGroup getListViewGroup();

    public abstract void setTitle(String title);
}
