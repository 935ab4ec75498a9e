/*
 * Network callback for a status post. It first posts StatusResponse$1 to the UI thread to
 * re-enable input and close the dialog, then reads the reply. Success merges the text into the
 * stored profile, shows a toast and finishes with a result. A session error shows a network toast
 * and stays. Any other error also finishes.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.ProfileDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * Handles the reply to a status post whose text is held in content.
 */
class InputPublisherFragment$StatusResponse implements INetResponse {
    final InputPublisherFragment fragment;
    /**
     * Keeps the text that was sent, so it can be written into the profile without reading it back
     * from the reply.
     */
    private String content;

    InputPublisherFragment$StatusResponse(InputPublisherFragment inputPublisherFragment, String content) {
        this.fragment = inputPublisherFragment;
        this.content = content;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Posted before the reply is examined, so input comes back even if the cast below throws.
        this.fragment.activity.runOnUiThread(new InputPublisherFragment$StatusResponse$1(this));
        // The cast assumes a JsonObject; a null or other reply fails here.
        JsonObject jsonObject = (JsonObject) jsonValue;
        jsonObject.getNum("error_code");
        // On success the posted text is merged into the profile as {"status":{"content":...}}.
        if (Methods.handleRequestError(iNetRequest, jsonObject)) {
            JsonObject jsonObject2 = new JsonObject();
            jsonObject2.put("content", this.content);
            JsonObject jsonObject3 = new JsonObject();
            jsonObject3.put("status", jsonObject2);
            try {
                // The DAO returned here is not used. If getDAO throws NotFoundDAOException, the
                // merge below is skipped and only the stack trace is printed; the toast and finish
                // still happen.
                DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE);
                ProfileDAO.mergeProfile(jsonObject3, this.fragment.activity);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
            // Both source ids being zero picks the first toast; any nonzero id picks the second.
            if (this.fragment.forwardId == 0 && this.fragment.forwardOwner == 0) {
                Methods.showToast(this.fragment.activity.getString(R.string.publisher_status_posted), true);
            } else {
                Methods.showToast(this.fragment.activity.getString(R.string.publisher_posted), true);
            }
            this.fragment.finishWithResult(this.fragment.activity);
        } else if (Methods.isSessionError(jsonObject)) {
            // This branch neither finishes nor retries, so the user stays in the publisher with
            // the text still in place.
            Methods.showNetErrorToast();
        } else {
            this.fragment.finishWithResult(this.fragment.activity);
        }
    }
}
