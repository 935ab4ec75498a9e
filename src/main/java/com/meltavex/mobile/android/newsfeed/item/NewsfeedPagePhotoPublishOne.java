/*
 * Adds no behaviour to NewsfeedUserPhotoPublicOne: both constructors only pass their arguments up,
 * and only the helper-taking one is public.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;

public class NewsfeedPagePhotoPublishOne extends NewsfeedUserPhotoPublicOne {
    
    private NewsfeedPagePhotoPublishOne(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPagePhotoPublishOne(NewsfeedItem newsfeedItem, MiniPublishFragment helper) {
        super(newsfeedItem, helper);
    }
}
