/*
 * ViewPager that prints to standard output once on construction and once for each child passed to
 * the one-argument addView. Other addView overloads, layout and child counting behave as in
 * ViewPager.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MyViewPager extends ViewPager {
    private boolean initialized = false;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("MyViewPager");
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
      super.onLayout(changed, l, t, r, b);   
      getChildCount();
    }
    
    @Override
    public void addView(View child) {
      System.out.println(child);
      super.addView(child);   
    }
    
    @Override
    public int getChildCount() {
       return super.getChildCount();
   }
}
