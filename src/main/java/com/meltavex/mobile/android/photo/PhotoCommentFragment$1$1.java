/*
 * Handles the server's reply to the share request that PhotoCommentFragment$1 sends for message 0.
 * On success it shows a toast made of the fragment's publishText followed by a suffix string. On
 * failure it reads error_code and shows its own notice only for code 20300. For any other failure,
 * the user's feedback is whatever Methods.handleRequestError produced.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

// 回复照片
            class PhotoCommentFragment$1$1 implements INetResponse {
                
                private PhotoCommentFragment$1 owner;
                
                PhotoCommentFragment$1$1(PhotoCommentFragment$1 owner) {
                    this.owner = owner;
                }

                @Override
                public final void onResponse(INetRequest request, JsonValue json) {
                    // The cast assumes the reply is a JsonObject. Any other JsonValue subtype
                    // throws ClassCastException here.
                    JsonObject result = (JsonObject) json;
                    if (Methods.handleRequestError(request, result)) {
                        Methods
                                .showToast(
                                        owner.fragment.publishText
                                                + RenrenApplication
                                                        .getInstance()
                                                        .getResources()
                                                        .getString(
                                                                R.string.share_publish_succeeded_suffix),
                                        true);
                    } else {
                        int errorCode = (int) result.getNum("error_code");
                        // Only error code 20300 gets a toast in this branch, and its text is the
                        // prefix string followed by publishText. Every other code falls through
                        // without further action.
                        if (errorCode == 20300) {
                            String promote = RenrenApplication
                                    .getInstance().getResources().getString(
                                            R.string.share_already_done_prefix)
                                    + owner.fragment.publishText;
                            Methods.showToast(promote, false);
                        }
                    }
                }
            }
