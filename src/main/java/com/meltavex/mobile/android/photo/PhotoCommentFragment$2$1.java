/*
 * UI-thread success step for a comment page requested by refresh2. It marks the load as succeeded
 * and hides the empty state. It calls reloadComments and then lets showComments apply the page. It
 * rebinds the comments only while the fragment is attached, refreshes the list and ends the list's
 * pull-to-refresh. When isRefresh is set, it also stops voice playback.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.utils.json.JsonObject;

class PhotoCommentFragment$2$1 implements Runnable {
                        private PhotoCommentFragment$2 owner;
                        private JsonObject json;
                        PhotoCommentFragment$2$1(PhotoCommentFragment$2 owner, JsonObject json) {
                            this.owner = owner;
                            this.json = json;
                        }

                        @Override
                        public void run() {
                            owner.fragment.onLoadSucceeded();
                            PhotoCommentFragment.updateEmptyState(owner.fragment, false, -1);
                            owner.fragment.reloadComments();
                            owner.fragment.showComments(json);
                            // isAdded guards setComments, so a fragment that has already been
                            // detached does not rebind its comment list.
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
