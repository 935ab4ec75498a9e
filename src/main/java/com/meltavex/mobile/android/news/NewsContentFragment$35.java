/*
 * Runnable that writes newItem's status through NewsDAO.updateStatusById unless oldItem's type is
 * -1111. Any exception, including a missing DAO, is printed and swallowed.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;

class NewsContentFragment$35 implements Runnable {
    private NewsContentFragment fragment;
    private NewsItem oldItem;
    private NewsItem newItem;

    NewsContentFragment$35(NewsContentFragment newsContentFragment, NewsItem newsItem, NewsItem newsItem2) {
        this.fragment = newsContentFragment;
        this.oldItem = newsItem;
        this.newItem = newsItem2;
    }

    @Override
    public void run() {
        try {
            // The type test reads oldItem while the write uses newItem, so callers must pass the
            // two in that order.
            if (this.oldItem.getType() != -1111) {
                ((NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS)).updateStatusById(this.fragment.activity, this.newItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
