/*
 * Runs on the main handler after a profile request succeeds. It opens the group profile screen
 * from the most recently shown activity, using the response's user id parsed as a long.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;
import com.meltavex.mobile.android.service.VarComponent;

class ChatItemFacade_LBS$2$1 implements Runnable {
    private ChatItemFacade_LBS$2 response;

    ChatItemFacade_LBS$2$1(ChatItemFacade_LBS$2 response) {
        this.response = response;
    }

    @Override
    public void run() {

        FreshmanGroupProfileFragment.start(VarComponent.getLastActivity(), Long.parseLong(response.userId), 2, "","");
    }
}
