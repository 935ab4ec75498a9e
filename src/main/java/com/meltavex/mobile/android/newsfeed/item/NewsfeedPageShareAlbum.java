/*
 * Adds no behaviour to NewsfeedUserShareAlbum; both constructors pass their arguments up, and only
 * the helper-taking one is public.
 */
package com.meltavex.mobile.android.newsfeed.item;

import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;

public class NewsfeedPageShareAlbum extends NewsfeedUserShareAlbum {
    
    private NewsfeedPageShareAlbum(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }
    
    public NewsfeedPageShareAlbum(NewsfeedItem item, MiniPublishFragment helper) {
       super(item, helper);
    }
}
