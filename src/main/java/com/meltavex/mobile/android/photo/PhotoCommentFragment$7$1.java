/*
 * UI-thread success step for the comment request from requestComments, which onCommentSubmitted
 * and registerNewsPushReceiver batch with the photo-info request. It performs the same steps as
 * PhotoCommentFragment$2$1. The empty state is hidden, the list is reloaded and the page applied
 * through showComments, and comments are rebound only while attached. The list is then refreshed
 * and pull-to-refresh ended, with voice stopped when isRefresh is set.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.utils.json.JsonObject;

class PhotoCommentFragment$7$1 implements Runnable {
                        private PhotoCommentFragment$7 owner;
                        private JsonObject json;
                        PhotoCommentFragment$7$1(PhotoCommentFragment$7 owner, JsonObject json) {
                            this.owner = owner;
                            this.json = json;
                        }
                        
                        @Override
                        public void run() {
                                owner.fragment.onLoadSucceeded();
                                PhotoCommentFragment.updateEmptyState(owner.fragment, false, -1);
                                owner.fragment.reloadComments();
                                owner.fragment.showComments(json);
                                if (owner.fragment.isAdded()) {
                                    owner.fragment.setComments(owner.fragment.comments);
                                }
                                owner.fragment.refreshList();
                                owner.fragment.listView.refreshComplete();

                                if (owner.fragment.isRefresh) {
                                    PhotoCommentFragment.checkScrollOffset();
                                }
                            }
                        }
