/*
 * Click handler that buildBody attaches as a clickable span over the group-name text, reading the
 * owning ProfileShareVideo's item only at click time. A tag count of 0 starts VideoWebViewActivity
 * and a tag count of 1 fills a VideoShareCommentModel and starts VideoShareCommentFragment; any
 * other count does nothing. Both paths act only when the current activity is a DesktopActivity or
 * TerminalIndependenceActivity, so a click from any other host is ignored.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;

class ProfileShareVideo$1 implements View.OnClickListener
{
    private ProfileShareVideo video;
    
    ProfileShareVideo$1(ProfileShareVideo video) {
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {
        // Both branches index getImageUrls()[0], so the item needs at least one image URL; with an
        // empty array the click throws ArrayIndexOutOfBoundsException.
        if (this.video.item.getTagCount() == 0) {
            if (VarComponent.getCurrentActivity() instanceof DesktopActivity) {
                // Both host branches make the same call and pass the activity uncast; the
                // instanceof checks only limit which hosts may launch it.
                VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "\u8fd4\u56de", this.video.item.getGroupName(), this.video.item.getTagType(), this.video.item.getImageUrls()[0], this.video.item.getTagName(), false);
            }
            else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                VideoWebViewActivity.startVideoWithShare(VarComponent.getCurrentActivity(), "\u8fd4\u56de", this.video.item.getGroupName(), this.video.item.getTagType(), this.video.item.getImageUrls()[0], this.video.item.getTagName(), false);
            }
        }
        else if (this.video.item.getTagCount() == 1) {
            // The constructor takes the item's fields by position, and the literals 0, false, 0, 1
            // and false are the same on every click.
            final VideoShareCommentModel model = new VideoShareCommentModel(this.video.item.getKey(), this.video.item.getNickname(), 0, false, this.video.buildAuthorText(), this.video.item.getViewCount(), 0, this.video.item.getShortTitle(), this.video.item.getBrief(), this.video.item.getTagCount(), this.video.item.getTagType(), this.video.item.getTagName(), this.video.item.getGroupName(), this.video.item.getImageUrls()[0], this.video.item.getCommentTotal(), this.video.item.getUpdateTime(), this.video.item.getExpireTime(), this.video.item.getLastUpdate(), 1, false, this.video.item.getCommentCount());
            final NewsfeedItem item = this.video.getItem();
            // The like data, reply count, like count and title come from getItem() after
            // construction; setReplyCount receives getPageIndex() and setLikeCount receives
            // getPageCount().
            model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
            model.setReplyCount(item.getPageIndex());
            model.setLikeCount(item.getPageCount());
            model.setVideoTitle(item.getSummary());
            if (VarComponent.getCurrentActivity() instanceof DesktopActivity) {
                // The cast matches the instanceof check above and selects the start overload for
                // that host type.
                VideoShareCommentFragment.start((DesktopActivity)VarComponent.getCurrentActivity(), model);
            }
            else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity) {
                VideoShareCommentFragment.start((TerminalIndependenceActivity)VarComponent.getCurrentActivity(), model);
            }
        }
    }
}
