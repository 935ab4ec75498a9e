/*
 * Runnable that passes a StringBuffer's text to NewsFriendDAO.deleteNewsFriendById, first dropping
 * the last character when index is positive. Any exception, including a missing DAO, is printed
 * and swallowed.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsFriendDAO;

class NewsContentFragment$32 implements Runnable {
    private NewsContentFragment fragment;
    private int index;
    private StringBuffer buffer;

    NewsContentFragment$32(NewsContentFragment newsContentFragment, int index, StringBuffer stringBuffer) {
        this.fragment = newsContentFragment;
        this.index = index;
        this.buffer = stringBuffer;
    }

    @Override
    public void run() {
        try {
            // If index is positive and the buffer is empty, deleteCharAt(-1) throws and the catch
            // ends the run before any delete call.
            if (this.index > 0) {
                this.buffer.deleteCharAt(this.buffer.length() - 1);
            }
            ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).deleteNewsFriendById(this.fragment.activity, this.buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
