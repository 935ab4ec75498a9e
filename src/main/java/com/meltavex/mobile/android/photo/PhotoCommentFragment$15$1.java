/*
 * Runs on the UI thread to report the result of posting a photo comment. It first releases the
 * publisher, then ignores anything that is not a JsonObject. Error codes -99 and -97 become a
 * network-retry toast. Everything else is judged by Methods.handleRequestError, and on success the
 * result field decides between the "posted" toast with a reload and the "failed" toast.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoCommentFragment$15$1 implements Runnable {
                private PhotoCommentFragment$15 owner;
                private JsonValue json;
                private INetRequest request;
                
                PhotoCommentFragment$15$1(PhotoCommentFragment$15 owner,JsonValue json, INetRequest request) {
                    this.owner = owner;
                    this.json = json;
                    this.request=request;
                }
                
                @Override
                public void run() {
                    // setPublishDone runs before any check, so the publisher is released even when
                    // the response is null or not an object.
                    InputPublisherFragment.setPublishDone();
                    if (json == null || !(json instanceof JsonObject)) {
                        return;
                    }
                    JsonObject result = (JsonObject) json;
                    int code = (int)result.getNum("error_code");
                    // These two codes are tested before handleRequestError, so they show only the
                    // network message and return early.
                    if(code == -99 || code == -97 )
                    {
                        Methods.showToast(owner.fragment.getContext().getResources().getString(R.string.network_unavailable_try_again), false);
                        return ;
                    }
                    if (Methods.handleRequestError(request, result)) {
                        int renren_error_code = (int) result.getNum("result");
                        // Passing handleRequestError is not enough. Only result == 1 counts as
                        // posted and triggers reload(false); any other value, such as 0, shows the
                        // failure toast.
                        if (renren_error_code == 1) {
                            Methods
                                    .showToast(
                                            owner.fragment.activity.getResources().getString(
                                                    R.string.photo_comment_posted),
                                            false);
                            owner.fragment.reload(false);
                        } else {
                            Methods.showToast(owner.fragment.activity.getResources().getString(
                                            R.string.photo_comment_failed),
                                    false);
                        }
                    }
                }
            }
