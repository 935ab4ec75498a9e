/*
 * Database task posted by the account response. Its dbOperation hands the whole parsed
 * PublicAccount list to Model.transactionSave in one call. Its UI-side finish callback takes no
 * action once that work is done.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.eventhandler.SampleDBUIRequest;

import java.util.ArrayList;

class ChatSessionContentFragment$GetAccountResponse$1 extends SampleDBUIRequest {
    private ArrayList list;
    private ChatSessionContentFragment$GetAccountResponse response;
    ChatSessionContentFragment$GetAccountResponse$1(ChatSessionContentFragment$GetAccountResponse _this,
            ArrayList list2) {
        super();
        this.response = _this;
        this.list = list2;
    }

    @Override
    public void dbOperation() {
        Model.transactionSave(this.list);
    }

    @Override
    public void onDbOperationFinishInUI() {
    }
}
