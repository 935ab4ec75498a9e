/*
 * Builds the guide's pages for a ViewPager. Each page inflates one layout and sets three
 * background images, taken at the page position from the fragment's three drawable arrays. The
 * page count comes from the center array. The inflated view itself is the page key, and it is
 * added to and removed from the pager directly.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;

class LbsGroupGuidePageFragment$ViewPageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private LbsGroupGuidePageFragment fragment;
    /**
     * Reassigned on every instantiateItem call, so it only refers to the most recently built page.
     */
    private LbsGroupGuidePageFragment$ViewPageAdapter$ViewHolder holder;
    
    
    public LbsGroupGuidePageFragment$ViewPageAdapter(LbsGroupGuidePageFragment fragment) {
        this.fragment = fragment;
        this.inflater = (LayoutInflater) fragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View contentView = inflater.inflate(R.layout.lbs_group_guide_pager_item, null);
        holder = new LbsGroupGuidePageFragment$ViewPageAdapter$ViewHolder();
        holder.leftImage = (ImageView) contentView.findViewById(R.id.lbs_group_guide_left);
        holder.centerImage = (ImageView) contentView.findViewById(R.id.lbs_group_guide_center);
        holder.rightImage = (ImageView) contentView.findViewById(R.id.lbs_group_guide_right);
        
        // All three arrays are indexed by the same position, so each needs at least getCount()
        // entries or this throws.
        holder.leftImage.setBackgroundResource(fragment.leftImageIds[position]);
        holder.centerImage.setBackgroundResource(fragment.centerImageIds[position]);
        holder.rightImage.setBackgroundResource(fragment.rightImageIds[position]);

        ((ViewPager)container).addView(contentView, 0);
        return contentView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getCount() {
        return fragment.centerImageIds.length;
    }
}
