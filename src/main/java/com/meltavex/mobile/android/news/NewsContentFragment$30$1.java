/*
 * Runnable that checks and applies a three-button reply on the UI thread. When
 * Methods.handleRequestError accepts the reply and result is 1, it marks the item read, hides the
 * first two buttons and shows the third. It then drops the item from friendNews, sets its state to
 * -1 and writes it through the NEWS_FRIEND DAO. Any other result toasts birthdayEmptyHint.
 */
package com.meltavex.mobile.android.news;

import android.view.View;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;

class NewsContentFragment$30$1 implements Runnable {
    private NewsContentFragment$30 owner;
    private INetRequest request;
    private JsonObject object;

    NewsContentFragment$30$1(NewsContentFragment$30 outer, INetRequest iNetRequest, JsonObject jsonObject) {
        this.owner = outer;
        this.request = iNetRequest;
        this.object = jsonObject;
    }

    @Override
    public void run() {
        // A rejected reply ends the run with no change made by this code.
        if (Methods.handleRequestError(this.request, this.object)) {
            if (((int) this.object.getNum("result")) == 1) {
                this.owner.item.setRead(true);
                // Each button may be null, so each one is checked on its own.
                if (this.owner.firstButton != null) {
                    this.owner.firstButton.setVisibility(View.GONE);
                }
                if (this.owner.secondButton != null) {
                    this.owner.secondButton.setVisibility(View.GONE);
                }
                if (this.owner.thirdButton != null) {
                    this.owner.thirdButton.setVisibility(View.VISIBLE);
                }
                this.owner.fragment.friendNews.remove(this.owner.item);
                // setRead and setState both come before updateStatusById, so that call receives
                // the item with read true and state -1.
                this.owner.item.setState(-1);
                try {
                    ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).updateStatusById(this.owner.fragment.activity, this.owner.item);
                } catch (NotFoundDAOException e) {
                    // A missing DAO is only printed, and the screen and list changes above remain
                    // in place.
                    e.printStackTrace();
                }
            } else {
                Methods.showToast(this.owner.fragment.birthdayEmptyHint, false);
            }
        }
    }
}
