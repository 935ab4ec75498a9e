/*
 * Left-button listener that registerRtPushReceiver puts on the flipper head. It only calls goBack,
 * which pops this fragment from its host activity.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

class PhotoCommentFragment$8 implements View.OnClickListener {
            private PhotoCommentFragment fragment;
            PhotoCommentFragment$8(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }
            
            @Override
            public void onClick(View v) {
                fragment.goBack();
            }
        }
