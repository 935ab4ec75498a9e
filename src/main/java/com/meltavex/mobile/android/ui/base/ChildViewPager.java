/*
 * Keeps a swipe inside a nested pager. Whenever this pager handles a touch event, it asks its
 * parent to stop intercepting touches.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meltavex.mobile.apad.R;

/**
 * ChildViewPager是ViewPager类的衍生类,主要用途是当viewpager
 * 中的viewpager产生滑动冲突的时候,阻止向父pager传递消息
 */
public class ChildViewPager extends ViewPager {
    private ChildViewPager childPager = (ChildViewPager)findViewById(R.id.base_tabs_childviewpager);
    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean result = super.dispatchTouchEvent(ev);
      // The parent is cast to ViewGroup, so this pager must sit inside one. ViewGroup clears the
      // disallow request on the next ACTION_DOWN.
      if(result) {
          ((ViewGroup)(getParent())).requestDisallowInterceptTouchEvent(true);
      }
        return result;
    }
}
