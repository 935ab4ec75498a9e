/*
 * Posted by PhotoCommentFragment$3 after photo info has been copied into the fragment's fields, so
 * setupListView binds the header on the UI thread from those values.
 */
package com.meltavex.mobile.android.photo;

class PhotoCommentFragment$3$1 implements Runnable {
                            private PhotoCommentFragment$3 owner;
                            
                            PhotoCommentFragment$3$1(PhotoCommentFragment$3 owner) {
                                this.owner = owner;
                            }
                            
                            @Override
                            public void run() {
                                owner.fragment.setupListView();
                            }
                        }
