/*
 * Runnable that passes a StringBuffer's text to NewsDAO.deleteNewsById, first dropping the
 * buffer's last character when index is positive. Any exception is printed and swallowed.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsDAO;

class NewsContentFragment$31 implements Runnable {
    private NewsContentFragment fragment;
    private int index;
    private StringBuffer buffer;

    NewsContentFragment$31(NewsContentFragment newsContentFragment, int index, StringBuffer stringBuffer) {
        this.fragment = newsContentFragment;
        this.index = index;
        this.buffer = stringBuffer;
    }

    @Override
    public void run() {
        try {
            // For example, index 2 with a six-character buffer sends its first five characters,
            // while index 0 sends the buffer unchanged. The buffer itself is shortened, so a
            // second run would cut again.
            if (this.index > 0) {
                this.buffer.deleteCharAt(this.buffer.length() - 1);
            }
            ((NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS)).deleteNewsById(this.fragment.activity, this.buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
