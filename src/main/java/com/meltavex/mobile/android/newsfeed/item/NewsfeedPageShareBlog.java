/*
 * Adds no behaviour to NewsfeedUserShareBlog: both constructors pass their arguments up, and only
 * the one taking the helper is public.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;

/**
 * Blog Page 日志分享 新鲜事
 */
public class NewsfeedPageShareBlog extends NewsfeedUserShareBlog {
    
    private NewsfeedPageShareBlog(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPageShareBlog(NewsfeedItem newsfeedItem, MiniPublishFragment helper) {
        super(newsfeedItem, helper);
    }
}
