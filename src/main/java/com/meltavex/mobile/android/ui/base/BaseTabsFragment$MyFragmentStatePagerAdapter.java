/*
 * Serves the owner's pages to a ViewPager. The page count is read live from the owner's tabCount,
 * and each page is the fragments entry at that position, so setting tabCount to 0 empties the
 * pager.
 */
package com.meltavex.mobile.android.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class BaseTabsFragment$MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {  
    private BaseTabsFragment owner;
      public BaseTabsFragment$MyFragmentStatePagerAdapter(BaseTabsFragment fragment, FragmentManager fm) {  
          super(fm);
          owner = fragment;
      }  
      
      @Override  
      public final Fragment getItem(int position) {
        return owner.fragments[position];
      }  

        
      @Override  
      public final int getCount() {  
          return owner.tabCount;
      }
  }
