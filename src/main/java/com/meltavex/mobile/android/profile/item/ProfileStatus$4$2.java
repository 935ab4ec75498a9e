/*
 * Network callback for the status delete request sent by ProfileStatus$4.sendDeleteRequest. It
 * checks the response for request errors and decides success from the result field. On success it
 * logs a delete statistic with the item's time and comment count, then picks a success or failure
 * string. The toast and broadcast are posted to the UI thread through ProfileStatus$4$2$1.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileStatus$4$2 implements INetResponse{
    final ProfileStatus$4 owner;
    
    ProfileStatus$4$2(ProfileStatus$4 owner) {
        this.owner = owner;
    }
    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        assert response instanceof JsonObject;
        final JsonObject responseObject = (JsonObject) response;
        boolean success = false;

        // When handleRequestError returns false, only the error toast is shown: no statistic is
        // logged, no message is chosen and nothing is broadcast.
        if (!Methods.handleRequestError(request, responseObject)) {
            VarComponent.getCurrentActivity().showErrorToast(responseObject);
        } else {
            // Only a numeric result of exactly 1 counts as success; 0 or any other value leads to
            // the failure message.
            success = responseObject.getNum("result") == 1L;

            if (success) {
                //web共通统计日志
                StatisticsManager.deleteStatistics(
                        1,
                        String.valueOf(NewsfeedEvent.sourceId),
                        String.valueOf(owner.status.item.getTime()),
                        String.valueOf(owner.status.item.getCommentCount()));
            }

            final String message = success ? RenrenApplication.getInstance()
                    .getResources().getString(R.string.report_success)
                    : RenrenApplication.getInstance().getResources().getString(
                            R.string.report_have_failed);

            // runOnUiThread makes the toast and broadcast run on the UI thread, whatever thread
            // delivers this response.
            VarComponent.getCurrentActivity().runOnUiThread(new ProfileStatus$4$2$1(this, message, success));
        }
    }
}
