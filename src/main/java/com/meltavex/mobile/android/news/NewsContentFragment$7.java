/*
 * Reacts to notification messages for the fragment: for what 2 it either refreshes the item in
 * place or removes it, depending on the item's type.
 */
package com.meltavex.mobile.android.news;

import android.os.Handler;
import android.os.Message;

class NewsContentFragment$7 extends Handler {


    private NewsContentFragment fragment;

    NewsContentFragment$7(NewsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                NotificationInfo info = (NotificationInfo) msg.obj;
                // Type -1111 items stay in the list with latest cleared; any other type, including
                // a null item, goes to deleteNewsItem.
                if (info.getItem() != null && info.getItem().getType() == -1111) {
                    if (fragment.newsAdapter != null) {
                        NewsItem item = info.getItem();
                        item.clearLatest();
                        fragment.newsAdapter.updateItem(item);
                        // NewsItem equality is by id only, so indexOf finds the stored entry with
                        // the same id and set swaps in this updated instance.
                        if (fragment.newsVector != null && fragment.newsVector.contains(info.getItem())) {
                            int index = fragment.newsVector.indexOf(info.getItem());
                            fragment.newsVector.set(index, info.getItem());
                        }
                    }
                } else {
                    fragment.deleteNewsItem(info.getItem(), false);
                }
                break;
        }


    }
}
