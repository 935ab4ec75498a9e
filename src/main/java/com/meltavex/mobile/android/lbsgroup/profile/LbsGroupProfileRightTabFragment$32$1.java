/*
 * Applies the result of a notification-setting request on the main thread. When code is 1, it
 * writes into the locally held groupRoom: isSendNotification becomes true for notifyType 1 and
 * false for notifyType 2, and the room is saved. Any other code, any other type, or a null
 * groupRoom changes nothing.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsGroupProfileRightTabFragment$32$1 implements Runnable {
    private JsonObject jsonObject;
    private LbsGroupProfileRightTabFragment$32 response;

    LbsGroupProfileRightTabFragment$32$1(LbsGroupProfileRightTabFragment$32 response, JsonObject jsonObject) {
        this.response = response;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        int code = (int) this.jsonObject.getNum("code");
        this.jsonObject.getString("summary");
        if (code == 1) {
            // notifyType is read when the response arrives, not when the request was sent, so a
            // change to it in between selects the other branch.
            switch (this.response.fragment.notifyType) {
                case 1:
                    if (this.response.fragment.groupRoom != null) {
                        this.response.fragment.groupRoom.isSendNotification = true;
                        this.response.fragment.groupRoom.save();
                        break;
                    }
                    break;
                case 2:
                    if (this.response.fragment.groupRoom != null) {
                        this.response.fragment.groupRoom.isSendNotification = false;
                        this.response.fragment.groupRoom.save();
                        break;
                    }
                    break;
                default:
                    return;
            }
        }
    }
}
