/*
 * Toggles the like on a piece of content when its view is clicked. It sends the matching add or
 * remove call to the service layer, plays a short animation and then flips the local liked flag
 * and count.
 */
package com.meltavex.mobile.android.like;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;

public class LikeClickListener extends AbsLikeClickListener {

    private Animation like_image_anim;
    private String source;

    /* 
     * 设置source
     */
    private void setSource(String source) {
        this.source = source;
    }
    
    
    /**
     * Loads the animation once from the application context and reuses it on every click.
     */
    public LikeClickListener(LikeData likeData) {
        super(likeData);
        like_image_anim = AnimationUtils.loadAnimation(RenrenApplication.getInstance(), R.anim.feed_like_image_clicked);
    }

    @Override
    public void onClick(View v) {
        String message = "like clicked,, gid=" + likeData.getGid();
        // Clicks on data with a null or empty gid do nothing at all.
        if (!TextUtils.isEmpty(likeData.getGid())) {
            LikeData data = likeData;
            // The service call is chosen from the state before the toggle: a liked item gets
            // removeLike, an unliked one addLike.
            if (data.isLiked()) {
                ServiceProvider.removeLike(data.getGid(), data.getSourceId(), null, false, source);
            } else {
                ServiceProvider.addLike(data.getGid(), data.getSourceId(), null, false, source);
            }


            // 点赞后的爱心动画效果
            View loveImgView = v.findViewById(com.meltavex.mobile.android.R.id.newsfeed_attributes_attr_like_img);
            if (loveImgView == null) {
                loveImgView = v;
            }
            loveImgView.startAnimation(like_image_anim);

            // The local state changes after the service call and does not wait for its result.
            int count = data.getCount();
            // Unliking clamps at zero: a count of 0 goes to -1 and is stored as 0. Liking adds
            // one, so 5 becomes 6, with no upper bound.
            if (data.isLiked()) {
                --count;
                data.setCount(count < 0 ? 0 : count);
                data.setLiked(false);
            } else {
                ++count;
                data.setCount(count);
                data.setLiked(true);
            }
        }
    }

}
