/*
 * Response callback for a friend action with two buttons. A JSON object reply goes through
 * Methods.handleRequestError. If it passes with result 1, the item's status is written through the
 * NEWS_FRIEND DAO, NewsContentFragment$27$1 is posted to the UI and the item is removed by id. Any
 * other result posts $27$2, and a rejected reply posts $27$3 with the error_msg text. The
 * fragment, item and buttons sit in package-visible fields because those runnables read them
 * through their owner reference.
 */
package com.meltavex.mobile.android.news;

import android.widget.Button;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$27 implements INetResponse {
    final NewsFriendItem item;
    final NewsContentFragment fragment;
    final Button firstButton;
    final Button secondButton;

    NewsContentFragment$27(NewsContentFragment newsContentFragment, NewsFriendItem newsFriendItem, Button button, Button button2) {
        this.fragment = newsContentFragment;
        this.item = newsFriendItem;
        this.firstButton = button;
        this.secondButton = button2;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                if (((int) jsonObject.getNum("result")) == 1) {
                    try {
                        ((NewsFriendDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND)).updateStatusById(this.fragment.activity, this.item);
                    } catch (NotFoundDAOException e) {
                        // A missing DAO is only printed, so the posted UI update and the removal
                        // below still run.
                        e.printStackTrace();
                    }
                    this.fragment.postToUi(new NewsContentFragment$27$1(this));
                    NewsContentFragment.removeNewsById(this.item.getItemId());
                } else {
                    this.fragment.postToUi(new NewsContentFragment$27$2(this));
                }
            } else {
                String b = jsonObject.getString("error_msg");
                this.fragment.postToUi(new NewsContentFragment$27$3(this, b));
            }
        }
    }
}
