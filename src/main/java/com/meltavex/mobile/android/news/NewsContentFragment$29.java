/*
 * Response callback for the three-button friend action. A JSON object reply that passes
 * Methods.handleRequestError with result 1 writes the item's status through the NEWS_FRIEND DAO,
 * posts $29$1 to the UI and removes the item by id. Any other result posts $29$2, a rejected reply
 * posts $29$3, and non-object replies are ignored. The fragment, item and three buttons sit in
 * package-visible fields that those runnables read.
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

class NewsContentFragment$29 implements INetResponse {
    final NewsFriendItem item;
    final NewsContentFragment fragment;
    final Button firstButton;
    final Button secondButton;
    final Button thirdButton;

    NewsContentFragment$29(NewsContentFragment newsContentFragment, NewsFriendItem newsFriendItem, Button button, Button button2, Button button3) {
        this.fragment = newsContentFragment;
        this.item = newsFriendItem;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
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
                        // A missing DAO is only printed, so the success runnable and the removal
                        // still follow.
                        e.printStackTrace();
                    }
                    this.fragment.postToUi(new NewsContentFragment$29$1(this));
                    NewsContentFragment.removeNewsById(this.item.getItemId());
                } else {
                    this.fragment.postToUi(new NewsContentFragment$29$2(this));
                }
            } else {
                // Unlike the two-button callbacks, error_msg is not read here, because $29$3 shows
                // a fixed hint instead.
                this.fragment.postToUi(new NewsContentFragment$29$3(this));
            }
        }
    }
}
