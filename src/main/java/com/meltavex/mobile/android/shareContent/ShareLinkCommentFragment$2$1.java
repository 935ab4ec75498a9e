/*
 * Applies a share-info reply to the fragment on the UI thread. After the common error check
 * passes, it always copies the title, forward comment and photo URL from the JSON. It fills the
 * draft, content text and share title only where they are still null or empty, and it updates the
 * like state. It then redraws the header through getDraftContent, which reads the fields set here.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareLinkCommentFragment$2$1 implements Runnable {
    private ShareLinkCommentFragment$2 listener;
    private INetRequest request;
    private JsonValue value;

    ShareLinkCommentFragment$2$1(ShareLinkCommentFragment$2 listener,
            JsonValue jsonValue, INetRequest iNetRequest) {
        this.listener = listener;
        this.value = jsonValue;
        this.request = iNetRequest;
    }

    @Override
    public void run() {
        // The cast holds because ShareLinkCommentFragment$2 posts this runnable only for a
        // JsonObject reply.
        JsonObject jsonObject = (JsonObject) this.value;
        if (Methods.handleRequestError(this.request, jsonObject)) {
            this.listener.fragment.title = jsonObject.getString("title");
            this.listener.fragment.forwardComment = jsonObject
                    .getString(ShareLinkCommentFragment.FORWARD_COMMENT);
            this.listener.fragment.photoUrl = jsonObject.getString("photo");
            // A draft passed in the Bundle wins over the reply. Otherwise the reply's time number
            // becomes relative-time text, which getDraftContent shows in the url view in fetch
            // mode.
            if (this.listener.fragment.getCommentDraft() == null || this.listener.fragment.getCommentDraft().equals("")) {
                this.listener.fragment.setCommentDraft(DateFormat.formatRelativeTime(jsonObject
                        .getNum(ShareLinkCommentFragment.DATE)));
            }
            if (this.listener.fragment.contentText == null
                    || this.listener.fragment.contentText.equals("")) {
                this.listener.fragment.contentText = jsonObject
                        .getString(ShareLinkCommentFragment.DESCRIPTION);
            }
            // The reply's url field is stored as the share title. The open-link listeners read it
            // back through getShareTitle.
            if (this.listener.fragment.getShareTitle() == null
                    || this.listener.fragment.getShareTitle().equals("")) {
                this.listener.fragment.setShareTitle(jsonObject.getString("url"));
            }
            this.listener.fragment.updateLikeFromJson(jsonObject, this.listener.fragment.mLinkModel);
            // This call must come last, because it reads title, forwardComment, photoUrl,
            // contentText and commentDraft to fill the header views.
            this.listener.fragment.getDraftContent();
        }
    }
}
