/*
 * A loader request for a local image file, built by loadLocalImage. It returns the stored path,
 * uses resource id 0, and reports that download and WebP are not allowed.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.img.ImageLoader$Request;

class ChatItemFacade_Image$3 implements ImageLoader$Request {
    private String path;
    private ChatItemFacade_Image owner;


    ChatItemFacade_Image$3(ChatItemFacade_Image owner, String path) {


        this.path = path;

    }
    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final int getResId() {
        return 0;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final boolean allowsDownload() {
        return false;
    }

    @Override
    public final boolean allowsWebp() {
        return false;
    }
}
