/*
 * Adds no behaviour to NewsfeedUserSharePhoto; both constructors pass their arguments up, and only
 * the helper-taking one is public.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;

public class NewsfeedPageSharePhoto extends NewsfeedUserSharePhoto {
    
    private NewsfeedPageSharePhoto(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPageSharePhoto(NewsfeedItem newsfeedItem, MiniPublishFragment helper) {
        super(newsfeedItem, helper);
    }

}
