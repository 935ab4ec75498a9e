package com.meltavex.mobile.android.chat.utils;

class ChatItemFacade_Image$4$2  implements Runnable {

    /**
     * Posted when loading the local file fails.
     */
    ChatItemFacade_Image$4$2(ChatItemFacade_Image$4 owner)
    {
        this.owner = owner;
    }
    private ChatItemFacade_Image$4 owner;
    @Override
    public void run() {
        // localPath holds the http URL that loadLocalImage passed in, so this falls back to a
        // network load. A recycled row tagged with another path keeps its own image.
        if (owner.key.equals(owner.imageView.getTag()))
            owner.owner.loadHttpImage(owner.imageView, owner.localPath);
    }
}
