/*
 * Declares a stack of pages in a flipper content area: pages are pushed by class with a Bundle and
 * a data map, popped, cleared or reset to the root, and activity results are forwarded to the top
 * page.
 */
package com.meltavex.mobile.android.desktop;

import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.ui.base.BaseFragment;

import java.util.HashMap;

public interface FlipperContentFragmentStack {
    /**
     * 添加新的页面
     */
    void pushFragment(final Class newClazz, Bundle b, final HashMap data);

    /**
     * 弹出一个menu 
     */
    boolean popFragment();

    /**
     * 将onActivityResult()的结果转发给当前子页面.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 是否可以popMenu
     */
    boolean canPop();

    /**
     * 清空Menu 栈 
     */
    void clearStack();

    /**
     * 当前menu栈大小
     */
    int getStackSize();

    /**
     * 当前顶层menu
     */
    BaseFragment getCurrentFragment();

    public void resetToRoot();

}
