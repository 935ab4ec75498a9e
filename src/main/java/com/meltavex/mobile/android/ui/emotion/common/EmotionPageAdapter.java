/*
 * A PagerAdapter over a fixed list whose elements are the page Views themselves. Each page is
 * added to the container when it is shown and removed when it is destroyed. The View doubles as
 * the page key, so isViewFromObject compares by identity.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EmotionPageAdapter extends PagerAdapter {

    private List pages;

    public EmotionPageAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public final int getItemPosition(Object object)
    {
        // The PagerAdapter default reports positions as unchanged, so pages are not rebuilt when
        // the list changes.
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Returns the same View it added, which is the key that isViewFromObject later matches.
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
}
