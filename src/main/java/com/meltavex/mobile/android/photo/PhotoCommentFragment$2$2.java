/*
 * UI-thread failure step for a comment page requested by refresh2; it is given the error_code and
 * the full response. After marking the load failed, it branches on the code. Codes -99 and -97
 * show empty state type 1 with the no-data hint and hide the footer. Codes 20105 and 20003 show an
 * error dialog built from the response. Code 20001 shows empty state type 2, sets hasError, shows
 * the load-failed hint and hides the footer. Other codes get no branch of their own.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.json.JsonObject;

class PhotoCommentFragment$2$2 implements Runnable {
                        private PhotoCommentFragment$2 owner;
                        private long errorCode;
                        private JsonObject json;
                        
                        PhotoCommentFragment$2$2(PhotoCommentFragment$2 owner,long errorCode, JsonObject json) {
                            this.owner = owner;
                            this.errorCode = errorCode;
                            this.json = json;
                        }
                        
                        @Override
                        public void run() {
                            owner.fragment.onLoadFailed();
                            if (errorCode == -99 || errorCode == -97) {
                                owner.fragment.reloadComments();
                                PhotoCommentFragment.updateEmptyState(owner.fragment, true, 1);
                                String hintText = owner.fragment.activity.getResources().getString(
                                        R.string.common_no_data);
                                owner.fragment.listView.setHintText(hintText);
                                PhotoCommentFragment.updateFooter(owner.fragment, false);
                            } else if (errorCode == 20105 || errorCode == 20003) {
                                owner.fragment.showErrorDialog(json,(BaseActivity) owner.fragment.activity);
                            } else if (errorCode == 20001) {
                                owner.fragment.reloadComments();
                                PhotoCommentFragment.updateEmptyState(owner.fragment, true, 2);
                                // Setting hasError makes PhotoCommentFragment$9 and
                                // PhotoCommentFragment$10 show toastText instead of opening the
                                // publisher or the photo viewer.
                                owner.fragment.hasError = true;
                                owner.fragment.listView.setHintText(RenrenApplication.getInstance().getResources().getString(
                                        R.string.comment_load_failed_tip));
                                PhotoCommentFragment.updateFooter(owner.fragment, false);
                            }
                            
                            // These last two steps run for every code, including codes no branch
                            // above matches, so the list is redrawn from the comments already
                            // held.
                            owner.fragment.refreshList();
                            if (owner.fragment.isAdded()) {
                                owner.fragment.setComments(owner.fragment.comments);
                            }
                        }
                    }
