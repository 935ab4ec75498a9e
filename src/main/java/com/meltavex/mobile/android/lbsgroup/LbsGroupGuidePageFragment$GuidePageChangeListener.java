/*
 * Forwards ViewPager page-selection events to the guide fragment's selectPage, which updates the
 * indicator checkboxes and the current page index; scroll progress and scroll-state events are
 * ignored.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.support.v4.view.ViewPager;

//通过监听ViewPage的页面跳转事件的回调函数动态设置radio button的选中状态  
class LbsGroupGuidePageFragment$GuidePageChangeListener implements ViewPager.OnPageChangeListener{

    /**
     * Held so that pager callbacks reach the fragment that owns the pager.
     */
    private LbsGroupGuidePageFragment fragment;
    
    LbsGroupGuidePageFragment$GuidePageChangeListener(LbsGroupGuidePageFragment fragment) {
        this.fragment = fragment;
    }
    
    
    @Override
    public void onPageSelected(int arg0) {
        // 选中状态改变时调用  
        fragment.selectPage(arg0);
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
}
